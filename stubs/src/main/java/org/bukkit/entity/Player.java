// Stand-in for the game server's plug-in API (not the real server): a player in the game.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	/** Everything this player was sent, in order. */
	public final List<String> messages = new ArrayList<String>();
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private boolean online = true;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	/** Operators hold every permission, other players only the one everybody has. */
	@Override
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().isOp(name) || permission.equals("bukkit.broadcast.user");
	}

	public Location getLocation() {
		return location.clone();
	}

	/** Moves the player unless a handler cancels the teleport. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			System.out.println("[teleport of " + name + " cancelled]");
			return false;
		}
		setLocation(to);
		return true;
	}

	/** Puts the player at the location without a teleport event. */
	public void setLocation(Location to) {
		location = to.clone();
		System.out.println("[" + name + " now stands at " + location + "]");
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void kickPlayer(String message) {
		System.out.println("[" + name + " was kicked: " + message + "]");
		Bukkit.getServer().quit(this);
	}
}
