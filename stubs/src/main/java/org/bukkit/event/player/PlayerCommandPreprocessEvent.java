// Stand-in for the game server's plug-in API (not the real server): a player typed a command, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {

	/**
	 * Bukkit also lets handlers replace this text with setMessage.
	 */
	private final String message;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	/** The typed text, with its leading slash. */
	public String getMessage() {
		return message;
	}
}
