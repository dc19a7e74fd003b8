// Stand-in for the game server's plug-in API (not the real server): an item lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {

	private final ItemStack stack;
	private boolean dead;

	public Item(ItemStack stack) {
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	/**
	 * This stub only marks the item dead, while Bukkit also takes it out of the world.
	 */
	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
