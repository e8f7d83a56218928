/*
 * Builds and opens a 45-slot chest that offers twelve preset punishment lengths, a custom-duration
 * button and a back button to a staff member. The preset table supplies each item's name, the code
 * shown in its lore and its slot, and a parallel array supplies its material. The remaining slots
 * are filled with black glass. The method only builds the view. The chosen code is not stored
 * here, and the targetName and action arguments are not used in the items.
 */
package dev.jaltezo.gui;

import dev.jaltezo.JalteZo;
import dev.jaltezo.utils.ColorUtil;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DurationGUI {

    private final JalteZo plugin;

    public DurationGUI(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void open(Player staff, String targetName, String action) {
        String title = plugin.getLangManager().get("gui.duration-title");
        Inventory inv = Bukkit.createInventory(null, 45, title);

        // Each row is {code shown in lore, display name, slot offset}. The offset is parsed as an
        // int below, so it must stay numeric.
        String[][] durations = { { "10m", "10 Minutes", "1" }, { "30m", "30 Minutes", "2" },
                { "1h", "1 Hour", "3" }, { "3h", "3 Hours", "4" },
                { "6h", "6 Hours", "5" }, { "12h", "12 Hours", "6" },
                { "1d", "1 Day", "7" }, { "3d", "3 Days", "8" },
                { "7d", "7 Days", "10" }, { "14d", "14 Days", "11" },
                { "30d", "30 Days", "12" }, { "90d", "90 Days", "13" } };

        // Indexed in step with durations, so both arrays must keep the same length (12 now), or
        // the loop throws ArrayIndexOutOfBounds.
        Material[] colors = { Material.LIME_STAINED_GLASS_PANE, Material.LIME_STAINED_GLASS_PANE,
                Material.YELLOW_STAINED_GLASS_PANE, Material.YELLOW_STAINED_GLASS_PANE,
                Material.ORANGE_STAINED_GLASS_PANE, Material.ORANGE_STAINED_GLASS_PANE,
                Material.RED_STAINED_GLASS_PANE, Material.RED_STAINED_GLASS_PANE,
                Material.PURPLE_STAINED_GLASS_PANE, Material.PURPLE_STAINED_GLASS_PANE,
                Material.DARK_OAK_LOG, Material.DARK_OAK_LOG };

        for (int i = 0; i < durations.length; i++) {
            String[] d = durations[i];
            ItemStack item = makeItem(colors[i], "&f" + d[1],
                    "&7Duration: &e" + d[0],
                    "&7Click to select.");
            // Slot is offset + 9. Offsets 1 to 8 fill slots 10 to 17, and offsets 10 to 13 fill
            // slots 19 to 22. Offset 9 is never used, so slot 18 stays glass.
            inv.setItem(Integer.parseInt(d[2]) + 9, item);
        }

        // Slot 40 sits in the middle of the bottom row, and the back button in slot 36 opens that
        // row.
        inv.setItem(40, makeItem(Material.WRITABLE_BOOK, "&bCustom Duration",
                "&7Type your own duration in chat.",
                "&7Examples: &f2h30m&7, &f7d&7, &f1mo"));

        inv.setItem(36, makeItem(Material.RED_DYE, "&cBack", "&7Return to punishment menu."));

        ItemStack glass = makeItem(Material.BLACK_STAINED_GLASS_PANE, " ");
        // Runs last so that only slots still null get the filler pane.
        for (int i = 0; i < 45; i++)
            if (inv.getItem(i) == null)
                inv.setItem(i, glass);

        staff.openInventory(inv);
    }

    /**
     * Lore lines are colour-translated one by one. With no lore, the item's existing lore is left
     * as it is.
     */
    private ItemStack makeItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtil.color(name));
        if (lore.length > 0)
            meta.setLore(Arrays.stream(lore).map(ColorUtil::color).toList());
        item.setItemMeta(meta);
        return item;
    }
}
