/*
 * Judges each attack by three signals: the angle between the player's facing and the direction to
 * the target, the time since the player's previous attack, and a rotation test. The rotation test
 * fires when yaw and pitch are unchanged since the previous attack while the target is almost
 * straight ahead. Any one signal triggers a flag. Attack time and rotation are stored on every
 * call that passes the cooldown, so each call compares against the previous attack that was not
 * suppressed.
 */
package dev.jaltezo.checks.combat;

import dev.jaltezo.JalteZo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class KillAuraCheck {

    private final JalteZo plugin;
    private final Map<UUID, Long> lastFlag = new HashMap<>();
    /**
     * Stores yaw and pitch, in that order, from the previous processed attack.
     */
    private final Map<UUID, float[]> lastRotation = new HashMap<>();
    private final Map<UUID, Long> lastAttack = new HashMap<>();

    public KillAuraCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Entity target) {
        if (!plugin.getCheckManager().isCheckEnabled("killaura")) return;

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int cooldown = plugin.getConfig().getInt("checks.killaura.cooldown-ms", 400);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        double sensitivity = plugin.getConfig().getDouble("checks.killaura.sensitivity", 1.0);
        // Higher sensitivity widens the allowed angle: 90 × 1.5 = 135 degrees.
        double maxAngle = plugin.getConfig().getDouble("checks.killaura.max-angle", 90.0) * sensitivity;

        Vector lookDir = player.getLocation().getDirection().normalize();
        Vector toTarget = target.getLocation().toVector()
                .subtract(player.getLocation().toVector()).normalize();
        // Vector.angle returns radians between 0 and π, so this angle lies between 0 and 180
        // degrees.
        double angle = Math.toDegrees(lookDir.angle(toTarget));

        // On a player's first attack the default of 0 makes the gap equal to the full epoch time,
        // so the speed signal cannot fire.
        long timeSinceLastAttack = now - lastAttack.getOrDefault(uuid, 0L);
        lastAttack.put(uuid, now);

        boolean angleFlag = angle > maxAngle;
        // Divides 40 by the double sensitivity. A sensitivity of 2.0 gives 20 ms, so higher
        // sensitivity narrows this window.
        boolean speedFlag = timeSinceLastAttack < (40 / sensitivity);
        float[] prevRot = lastRotation.get(uuid);
        float[] currRot = {player.getLocation().getYaw(), player.getLocation().getPitch()};
        boolean rotationFlag = false;
        if (prevRot != null) {
            float yawDiff = Math.abs(currRot[0] - prevRot[0]);
            float pitchDiff = Math.abs(currRot[1] - prevRot[1]);

            // Both axes must change by less than 0.01 degrees, and the target must be within 5
            // degrees of the facing direction.
            rotationFlag = yawDiff < 0.01f && pitchDiff < 0.01f && angle < 5.0;
        }
        lastRotation.put(uuid, currRot);

        if (angleFlag || speedFlag || rotationFlag) {
            String info = String.format("angle=%.1f | atkDelay=%dms | rotFlag=%s",
                    angle, timeSinceLastAttack, rotationFlag);
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "KillAura", info);
        }
    }

    public void remove(UUID uuid) {
        lastFlag.remove(uuid);
        lastRotation.remove(uuid);
        lastAttack.remove(uuid);
    }
}
