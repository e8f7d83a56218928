/*
 * Captures the next chat line from staff who are partway through building a punishment in the
 * menus. LOWEST priority makes it run before other chat listeners, including the mute listener at
 * HIGHEST. A duration line is validated and stored, then a reason is requested. A reason line is
 * stored, and the confirm menu opens with the target, action, formatted duration and reason from
 * GUIListener's maps.
 */
package dev.jaltezo.listeners;

import dev.jaltezo.JalteZo;
import dev.jaltezo.gui.ConfirmGUI;
import dev.jaltezo.utils.ColorUtil;
import dev.jaltezo.utils.TimeUtil;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PunishInputListener implements Listener {

    private final JalteZo plugin;

    public static final Set<UUID> awaitingDuration = ConcurrentHashMap.newKeySet();
    public static final Set<UUID> awaitingReason   = ConcurrentHashMap.newKeySet();

    public PunishInputListener(JalteZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player staff  = event.getPlayer();
        UUID   uuid   = staff.getUniqueId();
        String input  = event.getMessage().trim();

        // The duration wait is checked first, and the player is removed from it before validation.
        // An invalid entry therefore ends the wait, and the player must pick again from the menu.
        if (awaitingDuration.contains(uuid)) {
            event.setCancelled(true);
            awaitingDuration.remove(uuid);

            long secs = TimeUtil.parseDuration(input);
            if (secs <= 0) {
                staff.sendMessage(plugin.getPrefix() + ColorUtil.color("&cInvalid duration. Try: &e2h&c, &e7d&c, &e30m"));
                return;
            }

            GUIListener.pendingDuration.put(uuid, input);
            // The reason prompt and the start of the reason wait run in a task on the server
            // scheduler, so the wait begins only once that task executes.
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                staff.sendMessage(plugin.getLangManager().get("gui.custom-reason-prompt"));
                awaitingReason.add(uuid);
            });
            return;
        }

        // The reason is accepted as any text, including an empty trimmed message.
        if (awaitingReason.contains(uuid)) {
            event.setCancelled(true);
            awaitingReason.remove(uuid);

            GUIListener.pendingReason.put(uuid, input);

            String targetName = GUIListener.pendingTarget.getOrDefault(uuid, "Unknown");
            String action     = GUIListener.pendingAction.getOrDefault(uuid, "Unknown");
            String duration   = GUIListener.pendingDuration.getOrDefault(uuid, "");

            // An empty duration is shown as "Permanent"; otherwise the stored text is parsed to
            // seconds and formatted again for display.
            plugin.getServer().getScheduler().runTask(plugin, () ->
                    new ConfirmGUI(plugin).open(staff, targetName, action,
                            duration.isEmpty() ? "Permanent" : TimeUtil.formatDuration(TimeUtil.parseDuration(duration)),
                            input));
        }
    }
}
