/*
 * Shows a player a custom inventory menu of 26 configured rank entries and stops its items from
 * being clicked out. A player runs ranks or rankslist, and onCommand checks the permission node
 * from config before calling openRankMenu. That method builds a fresh inventory of stone items,
 * names each one from an a to z name and price pair in config, and puts each at its configured
 * slot. On every click, onInventoryClick rebuilds the same 26 names from config and cancels the
 * click when the clicked item's name matches one of them. The two methods share no fields, so the
 * config file is the only thing linking them, and its name and price keys must stay the same
 * between opening and clicking.
 */
package com.pelnonex.rank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and its own event listener, so one instance handles
 * commands, menu building and click checks, all reading from the single config returned by
 * getConfig().
 */
public class Main extends JavaPlugin implements Listener {
	
	@Override
	public void onEnable() {
		getConfig().options().copyDefaults();
		// Copies the config.yml packaged with the plugin into its data folder only when no file
		// exists there yet, so edits made on the server are kept across restarts; every later
		// getConfig() read comes from that file.
		saveDefaultConfig();
		
		System.out.println("(Ranks) online");
		// This registers this class as the listener, so onInventoryClick receives inventory clicks.
		Bukkit.getPluginManager().registerEvents(this, this);
		
	}
	@Override
	public void onDisable() {
		System.out.println("(Ranks) offline");
	}
		
