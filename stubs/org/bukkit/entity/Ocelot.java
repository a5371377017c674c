package org.bukkit.entity;

/** Stand-in for the Bukkit API: a cat. */
public interface Ocelot extends LivingEntity, Tameable {
}
