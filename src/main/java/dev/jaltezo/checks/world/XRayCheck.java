/*
 * Watches the blocks a player mines for ore-finding patterns and flags XRay when any of four tests
 * passes. Ore breaks, and breaks of ore or common stone-type blocks, are kept as timestamps pruned
 * to a configured time window. The last 20 ore locations are kept regardless of age. handle
 * records everything first and only then applies the flag cooldown, so ores mined during a
 * cooldown still count toward later tests. remove drops all per-player state.
 */
package dev.jaltezo.checks.world;

import dev.jaltezo.JalteZo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class XRayCheck {

    private final JalteZo plugin;
    private final Map<UUID, List<Long>>     oreMines   = new HashMap<>();
    private final Map<UUID, List<Long>>     totalMines = new HashMap<>();
    private final Map<UUID, List<Location>> oreLocations = new HashMap<>();
    private final Map<UUID, Long>           lastFlag   = new HashMap<>();

    // Minérios monitorados
    private static final Set<Material> ORES = Set.of(
        Material.DIAMOND_ORE,
        Material.DEEPSLATE_DIAMOND_ORE,
        Material.EMERALD_ORE,
        Material.DEEPSLATE_EMERALD_ORE,
        Material.ANCIENT_DEBRIS,
        Material.GOLD_ORE,
        Material.DEEPSLATE_GOLD_ORE,
        Material.IRON_ORE,
        Material.DEEPSLATE_IRON_ORE,
        Material.COPPER_ORE,
        Material.DEEPSLATE_COPPER_ORE
    );

    // Blocos normais para baseline
    private static final Set<Material> NORMAL_BLOCKS = Set.of(
        Material.STONE, Material.DEEPSLATE, Material.COBBLESTONE,
        Material.DIRT, Material.GRAVEL, Material.ANDESITE,
        Material.DIORITE, Material.GRANITE, Material.TUFF
    );

    public XRayCheck(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void handle(Player player, Material broken, Location blockLocation) {
        if (!plugin.getCheckManager().isCheckEnabled("xray")) return;

        UUID uuid            = player.getUniqueId();
        long now             = System.currentTimeMillis();
        long windowMs        = plugin.getConfig().getLong("checks.xray.time-window-seconds", 60) * 1000L;

        // Registra blocos normais e minérios como mina total
        if (NORMAL_BLOCKS.contains(broken) || ORES.contains(broken)) {
            List<Long> allMines = totalMines.computeIfAbsent(uuid, k -> new ArrayList<>());
            allMines.add(now);
            // Entries older than the window are pruned only when this player mines another counted
            // block, so the list reflects the window as of the latest break.
            allMines.removeIf(t -> now - t > windowMs);
        }

        if (!ORES.contains(broken)) return;

        List<Long> times = oreMines.computeIfAbsent(uuid, k -> new ArrayList<>());
        times.add(now);
        times.removeIf(t -> now - t > windowMs);

        // Registra localização do minério para análise de padrão
        List<Location> locs = oreLocations.computeIfAbsent(uuid, k -> new ArrayList<>());
        locs.add(blockLocation.clone());
        // Only the 20 most recent ore locations are kept, by dropping the oldest. Unlike the
        // timestamps, they are not aged out by the window.
        if (locs.size() > 20) locs.remove(0);

        int cooldown = plugin.getConfig().getInt("checks.xray.cooldown-ms", 2000);
        if (now - lastFlag.getOrDefault(uuid, 0L) < cooldown) return;

        int threshold = plugin.getConfig().getInt("checks.xray.ore-threshold", 10);
        double sensitivity = plugin.getConfig().getDouble("checks.xray.sensitivity", 1.0);

        // Análise 1 — proporção de minérios vs total de blocos minerados
        List<Long> allMinesList = totalMines.getOrDefault(uuid, new ArrayList<>());
        int totalMined = allMinesList.size();
        // oreMined also drives the volume test. The default threshold 10 divided by sensitivity
        // 2.0 means 5 ores within the window; the int cast truncates.
        int oreMined   = times.size();
        // Every ore break also lands in totalMines and is pruned with the same window, so the
        // ratio stays between 0 and 1. Example: 6 ores out of 8 counted blocks gives 75%, which is
        // above 60% at sensitivity 1.0.
        double oreRatio = totalMined > 0 ? (double) oreMined / totalMined : 0;

        // Se mais de 60% (ajustado pela sensibilidade) dos blocos minerados são minérios = suspeito
        boolean highRatioFlag   = oreRatio > 0.6 * sensitivity && oreMined >= 5;
        // Análise 2 — muitos minérios em pouco tempo
        boolean highVolumeFlag  = oreMined >= (int)(threshold / sensitivity);
        // Análise 3 — minérios próximos entre si (distância média)
        boolean pathFlag        = false;
        // An average hop between veins under 8 blocks, such as ores spaced 5 apart, counts as
        // clustered.
        if (locs.size() >= 5) {
            double avgDistance = calculateAvgDistance(locs);
            pathFlag = avgDistance < 8.0 && oreMined >= 5;
        }
        // Análise 4 — linha direta (direção do movimento)
        boolean directPathFlag = false;
        // Three locations are the fewest that form one direction pair. This test needs only 4
        // ores, where the other tests need 5.
        if (locs.size() >= 3) {
            directPathFlag = isDirectPath(locs) && oreMined >= 4;
        }

        if (highRatioFlag || highVolumeFlag || pathFlag || directPathFlag) {
            String info = String.format("ores=%d | total=%d | ratio=%.0f%% | block=%s | path=%s",
                oreMined, totalMined, oreRatio * 100, broken.name(),
                directPathFlag ? "DIRECT" : "normal");
            lastFlag.put(uuid, now);
            plugin.getViolationManager().flag(player, "XRay", info);
        }
    }

    /**
     * Averages only the hops longer than 1.8 blocks between consecutive stored ores. The fallback
     * of 100 is far above the 8-block limit, so too few locations or no hops never set pathFlag.
     */
    private double calculateAvgDistance(List<Location> locs) {
        if (locs.size() < 2) return 100;
        double total = 0;
        int jumps = 0;
        for (int i = 1; i < locs.size(); i++) {
            double distance = locs.get(i).distance(locs.get(i - 1));
            // Blocks of one vein touch each other: only the way from one vein to the next counts
            if (distance > 1.8) { total += distance; jumps++; }
        }
        return jumps > 0 ? total / jumps : 100;
    }

    // Detecta se o jogador está minerando em linha reta
    private boolean isDirectPath(List<Location> locs) {
        if (locs.size() < 3) return false;
        int directCount = 0;
        // Each triple compares the horizontal X and Z step from a to b with the step from b to c.
        // Example: (5,0) then (5,1) gives a dot of 25 over 5 times 5.10, about 0.98, a straight
        // step.
        for (int i = 2; i < locs.size(); i++) {
            Location a = locs.get(i - 2);
            Location b = locs.get(i - 1);
            Location c = locs.get(i);
            double abX = b.getX() - a.getX();
            double abZ = b.getZ() - a.getZ();
            double bcX = c.getX() - b.getX();
            double bcZ = c.getZ() - b.getZ();
            double dot = abX * bcX + abZ * bcZ;
            double magAB = Math.sqrt(abX*abX + abZ*abZ);
            double magBC = Math.sqrt(bcX*bcX + bcZ*bcZ);
            // Steps inside one vein (touching blocks) show no direction
            if (magAB > 1.8 && magBC > 1.8) {
                double cosAngle = dot / (magAB * magBC);
                if (cosAngle > 0.85) directCount++; // ângulo < ~32°
            }
        }
        // Integer division sets the bar: 3 locations need 1 straight triple, and 20 locations need
        // 10 of their 18.
        return directCount >= locs.size() / 2;
    }

    public void remove(UUID uuid) {
        oreMines.remove(uuid);
        totalMines.remove(uuid);
        oreLocations.remove(uuid);
        lastFlag.remove(uuid);
    }
}
