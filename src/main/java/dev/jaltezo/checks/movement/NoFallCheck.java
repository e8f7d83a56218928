/*
 * Detects a descent that ends on the ground while the server reports almost no fall distance.
 * While a player keeps moving downward with the on-ground flag set, the highest starting Y of that
 * run is kept; any move that is level, rising or airborne clears it. A flag is raised when the
 * drop from that peak exceeds min-fall-distance divided by sensitivity and the reported fall
 * distance is under 0.1.
 */
package dev.jaltezo.checks.movement;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class NoFallCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();
    /**
     * Holds the peak Y of the current on-ground descent. The entry is absent when no such descent
     * is in progress.
     */
    private final Map<UUID, Double> maxFallY = new HashMap<>();

    public NoFallCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Location from, Location to) {
        if (!plugin.getCheckManager().isCheckEnabled("nofall")) return;
        if (player.isFlying() || player.getAllowFlight()) return;

        UUID uuid = player.getUniqueId();
        // A descent the client claims to make on the ground is measured from its highest point
        if (to.getY() >= from.getY() || !player.isOnGround()) { maxFallY.remove(uuid); return; }
        // merge with Math::max stores from.getY() on the first step and keeps the larger value
        // after that. Example: steps from 70 to 69 and then from 69 to 68 keep 70.
        double topY = maxFallY.merge(uuid, from.getY(), Math::max);
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.nofall.cooldown-ms", 500);
        // The peak is updated before the cooldown test, so steps taken during a cooldown still
        // extend the tracked descent.
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double sensitivity = plugin.getConfig().getDouble("checks.nofall.sensitivity", 1.0);
        double minFall = plugin.getConfig().getDouble("checks.nofall.min-fall-distance", 3.0) / sensitivity;

        // Example: a peak of 70 and a destination of 66.5 give a dy of 3.5. That exceeds the
        // default 3.0 and is flagged if the reported fall distance is below 0.1.
        double dy = topY - to.getY();
        if (dy > minFall && player.isOnGround()) {
            if (player.getFallDistance() < 0.1) {
                String info = String.format("fallDist=%.2f | reported=%.2f", dy, player.getFallDistance());
                lastFlag.put(uuid, now);
                plugin.getViolationManager().flag(player, "NoFall", info);
            }
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
        maxFallY.remove(uuid);
    }
}
