// Stand-in for the Bukkit YamlConfiguration: real YAML through SnakeYAML; a map with the key "=="
// holds a ConfigurationSerializable of that class.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    final Map<String, Object> defaults = new LinkedHashMap<>();
    String header;

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) fill(config, new Yaml().load(Files.readString(file.toPath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    private static void fill(ConfigurationSection section, Object data) {
        if (data instanceof Map<?, ?> map) map.forEach((key, value) -> section.set(key.toString(), fromYaml(value)));
    }

    private static Object fromYaml(Object value) {
        if (value instanceof List<?> list) return list.stream().map(YamlConfiguration::fromYaml).toList();
        if (!(value instanceof Map<?, ?> map)) return value;
        if (map.containsKey("==")) {
            try {
                // Only a class name with a static deserialize(Map) works here; Bukkit also accepts
                // registered aliases, valueOf(Map) or a Map constructor.
                return Class.forName((String) map.get("==")).getMethod("deserialize", Map.class).invoke(null, map);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        ConfigurationSection section = new ConfigurationSection();
        fill(section, map);
        return section;
    }

    private static Object toYaml(Object value) {
        if (value instanceof Object[] array) value = Arrays.asList(array);
        if (value instanceof List<?> list) return list.stream().map(YamlConfiguration::toYaml).toList();
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ConfigurationSerializable serializable) {
            map.put("==", value.getClass().getName());
            serializable.serialize().forEach((key, item) -> map.put(key, toYaml(item)));
        } else if (value instanceof ConfigurationSection section) {
            section.getValues(false).forEach((key, item) -> map.put(key, toYaml(item)));
        } else {
            return value;
        }
        return map;
    }

    /**
     * In this stub a default is used only by copyDefaults; get does not fall back to it as
     * Bukkit's get does.
     */
    public void addDefault(String path, Object value) { defaults.put(path, value); }
    public YamlConfigurationOptions options() { return new YamlConfigurationOptions(this); }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = new Yaml(options).dump(toYaml(this));
        if (header != null) text = "# " + header.replace("\n", "\n# ") + "\n" + text;
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
