/*
 * Compares the horizontal distance of each move with an allowance. The allowance starts from a
 * fixed base, is raised for the speed effect and for sprinting, cut on soul sand or soul soil,
 * raised on ice, and then multiplied by max-speed-multiplier and sensitivity. A flag needs three
 * over-limit moves in a row, and any move within the limit clears the buffer. Players who are
 * flying, allowed to fly, riding a vehicle or sleeping are skipped.
 */
package dev.jaltezo.checks.movement;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class SpeedCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();
    private final Map<UUID, Location> lastLocation = new HashMap<>();
    /**
     * Counts consecutive over-limit moves per player. It resets to 0 on a flag or on any move
     * within the limit.
     */
    private final Map<UUID, Integer> buffer = new HashMap<>();

    public SpeedCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Location from, Location to) {
        if (!plugin.getCheckManager().isCheckEnabled("speed")) return;
        if (player.isFlying() || player.getAllowFlight()) return;
        if (player.isInsideVehicle()) return;
        if (player.isSleeping()) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        long cooldown = plugin.getConfig().getLong("checks.speed.cooldown-ms", 600);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double sensitivity = plugin.getConfig().getDouble("checks.speed.sensitivity", 1.0);
        double maxMultiplier = plugin.getConfig().getDouble("checks.speed.max-speed-multiplier", 1.35);

        double dx = to.getX() - from.getX();
        double dz = to.getZ() - from.getZ();
        double horizontalSpeed = Math.sqrt(dx*dx + dz*dz);

        double baseSpeed = 0.2873;
        if (player.hasPotionEffect(PotionEffectType.SPEED)) {
            int amplifier = player.getPotionEffect(PotionEffectType.SPEED).getAmplifier();
            // Each effect level adds 20%: amplifier 1 gives 0.2873 × 1.4 ≈ 0.4022.
            baseSpeed *= (1.0 + 0.2 * (amplifier + 1));
        }
        if (player.isSprinting()) baseSpeed *= 1.3;

        // Reads the block 0.1 below the move's starting point, which is the block under the feet
        // when the move begins.
        Block blockBelow = from.clone().subtract(0, 0.1, 0).getBlock();
        Material mat = blockBelow.getType();
        if (mat == Material.SOUL_SAND || mat == Material.SOUL_SOIL) {
            baseSpeed *= 0.4;
        }
        if (mat == Material.ICE || mat == Material.PACKED_ICE
                || mat == Material.BLUE_ICE) {
            baseSpeed *= 1.8;
        }

        // Example: sprinting with no effects on ordinary ground gives 0.2873 × 1.3 ≈ 0.3735, and
        // with the default 1.35 multiplier the allowance is about 0.5042.
        double allowedSpeed = baseSpeed * maxMultiplier * sensitivity;

        if (horizontalSpeed > allowedSpeed) {
            int count = buffer.getOrDefault(uuid, 0) + 1;
            buffer.put(uuid, count);
            // The third consecutive over-limit move flags. Moves during the cooldown after a flag
            // are not counted.
            if (count >= 3) {
                String info = String.format("speed=%.4f | max=%.4f", horizontalSpeed, allowedSpeed);
                lastFlag.put(uuid, now);
                buffer.put(uuid, 0);
                plugin.getViolationManager().flag(player, "Speed", info);
            }
        } else {
            buffer.put(uuid, 0);
        }

        lastLocation.put(uuid, to.clone());
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
        lastLocation.remove(uuid);
        buffer.remove(uuid);
    }
}
