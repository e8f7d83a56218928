/*
 * Turns &-prefixed colour codes into the § codes that Minecraft chat shows.
 */
package dev.jaltezo.utils;

import org.bukkit.ChatColor;

public final class ColorUtil {

    private ColorUtil() {}

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
