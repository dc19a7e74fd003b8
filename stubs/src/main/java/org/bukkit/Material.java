// Stand-in for the game server's plug-in API (not the real server): the block kinds the plug-in meets.
package org.bukkit;

public enum Material {

	/**
	 * Only two kinds exist here, unlike Bukkit's full list.
	 */
	AIR(0), MOB_SPAWNER(52);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}
