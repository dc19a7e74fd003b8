/*
 * Jail feature that keeps a configured jail location, a persisted map of jailed players to their
 * return locations, and commands to jail, release and move the jail. onEnable makes sure
 * players.txt and config.yml exist, fills in missing jail keys, builds the jail Location, loads
 * the jailed players into a JailListener, registers three commands and then the listener. The
 * listener's map is the live state, and onDisable writes it back to players.txt. The commands and
 * the listener share the same jailLocation object, so when setjail changes it in place, the
 * listener uses the new spot.
 */
package vacuum.lgadmin.jail;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import vacuum.lgadmin.CommandData;
import vacuum.lgadmin.LGAdmin;
import vacuum.lgadmin.LGPlugin;
import vacuum.lgadmin.utils.IOUtils;

/**
 * JailPlugin handles prisoners to the max.
 * 
 */

public class JailPlugin extends LGPlugin{

	private Location jailLocation;
	
	private JailListener listener;

	public JailPlugin(LGAdmin lga) {
		super(lga);
	}

	@Override
	public void onEnable() {

        log("Verifying files.");

		verify(getDataFolder() + File.separator + "players.txt");
		verify(getDataFolder() + File.separator + "config.yml");

		// getConfig reads from disk on each call. This one instance is captured by setjail, so the
		// defaults set below reach disk only when setjail saves.
		final YamlConfiguration config = getConfig();

		String[] nodes = new String[]{

				"jail.world",
				"jail.x",
				"jail.y",
				"jail.z"

		};

		// A missing world defaults to "world" and missing coordinates default to 0. createWorld
		// then loads or creates the named world for the jail Location.
		for(int i=0;i<nodes.length;i++){//sets the jail's world and coordinates to their defaults if the config file is blank

			if(!config.contains(nodes[i]))config.set(nodes[i], i == 0 ? "world" : 0);

		}

		//creates the new jail location based on configuration information.

		jailLocation = new Location(lga.getServer().createWorld(new WorldCreator(config.getString("jail.world", "world"))), config.getDouble("jail.x", 0), config.getDouble("jail.y", 0), config.getDouble("jail.z", 0));

		log("Loading players.");

		// The loaded map becomes the listener's live state, and the commands below call the
		// listener, so it is created before they are registered.
		listener = new JailListener(loadJailedPlayers(), jailLocation);


		registerCommand(new CommandData("jail", "vacuum.lgaadmin.jail.jail"), new CommandExecutor(){

            @Override
            public boolean onCommand(CommandSender sender,  Command command, String label, String[] args) {

				// getPlayer looks up online players only, so an offline name reports as not found.
				if(args.length == 0 || lga.getServer().getPlayer(args[0]) == null){

					sender.sendMessage(ChatColor.RED + "Player not found.");
					return true;

				}

				// A reason is used only with exactly two arguments: "/jail bob grief" gives the
				// reason "grief", while "/jail bob grief again" gives none. jailPlayer returns
				// false when the lowercased name is already a key.
				if(listener.jailPlayer(lga.getServer().getPlayer(args[0]), (args.length == 2 ? args[1] : null)))lga.getServer().broadcast(ChatColor.AQUA + lga.getServer().getPlayer(args[0]).getName() + " was jailed" + (args.length == 2 ? " for " + args[1] : "") + ".", "bukkit.broadcast.user");
				else{

					sender.sendMessage(ChatColor.RED + " that player is already in jail!");

				}

				return true;

			}

		});

		registerCommand(new CommandData("release", "vacuum.lgaadmin.jail.release"), new CommandExecutor(){

            @Override
            public boolean onCommand(CommandSender sender,  Command command, String label, String[] args) {

				if(args.length == 0 || lga.getServer().getPlayer(args[0]) == null){

					sender.sendMessage(ChatColor.RED + "Player not found.");
					return true;

				}

				// freePlayer does nothing, and sends no message, when the player is not jailed.
				listener.freePlayer(lga.getServer().getPlayer(args[0]));

				return true;

			}

		});

		registerCommand(new CommandData("setjail", "vacuum.lgaadmin.jail.set"), new CommandExecutor(){

            @Override
            public boolean onCommand(CommandSender sender,  Command command, String label, String[] args) {

				// The new location comes from the sender's position, so console senders are
				// refused.
				if(!(sender instanceof Player)){

					sender.sendMessage("You must be in-game to perform this command. You can directly manipulate jail location by modifying the config file.");
					return true;

				}

				Location loc = ((Player) sender).getLocation();

				// Block coordinates are floored whole numbers, so x = 10.7 becomes 10.0 and x =
				// -0.3 becomes -1.0.
				jailLocation.setX(loc.getBlockX());
				jailLocation.setY(loc.getBlockY());
				jailLocation.setZ(loc.getBlockZ());
				jailLocation.setWorld(loc.getWorld());

				config.set("jail.world", jailLocation.getWorld().getName());
				config.set("jail.x", jailLocation.getBlockX());
				config.set("jail.y", jailLocation.getBlockY());
				config.set("jail.z", jailLocation.getBlockZ());

				try {

					config.save(getDataFolder() + File.separator + "config.yml");

				} catch (IOException e) {

					e.printStackTrace();

				}

				sender.sendMessage(ChatColor.AQUA + "Location set!");

				return true;

			}

		});

        log("Registering listeners");

		lga.getServer().getPluginManager().registerEvents(listener, lga);

	}


