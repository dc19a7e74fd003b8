// Stand-in for the game server's plug-in API (not the real server): chat colours and their codes.
package org.bukkit;

public enum ChatColor {

	/**
	 * Only six colours exist here, unlike Bukkit's full set.
	 */
	BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
