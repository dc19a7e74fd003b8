// Stand-in for the game server's plug-in API (not the real server): one block of a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private BlockState state = new BlockState(this);

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	/** A spawner block's state is its CreatureSpawner. */
	public BlockState getState() {
		// The same live object every call. Bukkit returns a snapshot.
		return state;
	}

	public boolean setTypeId(int typeId) {
		type = Material.getMaterial(typeId);
		state = type == Material.MOB_SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
		return true;
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + ", " + y + ", " + z;
	}
}
