// Stand-in for the game server's plug-in API (not the real server): a command a plug-in declares.
package org.bukkit.command;

public class PluginCommand extends Command {

	private final CommandExecutor owner;
	private CommandExecutor executor;

	public PluginCommand(String name, CommandExecutor owner) {
		super(name);
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor, or the owning plug-in when none is set; shows the usage when it fails. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		// There is no permission check here, unlike Bukkit's execute.
		boolean done = (executor != null ? executor : owner).onCommand(sender, this, label, args);
		if (!done) sender.sendMessage("/" + getName());
		return done;
	}
}
