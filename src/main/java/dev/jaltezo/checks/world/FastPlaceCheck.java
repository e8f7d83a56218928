/*
 * Flags FastPlace when two placements by one player come closer together than a configured minimum
 * delay scaled by sensitivity. remove clears the player's last placement and flag times.
 */
package dev.jaltezo.checks.world;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class FastPlaceCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastPlace = new HashMap<>();
    private final Map<UUID, Long> lastFlag  = new HashMap<>();

    public FastPlaceCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player) {
        if (!plugin.getCheckManager().isCheckEnabled("fastplace")) return;

        UUID uuid     = player.getUniqueId();
        long now      = System.currentTimeMillis();
        int cooldown  = plugin.getConfig().getInt("checks.fastplace.cooldown-ms", 500);

        // Because this return comes before the lastPlace update, placements made during the
        // cooldown are not recorded.
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double sensitivity = plugin.getConfig().getDouble("checks.fastplace.sensitivity", 1.0);
        // The default 60 ms times sensitivity 1.5 gives 90 ms, so placements 80 ms apart would
        // flag. A fractional result is truncated.
        long minDelay  = (long)(plugin.getConfig().getLong("checks.fastplace.min-delay-ms", 60) * sensitivity);

        long timeSinceLast = now - lastPlace.getOrDefault(uuid, 0L);
        lastPlace.put(uuid, now);

        // The first placement is measured from time 0 and never flags, and a zero delay is
        // excluded.
        if (timeSinceLast < minDelay && timeSinceLast > 0) {
            String info = String.format("delay=%dms | min=%dms", timeSinceLast, minDelay);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "FastPlace", info);
        }
    }

    public void remove(UUID uuid) {
        lastPlace.remove(uuid);
        lastFlag.remove(uuid);
    }
}
