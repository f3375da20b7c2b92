// Stand-in for the Bukkit ConfigurationSerializable: a class that also has a static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
