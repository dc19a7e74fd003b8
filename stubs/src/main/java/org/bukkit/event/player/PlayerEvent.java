// Stand-in for the game server's plug-in API (not the real server): something a player did, which a handler may cancel.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Bukkit puts cancelling on some events only, but here every player event has it, even quit and
 * respawn.
 */
public class PlayerEvent extends Event {

	private final Player player;
	private boolean cancelled;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
