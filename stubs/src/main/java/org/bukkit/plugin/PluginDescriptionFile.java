// Stand-in for the Bukkit PluginDescriptionFile: the fields of plugin.yml that a server reads.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    /**
     * Nothing is checked; Bukkit rejects a file lacking name, version or main.
     */
    public PluginDescriptionFile(InputStream stream) { this.yaml = new Yaml().load(stream); }

    public PluginDescriptionFile(String name) { this.yaml = Map.of("name", name, "version", "1.0"); }

    public String getName() { return (String) yaml.get("name"); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return (String) yaml.get("main"); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
