package org.bukkit.command;

import java.util.List;

/** Stand-in for the Bukkit API: a command named in plugin.yml. */
public class Command {
	private final String name;
	private final List<String> aliases;

	public Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}
}
