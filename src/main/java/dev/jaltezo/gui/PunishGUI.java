/*
 * Builds and opens a 54-slot moderation chest for one target, showing a head with the target's
 * live stats and flag counts, then one button for each action. Each action slot holds either a
 * working item or a grey locked pane, chosen by hasPerm. Because the slots stay fixed, the layout
 * is the same for every staff member. The jaltezo.admin permission unlocks every action, and
 * unused slots are filled with black glass. Clicks are not handled in this class, so slot numbers
 * here must match whatever reads them.
 */
package dev.jaltezo.gui;

import dev.jaltezo.JalteZo;
import dev.jaltezo.data.PlayerData;
import dev.jaltezo.utils.ColorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class PunishGUI {

    private final JalteZo plugin;

    public PunishGUI(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void open(Player staff, Player target) {
        String title = plugin.getLangManager().format("gui.punish-title", "{player}", target.getName());
        Inventory inv = Bukkit.createInventory(null, 54, title);
        // Violation data comes from the plugin's violation manager through getOrCreate, so the
        // head's stats come from that record.
        PlayerData data = plugin.getViolationManager().getOrCreate(target);

        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
        skullMeta.setOwningPlayer(target);
        skullMeta.setDisplayName(ColorUtil.color("&e" + target.getName()));
        skullMeta.setLore(Arrays.asList(
                ColorUtil.color("&7Violation Points: &c" + data.getTotalPoints()),
                ColorUtil.color("&7Last Flag: &e" + data.getLastCheck()),
                ColorUtil.color("&7Ping: &f" + target.getPing() + "ms"),
                ColorUtil.color("&7Game Mode: &f" + target.getGameMode().name()),
                ColorUtil.color(""),
                ColorUtil.color("&7Flags:")
        ));
        // The lore is copied into a new ArrayList so that a line can be added for each check.
        // Those lines follow HashMap iteration order, so the order of checks is not stable.
        List<String> loreCopy = new ArrayList<>(skullMeta.getLore());
        data.getAllViolations().forEach((check, vl) ->
                loreCopy.add(ColorUtil.color("  &8- &e" + check + "&7: &c" + vl))
        );
        skullMeta.setLore(loreCopy);
        skull.setItemMeta(skullMeta);
        inv.setItem(4, skull);

        // The working item and the locked pane share each slot, for example slot 19 for Warn, so
        // the position of each action never depends on permissions.
        if (hasPerm(staff, "jaltezo.punish.warn"))
            inv.setItem(19, makeItem(Material.BOOK, "&eWarn",
                    "&7Issue a warning to the player.", "&7Click to warn."));
        else inv.setItem(19, makeLocked("&7Warn"));

        if (hasPerm(staff, "jaltezo.punish.kick"))
            inv.setItem(21, makeItem(Material.RED_CANDLE, "&6Kick",
                    "&7Kick the player from the server.", "&7Click to kick."));
        else inv.setItem(21, makeLocked("&7Kick"));

        if (hasPerm(staff, "jaltezo.punish.mute"))
            inv.setItem(23, makeItem(Material.CLOCK, "&bTemp Mute",
                    "&7Mute the player temporarily.", "&7Click to mute."));
        else inv.setItem(23, makeLocked("&7Temp Mute"));

        if (hasPerm(staff, "jaltezo.punish.tempban"))
            inv.setItem(25, makeItem(Material.TOTEM_OF_UNDYING, "&cTemp Ban",
                    "&7Temporarily ban the player.", "&7Click to temp ban."));
        else inv.setItem(25, makeLocked("&7Temp Ban"));

        if (hasPerm(staff, "jaltezo.punish.ban"))
            inv.setItem(28, makeItem(Material.BARRIER, "&4Permanent Ban",
                    "&7Permanently ban the player.", "&cThis action is irreversible."));
        else inv.setItem(28, makeLocked("&7Permanent Ban"));

        if (hasPerm(staff, "jaltezo.punish.ipban"))
            inv.setItem(30, makeItem(Material.ENDER_EYE, "&4IP Ban",
                    "&7Ban the player by their IP address.", "&cBlocks all accounts on same IP."));
        else inv.setItem(30, makeLocked("&7IP Ban"));

        if (hasPerm(staff, "jaltezo.view.logs"))
            inv.setItem(32, makeItem(Material.ENCHANTED_BOOK, "&aView Logs",
                    "&7View this player's full flag history.", "&7Click to view."));
        else inv.setItem(32, makeLocked("&7View Logs"));

        // Built inline rather than through makeItem, but the result matches: a coloured name and
        // coloured lore lines.
        if (hasPerm(staff, "jaltezo.spectate")) {
            ItemStack spectateItem = new ItemStack(Material.ENDERMAN_SPAWN_EGG);
            ItemMeta spectateMeta = spectateItem.getItemMeta();
            spectateMeta.setDisplayName(ColorUtil.color("&dSpectate"));
            spectateMeta.setLore(Arrays.stream(new String[]{
                    "&7Silently spectate this player.",
                    "&7Player will not be notified."
            }).map(ColorUtil::color).toList());
            spectateItem.setItemMeta(spectateMeta);
            inv.setItem(34, spectateItem);
        } else {
            inv.setItem(34, makeLocked("&7Spectate"));
        }

        // Because hasPerm also passes on jaltezo.admin, this check comes down to whether the staff
        // member holds jaltezo.admin.
        if (hasPerm(staff, "jaltezo.admin"))
            inv.setItem(46, makeItem(Material.LIME_DYE, "&aReset Violations",
                    "&7Clear all violation data for this player.", "&7Use if false positive detected."));
        else inv.setItem(46, makeLocked("&7Reset Violations"));

        // Close needs no permission and is always in slot 49.
        inv.setItem(49, makeItem(Material.RED_DYE, "&cClose", "&7Close this menu."));

        if (hasPerm(staff, "jaltezo.admin")) {
            // The label reflects the target's bypass permission at the moment the menu opens. It
            // is not refreshed while the menu stays open.
            boolean hasBypass = target.hasPermission("jaltezo.bypass");
            inv.setItem(52, makeItem(Material.ARROW,
                    hasBypass ? "&eRevoke Bypass" : "&eGrant Bypass",
                    hasBypass ? "&7Remove anti-cheat bypass from player." : "&7Give anti-cheat bypass to player.",
                    "&7Use for trusted staff or VIPs."));
        } else {
            inv.setItem(52, makeLocked("&7Bypass Toggle"));
        }

        ItemStack glass = makeItem(Material.BLACK_STAINED_GLASS_PANE, " ");
        // Runs after every real item, so only null slots take the shared filler stack.
        for (int i = 0; i < 54; i++)
            if (inv.getItem(i) == null) inv.setItem(i, glass);

        staff.openInventory(inv);
    }

    private boolean hasPerm(Player staff, String permission) {
        // Holding jaltezo.admin passes every check, whichever permission was asked for.
        return staff.hasPermission(permission) || staff.hasPermission("jaltezo.admin");
    }

    private ItemStack makeItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtil.color(name));
        if (lore.length > 0)
            meta.setLore(Arrays.stream(lore).map(ColorUtil::color).toList());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The grey pane keeps the action's name and explains that permission is missing, so staff can
     * still see what the slot does.
     */
    private ItemStack makeLocked(String name) {
        ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtil.color(name));
        meta.setLore(Arrays.asList(
                ColorUtil.color("&cYou don't have permission for this action."),
                ColorUtil.color("&8Contact an admin for access.")
        ));
        item.setItemMeta(meta);
        return item;
    }
}
