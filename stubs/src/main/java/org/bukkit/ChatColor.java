// Stand-in for the Bukkit API: only what Ranks and the stand-in server call.
package org.bukkit;

public enum ChatColor {
	RED('c'), AQUA('b'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
