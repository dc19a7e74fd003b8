// Stand-in for the game server's plug-in API (not the real server): a player moves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {

	/**
	 * Bukkit's event also gives the from and to locations, but this stub carries neither.
	 */
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
