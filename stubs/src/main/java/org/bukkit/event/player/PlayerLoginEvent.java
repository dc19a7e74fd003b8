// Stand-in for the game server's plug-in API (not the real server): a player logs in, before joining; a handler may refuse it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

	/**
	 * Bukkit also has KICK_FULL, KICK_WHITELIST and KICK_OTHER.
	 */
	public enum Result { ALLOWED, KICK_BANNED }

	private Result result = Result.ALLOWED;
	private String message = "";

	public PlayerLoginEvent(Player player) {
		super(player);
	}

	/** Refuses the login; the player is shown the message. */
	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return message;
	}
}
