/*
 * Checks the /rx subcommands and /punish as typed by a staff member, an ordinary player and the
 * console: help, the alert toggle, info, logs and top for a flagged player, admin-only reset and
 * debug, spectating, the bypass hint, and the replies to a missing argument, an unknown player, an
 * unknown subcommand and a missing permission. Setup gives Mod jaltezo.staff and joins Alex from
 * another address with no grace period, so one look flags Alex at once. A line without a name
 * prefix is typed at the console, which passes the admin-only checks here.
 */
package dev.jaltezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RxCommandTest extends HostTest {

    @BeforeEach
    void staffAndPlayerJoin() throws Exception {
        start("grace-period: 0");
        run("join Mod", "perm Mod jaltezo.staff", "join Alex 127.0.0.2");
    }

    @Test
    void helpListsTheCommands() {
        String out = run("Mod: /rx help");
        assertTrue(out.contains("[to Mod] /rx info <player> - View player violation data"), out);
        assertTrue(out.contains("[to Mod] /punish <player> - Open punishment GUI"), out);
    }

    @Test
    void alertsToggleForPlayersOnly() {
        // Alerts start enabled for staff, so the first toggle disables them and the second enables
        // them again; the console gets the players-only reply.
        assertTrue(run("Mod: /rx alerts").contains("[to Mod] [JalteZo] Alerts disabled."));
        assertTrue(run("Mod: /rx alerts").contains("[to Mod] [JalteZo] Alerts enabled."));
        assertTrue(run("/rx alerts").contains("[to CONSOLE] Only players can use this command."));
    }

    @Test
    void infoLogsAndTopShowAFlaggedPlayer() {
        // With no flags yet, info and logs each answer with their empty-case text.
        assertTrue(run("Mod: /rx info Alex").contains("No violation data for Alex."));
        assertTrue(run("Mod: /rx logs Alex").contains("No flags recorded for Alex."));
        run("look Alex 0 120");
        String info = run("Mod: /rx info Alex");
        // One BadPacket flag is worth 2 points and becomes the last check shown.
        assertTrue(info.contains("Total points: 2") && info.contains("Last check: BadPacket"), info);
        assertTrue(info.contains("- BadPacket: 1"), info);
        assertTrue(run("Mod: /rx logs Alex").contains("BadPacket (+2pts)"));
        assertTrue(run("Mod: /rx top").contains("[to Mod] #1 Alex - 2 points"));
        // With the cooldown at 0 every look flags, giving 1 earlier flag plus 24 new ones.
        plugin.getConfig().set("checks.badpacket.cooldown-ms", 0);
        run("24x look Alex 0 120");
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts each
        // occurrence; 25 flags show as 20 entries, so logs lists at most 20.
        assertEquals(20, run("Mod: /rx logs Alex").split("BadPacket \\(\\+2pts\\)", -1).length - 1);
    }

    @Test
    void resetClearsViolationsForAdminsOnly() {
        run("look Alex 0 120");
        // jaltezo.staff is not enough to reset, and the points stay at 2 until the console resets
        // them.
        assertTrue(run("Mod: /rx reset Alex").contains("You don't have permission"));
        assertEquals(2, data("Alex").getTotalPoints());
        assertTrue(run("/rx reset Alex").contains("Violations reset for Alex"));
        assertEquals(0, data("Alex").getTotalPoints());
        // Reset clears both the point total and each per-check count.
        assertTrue(data("Alex").getAllViolations().isEmpty());
    }

    @Test
    void spectateAndStopSpectate() {
        // Alex moves to x 5 first so the spectate teleport shows in Mod's location.
        run("move Alex 5 64 5", "Mod: /rx spectate Alex");
        assertEquals(GameMode.SPECTATOR, Bukkit.getPlayerExact("Mod").getGameMode());
        assertEquals(5, Bukkit.getPlayerExact("Mod").getLocation().getX());
        // Stopping leaves Mod in survival again.
        assertTrue(run("Mod: /rx stopspectate").contains("Stopped spectating."));
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayerExact("Mod").getGameMode());
    }

    @Test
    void bypassNamesThePermissionTheChecksHonour() {
        // The reply names jaltezo.bypass, the permission ViolationManagerTest shows stopping a
        // flag.
        assertTrue(run("/rx bypass Alex").contains("Grant/revoke: jaltezo.bypass for Alex"));
    }

    @Test
    void debugTogglesVerbose() {
        assertTrue(run("/rx debug").contains("Debug mode: ENABLED"));
        // Debug flips the verbose key in the live config; false is the fallback when the key is
        // missing.
        assertTrue(plugin.getConfig().getBoolean("verbose", false));
        run("/rx debug");
        assertFalse(plugin.getConfig().getBoolean("verbose", false));
    }

    @Test
    void missingArgumentUnknownPlayerAndNoPermissionEachGetTheirMessage() {
        assertTrue(run("Mod: /rx info").contains("[to Mod] Usage: /rx info <player>"));
        assertTrue(run("Mod: /rx logs Nobody").contains("[to Mod] Player Nobody is not online."));
        assertTrue(run("Mod: /punish").contains("[to Mod] Usage: /punish <player>"));
        // Alex has no staff permission, so both /rx and /punish are refused.
        assertTrue(run("Alex: /rx").contains("[to Alex] You don't have permission to do that."));
        assertTrue(run("Alex: /punish Mod").contains("[to Alex] You don't have permission to do that."));
        // Debug needs more than jaltezo.staff.
        assertTrue(run("Mod: /rx debug").contains("[to Mod] You don't have permission to do that."));
        // An unknown subcommand is answered with a pointer to help.
        assertTrue(run("Mod: /rx nonsense").contains("[to Mod] Usage: /rx help"));
    }
}
