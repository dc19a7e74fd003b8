// Stand-in for the game server's plug-in API (not the real server): a world, its spawn and its blocks.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final HashMap<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		// Fixed here. In Bukkit, each world's spawn is its own.
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}
}
