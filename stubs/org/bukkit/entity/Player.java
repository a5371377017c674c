package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit API. */
public interface Player extends Entity, CommandSender, OfflinePlayer {
	/** Never null: an empty hand holds type id 0. */
	ItemStack getItemInHand();
}
