package de.dravivio.tutorialsigns;

import de.dravivio.tutorialsigns.database.TutorialSign;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Reacts to sign clicks and sign creation. A click of the configured kind on a sign whose first
 * line contains the key sends the player the content stored under the ID on the sign's second
 * line. Placing a sign whose first line equals the key requires the create permission.
 */
public class Listener_TutSignClick implements Listener{
	
	@EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
		
		Action usedAction = null;
		
		// RIGHT_CLICK_AIR stands for "both" left and right block clicks
		if(TutorialSigns.clickType.equalsIgnoreCase("left")) {
			usedAction = Action.LEFT_CLICK_BLOCK;
		}else if(TutorialSigns.clickType.equalsIgnoreCase("right")) {
			usedAction = Action.RIGHT_CLICK_BLOCK;
		}else if(TutorialSigns.clickType.equalsIgnoreCase("both")) {
			usedAction = Action.RIGHT_CLICK_AIR;
		}else {
			usedAction = Action.LEFT_CLICK_BLOCK;
		}
        if(event.getAction() == usedAction || (usedAction == Action.RIGHT_CLICK_AIR && event.getAction() == Action.LEFT_CLICK_BLOCK) || usedAction == Action.RIGHT_CLICK_AIR && event.getAction() == Action.RIGHT_CLICK_BLOCK) {
        	if(event.getClickedBlock() != null && event.getClickedBlock().getState() instanceof Sign) {
        		Sign sign = (Sign) event.getClickedBlock().getState();
        		if(sign.getLine(0).contains(TutorialSigns.key)) {
        			// The content comes back with & colour codes turned into section signs; an
        			// unknown ID sends the literal N.
        			TutorialSign tutSign = new TutorialSign(sign.getLine(1));
        			event.getPlayer().sendMessage(tutSign.getContent());
        		}
        	}
        }

    }
	
	@EventHandler 
	public void onPlayerCreateSign(SignChangeEvent event) {
		// Creation needs the first line to equal the key, ignoring case, while clicks only need it
		// to contain the key.
		if(event.getLine(0).equalsIgnoreCase(TutorialSigns.key)) {
			if(!event.getPlayer().hasPermission("tutorialsigns.create")) {
				event.getPlayer().sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.RED + "You don't have permission!");
				// Overwriting every line leaves the placed sign without the key or an ID.
				event.setLine(0, "No Permission!");
				event.setLine(1, "");
				event.setLine(2, "");
				event.setLine(3, "");
				return;
			}
			
			event.getPlayer().sendMessage(ChatColor.GRAY + "[TutorialSigns] " + ChatColor.GREEN + "Created sign.");
		}
	}

}
