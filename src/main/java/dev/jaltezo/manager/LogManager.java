/*
 * Appends one timestamped line per violation or punishment to violations.log or punishments.log in
 * the plug-in folder. Each call opens and closes the file on the calling thread; on a write error
 * a warning is logged and the line is lost.
 */
package dev.jaltezo.manager;

import dev.jaltezo.JalteZo;
import dev.jaltezo.utils.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class LogManager {

    private final JalteZo plugin;

    public LogManager(JalteZo plugin) {
        this.plugin = plugin;
    }

    public void logViolation(String player, String check, int vl, String info) {
        append("violations.log", player + " | " + check + " | VL:" + vl + " | " + info);
    }

    public void logPunishment(String staff, String target, String type, String reason) {
        append("punishments.log", staff + " -> " + target + " | " + type + " | " + reason);
    }

    private void append(String fileName, String line) {
        File file = new File(plugin.getDataFolder(), fileName);
        try {
            // CREATE with APPEND keeps earlier lines and makes the file when it is missing, but
            // the plug-in folder must already exist.
            Files.writeString(file.toPath(),
                    "[" + TimeUtil.formatTimestamp(System.currentTimeMillis()) + "] " + line + System.lineSeparator(),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not write " + fileName + ": " + e.getMessage());
        }
    }
}
