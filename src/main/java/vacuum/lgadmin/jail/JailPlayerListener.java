/*
 * Jails players by teleporting them to one fixed jail location and remembering where each stood,
 * then blocks their block clicks, teleports and commands until they are freed. State is a map from
 * lowercased player name to pre-jail location, and freePlayer uses it to send the player back. A
 * jailed player who respawns is sent to the jail again.
 */
package vacuum.lgadmin.jail;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class JailPlayerListener extends PlayerListener {

	/**
	 * The constructor replaces this map with the caller's map, so both sides share the same
	 * entries.
	 */
	private HashMap<String, Location> jailed = new HashMap<String, Location>();
	private Location jailLocation;
	
	public JailPlayerListener(HashMap<String, Location> jailed, Location jailLocation){
		this.jailed = jailed;
		this.jailLocation = jailLocation;
	}
	
	public boolean jailPlayer(Player player, String reason) {
		// An already jailed player returns false, which keeps the first saved location.
		if(!jailed.containsKey(player.getName().toLowerCase())){
			Location loc = player.getLocation();
			// The teleport comes before put, because onPlayerTeleport would cancel it once the
			// name is in the map.
			player.teleport(jailLocation);
			jailed.put(player.getName().toLowerCase(), loc);
			player.sendMessage(ChatColor.RED + "You've been locked up" + (reason == null ? "" : (" for " + reason)) + ".");
			Bukkit.getServer().broadcast(player.getName() + " has been jailed.", "bukkit.broadcast.admin");
			return true;
		}
		return false;
	}

	public void freePlayer(Player player) {
		if(jailed.containsKey(player.getName().toLowerCase())){
			// The remove runs while the argument is built, so the entry is gone before teleport
			// fires and the release is not cancelled.
			player.teleport(jailed.remove(player.getName().toLowerCase()));
			player.sendMessage(ChatColor.GREEN + "You're free!");
			Bukkit.getServer().broadcast(player.getName() + " has been freed.", "bukkit.broadcast.admin");
		}
	}
	
	public void onPlayerInteract(PlayerInteractEvent event) {
		if((event.getAction().equals(Action.LEFT_CLICK_BLOCK) 
				|| event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
				&& jailed.containsKey(event.getPlayer().getName().toLowerCase())) event.setCancelled(true);
	}
	
	public void onPlayerMove(PlayerMoveEvent event){
	}
	
	public void onPlayerRespawn(PlayerRespawnEvent event){
		System.out.println("Blocking " + event.getType().toString().toLowerCase() + " event");
		if(jailed.containsKey(event.getPlayer().getName().toLowerCase())){
			event.setRespawnLocation(this.jailLocation);
		}
	}
	
	public void onPlayerTeleport(PlayerTeleportEvent event){
		if(jailed.containsKey(event.getPlayer().getName().toLowerCase())){
			event.setCancelled(true);
		}
	}
	
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
		if(jailed.containsKey(event.getPlayer().getName().toLowerCase())){
			event.setCancelled(true);
			event.getPlayer().sendMessage("You may not use commands while in jail!");
		}
	}
	
	/**
	 * This returns the live map, so edits to it change who is jailed.
	 */
	public HashMap<String, Location> getJailedPlayers(){
		return this.jailed;
	}
	
}
