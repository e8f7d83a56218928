/*
 * Drives the plug-in through typed host lines to check chat muting, name bans and their pardon,
 * join limits per address and per name, and the removal of a player's data on quit. Each test
 * starts a new host before it runs, so mutes, bans and join counts from one test never reach the
 * next. Each run call returns only what was shown while its lines were typed.
 */
package dev.jaltezo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatAndConnectionTest extends HostTest {

    @BeforeEach
    void startPlugin() throws Exception {
        start();
    }

    @Test
    void mutedChatIsBlockedUntilUnmuteAndUnbanPardons() {
        run("join Loud");
        plugin.getPunishmentManager().tempMute(Bukkit.getPlayerExact("Loud"), "Staff", 600, "spam");
        String out = run("Loud: hello");
        // A 600-second mute read back a moment later shows 9m 59s, or 10m when no whole second has
        // passed yet, so either text is accepted.
        assertTrue(out.contains("[to Loud] You are muted. Time left: 9m 59s") || out.contains("Time left: 10m"), out);
        assertFalse(out.contains("<Loud> hello"), out);
        plugin.getPunishmentManager().unmute(Bukkit.getPlayerExact("Loud"), "Staff");
        assertTrue(run("Loud: hello").contains("<Loud> hello"));

        plugin.getPunishmentManager().ban("Loud", "Staff", "rude");
        // The ban was given no duration, so the refusal must carry the permanent-ban text.
        assertTrue(run("wait 1", "join Loud").contains("[refused Loud] You are banned permanently."));
        plugin.getPunishmentManager().unban("Loud", "Staff");
        run("join Loud");
        assertNotNull(Bukkit.getPlayerExact("Loud"));
    }

    @Test
    void joinFloodFromOneAddressIsKickedAndBlocked() {
        // Four names join from one address: D, the fourth, is kicked with the prefixed message and
        // the address is reported as a flood.
        String out = run("join A 127.0.0.5", "join B 127.0.0.5", "join C 127.0.0.5", "join D 127.0.0.5");
        assertTrue(out.contains("[kicked D] [JalteZo] Disconnected by JalteZo."), out);
        assertTrue(out.contains("Join flood detected from IP: 127.0.0.5"), out);
        // The flooding address stays blocked for a new name, whose kick text lacks the prefix,
        // while another address still joins normally.
        assertTrue(run("join E 127.0.0.5").contains("[kicked E] Disconnected by JalteZo."));
        run("join F 127.0.0.6");
        assertNotNull(Bukkit.getPlayerExact("F"));
    }

    @Test
    void reconnectSpamIsBlocked() {
        // Join flood is turned off on the live config, with no reload, so only the reconnect limit
        // can kick R.
        plugin.getConfig().set("checks.joinflood.enabled", false);
        // Five join-quit cycles under one name; the sixth join is kicked with the prefixed text
        // and the seventh with the plain one.
        run("join R", "quit R", "join R", "quit R", "join R", "quit R", "join R", "quit R", "join R", "quit R");
        assertTrue(run("join R").contains("[kicked R] [JalteZo] Disconnected by JalteZo."));
        assertTrue(run("join R").contains("[kicked R] Disconnected by JalteZo."));
    }

    @Test
    void quittingClearsThePlayersData() {
        run("join Gone");
        UUID uuid = Bukkit.getPlayerExact("Gone").getUniqueId();
        // Data exists while the player is online and is removed on quit, so the same UUID then
        // gives null.
        assertNotNull(plugin.getViolationManager().getPlayerData(uuid));
        run("quit Gone");
        assertNull(plugin.getViolationManager().getPlayerData(uuid));
    }
}
