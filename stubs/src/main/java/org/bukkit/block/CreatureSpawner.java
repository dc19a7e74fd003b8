// Stand-in for the game server's plug-in API (not the real server): a spawner block and its creature.
package org.bukkit.block;

import org.bukkit.entity.CreatureType;

public class CreatureSpawner extends BlockState {

	private CreatureType creatureType = CreatureType.PIG;

	public CreatureSpawner(Block block) {
		super(block);
	}

	public CreatureType getCreatureType() {
		return creatureType;
	}

	public void setCreatureType(CreatureType creatureType) {
		// Takes effect at once. In Bukkit, it waits for update().
		this.creatureType = creatureType;
		System.out.println("[spawner at " + getBlock() + " now spawns " + creatureType + "]");
	}

	/** Throws IllegalArgumentException for a name that is no creature. */
	public void setCreatureTypeByName(String name) {
		setCreatureType(CreatureType.valueOf(name));
	}
}
