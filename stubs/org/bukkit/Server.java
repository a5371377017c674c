package org.bukkit;

import org.bukkit.plugin.PluginManager;

/** Stand-in for the Bukkit API; standin.StandinServer is the server. */
public interface Server {
	PluginManager getPluginManager();

	OfflinePlayer getOfflinePlayer(String name);
}
