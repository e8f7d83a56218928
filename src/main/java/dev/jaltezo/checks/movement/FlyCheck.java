/*
 * Counts consecutive moves in which a player is off the ground and rising by more than 0.1, and
 * flags once that count passes 10. Players who are flying, allowed to fly, in creative or
 * spectator mode, riding a vehicle or under levitation are skipped before any state changes. Any
 * move that is on the ground or not rising resets the count.
 */
package dev.jaltezo.checks.movement;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class FlyCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();
    /**
     * Holds the run of consecutive rising airborne moves per player. A broken run resets the entry
     * to 0 rather than removing it.
     */
    private final Map<UUID, Integer> airTicks = new HashMap<>();

    public FlyCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Location from, Location to) {
        if (!plugin.getCheckManager().isCheckEnabled("fly")) return;
        if (player.isFlying() || player.getAllowFlight()) return;
        if (player.getGameMode() == GameMode.CREATIVE
                || player.getGameMode() == GameMode.SPECTATOR) return;

        if (player.isInsideVehicle()) return;
        if (player.hasPotionEffect(PotionEffectType.LEVITATION)) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.fly.cooldown-ms", 500);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        boolean onGround = player.isOnGround();
        double dy = to.getY() - from.getY();

        // Falling, level or grounded moves reset the count, so only an unbroken run of rising
        // moves can reach the limit.
        if (!onGround && dy > 0.1) {
            int ticks = airTicks.getOrDefault(uuid, 0) + 1;
            airTicks.put(uuid, ticks);

            // The 11th consecutive rising move is the first to flag. During the cooldown the count
            // is neither increased nor reset.
            if (ticks > 10) {
                String info = String.format("airTicks=%d | dy=%.3f | onGround=%s", ticks, dy, onGround);
                lastFlag.put(uuid, now);
                plugin.getViolationManager().flag(player, "Fly", info);
            }
        } else {
            airTicks.put(uuid, 0);
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
        airTicks.remove(uuid);
    }
}
