/*
 * Counts each player's packets in one-second windows and flags PacketFlood when a window's count
 * passes the configured maximum. Per-UUID maps hold the window start, the count and the last flag
 * time, and remove clears all three.
 */
package dev.jaltezo.checks.packet;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PacketFloodCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long>    lastFlag    = new HashMap<>();
    private final Map<UUID, Integer> packetCount  = new HashMap<>();
    private final Map<UUID, Long>    windowStart  = new HashMap<>();

    public PacketFloodCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player) {
        if (!plugin.getCheckManager().isCheckEnabled("packetflood")) return;

        UUID uuid = player.getUniqueId();
        long now  = System.currentTimeMillis();

        // Reinicia janela cada segundo
        long start = windowStart.computeIfAbsent(uuid, k -> now);
        // After a full second, this packet opens a new window with a count of 1 and skips the
        // limit check.
        if (now - start >= 1000L) {
            windowStart.put(uuid, now);
            packetCount.put(uuid, 1);
            return;
        }

        int count = packetCount.getOrDefault(uuid, 0) + 1;
        packetCount.put(uuid, count);

        int maxPackets = plugin.getConfig().getInt("checks.packetflood.max-packets-per-second", 800);
        if (count > maxPackets) {
            long cooldown = plugin.getConfig().getLong("checks.packetflood.cooldown-ms", 3000L);
            // While the cooldown runs the count is not reset, so it keeps rising until the window
            // rolls over.
            if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

            String info = String.format("packets=%d | max=%d", count, maxPackets);
            lastFlag.put(uuid, now);
            // A flag restarts both window and count, so another flag needs a fresh burst after the
            // 3000 ms cooldown, over 800 packets in one second at the defaults.
            packetCount.put(uuid, 0);
            windowStart.put(uuid, now);
            plugin.getViolationManager().flag(player, "PacketFlood", info);
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
        packetCount.remove(uuid);
        windowStart.remove(uuid);
    }
}
