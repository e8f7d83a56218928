/*
 * Counts a player's clicks in a sliding one-second window and flags when the count exceeds a
 * configured clicks-per-second limit. Each handle call appends the current time to that player's
 * list, drops entries older than 1000 ms, and compares the list size with max-cps divided by
 * sensitivity. The variance of the intervals between clicks is computed and included in the report
 * text. Calls that arrive during the cooldown after a flag are not recorded at all.
 */
package dev.jaltezo.checks.combat;

import dev.jaltezo.JalteZo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class AutoClickerCheck {

    private final JalteZo plugin;
    /**
     * Timestamps are kept in insertion order, so consecutive entries give the intervals between
     * clicks.
     */
    private final Map<UUID, List<Long>> clickHistory = new HashMap<>();
    private final Map<UUID, Long> lastFlag = new HashMap<>();

    public AutoClickerCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player) {
        if (!plugin.getCheckManager().isCheckEnabled("autoclicker")) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.autoclicker.cooldown-ms", 500);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        clickHistory.computeIfAbsent(uuid, k -> new ArrayList<>()).add(now);
        List<Long> clicks = clickHistory.get(uuid);

        // Only clicks from the last second remain, so the list size is the clicks-per-second
        // figure.
        clicks.removeIf(t -> now - t > 1000);

        double sensitivity = plugin.getConfig().getDouble("checks.autoclicker.sensitivity", 1.0);
        // The division happens before the cast, and the cast truncates: 20 / 1.5 = 13.33 becomes
        // 13.
        int maxCps = (int) (plugin.getConfig().getInt("checks.autoclicker.max-cps", 20) / sensitivity);

        int cps = clicks.size();
        if (cps > maxCps) {

            double variance = calculateVariance(clicks);
            boolean suspiciouslyLowVariance = variance < 5.0 && cps > 15;

            String info = String.format("cps=%d | max=%d | variance=%.2f", cps, maxCps, variance);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "AutoClicker", info);
        }
    }

    /**
     * Returns the population variance of the gaps between consecutive timestamps, and 100 when
     * there are fewer than two timestamps. Example: times 0, 50, 100 and 160 give gaps of 50, 50
     * and 60. The mean is 53.33 and the variance is (11.11 + 11.11 + 44.44) / 3 ≈ 22.22.
     */
    private double calculateVariance(List<Long> timestamps) {
        if (timestamps.size() < 2) return 100;
        List<Long> intervals = new ArrayList<>();
        for (int i = 1; i < timestamps.size(); i++) {
            intervals.add(timestamps.get(i) - timestamps.get(i - 1));
        }
        double mean = intervals.stream().mapToLong(Long::longValue).average().orElse(0);
        return intervals.stream().mapToDouble(v -> Math.pow(v - mean, 2)).average().orElse(0);
    }

    public void remove(UUID uuid) {
        clickHistory.remove(uuid);
        lastFlag.remove(uuid);
    }
}
