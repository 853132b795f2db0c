/*
 * Handles the tutorialsigns command by branching on argument count and first argument into help,
 * reload, show, delete and add, each checked against its own permission node. All actions go
 * through the static database TutorialSigns.tsd, which the plugin's enable step must create first.
 * Add and reload write the signs file, while delete changes only the in-memory list until the next
 * reload.
 */
package de.dravivio.tutorialsigns;

import de.dravivio.tutorialsigns.database.TutorialSign;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Command_TutorialSigns implements CommandExecutor
{
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label,String[] args) 
	{	
		// With no arguments only the help is printed, and control falls through to the final
		// return false, which Bukkit treats as a failed command.
		if(args.length == 0)
		{
			sender.sendMessage(ChatColor.GREEN + "======== TUTORIALSIGNS ========");
			sender.sendMessage(ChatColor.BLUE + " -- Author: SignSmith");
			sender.sendMessage(ChatColor.BLUE + " -- Version: 2.0");
			sender.sendMessage(ChatColor.GREEN + "==============================");
			sender.sendMessage(ChatColor.BLUE + "#Add new line.");
			sender.sendMessage(ChatColor.BLUE + "  /tuts add [TextID] [Content] [...]");
			sender.sendMessage(ChatColor.BLUE + "#Show existing lines.");
			sender.sendMessage(ChatColor.BLUE + "  /tuts show");
			sender.sendMessage(ChatColor.BLUE + "#Delete line.");
			sender.sendMessage(ChatColor.BLUE + "  /tuts delete [TextID]");
		}
		else if (args.length == 1 && args[0].equalsIgnoreCase("reload") || args.length == 1 && args[0].equalsIgnoreCase("show"))
		{
			if(args[0].equalsIgnoreCase("reload")) {
				if (!(sender.hasPermission("tutorialsigns.reload"))) 
				{
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "You don't have permission!");
		        	return true;
				}
				
				TutorialSigns.tsd.reload();
				sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "Reloaded database. (" + TutorialSigns.tsd.lines.size() + " entries)");
				return true;
			}
			if(args[0].equalsIgnoreCase("show")) {
				if (!(sender.hasPermission("tutorialsigns.show"))) 
				{
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "You don't have permission!");
		        	return true;
				}
				
				StringBuilder lineString = new StringBuilder();
				for(String line : TutorialSigns.tsd.lines) {
					// Entries are stored as textID;content, so element 0 of the split is the ID;
					// for example intro;&eWelcome gives intro.
					lineString.append(line.split(";")[0] + ", ");
				}
				// Every ID leaves a trailing comma and space that are cut off here; an empty list
				// stays at length 0 and reports no lines.
				if(lineString.length() > 2) {
					lineString.setLength(lineString.length() - 2);
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "Lines: " + ChatColor.BLUE + lineString.toString());
				}else {
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "No lines found.");
				}
				return true;
			}
		}
		else if(args.length == 2 && args[0].equalsIgnoreCase("delete") || args.length == 2 && args[0].equalsIgnoreCase("show"))
		{
			if(args[0].equalsIgnoreCase("delete")) {
				String textID = args[1];
				if (!(sender.hasPermission("tutorialsigns.delete"))) 
				{
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "You don't have permission!");
		        	return true;
				}
				
				// deleteLine only edits the in-memory list, so the file keeps the entry until a
				// later reload writes the list out.
				boolean deleted = TutorialSigns.tsd.deleteLine(textID);
				if(deleted) {
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "Entry found and deleted.");
				}else {
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "Entry not found.");
				}
				return true;
			}
			if(args[0].equalsIgnoreCase("show")) {
				String textID = args[1];
				if (!(sender.hasPermission("tutorialsigns.show"))) 
				{
					sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "You don't have permission!");
		        	return true;
				}
				
				// An unknown ID leaves both TutorialSign fields at their default N, which is what
				// gets shown.
				TutorialSign sign = new TutorialSign(textID);
				sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "TextID: " + sign.getTextID());
				sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "Content: " + sign.getContent());
				return true;
			}
		}
		else if(args.length >= 3 && args[0].equalsIgnoreCase("add"))
		{
			if (!(sender.hasPermission("tutorialsigns.add"))) 
			{
				sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "You don't have permission!");
	        	return true;
			}
			String textID = args[1];
			StringBuilder content = new StringBuilder();
			
			// Skip "add" and the TextID, join the rest as content
			int skipped = 0;
			// For /tuts add intro &eHello world this builds "&eHello world " with a trailing
			// space, and that space is stored as part of the content.
			for(String arg : args) {
				if (skipped >= 2) {
					content.append(arg + " ");
				}else {
					skipped++;
				}
			}
			
			// Mode 1 makes addLine write the file at once; it returns false when a line starting
			// with the same ID and a semicolon already exists.
			boolean success = TutorialSigns.tsd.addLine(textID, content.toString(), 1);
			if(success) {
				sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "Added '" + textID + "'.");
			}else {
				sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "Can not add '" + textID + "'.");
			}
			return true;
		} else{
			sender.sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "Wrong arguments or usage!");
		}
		return false;
	}

}
