package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API: the base of a plug-in's main class. */
public abstract class JavaPlugin implements Plugin {
	private Server server;

	/** Called by the server before onEnable. */
	public final void initialize(Server server) {
		this.server = server;
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
