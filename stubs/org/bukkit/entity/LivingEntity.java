package org.bukkit.entity;

/** Stand-in for the Bukkit API of the item-id era: health is a whole number. */
public interface LivingEntity extends Entity {
	int getHealth();
}
