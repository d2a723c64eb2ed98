// Stand-in for the Bukkit API: only what Ranks and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	/** Gives a copy of the stored meta, or a new one; it shows on the item once set back. */
	public ItemMeta getItemMeta() {
		Meta copy = new Meta();
		if (meta != null) {
			copy.displayName = meta.getDisplayName();
		}
		return copy;
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta;
		return true;
	}

	/**
	 * Any set meta counts, even an empty one, unlike Bukkit.
	 */
	public boolean hasItemMeta() {
		return meta != null;
	}

	private static final class Meta implements ItemMeta {
		private String displayName;

		@Override
		public void setDisplayName(String name) {
			displayName = name;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public boolean hasDisplayName() {
			return displayName != null;
		}
	}
}
