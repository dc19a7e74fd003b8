// Stand-in for the game server's plug-in API (not the real server): what a player holds, by item id.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

	private final HashMap<Integer, Integer> amounts = new HashMap<Integer, Integer>();

	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			amounts.merge(stack.getTypeId(), stack.getAmount(), Integer::sum);
		}
	}

	/** Takes up to most items of the id and returns how many it took. */
	public int take(int typeId, int most) {
		int taken = Math.min(most, amounts.getOrDefault(typeId, 0));
		amounts.put(typeId, amounts.getOrDefault(typeId, 0) - taken);
		return taken;
	}
}
