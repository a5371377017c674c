package org.bukkit;

import org.bukkit.entity.AnimalTamer;

/** Stand-in for the Bukkit API. */
public interface OfflinePlayer extends AnimalTamer {
	boolean isOp();
}
