// Stand-in for the game server's plug-in API (not the real server): the game's creature kinds.
package org.bukkit.entity;

public enum CreatureType {

	CHICKEN, COW, CREEPER, GHAST, GIANT, MONSTER, PIG, PIG_ZOMBIE, SHEEP, SKELETON, SLIME, SPIDER, SQUID, WOLF, ZOMBIE
}
