// Stand-in for the game server's plug-in API (not the real server): who runs a command.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	String getName();

	boolean hasPermission(String permission);
}
