/*
 * Lets admins hand out creature spawners of a chosen type in two ways. /getSpawner gives a player
 * an item with id 52 and queues the type, which is applied when that player next places such a
 * block. /makeSpawner arms a player so their next left-clicked block becomes a spawner of that
 * type. Pending types live in two maps keyed by lower-cased player name, loaded from stacks.txt
 * and clicks.txt in onEnable and written back in onDisable.
 */
package vacuum.lgadmin.monsterspawn;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

import vacuum.lgadmin.LGAdmin;
import vacuum.lgadmin.LGPlugin;
import vacuum.lgadmin.utils.IOUtils;

public class MonsterSpawnPlugin extends LGPlugin {
	
	public MonsterSpawnPlugin(LGAdmin lga) {
		super(lga);
	}

	/**
	 * Per player, the creature types owed for items given by /getSpawner, used last-in-first-out:
	 * after /getSpawner zombie then /getSpawner skeleton, the next placed spawner pops skeleton.
	 */
	private HashMap<String, Stack<String>> playerToPlaceStack = new HashMap<String, Stack<String>>();
	/**
	 * Per player, the one creature type for the next left-click conversion; a second /makeSpawner
	 * replaces it rather than adding another.
	 */
	private HashMap<String, String> playerToClick = new HashMap<String, String>();
	private File stacksFile;
	private File clicksFile;

	@Override
	public void onDisable() {
		// Each map is saved in its own try block, so a failure writing one still lets the other be
		// written.
		try
		{
			IOUtils.writeHashMapStringStackString(stacksFile, playerToPlaceStack);
		}
		catch (IOException error)
		{
			error.printStackTrace();
		}
		try
		{
			IOUtils.writeHashMapStringString(clicksFile, playerToClick);
		}
		catch (IOException error)
		{
			error.printStackTrace();
		}
		lga.getCommand("getSpawner").setExecutor(null);
		lga.getCommand("makeSpawner").setExecutor(null);
	}