	/**
	 * Handles every command registered to this plugin. Returning false makes Bukkit show the
	 * command's usage text from plugin.yml, and returning true shows nothing more.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and command blocks get false here, since only a Player can have an inventory
		// opened for them.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		// cmd.getName() is the registered command name, not the label the player typed, so an
		// alias arrives here under the name it belongs to. Both names open the same menu, and case
		// is ignored.
		if(cmd.getName().equalsIgnoreCase("ranks") || cmd.getName().equalsIgnoreCase("rankslist")) {
			// The node to check is read from config on every call rather than cached in a field.
			if(player.hasPermission(getConfig().getString("permission_node"))) {
				openRankMenu(player);
			} else {
				// The configured text is only prefixed with red; nothing here translates colour
				// codes written inside the text itself.
				player.sendMessage(ChatColor.RED + getConfig().getString("no_permission_message"));
		// Because this returns false after the denial message, the sender also gets the command's
		// usage text.
		return false;
		}
	}
		// Reached for players who pass the permission check and for any command name other than
		// the two above.
		return true;
	}	
			
			// Cancels clicks on any of the rank items so they cannot be taken out of the menu
			@EventHandler
			public void onInventoryClick(InventoryClickEvent e){
				// The tests run in this order so that getItemMeta and getDisplayName are only
				// called on an item that has them. Clicks on empty slots, and on items without a
				// custom name, stop here and are never cancelled.
				if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
					return;
				}
				
				// The name is rebuilt from config on every click and compared without regard to
				// case. It must match the format used in openRankMenu() exactly, or the item can be taken
				// out of the menu. For example, with a_name "Knight" and a_price "$100", the name
				// is the aqua colour code, then "Knight", then the green colour code, then "
				// $100". If the config changes while a menu is open, the old items stop matching.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("a_name") + ChatColor.GREEN + " " + getConfig().getString("a_price"))){
					// Only the item's name is checked, not the inventory or the player, so an item
					// carrying one of these names in any inventory, such as the player's own, is
					// locked as well.
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("b_name") + ChatColor.GREEN + " " + getConfig().getString("b_price"))){
					// The checks are an else-if chain, so the first match ends them. Every branch
					// does the same thing, so the order only changes how many names are built
					// before a match: an item for entry c needs three comparisons, failing on a
					// and b and matching on c.
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("c_name") + ChatColor.GREEN + " " + getConfig().getString("c_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("d_name") + ChatColor.GREEN + " " + getConfig().getString("d_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("e_name") + ChatColor.GREEN + " " + getConfig().getString("e_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("f_name") + ChatColor.GREEN + " " + getConfig().getString("f_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("g_name") + ChatColor.GREEN + " " + getConfig().getString("g_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("h_name") + ChatColor.GREEN + " " + getConfig().getString("h_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("i_name") + ChatColor.GREEN + " " + getConfig().getString("i_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("j_name") + ChatColor.GREEN + " " + getConfig().getString("j_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("k_name") + ChatColor.GREEN + " " + getConfig().getString("k_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("l_name") + ChatColor.GREEN + " " + getConfig().getString("l_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("m_name") + ChatColor.GREEN + " " + getConfig().getString("m_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("n_name") + ChatColor.GREEN + " " + getConfig().getString("n_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("o_name") + ChatColor.GREEN + " " + getConfig().getString("o_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("p_name") + ChatColor.GREEN + " " + getConfig().getString("p_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("q_name") + ChatColor.GREEN + " " + getConfig().getString("q_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("r_name") + ChatColor.GREEN + " " + getConfig().getString("r_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("s_name") + ChatColor.GREEN + " " + getConfig().getString("s_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("t_name") + ChatColor.GREEN + " " + getConfig().getString("t_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("u_name") + ChatColor.GREEN + " " + getConfig().getString("u_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("v_name") + ChatColor.GREEN + " " + getConfig().getString("v_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("w_name") + ChatColor.GREEN + " " + getConfig().getString("w_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("x_name") + ChatColor.GREEN + " " + getConfig().getString("x_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("y_name") + ChatColor.GREEN + " " + getConfig().getString("y_price"))){
					e.setCancelled(true);
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + getConfig().getString("z_name") + ChatColor.GREEN + " " + getConfig().getString("z_price"))){
					// This is the last of the 26 entries. An item whose name matches none of them,
					// such as a renamed sword, runs through every comparison above and leaves the
					// method with its click still allowed.
					e.setCancelled(true);
				}
			}
		

			/**
			 * Builds a new inventory on each call, so every player gets their own copy and its
			 * items show the config as it is at that moment. It is public and does no permission
			 * check of its own; onCommand does that before calling it.
			 */
			public void openRankMenu(Player player) {
				// Bukkit requires a chest inventory size that is a multiple of 9, such as 27 or
				// 54, so inventory_slot must hold such a number. Slots count from 0, so every
				// a_slot to z_slot value must be below it; with 27 the usable slots are 0 to 26.
				// The title is rank_gui_name prefixed with red. A null holder means the inventory
				// belongs to no block or entity.
				Inventory inv = Bukkit.createInventory(null, getConfig().getInt("inventory_slot"), ChatColor.RED + getConfig().getString("rank_gui_name"));
				
				// There are 26 fixed entries, a to z, and each has its own _name, _price and _slot
				// key. Adding or removing one means changing this method and the chain in onInventoryClick
				// together.
				ItemStack A = new ItemStack(Material.STONE);
				// getItemMeta returns a copy of the item's meta, which is why each meta is written
				// back with setItemMeta further down. Changing Ameta alone would not change A.
				ItemMeta Ameta = A.getItemMeta();
				// Every entry uses the same material, so the display name is the only thing that
				// tells the entries apart, and onInventoryClick relies on that name alone.
				ItemStack B = new ItemStack(Material.STONE);
				ItemMeta Bmeta = B.getItemMeta();
				ItemStack C = new ItemStack(Material.STONE);
				ItemMeta Cmeta = C.getItemMeta();
				ItemStack D = new ItemStack(Material.STONE);
				ItemMeta Dmeta = D.getItemMeta();
				ItemStack E = new ItemStack(Material.STONE);
				ItemMeta Emeta = E.getItemMeta();
				ItemStack F = new ItemStack(Material.STONE);
				ItemMeta Fmeta = F.getItemMeta();
				ItemStack G = new ItemStack(Material.STONE);
				ItemMeta Gmeta = G.getItemMeta();
				ItemStack H = new ItemStack(Material.STONE);
				ItemMeta Hmeta = H.getItemMeta();
				ItemStack I = new ItemStack(Material.STONE);
				ItemMeta Imeta = I.getItemMeta();
				ItemStack J = new ItemStack(Material.STONE);
				ItemMeta Jmeta = J.getItemMeta();
				ItemStack K = new ItemStack(Material.STONE);
				ItemMeta Kmeta = K.getItemMeta();
				ItemStack L = new ItemStack(Material.STONE);
				ItemMeta Lmeta = L.getItemMeta();
				ItemStack M = new ItemStack(Material.STONE);
				ItemMeta Mmeta = M.getItemMeta();
				ItemStack N = new ItemStack(Material.STONE);
				ItemMeta Nmeta = N.getItemMeta();
				ItemStack O = new ItemStack(Material.STONE);
				ItemMeta Ometa = O.getItemMeta();
				ItemStack P = new ItemStack(Material.STONE);
				ItemMeta Pmeta = P.getItemMeta();
				ItemStack Q = new ItemStack(Material.STONE);
				ItemMeta Qmeta = Q.getItemMeta();
				ItemStack R = new ItemStack(Material.STONE);
				ItemMeta Rmeta = R.getItemMeta();
				ItemStack S = new ItemStack(Material.STONE);
				ItemMeta Smeta = S.getItemMeta();
				ItemStack T = new ItemStack(Material.STONE);
				ItemMeta Tmeta = T.getItemMeta();
				ItemStack U = new ItemStack(Material.STONE);
				ItemMeta Umeta = U.getItemMeta();
				ItemStack V = new ItemStack(Material.STONE);
				ItemMeta Vmeta = V.getItemMeta();
				ItemStack W = new ItemStack(Material.STONE);
				ItemMeta Wmeta = W.getItemMeta();
				ItemStack X = new ItemStack(Material.STONE);
				ItemMeta Xmeta = X.getItemMeta();
				ItemStack Y = new ItemStack(Material.STONE);
				ItemMeta Ymeta = Y.getItemMeta();
				ItemStack Z = new ItemStack(Material.STONE);
				ItemMeta Zmeta = Z.getItemMeta();
				
				// The display name is the aqua colour, the name, the green colour, a space and
				// then the price. onInventoryClick compares against this exact string. A key missing from
				// config comes back as null, and string concatenation turns it into the text
				// "null".
				Ameta.setDisplayName(ChatColor.AQUA + getConfig().getString("a_name") + ChatColor.GREEN + " " + getConfig().getString("a_price"));
				Bmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("b_name") + ChatColor.GREEN + " " + getConfig().getString("b_price"));
				Cmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("c_name") + ChatColor.GREEN + " " + getConfig().getString("c_price"));
				Dmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("d_name") + ChatColor.GREEN + " " + getConfig().getString("d_price"));
				Emeta.setDisplayName(ChatColor.AQUA + getConfig().getString("e_name") + ChatColor.GREEN + " " + getConfig().getString("e_price"));
				Fmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("f_name") + ChatColor.GREEN + " " + getConfig().getString("f_price"));
				Gmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("g_name") + ChatColor.GREEN + " " + getConfig().getString("g_price"));
				Hmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("h_name") + ChatColor.GREEN + " " + getConfig().getString("h_price"));
				Imeta.setDisplayName(ChatColor.AQUA + getConfig().getString("i_name") + ChatColor.GREEN + " " + getConfig().getString("i_price"));
				Jmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("j_name") + ChatColor.GREEN + " " + getConfig().getString("j_price"));
				Kmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("k_name") + ChatColor.GREEN + " " + getConfig().getString("k_price"));
				Lmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("l_name") + ChatColor.GREEN + " " + getConfig().getString("l_price"));
				Mmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("m_name") + ChatColor.GREEN + " " + getConfig().getString("m_price"));
				Nmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("n_name") + ChatColor.GREEN + " " + getConfig().getString("n_price"));
				Ometa.setDisplayName(ChatColor.AQUA + getConfig().getString("o_name") + ChatColor.GREEN + " " + getConfig().getString("o_price"));
				Pmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("p_name") + ChatColor.GREEN + " " + getConfig().getString("p_price"));
				Qmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("q_name") + ChatColor.GREEN + " " + getConfig().getString("q_price"));
				Rmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("r_name") + ChatColor.GREEN + " " + getConfig().getString("r_price"));
				Smeta.setDisplayName(ChatColor.AQUA + getConfig().getString("s_name") + ChatColor.GREEN + " " + getConfig().getString("s_price"));
				Tmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("t_name") + ChatColor.GREEN + " " + getConfig().getString("t_price"));
				Umeta.setDisplayName(ChatColor.AQUA + getConfig().getString("u_name") + ChatColor.GREEN + " " + getConfig().getString("u_price"));
				Vmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("v_name") + ChatColor.GREEN + " " + getConfig().getString("v_price"));
				Wmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("w_name") + ChatColor.GREEN + " " + getConfig().getString("w_price"));
				Xmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("x_name") + ChatColor.GREEN + " " + getConfig().getString("x_price"));
				Ymeta.setDisplayName(ChatColor.AQUA + getConfig().getString("y_name") + ChatColor.GREEN + " " + getConfig().getString("y_price"));
				Zmeta.setDisplayName(ChatColor.AQUA + getConfig().getString("z_name") + ChatColor.GREEN + " " + getConfig().getString("z_price"));
				
				// Without this write-back the items would keep the plain stone name, and
				// onInventoryClick would not match them.
				A.setItemMeta(Ameta);
				B.setItemMeta(Bmeta);
				C.setItemMeta(Cmeta);
				D.setItemMeta(Dmeta);
				E.setItemMeta(Emeta);
				F.setItemMeta(Fmeta);
				G.setItemMeta(Gmeta);
				H.setItemMeta(Hmeta);
				I.setItemMeta(Imeta);
				J.setItemMeta(Jmeta);
				K.setItemMeta(Kmeta);
				L.setItemMeta(Lmeta);
				M.setItemMeta(Mmeta);
				N.setItemMeta(Nmeta);
				O.setItemMeta(Ometa);
				P.setItemMeta(Pmeta);
				Q.setItemMeta(Qmeta);
				R.setItemMeta(Rmeta);
				S.setItemMeta(Smeta);
				T.setItemMeta(Tmeta);
				U.setItemMeta(Umeta);
				V.setItemMeta(Vmeta);
				W.setItemMeta(Wmeta);
				X.setItemMeta(Xmeta);
				Y.setItemMeta(Ymeta);
				Z.setItemMeta(Zmeta);
				
				// getInt returns 0 for a missing key, and a later setItem on the same slot
				// replaces the item already there. If every _slot key were missing, all 26 items
				// would go into slot 0 one after another and only the z item would remain. In the
				// same way, two entries given the same slot leave only the later letter.
				inv.setItem(getConfig().getInt("a_slot"), A);
				inv.setItem(getConfig().getInt("b_slot"), B);
				inv.setItem(getConfig().getInt("c_slot"), C);
				inv.setItem(getConfig().getInt("d_slot"), D);
				inv.setItem(getConfig().getInt("e_slot"), E);
				inv.setItem(getConfig().getInt("f_slot"), F);
				inv.setItem(getConfig().getInt("g_slot"), G);
				inv.setItem(getConfig().getInt("h_slot"), H);
				inv.setItem(getConfig().getInt("i_slot"), I);
				inv.setItem(getConfig().getInt("j_slot"), J);
				inv.setItem(getConfig().getInt("k_slot"), K);
				inv.setItem(getConfig().getInt("l_slot"), L);
				inv.setItem(getConfig().getInt("m_slot"), M);
				inv.setItem(getConfig().getInt("n_slot"), N);
				inv.setItem(getConfig().getInt("o_slot"), O);
				inv.setItem(getConfig().getInt("p_slot"), P);
				inv.setItem(getConfig().getInt("q_slot"), Q);
				inv.setItem(getConfig().getInt("r_slot"), R);
				inv.setItem(getConfig().getInt("s_slot"), S);
				inv.setItem(getConfig().getInt("t_slot"), T);
				inv.setItem(getConfig().getInt("u_slot"), U);
				inv.setItem(getConfig().getInt("v_slot"), V);
				inv.setItem(getConfig().getInt("w_slot"), W);
				inv.setItem(getConfig().getInt("x_slot"), X);
				inv.setItem(getConfig().getInt("y_slot"), Y);
				inv.setItem(getConfig().getInt("z_slot"), Z);
				
				// No reference to this inventory is kept anywhere, so its items are protected only
				// by the name match in onInventoryClick.
				player.openInventory(inv);
			}
}
