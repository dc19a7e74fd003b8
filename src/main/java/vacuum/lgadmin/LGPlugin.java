package vacuum.lgadmin;

import java.io.File;

import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * LGPlugin is the base class of all the plugins associated with LGA
 *
 */
public abstract class LGPlugin {

	protected LGAdmin lga;

	public LGPlugin(LGAdmin lga){

		this.lga = lga;

	}

	/**
	 * begins the enabling process
	 */
	public abstract void onEnable();
	
	/**
	 * begins the disabling process
	 */
	public abstract void onDisable();

	/**
	 * returns the name of this LGPlugin
	 * @return the name of this plugin
	 */
	public abstract String getName();

	/**
	 * returns the version of this LGPlugin
	 * @return the version of this plugin
	 */
	public abstract String getVersion();

	/**
	 * registers a command with the parent LGAdmin plugin
	 * @param data - informtion to be stored in the command node.
	 * @param exec -- the code to be run when the command is called.
	 */
	public void registerCommand(CommandData data, CommandExecutor exec){

		lga.registerCommand(data, exec);

	}

	/**
	 * causes the specified CommandData to be removed from the parent LGAdmin plugin.
	 * @param data -- the node to have it's code removed.
	 */
	public void removeCommand(CommandData data){

		lga.removeCommand(data);

	}

	/**
	 * returns a concatenation of the name and version of this LGPlugin
	 * @return the concatenation discussed above.
	 */
	public String getFullName(){

		// No separator before the v: name LGJail with version 1.2.1 gives LGJailv1.2.1.
		return getName() + "v" + getVersion();

	}

	/**
	 * prints the object to System.out, prefixed with the name of this plugin
	 * @param obj - the object to be printed
	 */
	public void log(Object obj){

		System.out.println("[" + getName() + "] " + String.valueOf(obj)); 

	}

	public File getDataFolder(){

		// Each sub-plugin gets a subfolder named after getName inside the LGAdmin data folder,
		// e.g. LGJail.
		return new File(lga.getDataFolder(), this.getName());

	}

	public YamlConfiguration getConfig(){

		System.out.println(getDataFolder() + File.separator + "config.yml");
		// Reads the file fresh on every call; changes to the returned object persist only if saved
		// explicitly.
		return YamlConfiguration.loadConfiguration(new File(getDataFolder() + File.separator + "config.yml"));

	}

}
