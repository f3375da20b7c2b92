/*
 * Builds the configurable GUI menu and runs the commands bound to its items. openMenu reads the
 * gui config, fills in per-player placeholders on names and lore, places the items, and records
 * each slot's commands per click type under the player's UUID. handleAction uses that record when
 * InventoryListener reports a click, and clearPlayer drops it when the menu closes. getMenuTitle
 * rebuilds the title the same way openMenu does, so the listener can recognise the menu view.
 */
package jn.willfrydev.xmarriage.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;
import jn.willfrydev.xmarriage.utils.ChatUtils;
import jn.willfrydev.xmarriage.utils.MarriageItemUtils;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuManager {

    private final XMarriage plugin;
    /**
     * Maps player UUID to slot, then to click type ("LEFT", "RIGHT" or "SHIFT"), then to that
     * click's ordered command list.
     */
    private final Map<UUID, Map<Integer, Map<String, List<String>>>> playerActions = new HashMap<>();

    public MenuManager(XMarriage plugin) {
        this.plugin = plugin;
    }

    public void openMenu(Player player) {
        ConfigurationSection guiConfig = plugin.getGuiManager().getConfig();
        String title = ChatUtils.translateColors(guiConfig.getString("menu_title", "Marriage Menu"));
        // The size defaults to six rows. Bukkit chest inventories must be a multiple of 9, up to
        // 54.
        int size = guiConfig.getInt("size", 54);

        Inventory inv = Bukkit.createInventory(null, size, title);
        Map<Integer, Map<String, List<String>>> actionsMap = new HashMap<>();

        ConfigurationSection itemsSection = guiConfig.getConfigurationSection("items");
        if (itemsSection != null) {
            // Only direct children of "items" are read. Each child is one item definition, and
            // entries that are not sections are skipped.
            for (String key : itemsSection.getKeys(false)) {
                ConfigurationSection itemConfig = itemsSection.getConfigurationSection(key);
                if (itemConfig == null) continue;

                String material = itemConfig.getString("material", "STONE");
                String displayName = itemConfig.getString("display_name", "");
                List<String> lore = itemConfig.getStringList("lore");

                // These keys match the click types produced by InventoryListener.
                Map<String, List<String>> itemActions = new HashMap<>();
                if (itemConfig.contains("left_click_commands")) {
                    itemActions.put("LEFT", itemConfig.getStringList("left_click_commands"));
                }
                if (itemConfig.contains("right_click_commands")) {
                    itemActions.put("RIGHT", itemConfig.getStringList("right_click_commands"));
                }
                if (itemConfig.contains("shift_click_commands")) {
                    itemActions.put("SHIFT", itemConfig.getStringList("shift_click_commands"));
                }

                // Placeholders are resolved once, when the menu opens, so values such as time
                // together stay as they were until the menu is reopened.
                displayName = plugin.getPlaceholderManager().format(player, displayName);
                List<String> processedLore = new ArrayList<>();
                for (String line : lore) {
                    processedLore.add(plugin.getPlaceholderManager().format(player, line));
                }

                ItemStack item = MarriageItemUtils.createItem(material, displayName, processedLore);

                // If an item has both "slot" and "slots", only "slot" is used.
                if (itemConfig.contains("slot")) {
                    int slot = itemConfig.getInt("slot");
                    inv.setItem(slot, item);
                    // Items without any commands get no entry, so clicking them does nothing.
                    if (!itemActions.isEmpty()) {
                        actionsMap.put(slot, itemActions);
                    }
                } else if (itemConfig.contains("slots")) {
                    // Each entry is either a single slot number or an inclusive range. "10-16"
                    // fills 7 slots, while "16-10" fills none because the loop starts past its
                    // end. Numbers outside 0 to size-1 are skipped. Text that does not parse, such
                    // as "x" or "-1" (which splits into an empty string), is dropped by the catch
                    // below.
                    List<String> slotsList = itemConfig.getStringList("slots");
                    for (String slotStr : slotsList) {
                        try {
                            if (slotStr.contains("-")) {
                                String[] parts = slotStr.split("-");
                                int start = Integer.parseInt(parts[0]);
                                int end = Integer.parseInt(parts[1]);
                                for (int i = start; i <= end; i++) {
                                    if (i >= 0 && i < size) {
                                        inv.setItem(i, item);
                                        if (!itemActions.isEmpty()) {
                                            // All slots filled by one item share the same
                                            // itemActions map.
                                            actionsMap.put(i, itemActions);
                                        }
                                    }
                                }
                            } else {
                                int slot = Integer.parseInt(slotStr);
                                if (slot >= 0 && slot < size) {
                                    inv.setItem(slot, item);
                                    if (!itemActions.isEmpty()) {
                                        actionsMap.put(slot, itemActions);
                                    }
                                }
                            }
                        } catch (NumberFormatException ignored) {}
                    }
                }
            }
        }

        // This replaces any map left over from an earlier opening by the same player.
        playerActions.put(player.getUniqueId(), actionsMap);
        player.openInventory(inv);
    }

    public void handleAction(Player player, int slot, String clickType) {
        Map<Integer, Map<String, List<String>>> actionsMap = playerActions.get(player.getUniqueId());
        // Nothing happens if the player has no recorded menu or the slot has no commands.
        if (actionsMap == null || !actionsMap.containsKey(slot)) return;

        Map<String, List<String>> itemActions = actionsMap.get(slot);
        List<String> actions = itemActions.get(clickType);

        // Click types without their own commands fall back to the left-click ones
        if (actions == null && !clickType.equals("LEFT")) {
            actions = itemActions.get("LEFT");
        }

        // This is reached only when neither the click's own list nor the left-click list exists.
        if (actions == null) return;

        // Commands run in listed order. "[close]" does not stop the loop, so later entries still
        // run, and entries without a known prefix are ignored.
        for (String action : actions) {
            if (action.equalsIgnoreCase("[close]")) {
                player.closeInventory();
            } else if (action.startsWith("[player] ")) {
                // The "[player] " prefix is 9 characters. The rest runs as a command issued by the
                // player, with no %player% substitution.
                player.performCommand(action.substring(9));
            } else if (action.startsWith("[console] ")) {
                // The "[console] " prefix is 10 characters. For example, "[console] give %player%
                // diamond" runs "give Steve diamond" as the console.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action.substring(10).replace("%player%", player.getName()));
            } else if (action.startsWith("[sound] ")) {
                try {
                    // Sound names are upper-cased. An unknown name makes valueOf throw, and the
                    // entry is skipped without any message.
                    Sound sound = Sound.valueOf(action.substring(8).toUpperCase());
                    player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
                } catch (IllegalArgumentException ignored) {}
            } else if (action.startsWith("[particle] ")) {
                try {
                    Particle particle = Particle.valueOf(action.substring(11).toUpperCase());
                    // Spawns 10 particles one block above the player's feet, spread 0.5 on each
                    // axis, with speed 0.1.
                    player.spawnParticle(particle, player.getLocation().add(0, 1, 0), 10, 0.5, 0.5, 0.5, 0.1);
                } catch (IllegalArgumentException ignored) {}
            }
        }
    }

    public void clearPlayer(Player player) {
        playerActions.remove(player.getUniqueId());
    }

    public String getMenuTitle() {
        // This has to produce exactly the title openMenu gives the inventory, because
        // InventoryListener matches views by equal strings.
        return ChatUtils.translateColors(plugin.getGuiManager().getConfig().getString("menu_title", "Marriage Menu"));
    }
}
