// Stand-in for the game server's plug-in API (not the real server): the code behind a command.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