	@Override
	public void onEnable() {
		//Initialize files
		log("Initializing files...");
		// Both files sit in the plugin data folder; a missing file is created empty, along with
		// its folder, before it is read.
		clicksFile = new File(getDataFolder() + File.separator + "clicks.txt");
		stacksFile = new File(getDataFolder() + File.separator + "stacks.txt");

		try
		{
			if(!stacksFile.exists())
			{
				stacksFile.getParentFile().mkdirs();
				stacksFile.createNewFile();
			}
			// If reading throws, the assignment is skipped and the map keeps its earlier contents,
			// which are empty on first enable.
			playerToPlaceStack = IOUtils.readHashMapStringStackString(stacksFile);
		}
		catch (IOException error)
		{
			error.printStackTrace();
		}

		try
		{
			if(!clicksFile.exists())
			{
				clicksFile.getParentFile().mkdirs();
				clicksFile.createNewFile();
			}
			playerToClick = IOUtils.readHashMapStringString(clicksFile);
		}
		catch (IOException error)
		{
			error.printStackTrace();
		}
		//End file initialization.

		//Initialize commands
		log("Initializing commands...");
		lga.getCommand("getSpawner").setExecutor(new CommandExecutor() 
		{
			// Command to give a user a mob spawner
			@Override
			public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
			{
				// The console is refused only when it passes exactly one argument. For every other
				// case, 0 or more than 2 arguments returns false for usage, one argument targets
				// the sender, and a second argument names the online player to target.
				if (!(sender instanceof ConsoleCommandSender) || args.length != 1)
				{
					if (args.length == 0 || args.length > 2)
					{
						return false;
					}
					// A sender that is not a player, giving one argument, leaves p null and is
					// told the player was not found.
					Player p = sender instanceof Player ? (Player)sender : null;
					if (args.length == 2)
					{
						p = lga.getServer().getPlayer(args[1]);
					}
					if (p == null)
					{
						sender.sendMessage("Player not found.");
						return true;
					}

					// The item and its queued type are added together, so each item given has one
					// type waiting; the name is only checked when the block is placed.
					p.getInventory().addItem(new ItemStack(52,1));
					if (!playerToPlaceStack.containsKey(p.getName().toLowerCase())) 
					{
						playerToPlaceStack.put(p.getName().toLowerCase(), new Stack<String>());
					}
					playerToPlaceStack.get(p.getName().toLowerCase()).push(args[0]);

					return true;
				}
				sender.sendMessage("You can't use that command from the console!");
				return true;
			}
		});
		lga.getCommand("makeSpawner").setExecutor(new CommandExecutor() 
		{
			// Command to turn the next left-clicked block into a spawner
			@Override
			public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
			{
				// Same argument rules as /getSpawner.
				if (!(sender instanceof ConsoleCommandSender) || args.length != 1)
				{
					if (args.length == 0 || args.length > 2)
					{
						return false;
					}
					Player p = sender instanceof Player ? (Player)sender : null;
					if (args.length == 2)
					{
						p = lga.getServer().getPlayer(args[1]);
					}
					if (p == null)
					{
						sender.sendMessage("Player not found.");
						return true;
					}
					playerToClick.put(p.getName().toLowerCase(), args[0]);
					sender.sendMessage("Gave " + (p.equals(sender) ? "you" : p.getName()) + " the ability to place one (1) " + args[0] + " spawner");
					// Grants issued from the console reach this point only with two arguments and
					// are not logged.
					if (!(sender instanceof ConsoleCommandSender))
					{
						log(sender.getName() + " gave " + (p.equals(sender) ? "themself" : p.getName()) + " the ability to place one (1) " + args[0] + " spawner");
					}
					return true;
				}
				sender.sendMessage("You can't use that command from the console!");
				return true;
			}
		});
		//End command initialization.

		//Initialize events
		log("Registering events...");
		lga.getServer().getPluginManager().registerEvents(new Listener() 
		{
			@EventHandler (priority = EventPriority.NORMAL)
			public void onBlockPlace(BlockPlaceEvent event) 
			{
				Player player = event.getPlayer();
				if (player == null) {
					return;
				}
				// Only blocks with id 52 are handled, since their state is cast to CreatureSpawner
				// below.
				if (event.getBlock().getType().getId() == 52) {
					Stack<String> stack = playerToPlaceStack.get(player.getName().toLowerCase());
					log(stack);
					log(playerToPlaceStack);
					// With no queue for this player, the placed block is left unchanged.
					if (stack != null)
					{
						String creatureType = stack.pop();
						log("Placing spawner of type " + creatureType + ".");
						// valueOf throws for an unknown upper-cased name; the error is reported,
						// but the popped entry stays consumed.
						try {
							((CreatureSpawner)event.getBlock().getState()).setCreatureType(CreatureType.valueOf(creatureType.toUpperCase()));
						}
						catch (Exception error)
						{
							error.printStackTrace();
							player.sendMessage("There is no creature " + creatureType + "; cannot create spawner.");
							log("There is no creature " + creatureType + "; cannot create spawner for " + player.getName() + "." );
						}
						// Removing emptied stacks keeps players with nothing owed out of the saved
						// map.
						if (stack.isEmpty()) {
							playerToPlaceStack.remove(player.getName().toLowerCase());
						}
					}
				}
			}
			@EventHandler (priority = EventPriority.NORMAL)
			public void onPlayerDropItem(PlayerDropItemEvent event)
			{
				if (event.getItemDrop().getItemStack().getTypeId() == 52)
				{
					Player p = event.getPlayer();
					Stack<String> stack = playerToPlaceStack.get(p.getName().toLowerCase());
					if (stack != null)
					{
						// Pops one type per dropped item, stopping early if fewer are queued:
						// dropping 3 items with 2 queued pops both.
						for (int i = 0;i < event.getItemDrop().getItemStack().getAmount() && !stack.isEmpty();i++)
						{
							String type = stack.pop();
							log(p.getName() + " dropped their " + type.toLowerCase() + " spawner. Destroying item.");
							p.sendMessage("Destroying your " + type.toLowerCase() + " spawner.");
						}
						if (stack.isEmpty()) {
							playerToPlaceStack.remove(p.getName().toLowerCase());
						}
						// The dropped item is removed only when the player had a queue; drops from
						// players with no queue stay in the world.
						event.getItemDrop().remove();
					}
				}
			}
			@EventHandler (priority = EventPriority.NORMAL)
			public void onPlayerInteract(PlayerInteractEvent event) 
			{
				Player p = event.getPlayer();
				if (event.getAction().equals(Action.LEFT_CLICK_BLOCK))
				{
					if (p != null)
					{
						String creature = playerToClick.get(p.getName().toLowerCase());
						if (creature == null) {
							return;
						}
						// The entry is removed before the block changes, so each /makeSpawner
						// grants one conversion even when the type name fails below.
						playerToClick.remove(p.getName().toLowerCase());
						// The block becomes id 52 first so that its state can then be cast to
						// CreatureSpawner.
						event.getClickedBlock().setTypeId(52);
						log("Set block data");
						try
						{
							((CreatureSpawner)event.getClickedBlock().getState()).setCreatureTypeByName(creature.toUpperCase());
						}
						catch (Exception error)
						{
							error.printStackTrace();
							p.sendMessage("There is no creature " + creature + "; cannot create spawner.");
							log("There is no creature " + creature + "; cannot create spawner for " + p.getName() + "." );
						}
					}
				}
			}
		}
				, lga);	
		//End event initialization.
	}

	@Override
	public String getName() 
	{
		return "LGMonsterSpawn";
	}

	@Override
	public String getVersion() 
	{
		return "1.1.4";
	}
}
