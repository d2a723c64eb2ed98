// Stand-in for the Bukkit API: only what Ranks and the stand-in server call.
package org.bukkit;

public enum Material {
	STONE
}
