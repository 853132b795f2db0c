package org.bukkit.event;

/** Stand-in for Bukkit's API. */
public interface Listener {
}
