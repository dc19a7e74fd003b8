// Stand-in for the game server's plug-in API (not the real server): the static way to the server.
package org.bukkit;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/** A reload is the real server's; the stand-in only says that it would happen. */
	public static void reload() {
		server.getConsoleSender().sendMessage("The server reloads its plug-ins.");
	}
}
