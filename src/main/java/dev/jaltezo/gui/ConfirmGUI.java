/*
 * Builds a 27-slot chest that asks a staff member to confirm a punishment and opens it for them. A
 * paper summary of player, action, duration and reason sits in slot 4, a confirm button in slot 11
 * and a cancel button in slot 15, and every other slot is filled with black glass. The method only
 * displays the inputs; nothing here records or carries out the punishment.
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

public class ConfirmGUI {

    private final JalteZo plugin;

    public ConfirmGUI(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void open(Player staff, String targetName, String action, String duration, String reason) {
        String title = plugin.getLangManager().get("gui.confirm-title");
        Inventory inv = Bukkit.createInventory(null, 27, title);

        // An empty duration string is shown as "Permanent", so callers pass "" for punishments
        // with no end.
        inv.setItem(4, makeItem(Material.PAPER, "&fConfirm Action",
                "&7Player: &e" + targetName,
                "&7Action: &c" + action,
                "&7Duration: &f" + (duration.isEmpty() ? "Permanent" : duration),
                "&7Reason: &f" + reason));

        inv.setItem(11, makeItem(Material.LIME_CONCRETE, "&aConfirm", "&7Click to confirm this punishment."));
        inv.setItem(15, makeItem(Material.RED_CONCRETE, "&cCancel", "&7Click to cancel."));

        // One filler stack is reused in every empty slot. It runs after the real items are placed,
        // so only null slots are filled.
        ItemStack glass = makeItem(Material.BLACK_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 27; i++)
            if (inv.getItem(i) == null)
                inv.setItem(i, glass);

        staff.openInventory(inv);
    }

    private ItemStack makeItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtil.color(name));
        // Lore is set only when lines are given, so the blank-named filler pane carries none.
        if (lore.length > 0)
            meta.setLore(Arrays.stream(lore).map(ColorUtil::color).toList());
        item.setItemMeta(meta);
        return item;
    }
}
