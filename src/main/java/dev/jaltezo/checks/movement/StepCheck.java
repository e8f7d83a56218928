/*
 * Flags a single move that rises by more than max-step-height times sensitivity while the player
 * is reported on the ground. Players who are flying or allowed to fly are skipped. A per-player
 * cooldown limits repeat flags.
 */
package dev.jaltezo.checks.movement;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class StepCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();

    public StepCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Location from, Location to) {
        if (!plugin.getCheckManager().isCheckEnabled("step")) return;
        if (player.isFlying() || player.getAllowFlight()) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.step.cooldown-ms", 400);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double sensitivity = plugin.getConfig().getDouble("checks.step.sensitivity", 1.0);
        // Example: with the default 1.25 and a sensitivity of 1.0, a rise of 1.3 in one move is
        // flagged and a rise of 1.2 is not.
        double maxStep = plugin.getConfig().getDouble("checks.step.max-step-height", 1.25) * sensitivity;

        double dy = to.getY() - from.getY();

        // Requiring the on-ground flag leaves out rises made while the player is reported
        // airborne.
        if (dy > maxStep && player.isOnGround()) {
            String info = String.format("stepHeight=%.3f | max=%.3f", dy, maxStep);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "Step", info);
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
    }
}
