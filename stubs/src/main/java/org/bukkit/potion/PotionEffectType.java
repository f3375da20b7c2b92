// Stand-in for the Bukkit PotionEffectType: a few effect types, found by name.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() { return name; }

    /**
     * Only two types exist, so other names give null.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase()); }
}
