/*
 * Keeps one shared 54-slot chest per married couple, stored as a YAML file in a "chests" folder.
 * getCoupleChest finds the partner and returns the live inventory from openChests if either
 * partner already has it open, so both edit the same object. Otherwise it builds a fresh inventory
 * from the file. saveCoupleChest writes the contents on every close and removes the cache entry
 * once the last viewer leaves. The openChests map is the state the two methods share.
 */
package jn.willfrydev.xmarriage.managers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChestManager {

    private final XMarriage plugin;
    private final File chestsFolder;
    /**
     * The key is the couple's chest file, so both partners look up the same entry.
     */
    private final Map<File, Inventory> openChests = new HashMap<>();

    public ChestManager(XMarriage plugin) {
        this.plugin = plugin;
        this.chestsFolder = new File(plugin.getDataFolder(), "chests");

        if (!chestsFolder.exists()) {
            chestsFolder.mkdirs();
        }
    }

    // Sorted so both partners resolve to the same file
    private File getChestFile(UUID uuid1, UUID uuid2) {
        UUID[] uuids = {uuid1, uuid2};
        Arrays.sort(uuids);
        // The file name is the two UUIDs joined by an underscore, smaller first, for example
        // "<lowerUUID>_<higherUUID>.yml".
        return new File(chestsFolder, uuids[0].toString() + "_" + uuids[1].toString() + ".yml");
    }

    /**
     * Returns null when the player has no partner. Partners who open it at once share the same
     * inventory; otherwise it is built anew from the file.
     */
    public Inventory getCoupleChest(Player player) {
        UUID playerUUID = player.getUniqueId();
        UUID partnerUUID = plugin.getPlayerDataManager().getPartner(playerUUID);

        if (partnerUUID == null) {
            return null;
        }

        File chestFile = getChestFile(playerUUID, partnerUUID);
        if (openChests.containsKey(chestFile)) {
            return openChests.get(chestFile);
        }
        // A missing file loads as an empty configuration, so a couple's first chest opens empty.
        FileConfiguration chestConfig = YamlConfiguration.loadConfiguration(chestFile);

        String title = plugin.getMessagesManager().getString("chest.title");
        // The title comes from the same messages key that InventoryListener compares against on
        // close, which is what triggers the save.
        Inventory chestInventory = Bukkit.createInventory(null, 54, title);

        if (chestConfig.contains("inventory")) {
            // The item array written by saveCoupleChest is read back from YAML as a list and
            // converted again.
            ItemStack[] items = ((List<ItemStack>) chestConfig.get("inventory")).toArray(new ItemStack[0]);
            chestInventory.setContents(items);
        }

        // The inventory is cached before it is returned, so a partner opening the chest while it
        // is still open gets this same instance.
        openChests.put(chestFile, chestInventory);
        return chestInventory;
    }

    public void saveCoupleChest(Player player, Inventory inventory) {
        UUID playerUUID = player.getUniqueId();
        UUID partnerUUID = plugin.getPlayerDataManager().getPartner(playerUUID);

        if (partnerUUID == null) {
            return;
        }

        File chestFile = getChestFile(playerUUID, partnerUUID);
        FileConfiguration chestConfig = new YamlConfiguration();

        // All slots are written, empty ones included, so the file replaces the previous contents
        // entirely.
        chestConfig.set("inventory", inventory.getContents());
        // The last of the partners to close it releases the shared inventory.
        if (inventory.getViewers().size() <= 1) {
            openChests.remove(chestFile);
        }

        try {
            // A failed save is only printed and not rethrown, so closing the inventory goes ahead.
            chestConfig.save(chestFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
