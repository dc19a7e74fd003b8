/*
 * Adds two commands for checking JVM memory. /ram reports free, maximum and total heap from
 * Runtime, and /gc requests a collection and reports how much free memory rose. Both commands
 * reject any arguments, and onDisable clears the executors set in onEnable.
 */
package vacuum.lgadmin.performance;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import vacuum.lgadmin.LGAdmin;
import vacuum.lgadmin.LGPlugin;

public class PerformancePlugin extends LGPlugin {
	
	public PerformancePlugin(LGAdmin lga) {
		super(lga);
	}

	@Override
	public void onEnable() {
		lga.getCommand("ram").setExecutor(new CommandExecutor() 
		{
			@Override
			public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
			{
				// Any argument is refused with a message, but true is returned so no usage text is
				// shown.
				if (args.length > 0) 
				{
					sender.sendMessage(ChatColor.RED + "Too many arguments.");
					return true;
				}
				// Dividing by 1048576 gives whole megabytes, rounded down.
				sender.sendMessage(ChatColor.BLUE + "[LGPerformance] Free memory: " + Runtime.getRuntime().freeMemory() / 1048576L + "MB.");
				sender.sendMessage(ChatColor.BLUE + "[LGPerformance] Maximum memory: " + Runtime.getRuntime().maxMemory() / 1048576L + "MB.");
				sender.sendMessage(ChatColor.BLUE + "[LGPerformance] Total memory: " + Runtime.getRuntime().totalMemory() / 1048576L + "MB.");
				sender.sendMessage(ChatColor.BLUE + "[LGPerformance] Type /gc to force garbage collection.");
				return true;
			}
		});
		lga.getCommand("gc").setExecutor(new CommandExecutor()
		{
			@Override
			public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
			{
				// Free memory is sampled first so the figure covers only the collection. For
				// example, 100 MB free before and 350 MB after prints Collected 250MB; a rise
				// under 1 MB prints 0.
				long before = Runtime.getRuntime().freeMemory();
				if (args.length > 0)
				{
					sender.sendMessage(ChatColor.RED + "Too many arguments");
					return true;
				}
				sender.sendMessage(ChatColor.BLUE + "[LGPerformance] Initializing garbage collection...");
				// Only collections started by players are printed to standard output; ones started
				// from the console are not.
				if (sender instanceof Player) 
				{
					System.out.println("[LGPerformance] " + sender.getName() + " started a garbabe collection.");
				}
				// Runtime.gc only requests a collection, so the JVM may free little or nothing.
				Runtime.getRuntime().gc();
				sender.sendMessage(ChatColor.GREEN + "[LGPerformance] Garbage collection finished. Collected " + (Runtime.getRuntime().freeMemory() - before) / 1048576L + "MB.");
				return true;
			}
		});
	}

	@Override
	public void onDisable() {
		// Setting the executors to null detaches the handlers, so the commands do nothing while
		// this plugin is disabled.
		lga.getCommand("ram").setExecutor(null);
		lga.getCommand("gc").setExecutor(null);
	}

	@Override
	public String getName() {
		return "Performance";
	}
	
	@Override
	public String getVersion() {
		return "1.0.0";
	}
}
