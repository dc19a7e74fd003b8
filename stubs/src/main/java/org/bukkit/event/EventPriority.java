// Stand-in for the game server's plug-in API (not the real server): the order handlers run in, first to last.
package org.bukkit.event;

public enum EventPriority {

	/**
	 * Bukkit also has LOWEST, LOW, HIGHEST and MONITOR, which are absent here.
	 */
	NORMAL, HIGH
}
