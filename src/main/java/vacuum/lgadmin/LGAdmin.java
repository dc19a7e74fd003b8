/*
 * Main plugin that owns a fixed set of four sub-plugins and a shared command table. On enable it
 * verifies and updates files first, then enables each sub-plugin in array order. On disable it
 * disables them in that same order. Sub-plugins add CommandData and executor pairs through
 * registerCommand, and onCommand sends a label to each matching entry.
 */
package vacuum.lgadmin;

import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import vacuum.lgadmin.jail.JailPlugin;
import vacuum.lgadmin.monsterspawn.MonsterSpawnPlugin;
import vacuum.lgadmin.performance.PerformancePlugin;
import vacuum.lgadmin.punishment.PunishmentPlugin;

public class LGAdmin extends JavaPlugin{

	/**
	 * CommandData does not override equals or hashCode, so keys match by identity, and
	 * removeCommand needs the same instance that was registered.
	 */
	HashMap<CommandData, CommandExecutor> commands = new HashMap<CommandData, CommandExecutor>();

	String configURL = "http://updates.example/svn/trunk/resources/config.yml";

	/**
	 * These are built during field initialisation, when LGAdmin itself is constructed, which is
	 * before onEnable runs.
	 */
	LGPlugin[] plugins = new LGPlugin[]{

		new MonsterSpawnPlugin(this),
		new PunishmentPlugin(this),
		new PerformancePlugin(this),
		new JailPlugin(this)

	};

	public void onDisable(){

		log("Disabling LGAdmin plugin suite.");

		for(LGPlugin plugin : plugins){

			log("Disabling " + plugin.getFullName() + "...");
			plugin.onDisable();
			log(plugin.getFullName() + " disabled!");

		}

		log("LGAdmin disabled!");

	}

	public void onEnable(){

		log("Enabling LGAdmin " + getDescription().getVersion() + " plugin suite.");

		log("Verifying files.");

		FileManagement.verifyFiles(this, this.getFile());

		for(LGPlugin plugin : plugins){

			log("Enabling " + plugin.getFullName() + "...");
			plugin.onEnable();
			log(plugin.getFullName() + " enabled!");

		}

		log("LGAdmin enabled!");

	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){

		// Every matching entry runs, not only the first, and the label is compared ignoring case.
		// True is returned even when nothing matched or permission was lacking.
		for(CommandData key : commands.keySet()){

			if(label.equalsIgnoreCase(key.getCommand()) && sender.hasPermission(key.getPermission()))
				commands.get(key).onCommand(sender, command, label, args);

		}

		return true;

	}

	void log(String s){

		System.out.println("[LGAdmin] " + s);

	}

	public void registerCommand(CommandData data, CommandExecutor exec){

		commands.put(data, exec);

	}

	public void removeCommand(CommandData data){

		commands.remove(data);

	}

}
