// Stand-in for the game server's plug-in API (not the real server): a plug-in the server has loaded.
package org.bukkit.plugin;

public interface Plugin {

	void onEnable();

	void onDisable();
}
