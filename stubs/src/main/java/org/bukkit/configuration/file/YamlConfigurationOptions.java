// Stand-in for the Bukkit YamlConfigurationOptions.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration config;

    YamlConfigurationOptions(YamlConfiguration config) { this.config = config; }

    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }

    /** Copies each default that has no value into the configuration. */
    public YamlConfigurationOptions copyDefaults(boolean copy) {
        if (copy) config.defaults.forEach((path, value) -> { if (!config.isSet(path)) config.set(path, value); });
        return this;
    }
}
