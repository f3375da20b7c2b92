// Stand-in for the Bukkit Material: the item types that the plugin's files and a player use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND, EMERALD, POPPY, GOLD_INGOT, PAPER, CHEST, RED_BED, ENDER_PEARL, BARRIER,
    PLAYER_HEAD, SHEARS, GRAY_STAINED_GLASS_PANE
}
