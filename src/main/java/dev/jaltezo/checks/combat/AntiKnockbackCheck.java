/*
 * Flags a player whose velocity after a hit is far smaller than the velocity recorded just before
 * it. recordVelocity must be called first to store a per-player snapshot. handle then compares
 * that snapshot's length with the current velocity, reading its thresholds from config on every
 * call, and reports through the violation manager. A per-player flag timestamp suppresses repeat
 * flags within the cooldown, and remove clears both maps for one player.
 */
package dev.jaltezo.checks.combat;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class AntiKnockbackCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();

    /**
     * Holds a cloned snapshot, so later changes to the player's live velocity do not alter it. An
     * entry stays until it is overwritten or remove is called.
     */
    private final Map<UUID, Vector> velocityBefore = new HashMap<>();

    public AntiKnockbackCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void recordVelocity(Player player) {
        velocityBefore.put(player.getUniqueId(), player.getVelocity().clone());
    }

    public void handle(Player player) {
        if (!plugin.getCheckManager().isCheckEnabled("antiknockback")) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.antiknockback.cooldown-ms", 400);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        Vector before = velocityBefore.get(uuid);
        if (before == null) return;

        Vector after = player.getVelocity();
        double sensitivity = plugin.getConfig().getDouble("checks.antiknockback.sensitivity", 1.0);
        // Higher sensitivity lowers this threshold. With 0.01 and a sensitivity of 2.0 it becomes
        // 0.005, so only an even smaller remaining speed is flagged.
        double minKnockback = plugin.getConfig().getDouble("checks.antiknockback.min-knockback", 0.01) / sensitivity;

        double expectedKB = before.length();
        double actualKB = after.length();

        // The prior velocity must exceed 0.1, so players who were barely moving are not judged.
        // Example: a length of 0.4 before and 0.003 after is flagged.
        if (expectedKB > 0.1 && actualKB < minKnockback) {
            String info = String.format("expected=%.3f | actual=%.3f", expectedKB, actualKB);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "AntiKnockback", info);
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
        velocityBefore.remove(uuid);
    }
}
