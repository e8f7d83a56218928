/*
 * Flags rapid block placement beneath a moving player. A placement qualifies when the block's Y is
 * below the player's Y by no more than 1.5 and the player's velocity length exceeds 0.1. Each
 * qualifying placement within 150 ms of the previous one extends a streak, and a slower one resets
 * it. At a streak of five the check flags and restarts the streak.
 */
package dev.jaltezo.checks.movement;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ScaffoldCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();
    private final Map<UUID, Integer> scaffoldCount = new HashMap<>();
    /**
     * Holds the time of the last qualifying placement; placements that fail the below-and-moving
     * test leave it unchanged.
     */
    private final Map<UUID, Long> lastPlace = new HashMap<>();

    public ScaffoldCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Location placed) {
        if (!plugin.getCheckManager().isCheckEnabled("scaffold")) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.scaffold.cooldown-ms", 300);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double playerY = player.getLocation().getY();
        double blockY = placed.getY();
        // Example: with the player at Y 64.0, a block at 63.0 is 1.0 below and qualifies, while a
        // block at 62.0 is 2.0 below and does not.
        boolean placingBelow = blockY < playerY && blockY >= playerY - 1.5;
        boolean moving = player.getVelocity().length() > 0.1;

        if (placingBelow && moving) {
            // For the first qualifying placement the default of 0 makes the gap huge, so the
            // streak begins with a reset.
            long timeSinceLastPlace = now - lastPlace.getOrDefault(uuid, 0L);
            lastPlace.put(uuid, now);

            if (timeSinceLastPlace < 150) {
                int count = scaffoldCount.getOrDefault(uuid, 0) + 1;
                scaffoldCount.put(uuid, count);

                // Reaching 5 needs five fast gaps in a row, which means six quick qualifying
                // placements counting the first.
                if (count >= 5) {
                    String info = String.format("count=%d | delay=%dms | below=%.1f",
                            count, timeSinceLastPlace, playerY - blockY);
                    lastFlag.put(uuid, now);
                    // Resetting means the next flag needs a fresh run of five fast placements.
                    scaffoldCount.put(uuid, 0);
                    plugin.getViolationManager().flag(player, "Scaffold", info);
                }
            } else {
                scaffoldCount.put(uuid, 0);
            }
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
        scaffoldCount.remove(uuid);
        lastPlace.remove(uuid);
    }
}
