/*
 * Keeps per-player marriage data in one YAML file per UUID under the plugin's data folder. Every
 * getter reloads the file from disk, and every setter loads it, changes one key and saves it
 * straight back, so nothing is cached between calls. Each setPartner call writes only one player's
 * file, so both sides of a marriage must be set separately by the caller. The love level is
 * derived from the kiss and gift counters.
 */
package jn.willfrydev.xmarriage.data;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerDataManager {

    private final JavaPlugin plugin;
    private final File dataFolder;

    public PlayerDataManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.dataFolder = new File(plugin.getDataFolder(), "data");
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
    }

    /**
     * A missing file is created empty first. A creation error is only printed, and the load still
     * goes ahead.
     */
    public FileConfiguration getPlayerData(UUID uuid) {
        File playerFile = new File(dataFolder, uuid.toString() + ".yml");
        if (!playerFile.exists()) {
            try {
                if (!dataFolder.exists()) dataFolder.mkdirs();
                playerFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return YamlConfiguration.loadConfiguration(playerFile);
    }

    /**
     * The whole file is rewritten from the given config. An IOException is printed, not thrown, so
     * callers cannot tell that a save failed.
     */
    public void savePlayerData(UUID uuid, FileConfiguration config) {
        File playerFile = new File(dataFolder, uuid.toString() + ".yml");
        try {
            config.save(playerFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no partner-uuid key is stored. A stored string that is not a valid UUID
     * makes UUID.fromString throw IllegalArgumentException.
     */
    public UUID getPartner(UUID playerUUID) {
        String partnerUUIDStr = getPlayerData(playerUUID).getString("partner-uuid");
        return partnerUUIDStr != null ? UUID.fromString(partnerUUIDStr) : null;
    }

    public boolean isMarried(UUID playerUUID) {
        return getPartner(playerUUID) != null;
    }

    public void setPartner(UUID playerUUID, UUID partnerUUID) {
        FileConfiguration playerConfig = getPlayerData(playerUUID);
        // Setting null removes the key, so isMarried reports false afterwards.
        playerConfig.set("partner-uuid", partnerUUID != null ? partnerUUID.toString() : null);
        savePlayerData(playerUUID, playerConfig);
    }

    public void setGender(UUID playerUUID, String gender) {
        FileConfiguration config = getPlayerData(playerUUID);
        config.set("gender", gender);
        savePlayerData(playerUUID, config);
    }

    public String getGender(UUID playerUUID) {
        return getPlayerData(playerUUID).getString("gender");
    }

    public void setHome(UUID playerUUID, Location location) {
        FileConfiguration config = getPlayerData(playerUUID);
        config.set("home", location);
        savePlayerData(playerUUID, config);
    }

    public Location getHome(UUID playerUUID) {
        // Returns null when no home has been set.
        return (Location) getPlayerData(playerUUID).get("home");
    }

    public void setChatEnabled(Player player, boolean enabled) {
        FileConfiguration config = getPlayerData(player.getUniqueId());
        config.set("chat-enabled", enabled);
        savePlayerData(player.getUniqueId(), config);
    }

    public boolean isChatEnabled(Player player) {
        // getBoolean defaults to false, so chat counts as off until it is enabled.
        return getPlayerData(player.getUniqueId()).getBoolean("chat-enabled");
    }

    public void setLastDailyReward(UUID playerUUID, long timestamp) {
        FileConfiguration config = getPlayerData(playerUUID);
        config.set("last-daily-reward", timestamp);
        savePlayerData(playerUUID, config);
    }

    public long getLastDailyReward(UUID playerUUID) {
        // A result of 0 means no daily reward has been recorded.
        return getPlayerData(playerUUID).getLong("last-daily-reward", 0);
    }

    public void setMarriageDate(UUID playerUUID, long timestamp) {
        FileConfiguration config = getPlayerData(playerUUID);
        config.set("marriage-date", timestamp);
        savePlayerData(playerUUID, config);
    }

    public long getMarriageDate(UUID playerUUID) {
        // A result of 0 means no marriage date is stored, and the placeholders treat it that way.
        return getPlayerData(playerUUID).getLong("marriage-date", 0);
    }

    public void addKiss(UUID playerUUID) {
        FileConfiguration config = getPlayerData(playerUUID);
        // The counter starts from 0 when the key is absent, so the first kiss stores 1.
        int kisses = config.getInt("total-kisses", 0);
        config.set("total-kisses", kisses + 1);
        savePlayerData(playerUUID, config);
    }

    public int getTotalKisses(UUID playerUUID) {
        return getPlayerData(playerUUID).getInt("total-kisses", 0);
    }

    public void addGift(UUID playerUUID) {
        FileConfiguration config = getPlayerData(playerUUID);
        int gifts = config.getInt("total-gifts", 0);
        config.set("total-gifts", gifts + 1);
        savePlayerData(playerUUID, config);
    }

    public int getTotalGifts(UUID playerUUID) {
        return getPlayerData(playerUUID).getInt("total-gifts", 0);
    }

    public int getLoveLevel(UUID playerUUID) {
        int kisses = getTotalKisses(playerUUID);
        int gifts = getTotalGifts(playerUUID);
        // Each gift weighs twice as much as a kiss, and integer division rounds down. For example,
        // 7 kisses and 2 gifts give (7 + 4) / 10 = 1.
        return (kisses + (gifts * 2)) / 10;
    }
}
