/*
 * Keeps per-player violation records keyed by UUID and decides whether a reported detection
 * counts. flag runs a fixed series of filters: bypass permission, disabled world, per-world
 * disabled check, join grace period, low-TPS safe mode and a per-check cooldown. Only after all of
 * these pass does it add points, log the flag, send an alert and test the configured check
 * combinations for bonus points. PunishmentManager's mutes read and write the same records through
 * getOrCreate.
 */
package dev.jaltezo.manager;

import dev.jaltezo.JalteZo;
import dev.jaltezo.data.PlayerData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class ViolationManager {

    private final JalteZo plugin;
    private final Map<UUID, PlayerData> playerDataMap = new HashMap<>();

    public ViolationManager(JalteZo plugin) {
        this.plugin = plugin;
    }

    public PlayerData getPlayerData(UUID uuid) {
        // Returns null for a player with no record yet; use getOrCreate when a record is required.
        return playerDataMap.get(uuid);
    }

    public PlayerData getOrCreate(Player player) {
        // Creates the record on first use, capturing the player's name at that moment.
        return playerDataMap.computeIfAbsent(player.getUniqueId(),
                id -> new PlayerData(id, player.getName()));
    }

    public void removePlayer(UUID uuid) {
        playerDataMap.remove(uuid);
    }

    public void flag(Player player, String checkName, String info) {
        if (player.hasPermission("jaltezo.bypass")) return;

        String world = player.getWorld().getName();
        if (plugin.getConfig().getStringList("worlds.disabled-worlds").contains(world)) return;

        List<String> disabledChecks = plugin.getConfig()
                .getStringList("worlds.overrides." + world + ".disabled-checks");
        // The check name is lowercased before matching, so these lists must be written in
        // lowercase.
        if (disabledChecks.contains(checkName.toLowerCase())) return;

        PlayerData data = getOrCreate(player);

        // The setting is in seconds, so the default of 10 means flags in the first 10000 ms after
        // join are dropped.
        long gracePeriod = plugin.getConfig().getLong("grace-period", 10L) * 1000L;
        if (System.currentTimeMillis() - data.getJoinTime() < gracePeriod) return;

        if (plugin.getConfig().getBoolean("safe-mode.enabled", true)) {
            double safeTps = plugin.getConfig().getDouble("safe-mode.safe-tps", 15.0);
            // The first value from getTPS is the most recent average; below the threshold, every
            // flag is ignored.
            if (Bukkit.getServer().getTPS()[0] < safeTps) return;
        }

        long now = System.currentTimeMillis();
        long cooldownMs = plugin.getConfig().getLong("checks." + checkName.toLowerCase() + ".cooldown-ms", 500L);
        Long lastFlagTime = data.getLastFlagTimeForCheck(checkName);
        // With the default 500 ms, a flag at t=1000 is counted, a second at t=1300 is dropped and
        // one at t=1600 is counted; dropped flags do not move the timestamp.
        if (lastFlagTime != null && now - lastFlagTime < cooldownMs) return;

        data.setLastFlagTimeForCheck(checkName, now);

        int pointsPerFlag = plugin.getConfig().getInt("checks." + checkName.toLowerCase() + ".points-per-flag", 2);
        data.addViolation(checkName, pointsPerFlag);

        int vl = data.getViolations(checkName);
        plugin.getLogManager().logViolation(player.getName(), checkName, vl, info);
        plugin.getAlertManager().sendAlert(player, checkName, vl, info);

        // Combinations are tested only after the triggering check's points have been added.
        checkCombinations(player, data, checkName);
    }

    private void checkCombinations(Player player, PlayerData data, String triggeredCheck) {
        if (!plugin.getConfig().getBoolean("combination-detection.enabled", true)) return;

        ConfigurationSection section = plugin.getConfig().getConfigurationSection("combination-detection.combos");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            List<String> checks = plugin.getConfig().getStringList("combination-detection.combos." + key + ".checks");
            // The match is case-sensitive, so combo lists must use the same spelling that callers
            // pass as checkName.
            if (!checks.contains(triggeredCheck)) continue;

            // Every listed check needs at least one violation; while that holds, each later flag
            // of any member awards the bonus again.
            boolean allMet = checks.stream().allMatch(c -> data.getViolations(c) > 0);
            if (allMet) {
                int bonus = plugin.getConfig().getInt("combination-detection.combos." + key + ".bonus-points", 2);
                data.addBonusPoints(bonus);
                // The alert uses total points as its VL, so the alert tiers apply to the player's
                // overall total.
                plugin.getAlertManager().sendAlert(player, "Combo[" + String.join("+", checks) + "]",
                        data.getTotalPoints(), "bonus +" + bonus);
            }
        }
    }

    public Map<UUID, PlayerData> getAllData() {
        // A read-only view over the live map, so it reflects later additions and removals.
        return Collections.unmodifiableMap(playerDataMap);
    }
}
