// Stand-in for a Bukkit server: loads plugins/ and turns typed lines into commands and clicks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager {
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commandOwners = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		new StandInServer(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Points Bukkit at this server, then loads and enables each plug-in in root/plugins. */
	public StandInServer(File root) throws Exception {
		Bukkit.setServer(this);
		File[] files = new File(root, "plugins").listFiles();
		Arrays.sort(files);
		for (File file : files) {
			// Each entry of plugins, a directory included, is opened as a class path, whereas
			// Bukkit's own loader picks up only .jar files.
			URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
			URL description = loader.findResource("plugin.yml");
			if (description == null) {
				loader.close();
				continue;
			}
			Map<?, ?> yml;
			try (InputStream in = description.openStream()) {
				yml = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(new File(root, "plugins/" + yml.get("name")));
			if (yml.get("commands") instanceof Map<?, ?> commands) {
				commands.keySet().forEach(name -> commandOwners.put(name.toString(), plugin));
			}
			plugins.add(plugin);
			plugin.onEnable();
		}
	}

	/** Handles each line until stop or the end of input, then disables the plug-ins. */
	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.trim().split(" +");
			if (words.length > 1 && words[1].startsWith("/")) {
				dispatch(player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else if (words.length == 2 && words[0].equals("op")) {
				player(words[1]).op = true;
			} else if (words.length == 3 && words[0].equals("click")) {
				InventoryClickEvent event = new InventoryClickEvent(player(words[1]).open.items()[Integer.parseInt(words[2])]);
				callEvent(event);
				System.out.println(event.isCancelled() ? "click cancelled" : "click allowed");
			} else if (!words[0].isEmpty()) {
				dispatch(console, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		plugins.forEach(JavaPlugin::onDisable);
	}

	private StandInPlayer player(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		JavaPlugin plugin = commandOwners.get(label);
		if (plugin == null) {
			sender.sendMessage("Unknown command");
		} else {
			plugin.onCommand(sender, new Command(label) {}, label, args);
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Any size is accepted and the owner is ignored here, whereas Bukkit throws for a size
		// that is not a multiple of 9.
		return new Chest(title, new ItemStack[size]);
	}

	/** Keeps each @EventHandler method whose one parameter is an Event type, as a server does. */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		// Handlers run in registration order with no priorities, and a handler's failure escapes
		// as an exception, whereas Bukkit orders handlers by priority and logs their exceptions
		// instead.
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private record Chest(String title, ItemStack[] items) implements Inventory {
		@Override
		public void setItem(int index, ItemStack item) {
			items[index] = item;
		}
	}

	private static final class StandInPlayer implements Player {
		private final String name;
		private boolean op;
		private Chest open;

		StandInPlayer(String name) {
			this.name = name;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}

		/** An operator holds every permission and any other player none. */
		@Override
		public boolean hasPermission(String name) {
			return op;
		}

		@Override
		public InventoryView openInventory(Inventory inventory) {
			open = (Chest) inventory;
			sendMessage("opened " + open.title() + " (" + open.items().length + " slots)");
			for (int slot = 0; slot < open.items().length; slot++) {
				if (open.items()[slot] != null) {
					ItemMeta meta = open.items()[slot].getItemMeta();
					System.out.println("  " + slot + ": " + open.items()[slot].getType()
							+ (meta.hasDisplayName() ? " " + meta.getDisplayName() : ""));
				}
			}
			return new InventoryView();
		}
	}
}
