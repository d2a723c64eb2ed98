// Stand-in for the Bukkit API: only what Ranks and the stand-in server call.
package org.bukkit.configuration.file;

import java.util.Map;

/** Top-level keys of a YAML file, falling back on the defaults for the keys that it lacks. */
public class FileConfiguration {
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private final Map<?, ?> values;
	private final Map<?, ?> defaults;

	public FileConfiguration(Map<?, ?> values, Map<?, ?> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public FileConfigurationOptions options() {
		return options;
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		// A non-number gives 0 here; Bukkit gives the default's number.
		return get(path) instanceof Number number ? number.intValue() : 0;
	}
}
