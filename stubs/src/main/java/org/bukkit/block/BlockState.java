// Stand-in for the game server's plug-in API (not the real server): what a block holds beyond its kind.
package org.bukkit.block;

public class BlockState {

	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
