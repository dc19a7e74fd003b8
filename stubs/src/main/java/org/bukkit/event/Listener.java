// Stand-in for the game server's plug-in API (not the real server): a class whose @EventHandler methods are registered.
package org.bukkit.event;

public interface Listener {
}
