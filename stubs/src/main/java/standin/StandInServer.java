// Stand-in for the game server (not the real one): loads the jars in plugins/ as the server does and
// runs a console on standard input, where the owner types commands and acts as players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Builds one plug-in from each jar in plugins/, calls onEnable on each in load order, then reads
 * console lines until "stop" or end of input and calls onDisable on each. A line starting with @
 * acts as a player and fires events to the registered handlers, "op" grants operator rights, and
 * any other line runs as a console command through the first plug-in whose plugin.yml declares it,
 * whatever its letter case.
 */
public class StandInServer {

	public final Server server = new Server();
	public final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final File folder;

	public StandInServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(server);
	}

	/** Creates the main class of every jar in plugins/ and hands it what its plugin.yml says. */
	public void load() throws Exception {
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			PluginDescriptionFile description;
			try (JarFile jarFile = new JarFile(jar)) {
				description = new PluginDescriptionFile(jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
			}
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(server, description, new File(jar.getParentFile(), description.getName()), jar);
			plugins.add(plugin);
		}
	}

	public void enable() {
		for (JavaPlugin plugin : plugins) plugin.onEnable();
	}

	public void disable() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}

	/** Runs one console line; what goes wrong is printed and the server goes on. */
	public void run(String line) {
		try {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("op")) server.setOp(words[1]);
			else if (words[0].startsWith("@")) act(words[0].substring(1), line.trim().split("\\s+", 2)[1]);
			else command(server.getConsoleSender(), line.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.split("\\s+");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command " + words[0] + ".");
	}

	private boolean cancelled(PlayerEvent event) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) System.out.println("[" + event.getType() + " of " + event.getPlayer().getName() + " cancelled]");
		return event.isCancelled();
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	/** Acts as the player: join, quit, say, /command, tp, click, place, drop or respawn. */
	private void act(String name, String action) {
		if (action.equals("join")) {
			server.join(name);
			return;
		}
		Player player = server.getPlayer(name);
		if (player == null) {
			System.out.println("[" + name + " is not online]");
			return;
		}
		String[] words = action.split("\\s+");
		Location at = player.getLocation();
		Block block = at.getWorld().getBlockAt(at.getBlockX(), at.getBlockY(), at.getBlockZ());
		if (action.equals("quit")) {
			server.quit(player);
		} else if (words[0].equals("say")) {
			String text = action.substring(3).trim();
			if (!cancelled(new PlayerChatEvent(player))) {
				for (Player other : server.getOnlinePlayers()) other.sendMessage("<" + name + "> " + text);
				server.getConsoleSender().sendMessage("<" + name + "> " + text);
			}
		} else if (action.startsWith("/")) {
			if (!cancelled(new PlayerCommandPreprocessEvent(player, action))) command(player, action.substring(1));
		} else if (words[0].equals("tp")) {
			player.teleport(new Location(at.getWorld(), Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
		} else if (words[0].equals("click")) {
			cancelled(new PlayerInteractEvent(player, words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block));
		} else if (action.equals("place") || action.equals("drop")) {
			int held = player.getInventory().take(52, action.equals("place") ? 1 : Integer.MAX_VALUE);
			if (held == 0) {
				System.out.println("[" + name + " holds no spawner]");
			} else if (action.equals("place")) {
				block.setTypeId(52);
				System.out.println("[" + name + " placed a spawner at " + block + "]");
				call(new BlockPlaceEvent(block, player));
			} else {
				Item item = new Item(new ItemStack(52, held));
				call(new PlayerDropItemEvent(player, item));
				System.out.println("[" + held + " spawners " + (item.isDead() ? "destroyed" : "lie on the ground") + "]");
			}
		} else if (action.equals("respawn")) {
			PlayerRespawnEvent event = new PlayerRespawnEvent(player, at.getWorld().getSpawnLocation());
			call(event);
			player.setLocation(event.getRespawnLocation());
		} else {
			System.out.println("[unknown action " + action + "]");
		}
	}

	/** Starts the server in the working folder; "stop" or the end of input stops it. */
	public static void main(String[] args) throws Exception {
		StandInServer standIn = new StandInServer(new File("."));
		standIn.load();
		standIn.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.isBlank()) standIn.run(line);
		}
		standIn.disable();
		System.exit(0);
	}
}
