package org.bukkit;

/**
 * Stand-in for the Bukkit API: chat colours, shown as '§' and a code letter.
 */
public enum ChatColor {
	RED('c'), YELLOW('e'), WHITE('f'), GREEN('a'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}
}
