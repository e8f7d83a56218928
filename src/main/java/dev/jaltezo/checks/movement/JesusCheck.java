/*
 * Flags a player who moves horizontally while reported on the ground and the block 0.1 below their
 * destination is water. Players who are flying, allowed to fly or under water breathing are
 * skipped. Flags are rate-limited by a per-player cooldown.
 */
package dev.jaltezo.checks.movement;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class JesusCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();

    public JesusCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Location from, Location to) {
        if (!plugin.getCheckManager().isCheckEnabled("jesus")) return;
        if (player.isFlying() || player.getAllowFlight()) return;
        if (player.hasPotionEffect(PotionEffectType.WATER_BREATHING)) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.jesus.cooldown-ms", 500);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        // Probing 0.1 below the destination's feet position finds the block the player is standing
        // on or in.
        Material blockBelow = to.clone().subtract(0, 0.1, 0).getBlock().getType();
        // A lily pad in the destination block rules the case out, since the player is then
        // standing on the pad above the water.
        boolean onWater = blockBelow == Material.WATER && to.getBlock().getType() != Material.LILY_PAD;
        // More than 0.01 of change on X or Z counts as moving; vertical change is ignored.
        boolean moving = Math.abs(to.getX() - from.getX()) > 0.01
                || Math.abs(to.getZ() - from.getZ()) > 0.01;

        if (onWater && moving && player.isOnGround()) {
            String info = String.format("walkingOnWater=true | block=%s", blockBelow);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "Jesus", info);
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
    }
}
