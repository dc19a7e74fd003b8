// Stand-in for the game server's plug-in API (not the real server): something that happened, handed to listeners.
package org.bukkit.event;

public class Event {

	/** The kind of event, by its class name. */
	public String getType() {
		return getClass().getSimpleName();
	}
}
