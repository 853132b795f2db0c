package de.dravivio.tutorialsigns;

import de.dravivio.tutorialsigns.database.TutorialSignsDatabase;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: on enable it reads click_type and key from the config, opens the signs
 * database and registers the command and listener that use these static fields; on disable it
 * writes the database back.
 */
public class TutorialSigns extends JavaPlugin{

	public static TutorialSignsDatabase tsd;
	public static FileConfiguration config;
	public static String clickType = "left";
	public static String key = "[TutorialSigns]";

	@Override
	public void onDisable() {
		tsd.reload();
		System.out.println("[TutorialSigns] Plugin disabled.");
	}

	@Override
	public void onEnable() {
		
		//Load config
		config = this.getConfig();
		// The default config is copied out only when no config file exists yet, so user edits are
		// kept.
		if(!new File("plugins/TutorialSigns/config.yml").exists()) {
			this.saveDefaultConfig();
		}
		clickType = config.getString("click_type");
		key = config.getString("key");
		
		
		
		//Register database
		tsd = new TutorialSignsDatabase("plugins/TutorialSigns/signs.txt");
		// The database is loaded before the command and listener are registered, since both
		// dereference tsd.
		tsd.init();
		
		//Register commands
		getCommand("tutorialsigns").setExecutor(new Command_TutorialSigns());
		
		//Register event
		getServer().getPluginManager().registerEvents(new Listener_TutSignClick(), this);
		
		//Metrics
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		    System.out.println("[TutorialSigns][Metrics] Unable to submit the stats.");
		}
		
		 System.out.println("[TutorialSigns] Plugin successfully enabled.");
	}

}
