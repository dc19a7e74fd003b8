/*
 * Checks the spawner commands: /getSpawner queues creature types for the player's next placed
 * spawners, /makeSpawner turns the next left-clicked block into one spawner, the console must name
 * the target, dropping destroys queued spawners, and queues survive a restart. The block placed or
 * clicked is the one at the player's position.
 */
package vacuum.lgadmin.monsterspawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.CreatureType;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import vacuum.lgadmin.ServerTest;

public class MonsterSpawnTest extends ServerTest {

	private Block block(int x) {
		return standIn.server.createWorld(new WorldCreator("world")).getBlockAt(x, 64, 0);
	}

	private CreatureType spawns(int x) {
		// Works only on a block turned into MOB_SPAWNER; any other block's state is a plain
		// BlockState and the cast throws.
		return ((CreatureSpawner) block(x).getState()).getCreatureType();
	}

	@Test
	public void placedSpawnersTakeTheLastGivenCreature() throws Exception {
		start();
		run("@Steve join", "@Steve /getSpawner cow", "@Steve /getSpawner Zombie", "@Steve /getSpawner dragon");
		player("Steve").getInventory().addItem(new ItemStack(52, 1));
		run("@Steve place");
		assertTrue(player("Steve").messages.contains("There is no creature dragon; cannot create spawner."));
		run("@Steve tp 1 64 0", "@Steve place", "@Steve tp 2 64 0", "@Steve place", "@Steve tp 3 64 0", "@Steve place");
		// Queued types come out last given first: dragon fails at the first place, then Zombie,
		// then cow, and the empty queue leaves CreatureSpawner's default PIG.
		assertEquals(CreatureType.ZOMBIE, spawns(1));
		assertEquals(CreatureType.COW, spawns(2));
		assertEquals(CreatureType.PIG, spawns(3));
	}

	@Test
	public void makeSpawnerTurnsTheNextLeftClickedBlockOnce() throws Exception {
		start();
		run("@Steve join", "@Steve /makeSpawner creeper", "@Steve click right", "@Steve tp 1 64 0", "@Steve click left", "@Steve tp 2 64 0", "@Steve click left");
		assertTrue(player("Steve").messages.contains("Gave you the ability to place one (1) creeper spawner"));
		// The right click uses nothing, the first left click makes the creeper spawner at 1 and
		// the ability is then spent, so blocks 0 and 2 stay AIR.
		assertEquals(Material.AIR, block(0).getType());
		assertEquals(CreatureType.CREEPER, spawns(1));
		assertEquals(Material.AIR, block(2).getType());
	}

	@Test
	public void fromTheConsoleTheTargetPlayerIsNeeded() throws Exception {
		start();
		run("@Steve join", "getSpawner sheep Steve", "@Steve place", "makeSpawner wolf steve", "@Steve tp 1 64 0", "@Steve click left");
		assertEquals(CreatureType.SHEEP, spawns(0));
		assertEquals(CreatureType.WOLF, spawns(1));
		assertTrue(console().startsWith("Gave Steve the ability to place one (1) wolf spawner"));
		run("getSpawner pig", "makeSpawner pig", "getSpawner", "makeSpawner a b c", "getSpawner pig Nobody", "makeSpawner pig Nobody");
		// No target from the console is refused, no or too many arguments bring the usage line
		// "/name", and an unknown target gives Player not found.
		assertTrue(console().endsWith("You can't use that command from the console!\nYou can't use that command from the console!\n/getSpawner\n/makeSpawner\nPlayer not found.\nPlayer not found."));
	}

	@Test
	public void droppedSpawnersAreDestroyed() throws Exception {
		start();
		run("@Steve join", "getSpawner cow Steve", "getSpawner sheep Steve", "@Steve drop");
		assertEquals("Destroying your sheep spawner.", player("Steve").messages.get(0));
		assertEquals("Destroying your cow spawner.", player("Steve").messages.get(1));
		assertTrue(printed().contains("[2 spawners destroyed]"));
	}

	@Test
	public void queuedTypesAreSavedAtStop() throws Exception {
		start();
		run("@Steve join", "getSpawner cow Steve", "getSpawner sheep Steve", "makeSpawner wolf Steve");
		restart();
		run("@Steve join");
		player("Steve").getInventory().addItem(new ItemStack(52, 2));
		run("@Steve place", "@Steve tp 1 64 0", "@Steve place", "@Steve tp 2 64 0", "@Steve click left");
		// The restart keeps the sheep and cow queue, newest first, and the pending wolf.
		assertEquals(CreatureType.SHEEP, spawns(0));
		assertEquals(CreatureType.COW, spawns(1));
		assertEquals(CreatureType.WOLF, spawns(2));
	}
}
