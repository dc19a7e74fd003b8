// Stand-in for the game server's plug-in API (not the real server): a number of items of one kind.
package org.bukkit.inventory;

public class ItemStack {

	private final int typeId;
	private final int amount;

	public ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getAmount() {
		return amount;
	}
}
