/*
 * Blocks chat from muted players: on each chat event it looks up the sender's stored data, cancels
 * the message when a mute is active and tells the sender how long the mute still lasts.
 */
package dev.jaltezo.listeners;

import dev.jaltezo.JalteZo;
import dev.jaltezo.data.PlayerData;
import dev.jaltezo.utils.TimeUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatMuteListener implements Listener {

    private final JalteZo plugin;

    public ChatMuteListener(JalteZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        PlayerData data = plugin.getViolationManager().getPlayerData(player.getUniqueId());
        if (data == null) return;

        if (data.isMuted()) {
            event.setCancelled(true);
            // Milliseconds left become whole seconds by integer division, so 90,500 ms remaining
            // is shown as 90 seconds.
            long remaining = (data.getMuteExpiry() - System.currentTimeMillis()) / 1000L;
            String msg = plugin.getLangManager().format("mute.chat-blocked", "{remaining}",
                    TimeUtil.formatDuration(remaining));
            player.sendMessage(msg);
        }
    }
}
