// Stand-in for the Bukkit API: only what Ranks and the stand-in server call.
package org.bukkit.inventory.meta;

public interface ItemMeta {
	void setDisplayName(String name);

	String getDisplayName();

	boolean hasDisplayName();
}
