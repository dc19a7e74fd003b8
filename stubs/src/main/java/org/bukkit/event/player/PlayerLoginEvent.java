// Stand-in for the game server's plug-in API (not the real server): a player logs in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

	public PlayerLoginEvent(Player player) {
		super(player);
	}
}