	/**
	 * Creates an empty file and its parent folders when absent. Errors are printed, not rethrown.
	 */
	private void verify(String file){

		try{

			File f = new File(file);

			if(!f.exists()){

				f.getParentFile().mkdirs();
				f.createNewFile();

			}

		} catch(Exception ex){

			ex.printStackTrace();

		}

	}

	/**
	 * loads the jailed players from the file.
	 * @return the loaded map of jailed players.
	 */
	private HashMap<String, Location> loadJailedPlayers(){

		HashMap<String, Location> jailed = new HashMap<String, Location>();

		try{

			// Each value has the form world`x`y`z written by saveJailedPlayers. Keys are
			// lowercased to match the listener's lookups.
			HashMap<String, String> map = IOUtils.readHashMapStringString(new File(getDataFolder() + File.separator + "players.txt"));

			Server s = lga.getServer();

			for(String key : map.keySet()){

				String[] val = map.get(key).split("`");

				Location loc = new Location(s.createWorld(new WorldCreator(val[0])), Double.parseDouble(val[1]), Double.parseDouble(val[2]), Double.parseDouble(val[3]));

				jailed.put(key.toLowerCase(), loc);

			}

			return jailed;

		} catch (IOException e) {
			// After an IOException, whatever entries were loaded before the failure are returned.
			e.printStackTrace();
		}

		return jailed;


	}

	private void saveJailedPlayers(HashMap<String, Location> players) throws IOException{

		HashMap<String, String> map = new HashMap<String, String>();

		for(String key : players.keySet()){

			Location loc = players.get(key);

			// For example, a player at x 12.5, y 64 and z -3 in "world" is saved as
			// "world`12.5`64.0`-3.0".
			String val = loc.getWorld().getName() + "`" + loc.getX() + "`" + loc.getY() + "`" + loc.getZ();

			map.put(key, val);

		}

		IOUtils.writeHashMapStringString(new File(getDataFolder() + File.separator + "players.txt"), map);

	}

	@Override
	public void onDisable() {

		try {

			log("Saving players.");
			// The listener's map includes players jailed or freed during this session.
			saveJailedPlayers(listener.getJailedPlayers());

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This name is the data subfolder used by getDataFolder and the log prefix.
	 */
	@Override
	public String getName() {
		return "LGJail";
	}

	@Override
	public String getVersion() {
		return "1.2.1";
	}

}
