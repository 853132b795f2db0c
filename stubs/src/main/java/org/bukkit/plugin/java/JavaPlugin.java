/*
 * Imitates Bukkit's JavaPlugin, but keeps plugin.yml as a raw map where Bukkit gives a
 * PluginDescriptionFile. It reads plugins/<name>/config.yml under the working folder, with the
 * bundled config.yml as defaults.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's API: a plug-in whose data folder is plugins/<name> under the working folder,
 * with the config.yml bundled in it as the defaults of its configuration.
 */
public abstract class JavaPlugin {
	private Map<String, Object> description;
	private Map<String, PluginCommand> commands;
	private Server server;
	private FileConfiguration config;

	/** Called by the server that loads the plug-in, with what its plugin.yml declares. */
	public final void init(Map<String, Object> description, Map<String, PluginCommand> commands, Server server) {
		this.description = description;
		this.commands = commands;
		this.server = server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return (String) description.get("name");
	}

	public Map<String, Object> getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			File file = configFile();
			Map<String, Object> values = new HashMap<>();
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					values = load(in);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			config = new FileConfiguration(values, load(bundledConfig()));
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = configFile();
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = bundledConfig()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private File configFile() {
		return new File("plugins/" + getName(), "config.yml");
	}

	private InputStream bundledConfig() {
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	private static Map<String, Object> load(InputStream in) {
		Map<String, Object> map = new Yaml().load(in);
		return map == null ? new HashMap<>() : map;
	}
}
