/*
 * Flags FastBreak when a player breaks a block much sooner after the last break than the block's
 * hardness allows. Per-UUID maps hold the last break and last flag times, and remove clears both.
 */
package dev.jaltezo.checks.world;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class FastBreakCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastBreak  = new HashMap<>();
    private final Map<UUID, Long> lastFlag   = new HashMap<>();

    public FastBreakCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Material broken) {
        if (!plugin.getCheckManager().isCheckEnabled("fastbreak")) return;

        UUID uuid     = player.getUniqueId();
        long now      = System.currentTimeMillis();
        int cooldown  = plugin.getConfig().getInt("checks.fastbreak.cooldown-ms", 500);

        // Returning before lastBreak is set means breaks during the cooldown go unrecorded, so the
        // next delay is measured from the flagged break.
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        long timeSinceLast = now - lastBreak.getOrDefault(uuid, 0L);
        lastBreak.put(uuid, now);

        // Ignora blocos com hardness negativa (inquebráveis)
        double hardness = broken.getHardness();
        if (hardness < 0) return;

        // Tempo esperado para quebrar (ms) — hardness * 1500ms
        long expectedBreakTime = (long)(hardness * 1500);
        double sensitivity = plugin.getConfig().getDouble("checks.fastbreak.sensitivity", 1.0);

        // Só flaga se o tempo for absurdamente menor (70% de tolerância) E hardness seja significativa (> 0.5)
        long minBreakTime = (long)(expectedBreakTime * 0.3 * sensitivity);

        // A first break is measured from time 0 and never passes. A zero delay, meaning two breaks
        // in one millisecond, is skipped.
        if (timeSinceLast < minBreakTime && timeSinceLast > 0 && hardness > 0.5) {
            String info = String.format("delay=%dms | expected=%dms | block=%s",
                timeSinceLast, expectedBreakTime, broken.name());
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "FastBreak", info);
        }
    }

    public void remove(UUID uuid) {
        lastBreak.remove(uuid);
        lastFlag.remove(uuid);
    }
}
