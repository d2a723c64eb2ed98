/*
 * Runs the Ranks plug-in end to end. Each test starts a StandInServer in a fresh temporary root
 * whose plugins folder links to target/classes, feeds it scripted lines and captures everything it
 * prints. The last test skips the scripted loop and fires click events straight through Bukkit's
 * plugin manager once start has enabled the plug-in.
 */
package com.pelnonex.rank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Ranks loaded from target/classes on the stand-in server, as a server loads its jar. */
class MainTest {
	private static final Path BUNDLED = Path.of("target/classes/config.yml");

	@TempDir
	Path root;

	/**
	 * The link is made only when absent, since one test may start the server twice in the same
	 * root and a second createSymbolicLink would fail on the existing path.
	 */
	private StandInServer start() throws Exception {
		Path link = root.resolve("plugins/Ranks.classes");
		if (Files.notExists(link)) {
			Files.createDirectories(root.resolve("plugins"));
			Files.createSymbolicLink(link, Path.of("target/classes").toAbsolutePath());
		}
		return new StandInServer(root.toFile());
	}

	/**
	 * Captures in UTF-8 so the section sign in colour codes compares exactly, and restores the
	 * real console in finally even when the server throws.
	 */
	private String run(String... lines) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			start().run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void startWritesTheBundledConfigOnceAndKeepsAnEditedOne() throws Exception {
		assertEquals("(Ranks) online\n(Ranks) offline\n", run("stop"));
		Path config = root.resolve("plugins/Ranks/config.yml");
		assertEquals(Files.readString(BUNDLED), Files.readString(config));

		Files.writeString(config, "rank_gui_name: Edited\n");
		// The second start must leave the edited file alone because a config.yml already exists.
		run("stop");
		assertEquals("rank_gui_name: Edited\n", Files.readString(config));
	}

	@Test
	void ranksAndRankslistOpenTheMenuForAnOperatorOnly() throws Exception {
		// The test's own names, prices and slots; no_permission_message comes from the bundled defaults.
		StringBuilder config = new StringBuilder("permission_node: test.node\nrank_gui_name: Shop\ninventory_slot: 36\n");
		for (char x = 'a'; x <= 'z'; x++) {
			// Char arithmetic gives each rank its own price and slot: 'a' (97) gets price 291 and
			// slot 122 - 97 + 5 = 30, 'z' gets price 366 and slot 5, all inside the 36-slot menu.
			config.append(x + "_name: Rank" + x + "\n" + x + "_price: " + (x * 3) + "\n" + x + "_slot: " + ('z' - x + 5) + "\n");
		}
		Files.createDirectories(root.resolve("plugins/Ranks"));
		Files.writeString(root.resolve("plugins/Ranks/config.yml"), config);

		String out = run("op Steve", "Steve /ranks", "Steve /rankslist", "Alex /ranks", "ranks", "stop");
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// matches: one for /ranks and one for /rankslist.
		assertEquals(2, out.split("\\[Steve\\] opened \u00a7cShop \\(36 slots\\)", -1).length - 1, out);
		for (char x = 'a'; x <= 'z'; x++) {
			assertTrue(out.contains("\n  " + ('z' - x + 5) + ": STONE \u00a7bRank" + x + "\u00a7a " + (x * 3) + "\n"), out);
		}
		assertTrue(out.contains("[Alex] \u00a7cYou do not have permission to see the ranks.\n"), out);
		assertFalse(out.contains("[Alex] opened"), out);
		assertFalse(out.contains("Unknown command"), out);
	}

	@Test
	void clicksOnRankItemsInTheOpenMenuAreCancelled() throws Exception {
		// Slot 26 must exist in the bundled menu, or indexing the open chest would throw.
		String out = run("op Steve", "Steve /ranks", "click Steve 0", "click Steve 25", "click Steve 26", "stop");
		assertTrue(out.contains("\nclick cancelled\nclick cancelled\nclick allowed\n"), out);
	}

	@Test
	void onlyItemsNamedAsARankIgnoringCaseAreCancelled() throws Exception {
		// Calling start alone enables the plug-in and points Bukkit at the server, which is all
		// the static click helper needs.
		start();
		assertTrue(click(named("\u00a7Ba\u00a7A $100")), "name differing only in case");
		assertFalse(click(null), "empty slot");
		assertFalse(click(new ItemStack(Material.STONE)), "no meta");
		assertFalse(click(named(null)), "no display name");
		assertFalse(click(named("\u00a7bA\u00a7a $101")), "another name");
	}

	private static ItemStack named(String name) {
		ItemStack item = new ItemStack(Material.STONE);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	private static boolean click(ItemStack item) {
		InventoryClickEvent event = new InventoryClickEvent(item);
		Bukkit.getPluginManager().callEvent(event);
		return event.isCancelled();
	}
}
