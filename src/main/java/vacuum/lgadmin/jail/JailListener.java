package vacuum.lgadmin.jail;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Keys are lower-cased player names; values are where each player stood when jailed.
 */
public class JailListener implements Listener{

    //stores the map of players within the jail and the locations they are returned to when released.

    private HashMap<String, Location> jailed = new HashMap<String, Location>();

    private Location jailLocation;

    public JailListener(HashMap<String, Location> jailed, Location jailLocation){

	// Keeps the given map rather than copying it, so JailPlugin saves the same map this listener
	// edits.
	this.jailed = jailed;
	// Holds the same Location object as JailPlugin, so setjail changes take effect here without
	// re-registering.
	this.jailLocation = jailLocation;

    }

    /**
     * handles the jailing of a player.
     * @param player -- the player to be jailed
     * @param reason -- the reason that the player is being jailed
     * @return -- the success of this action. False being the player is aleady in jail.
     */
    public boolean jailPlayer(Player player, String reason){

	// Names are lower-cased on every lookup so differently capitalized names map to one entry.
	if(jailed.containsKey(player.getName().toLowerCase()))return false;

	// Capture the position before teleporting, otherwise the stored return point would be the
	// jail.
	Location loc = player.getLocation();

	// Teleport before adding the name, because onPlayerTeleport cancels teleports of jailed
	// players.
	player.teleport(jailLocation);

	jailed.put(player.getName().toLowerCase(), loc);
	
	player.sendMessage(ChatColor.RED + "You've been locked up" + (reason == null ? "" : " for " + reason) + ".");

	Bukkit.getServer().broadcast(player.getName() + " has been jailed.", "bukkit.broadcast.admin");

	return true;

    }

    /**
     * releases the player from the jail
     * @param player -- the player to be freed
     */
    public void freePlayer(Player player){

	if(jailed.containsKey(player.getName().toLowerCase())){

	    // The entry is removed before teleport runs for the same reason: a jailed player's
	    // teleport is cancelled.
	    player.teleport(jailed.remove(player.getName().toLowerCase()));

	    player.sendMessage(ChatColor.GREEN + "You're free!");

	    Bukkit.getServer().broadcast(player.getName() + " has been freed.", "bukkit.broadcast.admin");

	}

    }

    @EventHandler(priority=EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event){

	// Only block clicks are cancelled; clicks in the air still pass.
	if((event.getAction().equals(Action.LEFT_CLICK_BLOCK) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK))){

	    if(jailed.containsKey(event.getPlayer().getName().toLowerCase())) event.setCancelled(true);

	}

    }

    @EventHandler(priority=EventPriority.HIGH)
    public void onPlayerMove(PlayerMoveEvent event){

    }

    @EventHandler(priority=EventPriority.HIGH)
    public void onPlayerRespawn(final PlayerRespawnEvent event){

	// Respawn is redirected to the jail rather than cancelled.
	if(jailed.containsKey(event.getPlayer().getName().toLowerCase()))event.setRespawnLocation(jailLocation);


    } 

    @EventHandler(priority=EventPriority.HIGH)
    public void onPlayerTeleport(PlayerTeleportEvent event){

	if(jailed.containsKey(event.getPlayer().getName().toLowerCase())) event.setCancelled(true); 

    }

    @EventHandler(priority=EventPriority.HIGH)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){

	if(jailed.containsKey(event.getPlayer().getName().toLowerCase())){

	    event.setCancelled(true);

	    event.getPlayer().sendMessage("You may not use commands while in jail!");

	}

    }

    public HashMap<String, Location> getJailedPlayers(){

	return jailed;

    }

}
