/*
 * Loads lang.yml, copying the bundled file into the plug-in folder when it is absent, and returns
 * its messages with & colour codes translated and placeholders filled; a missing key gives back
 * the key itself.
 */
package dev.jaltezo.manager;

import dev.jaltezo.JalteZo;
import dev.jaltezo.utils.ColorUtil;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LangManager {

    private final JalteZo plugin;
    private FileConfiguration lang;

    public LangManager(JalteZo plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        File file = new File(plugin.getDataFolder(), "lang.yml");
        if (!file.exists()) plugin.saveResource("lang.yml", false);
        lang = YamlConfiguration.loadConfiguration(file);
    }

    public String get(String key) {
        return ColorUtil.color(lang.getString(key, key));
    }

    public String getWithPrefix(String key) {
        return get("prefix") + get(key);
    }

    // placeholderValuePairs: "{placeholder}", value, "{placeholder}", value, ...
    public String format(String key, String... placeholderValuePairs) {
        return replace(get(key), placeholderValuePairs);
    }

    public List<String> formatList(String key, String... placeholderValuePairs) {
        // A missing key gives an empty list here, unlike get, which falls back to the key.
        return lang.getStringList(key).stream()
                .map(line -> replace(ColorUtil.color(line), placeholderValuePairs))
                .toList();
    }

    private String replace(String message, String[] pairs) {
        // Pairs apply in order; a trailing placeholder with no value is skipped, so three strings
        // make one replacement.
        for (int i = 0; i + 1 < pairs.length; i += 2)
            message = message.replace(pairs[i], pairs[i + 1]);
        return message;
    }
}
