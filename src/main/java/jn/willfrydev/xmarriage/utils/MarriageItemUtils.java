/*
 * Builds a display ItemStack from a material name, with its display name and each lore line
 * colour-translated through ChatUtils.
 */
package jn.willfrydev.xmarriage.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class MarriageItemUtils {

    private MarriageItemUtils() {
    }

    /**
     * An unknown material name gives STONE, the same default MenuManager uses.
     */
    public static ItemStack createItem(String material, String displayName, List<String> lore) {
        Material type;
        try {
            // Upper-cased first, so "diamond" in a config still finds DIAMOND.
            type = Material.valueOf(material.toUpperCase());
        } catch (IllegalArgumentException e) {
            type = Material.STONE;
        }

        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        // Some materials, such as AIR, have no meta, and the item is then returned plain.
        if (meta != null) {
            meta.setDisplayName(ChatUtils.translateColors(displayName));
            List<String> coloredLore = new ArrayList<>();
            // lore must not be null; an empty list gives an empty lore.
            for (String line : lore) {
                coloredLore.add(ChatUtils.translateColors(line));
            }
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }
}
