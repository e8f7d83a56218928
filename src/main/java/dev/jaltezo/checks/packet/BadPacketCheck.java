/*
 * Throttles BadPacket violations for each player. handle passes the caller's reason to the
 * violation manager unless the check is disabled or that player was flagged within the cooldown.
 * remove clears the player's timestamp.
 */
package dev.jaltezo.checks.packet;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class BadPacketCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();

    public BadPacketCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, String reason) {
        if (!plugin.getCheckManager().isCheckEnabled("badpacket")) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.badpacket.cooldown-ms", 200);

        // A player with no entry defaults to time 0, so the first report passes. With the default
        // 200 ms, a second report 150 ms later is dropped.
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        lastFlag.put(uuid, now);
        plugin.getViolationManager().flag(player, "BadPacket", reason);
    }

    public void remove(UUID uuid) { lastFlag.remove(uuid); }
}
