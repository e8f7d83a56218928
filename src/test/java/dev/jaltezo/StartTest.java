/*
 * Starts the plug-in and checks its first-run files, the /rx banner with its count of active
 * checks, that /rx reload applies an edited config.yml, and that violation points decay by the
 * configured amount after each interval.
 */
package dev.jaltezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {

    @Test
    void hostEnablesThePluginAndRxAnswersWithTheBanner() throws Exception {
        start();
        assertTrue(dataFile("config.yml").isFile() && dataFile("lang.yml").isFile());
        String out = run("/rx");
        assertTrue(out.contains("[to CONSOLE] --- JalteZo | v1.0.0 | by Marlowe ---"), out);
        // With the default config, 16 checks are active.
        assertTrue(out.contains("Checks Active: 16"), out);
    }

    @Test
    void reloadPicksUpAChangedConfig() throws Exception {
        start();
        // The file is overwritten after start to disable speed; after reload the active count
        // drops from 16 to 15.
        Files.writeString(dataFile("config.yml").toPath(), "checks:\n  speed:\n    enabled: false\n");
        String out = run("join Admin", "perm Admin jaltezo.admin", "Admin: /rx reload", "Admin: /rx");
        assertTrue(out.contains("[to Admin] [JalteZo] config.yml and lang.yml reloaded."), out);
        assertTrue(out.contains("Checks Active: 15"), out);
    }

    @Test
    void pointsDecayAfterTheirInterval() throws Exception {
        start("grace-period: 0", "decay:", "  interval-seconds: 1", "  amount: 1");
        run("join Cheater", "look Cheater 0 120");
        assertEquals(2, data("Cheater").getTotalPoints());
        // With a 1-second interval and an amount of 1, a wait of 20 takes exactly one of the 2
        // points away.
        run("wait 20");
        assertEquals(1, data("Cheater").getTotalPoints());
    }
}
