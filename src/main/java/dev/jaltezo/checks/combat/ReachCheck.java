/*
 * Flags an attack when the distance between the attacker's and target's locations exceeds the
 * configured max-reach multiplied by sensitivity. Flags are rate-limited per player by a cooldown
 * timestamp.
 */
package dev.jaltezo.checks.combat;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ReachCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();

    public ReachCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Entity target) {
        if (!plugin.getCheckManager().isCheckEnabled("reach")) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.reach.cooldown-ms", 300);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double sensitivity = plugin.getConfig().getDouble("checks.reach.sensitivity", 1.0);
        // Example: the default of 3.2 with a sensitivity of 1.25 gives 4.0, so a hit from 4.1
        // blocks is flagged and one from 3.9 is not.
        double maxReach = plugin.getConfig().getDouble("checks.reach.max-reach", 3.2) * sensitivity;

        double distance = player.getLocation().distance(target.getLocation());

        if (distance > maxReach) {
            String info = String.format("reach=%.2f | max=%.2f", distance, maxReach);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "Reach", info);
        }
    }

    /**
     * Drops the player's cooldown entry. Without this call the map keeps one entry for every
     * player who has been flagged.
     */
    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
    }
}
