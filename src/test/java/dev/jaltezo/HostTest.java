package dev.jaltezo;

import dev.jaltezo.data.PlayerData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Starts JalteZo through the stand-in host and types lines into it, as a person would. */
abstract class HostTest {

    /**
     * A fresh plug-ins folder per test keeps config, logs and bans from carrying over between
     * tests.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    Host host;
    JalteZo plugin;

    /** Starts the host; config.yml lines, when given, are written before the plug-in first reads it. */
    void start(String... configLines) throws Exception {
        // Without lines the plug-in writes its own default config.yml on start.
        if (configLines.length > 0) {
            // An empty name gives the plug-in's folder, which must exist before config.yml is
            // written.
            Files.createDirectories(dataFile("").toPath());
            Files.writeString(dataFile("config.yml").toPath(), String.join("\n", configLines));
        }
        // Autoflush makes every line reach the buffer before run reads it.
        host = new Host(plugins, new PrintStream(shown, true, StandardCharsets.UTF_8));
        plugin = (JalteZo) host.plugin;
    }

    /** Types the lines ("5x LINE" types LINE five times) and returns what was shown meanwhile. */
    String run(String... lines) {
        // Each call returns only the output of its own lines.
        shown.reset();
        for (String line : lines) {
            // "21x swing Cheater" repeats 21 times. "Staff: fix it" is not a repeat, as "Staff:
            // fi" is not all digits.
            String[] repeat = line.split("x ", 2);
            if (repeat.length == 2 && repeat[0].matches("\\d+"))
                for (int i = 0; i < Integer.parseInt(repeat[0]); i++) host.line(repeat[1]);
            else host.line(line);
        }
        return shown.toString(StandardCharsets.UTF_8);
    }

    PlayerData data(String name) {
        // Throws a NullPointerException if the player is not online.
        return plugin.getViolationManager().getPlayerData(Bukkit.getPlayerExact(name).getUniqueId());
    }

    File dataFile(String name) {
        return new File(plugins, "JalteZo/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(dataFile(name).toPath());
    }
}
