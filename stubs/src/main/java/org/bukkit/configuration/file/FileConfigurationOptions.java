// Stand-in for the Bukkit API: only what Ranks and the stand-in server call.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	public boolean copyDefaults() {
		return copyDefaults;
	}
}
