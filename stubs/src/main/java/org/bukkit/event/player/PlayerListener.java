// Stand-in for the game server's plug-in API (not the real server): the older base class of player listeners.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
}
