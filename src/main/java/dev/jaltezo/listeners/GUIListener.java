/*
 * Routes clicks in the plugin's three menus (punish, duration and confirm) and keeps the
 * punishment a staff member is building in four static maps keyed by that staff member's UUID. A
 * punish-menu click checks permission and records target and action, then either opens the
 * duration menu or asks for a reason in chat. The duration menu stores a preset length or asks for
 * a custom one. PunishInputListener reads the chat replies into the same maps and opens the
 * confirm menu. Confirming runs the stored action through the punishment manager and clears the
 * maps, while cancelling only clears them.
 */
package dev.jaltezo.listeners;

import dev.jaltezo.JalteZo;
import dev.jaltezo.data.PlayerData;
import dev.jaltezo.gui.DurationGUI;
import dev.jaltezo.gui.PunishGUI;
import dev.jaltezo.manager.PunishmentManager;
import dev.jaltezo.utils.ColorUtil;
import dev.jaltezo.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GUIListener implements Listener {

    private final JalteZo plugin;

    /**
     * Shared with PunishInputListener, which fills duration and reason from chat events that may
     * run off the main thread, hence the concurrent maps; entries persist until clearPending runs.
     */
    public static final Map<UUID, String> pendingTarget   = new ConcurrentHashMap<>();
    public static final Map<UUID, String> pendingAction   = new ConcurrentHashMap<>();
    public static final Map<UUID, String> pendingDuration = new ConcurrentHashMap<>();
    public static final Map<UUID, String> pendingReason   = new ConcurrentHashMap<>();

    public GUIListener(JalteZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player staff)) return;
        // Clicks on empty slots are ignored before any title matching.
        if (e.getCurrentItem() == null) return;

        String title = e.getView().getTitle();
        // Menus are recognised only by title text; the punish menu's title is this prefix followed
        // by the target's name, which is recovered by stripping the prefix.
        String punishPrefix = ColorUtil.color("Punish: ");
        String durationTitle = plugin.getLangManager().get("gui.duration-title");
        String confirmTitle = plugin.getLangManager().get("gui.confirm-title");

        boolean isJalteZoGui = title.startsWith(punishPrefix)
                || title.equals(durationTitle)
                || title.equals(confirmTitle);

        if (!isJalteZoGui) return;

        // Every click inside these menus is cancelled so items can't be taken or moved, whatever
        // the slot.
        e.setCancelled(true);
        int slot = e.getRawSlot();

        if (title.startsWith(punishPrefix)) {
            String targetName = title.replace(punishPrefix, "");
            // Null when the target is offline. Ban and tempban still proceed by name, while IP
            // ban, spectate and the violation reset need a live player.
            Player target = Bukkit.getPlayerExact(targetName);

            switch (slot) {
                // Each button checks its own node, or jaltezo.admin via hasPerm. Warn, kick, ban
                // and IP ban go straight to a chat reason prompt, while mute and tempban open the
                // duration menu first.
                case 19 -> { if (!hasPerm(staff, "jaltezo.punish.warn")) { denyAccess(staff); return; } startInput(staff, targetName, "WARN", false); }
                case 21 -> { if (!hasPerm(staff, "jaltezo.punish.kick")) { denyAccess(staff); return; } startInput(staff, targetName, "KICK", false); }
                case 23 -> { if (!hasPerm(staff, "jaltezo.punish.mute")) { denyAccess(staff); return; } openDuration(staff, targetName, "TEMPMUTE"); }
                case 25 -> { if (!hasPerm(staff, "jaltezo.punish.tempban")) { denyAccess(staff); return; } openDuration(staff, targetName, "TEMPBAN"); }
                case 28 -> { if (!hasPerm(staff, "jaltezo.punish.ban")) { denyAccess(staff); return; } startInput(staff, targetName, "BAN", false); }
                case 30 -> {
                    if (!hasPerm(staff, "jaltezo.punish.ipban")) { denyAccess(staff); return; }
                    // An offline target makes this button do nothing, since the IP ban later needs
                    // a Player object.
                    if (target != null) startInput(staff, targetName, "IPBAN", false);
                }
                case 32 -> {
                    if (!hasPerm(staff, "jaltezo.view.logs")) { denyAccess(staff); return; }
                    staff.closeInventory();
                    // The command runs in a scheduled task, so it executes after this click
                    // handler has returned and the inventory has closed.
                    Bukkit.getScheduler().runTask(plugin, () -> staff.performCommand("rx logs " + targetName));
                }
                case 34 -> {
                    if (!hasPerm(staff, "jaltezo.spectate")) { denyAccess(staff); return; }
                    if (target != null) {
                        staff.closeInventory();
                        Bukkit.getScheduler().runTask(plugin, () -> staff.performCommand("rx spectate " + targetName));
                    }
                }
                case 46 -> {
                    if (!hasPerm(staff, "jaltezo.admin")) { denyAccess(staff); return; }
                    // Only an online target's data can be reset; the confirmation message is sent
                    // either way.
                    PlayerData data = target != null ? plugin.getViolationManager().getPlayerData(target.getUniqueId()) : null;
                    if (data != null) data.resetViolations();
                    staff.sendMessage(plugin.getPrefix() + ColorUtil.color("&aViolations reset for &e" + targetName));
                    staff.closeInventory();
                }
                case 49 -> staff.closeInventory();
                case 52 -> {
                    if (!hasPerm(staff, "jaltezo.admin")) { denyAccess(staff); return; }
                    staff.sendMessage(plugin.getPrefix() + ColorUtil.color("&7Bypass permissions must be managed via your permissions plugin."));
                    staff.closeInventory();
                }
            }

        } else if (title.equals(durationTitle)) {
            // Back button: reopen the punish menu for the pending target
            if (slot == 36) {
                // The target recorded by openDuration is reused; if that player has gone offline
                // the back button does nothing and the menu stays open.
                String targetName = pendingTarget.get(staff.getUniqueId());
                Player target = targetName != null ? Bukkit.getPlayerExact(targetName) : null;
                if (target != null) {
                    staff.closeInventory();
                    Bukkit.getScheduler().runTask(plugin, () -> new PunishGUI(plugin).open(staff, target));
                }
                return;
            }
            // Custom duration entered via chat
            if (slot == 40) {
                // Target and action are already pending from openDuration; PunishInputListener
                // will parse the typed text and then ask for a reason.
                staff.closeInventory();
                staff.sendMessage(plugin.getLangManager().get("gui.custom-time-prompt"));
                PunishInputListener.awaitingDuration.add(staff.getUniqueId());
                return;
            }

            // Preset durations by slot, rebuilt on each click; a slot not in the map, such as 18,
            // is ignored. Clicking slot 13, for example, stores "3h".
            Map<Integer, String> slots = new HashMap<>();
            slots.put(10, "10m");
            slots.put(11, "30m");
            slots.put(12, "1h");
            slots.put(13, "3h");
            slots.put(14, "6h");
            slots.put(15, "12h");
            slots.put(16, "1d");
            slots.put(17, "3d");
            slots.put(19, "7d");
            slots.put(20, "14d");
            slots.put(21, "30d");
            slots.put(22, "90d");

            if (slots.containsKey(slot)) {
                // The duration is kept as raw text and parsed later, both for the confirm menu
                // display and again when the punishment is executed.
                pendingDuration.put(staff.getUniqueId(), slots.get(slot));
                staff.closeInventory();
                staff.sendMessage(plugin.getLangManager().get("gui.custom-reason-prompt"));
                PunishInputListener.awaitingReason.add(staff.getUniqueId());
            }

        } else if (title.equals(confirmTitle)) {
            // Slot 11 confirms and slot 15 cancels; any other slot in the confirm menu does
            // nothing.
            if (slot == 11) {
                executePunishment(staff);
                staff.closeInventory();
            } else if (slot == 15) {
                clearPending(staff);
                staff.closeInventory();
                staff.sendMessage(plugin.getLangManager().get("gui.action-cancelled"));
            }
        }
    }

    private boolean hasPerm(Player staff, String permission) {
        // Holding jaltezo.admin grants every action regardless of the specific node.
        return staff.hasPermission(permission) || staff.hasPermission("jaltezo.admin");
    }

    private void denyAccess(Player staff) {
        staff.sendMessage(plugin.getPrefix() + ColorUtil.color("&cYou don't have permission for this action."));
    }

    /**
     * Every call in this class passes needsDuration as false, so these calls always lead to the
     * reason prompt.
     */
    private void startInput(Player staff, String targetName, String action, boolean needsDuration) {
        pendingTarget.put(staff.getUniqueId(), targetName);
        pendingAction.put(staff.getUniqueId(), action);
        staff.closeInventory();
        if (needsDuration) {
            staff.sendMessage(plugin.getLangManager().get("gui.custom-time-prompt"));
            PunishInputListener.awaitingDuration.add(staff.getUniqueId());
        } else {
            staff.sendMessage(plugin.getLangManager().get("gui.custom-reason-prompt"));
            PunishInputListener.awaitingReason.add(staff.getUniqueId());
        }
    }

    private void openDuration(Player staff, String targetName, String action) {
        pendingTarget.put(staff.getUniqueId(), targetName);
        pendingAction.put(staff.getUniqueId(), action);
        staff.closeInventory();
        // Opening the next menu is deferred to a scheduled task because the current inventory is
        // being closed during this click.
        Bukkit.getScheduler().runTask(plugin, () -> new DurationGUI(plugin).open(staff, targetName, action));
    }

    private void executePunishment(Player staff) {
        UUID uuid = staff.getUniqueId();
        // Missing entries fall back to defaults. An empty action matches no case below, so nothing
        // is executed and the state is only cleared.
        String targetName = pendingTarget.getOrDefault(uuid, "");
        String action     = pendingAction.getOrDefault(uuid, "");
        String duration   = pendingDuration.getOrDefault(uuid, "");
        String reason     = pendingReason.getOrDefault(uuid, "No reason provided");
        Player target     = Bukkit.getPlayerExact(targetName);
        PunishmentManager pm = plugin.getPunishmentManager();

        switch (action) {
            case "WARN"     -> { if (target != null) pm.warn(target, staff.getName(), reason); }
            case "KICK"     -> { if (target != null) pm.kick(target, staff.getName(), reason); }
            // A duration that parses to zero or less silently skips the punishment. Tempmute needs
            // the target online, but tempban and ban act by name and so also reach offline
            // players.
            case "TEMPMUTE" -> { if (target != null) { long s = TimeUtil.parseDuration(duration); if (s > 0) pm.tempMute(target, staff.getName(), s, reason); } }
            case "TEMPBAN"  -> { long s = TimeUtil.parseDuration(duration); if (s > 0) pm.tempban(targetName, staff.getName(), s, reason); }
            case "BAN"      -> pm.ban(targetName, staff.getName(), reason);
            case "IPBAN"    -> { if (target != null) pm.ipBan(target, staff.getName(), reason); }
        }
        // Pending state is always cleared after execution, so a second confirm click finds no
        // action and does nothing.
        clearPending(staff);
    }

    /**
     * Only the four pending maps are cleared; the awaiting sets in PunishInputListener are left as
     * they are.
     */
    private void clearPending(Player staff) {
        UUID uuid = staff.getUniqueId();
        pendingTarget.remove(uuid);
        pendingAction.remove(uuid);
        pendingDuration.remove(uuid);
        pendingReason.remove(uuid);
    }
}
