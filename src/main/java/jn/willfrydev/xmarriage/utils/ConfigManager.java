package jn.willfrydev.xmarriage.utils;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin folder, written from the jar's copy when it is missing.
 */
public class ConfigManager {

    private final JavaPlugin plugin;
    private final String fileName;
    private FileConfiguration config;

    public ConfigManager(JavaPlugin plugin, String fileName) {
        this.plugin = plugin;
        this.fileName = fileName;
        reload();
    }

    public void reload() {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Returns the colour-translated value, or null when the path is missing.
     */
    public String getString(String path) {
        return ChatUtils.translateColors(config.getString(path));
    }
}
