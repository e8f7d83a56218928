/*
 * Carries out staff punishments: warnings, kicks, temporary and permanent name bans, IP bans,
 * temporary mutes and their reversals. Each action follows the same path. It formats the
 * player-facing text through the language manager, applies the effect through the Bukkit ban list,
 * a kick or the player's stored data, then tells online staff through broadcast and records the
 * action with the log manager. Kicks are scheduled with runTask, so they run on the server thread
 * on a later tick, after the broadcast and log have been done.
 */
package dev.jaltezo.manager;

import dev.jaltezo.JalteZo;
import dev.jaltezo.data.PlayerData;
import dev.jaltezo.utils.ColorUtil;
import dev.jaltezo.utils.TimeUtil;

import java.util.Date;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PunishmentManager {

    private final JalteZo plugin;

    public PunishmentManager(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void warn(Player target, String staff, String reason) {
        // The language entry is a list of lines, and each one is sent as its own chat message.
        plugin.getLangManager()
                .formatList("warn.received", "{reason}", reason, "{staff}", staff)
                .forEach(target::sendMessage);
        broadcast(plugin.getLangManager().format("broadcast.warn", "{staff}", staff, "{player}", target.getName(), "{reason}", reason));
        plugin.getLogManager().logPunishment(staff, target.getName(), "WARN", reason);
    }

    public void kick(Player target, String staff, String reason) {
        // Kick screens take a single string, so the lines are joined with newlines.
        String msg = String.join("\n", plugin.getLangManager().formatList("kick.staff-kick",
                "{reason}", reason, "{staff}", staff));
        // The kick is deferred to the main thread, so the target is still online when the
        // broadcast and log below run.
        Bukkit.getScheduler().runTask(plugin, () -> target.kickPlayer(msg));
        broadcast(plugin.getLangManager().format("broadcast.kick", "{staff}", staff, "{player}", target.getName(), "{reason}", reason));
        plugin.getLogManager().logPunishment(staff, target.getName(), "KICK", reason);
    }

    public void tempban(String targetName, String staff, long durationSeconds, String reason) {
        // Expiry is now plus seconds times 1000, so a duration of 3600 ends the ban one hour from
        // the moment of the call.
        Date expiry = new Date(System.currentTimeMillis() + (durationSeconds * 1000L));
        String banMsg = String.join("\n", plugin.getLangManager().formatList("ban.temporary",
                "{reason}", reason,
                "{expiry}", TimeUtil.formatTimestamp(expiry.getTime()),
                "{staff}", staff));
        // The ban is recorded by name, so it applies whether or not the player is online.
        Bukkit.getBanList(BanList.Type.NAME).addBan(targetName, banMsg, expiry, staff);
        Player target = Bukkit.getPlayerExact(targetName);
        // getPlayerExact returns null for an offline player; the ban is then only recorded, with
        // no kick.
        if (target != null) Bukkit.getScheduler().runTask(plugin, () -> target.kickPlayer(banMsg));
        broadcast(plugin.getLangManager().format("broadcast.tempban", "{staff}", staff, "{player}", targetName,
                "{duration}", TimeUtil.formatDuration(durationSeconds), "{reason}", reason));
        plugin.getLogManager().logPunishment(staff, targetName, "TEMPBAN(" + TimeUtil.formatDuration(durationSeconds) + ")", reason);
    }

    public void ban(String targetName, String staff, String reason) {
        String banMsg = String.join("\n", plugin.getLangManager().formatList("ban.permanent",
                "{reason}", reason, "{staff}", staff));
        // A null expiry makes the ban permanent.
        Bukkit.getBanList(BanList.Type.NAME).addBan(targetName, banMsg, null, staff);
        Player target = Bukkit.getPlayerExact(targetName);
        if (target != null) Bukkit.getScheduler().runTask(plugin, () -> target.kickPlayer(banMsg));
        broadcast(plugin.getLangManager().format("broadcast.ban", "{staff}", staff, "{player}", targetName, "{reason}", reason));
        plugin.getLogManager().logPunishment(staff, targetName, "BAN", reason);
    }

    public void unban(String targetName, String staff) {
        // Removes the name-list entry for targetName, then notifies staff and logs the action with
        // "N/A" as its reason.
        Bukkit.getBanList(BanList.Type.NAME).pardon(targetName);
        broadcast(plugin.getLangManager().format("broadcast.unban", "{staff}", staff, "{player}", targetName));
        plugin.getLogManager().logPunishment(staff, targetName, "UNBAN", "N/A");
    }

    public void tempMute(Player target, String staff, long durationSeconds, String reason) {
        // getOrCreate guarantees a record exists, so muting works even for a player who has never
        // been flagged.
        PlayerData data = plugin.getViolationManager().getOrCreate(target);
        // Stores the absolute end time in milliseconds rather than the duration, so the expiry
        // does not depend on when it is read.
        data.setMuted(true, System.currentTimeMillis() + (durationSeconds * 1000L), reason);
        plugin.getLangManager()
                .formatList("mute.muted-notify", "{duration}", TimeUtil.formatDuration(durationSeconds),
                        "{reason}", reason)
                .forEach(target::sendMessage);
        broadcast(plugin.getLangManager().format("broadcast.tempmute", "{staff}", staff, "{player}", target.getName(),
                "{duration}", TimeUtil.formatDuration(durationSeconds), "{reason}", reason));
        plugin.getLogManager().logPunishment(staff, target.getName(), "TEMPMUTE(" + TimeUtil.formatDuration(durationSeconds) + ")", reason);
    }

    public void unmute(Player target, String staff) {
        PlayerData data = plugin.getViolationManager().getOrCreate(target);
        // Zero and an empty reason clear the stored end time and text along with the flag.
        data.setMuted(false, 0L, "");
        target.sendMessage(plugin.getLangManager().getWithPrefix("mute.unmuted-notify"));
        broadcast(plugin.getLangManager().format("broadcast.unmute", "{staff}", staff, "{player}", target.getName()));
        plugin.getLogManager().logPunishment(staff, target.getName(), "UNMUTE", "N/A");
    }

    public void ipBan(Player target, String staff, String reason) {
        String banMsg = String.join("\n", plugin.getLangManager().formatList("ban.ip-ban",
                "{reason}", reason, "{staff}", staff));
        // Bans both the player's current IP address and their name, then kicks them with the same
        // message.
        Bukkit.getBanList(BanList.Type.IP).addBan(target.getAddress().getAddress().getHostAddress(), banMsg, null, staff);
        Bukkit.getBanList(BanList.Type.NAME).addBan(target.getName(), banMsg, null, staff);
        Bukkit.getScheduler().runTask(plugin, () -> target.kickPlayer(banMsg));
        broadcast(plugin.getLangManager().format("broadcast.ipban", "{staff}", staff, "{player}", target.getName(), "{reason}", reason));
        plugin.getLogManager().logPunishment(staff, target.getName(), "IPBAN", reason);
    }

    private void broadcast(String message) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Only holders of "jaltezo.staff" see punishment broadcasts, each message prefixed
            // with the plugin prefix.
            if (p.hasPermission("jaltezo.staff")) {
                p.sendMessage(plugin.getPrefix() + message);
            }
        }
        // Strip color codes for the console log
        plugin.getLogger().info("[Punishment] " + ColorUtil.color(message).replaceAll("\u00a7.", ""));
    }
}
