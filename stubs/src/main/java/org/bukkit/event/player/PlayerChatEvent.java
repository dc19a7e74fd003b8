// Stand-in for the game server's plug-in API (not the real server): a player chats.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerEvent {

	/**
	 * Bukkit's event also carries the message, which handlers may change, but this stub has none.
	 */
	public PlayerChatEvent(Player player) {
		super(player);
	}
}
