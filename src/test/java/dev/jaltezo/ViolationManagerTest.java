/*
 * Covers what happens after a check flags: alerts to holders of jaltezo.alerts at low, medium and
 * high thresholds, the title and sound at high, the violations.log entry, the conditions that stop
 * a flag or its alert, and combination bonuses. Setup puts the thresholds at VL 1, 2 and 3,
 * removes the BadPacket cooldown so successive looks each flag, and defines a combo of KillAura
 * and Reach worth 5 bonus points.
 */
package dev.jaltezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ViolationManagerTest extends HostTest {

    @BeforeEach
    void staffWatches() throws Exception {
        start("grace-period: 0", "alerts: {low-threshold: 1, medium-threshold: 2, high-threshold: 3,"
                + " high-alert-sound: ENTITY_EXPERIENCE_ORB_PICKUP}", "checks: {badpacket: {cooldown-ms: 0}}",
                "combination-detection: {combos: {combat: {checks: [KillAura, Reach], bonus-points: 5}}}");
        run("join Staff", "perm Staff jaltezo.alerts", "join Cheater 127.0.0.2");
    }

    @Test
    void aFlagReachesStaffAtEachThresholdAndTheLog() throws Exception {
        // A look with pitch 120 is one BadPacket flag worth 2 points; at VL 1 only the LOW alert
        // is sent, with no title.
        String out = run("look Cheater 0 120");
        assertTrue(out.contains("[to Staff] [AC] Cheater failed BadPacket (VL 1) pitch=120.0"), out);
        assertTrue(out.contains("[JalteZo] [Alert][LOW] Cheater | BadPacket | VL:1 | pitch=120.0"), out);
        assertFalse(out.contains("[title Staff]"), out);
        assertTrue(run("look Cheater 0 121").contains("[Alert][MEDIUM]"));
        // VL 3 reaches the high threshold, adding the title and the configured sound; three flags
        // at 2 points make 6.
        out = run("look Cheater 0 122");
        assertTrue(out.contains("[title Staff] HIGH ALERT | Cheater | BadPacket VL: 3"), out);
        assertTrue(out.contains("[sound Staff] ENTITY_EXPERIENCE_ORB_PICKUP"), out);
        assertEquals(6, data("Cheater").getTotalPoints());
        assertTrue(read("violations.log").contains("Cheater | BadPacket | VL:1 | pitch=120.0"));
    }

    @Test
    void bypassDisabledWorldGracePeriodCooldownAndOwnToggleStopAFlagOrItsAlert() {
        // With jaltezo.bypass the look records nothing.
        run("perm Cheater jaltezo.bypass", "look Cheater 0 120");
        assertEquals(0, data("Cheater").getTotalPoints());

        run("join Other 127.0.0.3");
        // A 60-second cooldown lets the first look flag and suppresses the second, so the count
        // stays at 1.
        plugin.getConfig().set("checks.badpacket.cooldown-ms", 60000);
        run("look Other 0 120", "look Other 0 121");
        assertEquals(1, data("Other").getViolations("BadPacket"));

        plugin.getConfig().set("checks.badpacket.cooldown-ms", 0);
        // Listing the player's world as disabled stops the flag there.
        plugin.getConfig().set("worlds.disabled-worlds", List.of("world"));
        run("look Other 0 120");
        assertEquals(1, data("Other").getViolations("BadPacket"));

        plugin.getConfig().set("worlds.disabled-worlds", List.of());
        // Other joined moments ago, so a 10-second grace period still covers the look and it is
        // ignored.
        plugin.getConfig().set("grace-period", 10);
        run("look Other 0 120");
        assertEquals(1, data("Other").getViolations("BadPacket"));

        plugin.getConfig().set("grace-period", 0);
        // Staff gains jaltezo.staff and turns alerts off with /rx alerts, so the flag still
        // counts, bringing it to 2, but Staff gets no [AC] message.
        String out = run("perm Staff jaltezo.staff", "Staff: /rx alerts", "look Other 0 120");
        assertEquals(2, data("Other").getViolations("BadPacket"));
        assertFalse(out.contains("[to Staff] [AC]"), out);
    }

    @Test
    void flaggingEveryCheckOfACombinationAddsItsBonus() {
        // Two hits from 3.5 blocks away flag Reach and KillAura once each, and with both checks of
        // the combo flagged the bonus is added.
        String out = run("move Staff 0 64 3.5", "hit Cheater Staff", "hit Cheater Staff");
        assertEquals(1, data("Cheater").getViolations("Reach"));
        assertEquals(1, data("Cheater").getViolations("KillAura"));
        // 2 points each for Reach and KillAura plus the 5-point combo bonus make 9.
        assertEquals(2 + 2 + 5, data("Cheater").getTotalPoints());
        assertTrue(out.contains("Cheater failed Combo[KillAura+Reach]"), out);
    }
}
