package org.bukkit.command;

/** Stand-in for Bukkit's API: a command as plugin.yml declares it. */
public abstract class Command {
	protected final String usage;

	protected Command(String usage) {
		this.usage = usage;
	}
}
