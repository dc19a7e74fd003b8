// Stand-in for the game server's plug-in API (not the real server): a player is about to be moved.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {

	public PlayerTeleportEvent(Player player) {
		super(player);
	}
}
