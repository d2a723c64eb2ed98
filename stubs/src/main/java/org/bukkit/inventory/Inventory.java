// Stand-in for the Bukkit API: only what Ranks and the stand-in server call.
package org.bukkit.inventory;

public interface Inventory {
	void setItem(int index, ItemStack item);
}
