/*
 * Feeds each cheat check a short script of host lines and asserts the exact number of violations
 * that check records for the cheating player, then that three honest patterns record none. Setup
 * starts the plug-in with no grace period, a 500 ms minimum place delay and a 100-per-second
 * packet limit, then joins Cheater and a Victim from a second address. Each script is one CSV cell
 * whose lines are split on semicolons, and a leading count such as 21x repeats a line through
 * HostTest.run.
 */
package dev.jaltezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ChecksTest extends HostTest {

    /**
     * Sets a diamond ore block and has Cheater mine it; the XRay case repeats this five times with
     * no ordinary blocks mined around it.
     */
    private static final String ORE = "setblock 0 10 0 DIAMOND_ORE; break Cheater 0 10 0; ";
    /**
     * Mining plain stone, used before the ore in the honest XRay case so ore is not all that was
     * mined.
     */
    private static final String STONE = "setblock 5 10 0 STONE; break Cheater 5 10 0; ";

    @BeforeEach
    void cheaterAndVictimJoin() throws Exception {
        // The place delay and packet limit are fixed so the scripts cross them by a known margin:
        // two places one wait apart fall under 500 ms, and 101 looks exceed 100.
        start("grace-period: 0", "checks:", "  fastplace: {min-delay-ms: 500}",
                "  packetflood: {max-packets-per-second: 100}");
        run("join Cheater", "join Victim 127.0.0.2");
    }

    // Each check flags the player whose input cheats, from the event a real server sends
    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = '|', value = {
        "KillAura      | hit Cheater Victim; hit Cheater Victim",
        "Reach         | move Victim 0 64 3.5; hit Cheater Victim",
        "Hitbox        | move Victim 0 64 5; hit Cheater Victim",
        "AutoClicker   | 21x swing Cheater",
        "AntiKnockback | knockback Cheater 0.4 0.3 0; move Cheater 0 64 0; wait 5",
        "Speed         | move Cheater 1 64 0; move Cheater 2 64 0; move Cheater 3 64 0",
        "Fly           | move Cheater 0 65 0 air; move Cheater 0 66 0 air; move Cheater 0 67 0 air;"
            + "move Cheater 0 68 0 air; move Cheater 0 69 0 air; move Cheater 0 70 0 air; move Cheater 0 71 0 air;"
            + "move Cheater 0 72 0 air; move Cheater 0 73 0 air; move Cheater 0 74 0 air; move Cheater 0 75 0 air",
        "NoFall        | move Cheater 0 63 0; move Cheater 0 62 0; move Cheater 0 61 0; move Cheater 0 60 0",
        "Jesus         | setblock 0 63 0 WATER; move Cheater 0.5 64 0",
        "Step          | move Cheater 0 66 0",
        "Scaffold      | move Cheater 0.3 64 0; 6x place Cheater 0 63 0 STONE",
        "FastPlace     | place Cheater 1 64 1 STONE; wait 1; place Cheater 2 64 1 STONE",
        "FastBreak     | setblock 1 63 1 STONE; setblock 2 63 1 STONE; break Cheater 1 63 1; wait 1; break Cheater 2 63 1",
        "XRay          | " + ORE + ORE + ORE + ORE + ORE,
        "BadPacket     | look Cheater 0 120",
        "PacketFlood   | 101x look Cheater 0 0",
    })
    void eachCheckFlagsCheatingInput(String check, String lines) {
        // Trim removes the CSV padding and the split pattern also eats the spaces after each
        // semicolon, so each line reaches the host without leading blanks.
        run(lines.trim().split("; *"));
        // Exactly one is required, so a script that flags twice fails just as one that never
        // flags.
        assertEquals(1, data("Cheater").getViolations(check), check);
    }

    // What an honest player does is no cheat
    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = '|', value = {
        // more packets than the limit in all, but under it each second
        "PacketFlood | 60x look Cheater 0 0; wait 21; 60x look Cheater 0 0",
        // a lily pad on water is ground
        "Jesus       | setblock 0 63 0 WATER; setblock 0 64 0 LILY_PAD; move Cheater 0.5 64.09375 0",
        // the five touching ore blocks of one vein, mined along it, among stone
        "XRay        | " + STONE + STONE + STONE + STONE + STONE + "setblock 0 10 0 IRON_ORE; break Cheater 0 10 0;"
            + "setblock 1 10 0 IRON_ORE; break Cheater 1 10 0; setblock 2 10 0 IRON_ORE; break Cheater 2 10 0;"
            + "setblock 3 10 0 IRON_ORE; break Cheater 3 10 0; setblock 3 10 1 IRON_ORE; break Cheater 3 10 1",
    })
    void honestInputIsNotFlagged(String check, String lines) {
        // The PacketFlood case sends 120 looks in total, 60 on each side of a wait of 21, so the
        // total is over the limit while no single second holds more than 100.
        run(lines.trim().split("; *"));
        // Only the named check must stay at zero; other checks may still record flags from these
        // lines.
        assertEquals(0, data("Cheater").getViolations(check), check);
    }
}
