package org.bukkit.entity;

/** Stand-in for the Bukkit API. */
public interface Wolf extends LivingEntity, Tameable {
}
