/*
 * Imitates a Bukkit server as a plain class, whereas Bukkit's Server is an interface. It reads
 * plugin.yml, builds the main class by reflection, maps each command name and alias to its
 * command, and drives a single player from console lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server: it loads the plug-in from the plugin.yml on the class path, enables it,
 * lets one player (an operator at first) act from the console line by line until "stop" or the end of
 * the input, and disables it.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> labels = new HashMap<>();
	private final Player player = new Player();
	private JavaPlugin plugin;
	private Sign sign;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.handle(line);
		}
		server.disable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@SuppressWarnings("unchecked")
	public void enable() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, PluginCommand> commands = new HashMap<>();
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) -> {
			PluginCommand command = new PluginCommand((String) entry.get("usage"));
			commands.put(name, command);
			labels.put(name, command);
			for (Object alias : (List<Object>) entry.getOrDefault("aliases", List.of())) {
				labels.put(alias.toString(), command);
			}
		});
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(description, commands, this);
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	/** One console line: op, deop, sign L0|L1|L2|L3, click left|right|air, or a command that the player types. */
	public void handle(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("op") || words[0].equals("deop")) {
			player.setOp(words[0].equals("op"));
		} else if (words[0].equals("sign")) {
			String[] lines = Arrays.copyOf(line.trim().substring(4).trim().split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) {
				lines[i] = lines[i] == null ? "" : lines[i];
			}
			pluginManager.callEvent(new SignChangeEvent(player, lines));
			sign = new Sign(lines);
			System.out.println("[Sign] " + String.join("|", lines));
		} else if (words[0].equals("click")) {
			String button = words.length > 1 ? words[1] : "";
			switch (button) {
				case "left" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, new Block(sign)));
				case "right" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(sign)));
				case "air" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null));
				default -> System.out.println("Usage: click left|right|air");
			}
		} else if (!words[0].isEmpty()) {
			String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
			PluginCommand command = labels.get(label.toLowerCase());
			if (command == null) {
				player.sendMessage("Unknown command.");
			} else {
				command.execute(player, label, Arrays.copyOfRange(words, 1, words.length));
			}
		}
	}
}
