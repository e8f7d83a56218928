/*
 * Flags an attack when the distance between the attacker's and target's locations exceeds a reach
 * allowance widened by half the target's width. The allowance is scaled by sensitivity, and a
 * fixed 0.5 margin is added before the comparison. Flags are rate-limited per player by a cooldown
 * timestamp.
 */
package dev.jaltezo.checks.combat;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class HitboxCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();

    public HitboxCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Entity target) {
        if (!plugin.getCheckManager().isCheckEnabled("hitbox")) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.hitbox.cooldown-ms", 400);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double sensitivity = plugin.getConfig().getDouble("checks.hitbox.sensitivity", 1.0);
        // Measures between the two entities' location points, which Bukkit places at the feet
        // rather than the eyes.
        double distance = player.getLocation().distance(target.getLocation());
        double hitboxSize = target.getWidth() / 2.0;

        // Example: a target width of 0.6 gives 3.0 + 0.3 = 3.3, and with a sensitivity of 1.0
        // distances above 3.8 are flagged.
        double allowedReach = 3.0 + hitboxSize;
        allowedReach *= sensitivity;

        if (distance > allowedReach + 0.5) {
            String info = String.format("dist=%.2f | allowed=%.2f | hitbox=%.2f",
                    distance, allowedReach, hitboxSize);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "Hitbox", info);
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
    }
}
