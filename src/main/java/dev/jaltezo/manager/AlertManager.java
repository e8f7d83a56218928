/*
 * Decides whether a violation level warrants an alert, formats it and delivers it to online staff,
 * with extra sound and title effects for the highest tier and an optional console line. Alerts
 * pass two switches: the runtime flag held here and the "alerts.enabled" config key. Staff can
 * also opt out one by one through a UUID set that lives only in memory. Each call to sendAlert
 * reads its thresholds and options from the config, so changes there apply to the next alert.
 */
package dev.jaltezo.manager;

import dev.jaltezo.JalteZo;
import dev.jaltezo.utils.ColorUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class AlertManager {

    private final JalteZo plugin;
    /**
     * Runtime master switch, separate from the config key; both must be true for any alert to be
     * sent.
     */
    private boolean globalAlertsEnabled = true;
    /**
     * UUIDs of staff who opted out; membership means muted, so new staff start with alerts on.
     */
    private final Set<UUID> disabledAlerts = new HashSet<>();

    public AlertManager(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void sendAlert(Player flagged, String check, int vl, String info) {
        if (!globalAlertsEnabled) return;
        if (!plugin.getConfig().getBoolean("alerts.enabled", true)) return;

        int lowThreshold = plugin.getConfig().getInt("alerts.low-threshold", 8);
        int mediumThreshold = plugin.getConfig().getInt("alerts.medium-threshold", 12);
        int highThreshold = plugin.getConfig().getInt("alerts.high-threshold", 16);

        String level;
        String alertPath;

        // Tiers are checked from the top down, so with the defaults 8/12/16 a VL of 12 is "medium"
        // and a VL of 7 returns here with no message and no console log.
        if (vl >= highThreshold) {
            level = "high";
            alertPath = "alerts.high";
        } else if (vl >= mediumThreshold) {
            level = "medium";
            alertPath = "alerts.medium";
        } else if (vl >= lowThreshold) {
            level = "low";
            alertPath = "alerts.low";
        } else {
            return;
        }

        LangManager lang = plugin.getLangManager();
        String message = lang.format(alertPath,
                "{player}", flagged.getName(),
                "{check}", check,
                "{vl}", String.valueOf(vl),
                "{info}", info);

        // Each recipient needs the permission and must not have opted out; the sound and title
        // below are per recipient, so opted-out staff get neither.
        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (!staff.hasPermission("jaltezo.alerts")) continue;
            if (disabledAlerts.contains(staff.getUniqueId())) continue;

            staff.sendMessage(message);

            if (level.equals("high") && plugin.getConfig().getBoolean("alerts.high-alert-sound", true)) {
                try {
                    String soundName = plugin.getConfig().getString("alerts.high-alert-sound", "ENTITY_EXPERIENCE_ORB_PICKUP");
                    // true turns the default sound on; any other value names the sound
                    if (soundName.equals("true")) soundName = "ENTITY_EXPERIENCE_ORB_PICKUP";
                    Sound sound = Sound.valueOf(soundName);
                    staff.playSound(staff.getLocation(), sound, 1.0f, 1.0f);
                } catch (Exception ignored) {}
            }

            if (level.equals("high") && plugin.getConfig().getBoolean("alerts.high-alert-title", true)) {
                // Timings are in ticks (fade in 5, stay 40, fade out 10), so the title holds for
                // about two seconds at 20 ticks per second.
                staff.sendTitle(
                        ColorUtil.color("&c&lHIGH ALERT"),
                        ColorUtil.color("&e" + flagged.getName() + " &7| &c" + check + " &7VL: &c" + vl),
                        5, 40, 10
                );
            }
        }

        // The console line is written even when no staff member is online or all have opted out.
        if (plugin.getConfig().getBoolean("alerts.console-log", true)) {
            plugin.getLogger().info("[Alert][" + level.toUpperCase() + "] " +
                    flagged.getName() + " | " + check + " | VL:" + vl + " | " + info);
        }
    }

    /**
     * Flips this staff member's opt-out and returns the new state: true means alerts are now on.
     */
    public boolean toggleAlerts(Player staff) {
        UUID uuid = staff.getUniqueId();
        if (disabledAlerts.contains(uuid)) {
            disabledAlerts.remove(uuid);
            return true;
        } else {
            disabledAlerts.add(uuid);
            return false;
        }
    }

    public boolean hasAlertsEnabled(Player staff) {
        return !disabledAlerts.contains(staff.getUniqueId());
    }

    public void setGlobalAlerts(boolean enabled) {
        this.globalAlertsEnabled = enabled;
    }

    public boolean isGlobalAlertsEnabled() {
        return globalAlertsEnabled;
    }
}
