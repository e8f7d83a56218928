// Stands in for the Paper server API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        // Nothing is checked, unlike Bukkit, which rejects missing name, main or version.
        this.values = new Yaml().load(stream);
    }

    public String getName() {
        return values.get("name").toString();
    }

    public String getMain() {
        return values.get("main").toString();
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
    }
}
