/*
 * Exercises the /punish menu as staff see it: the rendered slots, the permission gate on each
 * item, the flow from an action slot through a typed reason (and for timed actions a duration) to
 * a confirm screen, and the effects on the target, chat, bans and punishments.log. Setup gives
 * Staff the staff permission and gives Target one BadPacket flag, so the header and flag list have
 * something to show. Clicks name raw slot numbers; on the confirm screen Confirm is slot 11 and
 * Cancel slot 15.
 */
package dev.jaltezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PunishMenuTest extends HostTest {

    @BeforeEach
    void staffAndTargetJoin() throws Exception {
        start("grace-period: 0");
        // A pitch of 120 records one BadPacket flag worth 2 points, which the menu header and flag
        // list then show.
        run("join Staff", "perm Staff jaltezo.staff", "join Target 127.0.0.2", "look Target 0 120");
    }

    @Test
    void menuShowsTheHeadAndOnlyTheItemsTheStaffMayUse() {
        // Only the warn permission is added, so Warn shows its description while Kick at slot 21
        // shows the no-permission text in its place.
        String out = run("perm Staff jaltezo.punish.warn", "Staff: /punish Target");
        assertTrue(out.contains("[Staff sees] Punish: Target"), out);
        assertTrue(out.contains("4: Target | Violation Points: 2 | Last Flag: BadPacket | Ping: 0ms"), out);
        assertTrue(out.contains("  - BadPacket: 1"), out);
        assertTrue(out.contains("19: Warn | Issue a warning to the player."), out);
        assertTrue(out.contains("21: Kick | You don't have permission for this action."), out);
        // A click on a forbidden item only messages the staff member; no reason prompt opens.
        out = run("click Staff 21");
        assertTrue(out.contains("[to Staff] [JalteZo] You don't have permission for this action."), out);
        assertFalse(out.contains("Type the reason"), out);
    }

    @ParameterizedTest(name = "{1}")
    @CsvSource(delimiter = '|', value = {
        "19 | WARN  | [to Target] You have been warned by Staff. | Target: hello          | <Target> hello",
        "21 | KICK  | [kicked Target] You were kicked by Staff.  | join Target 127.0.0.2; Target: back | <Target> back",
        "28 | BAN   | [kicked Target] You are banned permanently. | join Target 127.0.0.3 | [refused Target] You are banned",
        "30 | IPBAN | [kicked Target] Your address is banned.    | join Other 127.0.0.2  | [refused Other] Your address",
    })
    void punishmentGoesFromTheMenuThroughReasonAndConfirm(int slot, String action, String targetSees,
                                                          String then, String thenSees) throws Exception {
        // jaltezo.admin unlocks each action these cases use.
        run("perm Staff jaltezo.admin", "Staff: /punish Target");
        assertTrue(run("click Staff " + slot).contains("[to Staff] Type the reason in chat:"));
        // The reason typed after the prompt is taken by the menu rather than sent as chat, so
        // <Staff> cheating must be absent.
        String out = run("Staff: cheating");
        assertTrue(out.contains("[Staff sees] Confirm Punishment") && out.contains("Action: " + action), out);
        assertFalse(out.contains("<Staff> cheating"), out);
        out = run("click Staff 11");
        assertTrue(out.contains(targetSees), out);
        assertTrue(out.contains("[to Staff] [JalteZo] Staff "), out);
        // Each action is logged as actor -> target | action | reason.
        assertTrue(read("punishments.log").contains("Staff -> Target | " + action + " | cheating"));
        // The follow-up shows what lasts: a warned or kicked target can chat again after
        // rejoining, a name ban refuses the same name from a new address, and an address ban
        // refuses a new name from the old address.
        assertTrue(run(then.split("; *")).contains(thenSees));
    }

    @Test
    void tempMuteTakesAPresetAndTempBanAChainedCustomDuration() throws Exception {
        run("perm Staff jaltezo.admin", "Staff: /punish Target");
        // Slot 23 is Temp Mute and opens the duration picker, where slot 10 is the 10m preset
        // shown in the confirm message.
        assertTrue(run("click Staff 23").contains("[Staff sees] Select Duration"));
        run("click Staff 10", "Staff: spam");
        String out = run("click Staff 11");
        assertTrue(out.contains("Staff muted Target for 10m: spam"), out);
        assertTrue(data("Target").isMuted());

        run("Staff: /punish Target", "click Staff 25");
        // Slot 25 is Temp Ban; slot 40 of the picker asks for a typed duration instead of a
        // preset.
        assertTrue(run("click Staff 40").contains("Type the duration in chat"));
        assertTrue(run("Staff: soon").contains("[to Staff] [JalteZo] Invalid duration. Try: 2h, 7d, 30m"));
        // Units chain: 2h30m is read as 2 hours plus 30 minutes and shown as 2h 30m on the confirm
        // screen, in the broadcast and in the log.
        run("Staff: /punish Target", "click Staff 25", "click Staff 40", "Staff: 2h30m");
        assertTrue(run("Staff: xray").contains("Duration: 2h 30m"));
        out = run("click Staff 11");
        // A timed ban kicks with an until-date in place of the permanent text.
        assertTrue(out.contains("[kicked Target] You are banned until"), out);
        assertTrue(out.contains("Staff banned Target for 2h 30m: xray"), out);
        assertTrue(read("punishments.log").contains("TEMPBAN(2h 30m) | xray"));
    }

    @Test
    void cancelAbortsAndBackReturns() {
        run("perm Staff jaltezo.admin", "Staff: /punish Target", "click Staff 23");
        // Slot 36 of the duration picker returns to the main menu.
        assertTrue(run("click Staff 36").contains("[Staff sees] Punish: Target"));
        run("click Staff 19", "Staff: nothing");
        // Cancel at slot 15 drops the pending warning, so nothing is sent to Target.
        String out = run("click Staff 15");
        assertTrue(out.contains("[to Staff] Punishment cancelled."), out);
        assertFalse(out.contains("warned"), out);
    }

    @Test
    void viewLogsResetBypassCloseAndSpectateItemsAct() {
        run("perm Staff jaltezo.admin", "Staff: /punish Target");
        // Slot 32 lists the target's flags with the points each added.
        String out = run("click Staff 32");
        assertTrue(out.contains("Flags of Target") && out.contains("BadPacket (+2pts)"), out);
        run("Staff: /punish Target");
        // Slot 46 resets the target's violations, bringing the total to 0.
        assertTrue(run("click Staff 46").contains("Violations reset for Target"));
        assertEquals(0, data("Target").getTotalPoints());
        run("Staff: /punish Target");
        // Bypass at slot 52 answers with a pointer to the permissions plugin.
        assertTrue(run("click Staff 52").contains("managed via your permissions plugin"));
        run("Staff: /punish Target", "click Staff 49");
        // Close at slot 49 leaves Staff with no open inventory, which the host reports as null.
        assertNull(Bukkit.getPlayerExact("Staff").getOpenInventory());
        run("Staff: /punish Target", "click Staff 34");
        // Spectate at slot 34 switches Staff to spectator mode.
        assertEquals(GameMode.SPECTATOR, Bukkit.getPlayerExact("Staff").getGameMode());
    }
}
