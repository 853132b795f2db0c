package de.dravivio.tutorialsigns;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the plug-in metrics client: its statistics server cannot be reached here, so this one
 * sends nothing and only logs that it started.
 */
public class Metrics {
	private final JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public void start() {
		System.out.println("[Metrics] Started for " + plugin.getName() + " " + plugin.getDescription().get("version")
				+ " (stand-in: no statistics are sent).");
	}
}
