// Stand-in for the game server's plug-in API (not the real server): its worlds, players and operators.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;

public class Server {

	private final HashMap<String, World> worlds = new HashMap<String, World>();
	private final LinkedHashMap<String, Player> online = new LinkedHashMap<String, Player>();
	private final HashSet<String> operators = new HashSet<String>();
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	/** Sends the message to the console and to every online player holding the permission. */
	public int broadcast(String message, String permission) {
		int count = 1;
		for (Player player : getOnlinePlayers()) {
			if (player.hasPermission(permission)) {
				player.sendMessage(message);
				count++;
			}
		}
		console.sendMessage(message);
		return count;
	}

	public Player getPlayer(String name) {
		// Exact names only, in any case; Bukkit's getPlayer also matches a player whose name
		// merely starts with the text.
		return online.get(name.toLowerCase());
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(online.values());
	}

	public World createWorld(WorldCreator creator) {
		return worlds.computeIfAbsent(creator.name(), World::new);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public void setOp(String name) {
		operators.add(name.toLowerCase());
	}

	public boolean isOp(String name) {
		return operators.contains(name.toLowerCase());
	}

	/** Logs a player in at the spawn of the world "world"; they join unless the login is refused. */
	public Player join(String name) {
		Player player = new Player(name, createWorld(new WorldCreator("world")).getSpawnLocation());
		System.out.println("[" + name + " logs in at " + player.getLocation() + "]");
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			player.kickPlayer(login.getKickMessage());
			return null;
		}
		online.put(name.toLowerCase(), player);
		return player;
	}

	public void quit(Player player) {
		if (online.get(player.getName().toLowerCase()) != player) return;
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player.getName().toLowerCase());
		player.setOnline(false);
		System.out.println("[" + player.getName() + " left the game]");
	}
}
