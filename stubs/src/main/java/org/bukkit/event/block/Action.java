// Stand-in for the game server's plug-in API (not the real server): what a player did with a click.
package org.bukkit.event.block;

public enum Action {

	/**
	 * Bukkit also has the clicks in the air and PHYSICAL.
	 */
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
