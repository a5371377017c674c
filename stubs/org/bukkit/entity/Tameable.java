package org.bukkit.entity;

/** Stand-in for the Bukkit API. */
public interface Tameable {
	boolean isTamed();

	AnimalTamer getOwner();

	void setOwner(AnimalTamer tamer);
}
