/*
 * Guards joins against per-IP floods and drops per-player state on quit. On join, an IP in the
 * block set is kicked at once. Otherwise two timestamp windows per IP are updated: one second for
 * join floods and a configurable window for reconnect spam. Exceeding either limit adds the IP to
 * the block set, and a delayed task removes it after the configured time. Players who pass get
 * their violation data created and their join time stamped; on quit that data and each listed
 * check's state for the player are removed.
 */
package dev.jaltezo.listeners;

import dev.jaltezo.JalteZo;
import dev.jaltezo.data.PlayerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerConnectionListener implements Listener {

    private final JalteZo plugin;
    /**
     * Join timestamps in milliseconds per IP string, pruned only when that same IP joins again.
     */
    private final Map<String, List<Long>> ipJoinTimes = new HashMap<>();
    private final Map<String, List<Long>> ipReconnects = new HashMap<>();
    /**
     * IPs in this set are kicked at join until their scheduled removal task runs.
     */
    private final Set<String> blockedIps = new HashSet<>();

    public PlayerConnectionListener(JalteZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String ip = player.getAddress().getAddress().getHostAddress();

        if (blockedIps.contains(ip)) {
            player.kickPlayer(plugin.getLangManager().get("kick.anticheat").replace("\n", System.lineSeparator()));
            return;
        }

        if (plugin.getConfig().getBoolean("checks.joinflood.enabled", true)) {
            int maxJoins = plugin.getConfig().getInt("checks.joinflood.max-joins-per-second", 3);
            long blockDuration = plugin.getConfig().getLong("checks.joinflood.block-duration-seconds", 60) * 1000L;

            List<Long> joins = ipJoinTimes.computeIfAbsent(ip, k -> new ArrayList<>());
            long now = System.currentTimeMillis();
            // Only joins from the last 1000 ms are kept before this one is added. With the default
            // limit of 3, a fourth join within one second makes the size 4, which exceeds 3 and
            // blocks the IP.
            joins.removeIf(t -> now - t > 1000);
            joins.add(now);

            if (joins.size() > maxJoins) {
                // With the default 60 seconds, blockDuration is 60,000 ms and the unblock task
                // fires 1,200 ticks later.
                blockedIps.add(ip);
                plugin.getLogger().warning("[Protection] Join flood detected from IP: " + ip + " - blocked for " + blockDuration / 1000 + "s");
                // milliseconds to server ticks (50 ms per tick)
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> blockedIps.remove(ip), blockDuration / 50);
                player.kickPlayer(plugin.getLangManager().getWithPrefix("kick.anticheat"));
                return;
            }
        }

        // Reached only when the join-flood check passed, so a join kicked there is not counted as
        // a reconnect.
        if (plugin.getConfig().getBoolean("checks.reconnectspam.enabled", true)) {
            int maxReconnects = plugin.getConfig().getInt("checks.reconnectspam.max-reconnects", 5);
            long window = plugin.getConfig().getLong("checks.reconnectspam.time-window-seconds", 30) * 1000L;
            long cooldown = plugin.getConfig().getLong("checks.reconnectspam.cooldown-seconds", 120) * 1000L;

            List<Long> reconnects = ipReconnects.computeIfAbsent(ip, k -> new ArrayList<>());
            long now = System.currentTimeMillis();
            // With the defaults (window 30 s, limit 5), the sixth join within 30 seconds blocks
            // the IP for 120 s, scheduled 2,400 ticks ahead.
            reconnects.removeIf(t -> now - t > window);
            reconnects.add(now);

            if (reconnects.size() > maxReconnects) {
                blockedIps.add(ip);
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> blockedIps.remove(ip), cooldown / 50);
                player.kickPlayer(plugin.getLangManager().getWithPrefix("kick.anticheat"));
                return;
            }
        }

        // Only players who were not kicked above get a violation record and a join time.
        PlayerData data = plugin.getViolationManager().getOrCreate(player);
        data.setJoinTime(System.currentTimeMillis());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // The violation data and every listed check's per-UUID state are removed, so a rejoining
        // player starts with fresh state.
        plugin.getViolationManager().removePlayer(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getKillAuraCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getReachCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getAutoClickerCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getAntiKnockbackCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getHitboxCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getSpeedCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getFlyCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getNoFallCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getJesusCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getStepCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getScaffoldCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getFastPlaceCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getFastBreakCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getXRayCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getBadPacketCheck().remove(event.getPlayer().getUniqueId());
        plugin.getCheckManager().getPacketFloodCheck().remove(event.getPlayer().getUniqueId());
    }
}
