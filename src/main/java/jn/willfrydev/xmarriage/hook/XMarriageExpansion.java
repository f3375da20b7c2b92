/*
 * Provides PlaceholderAPI placeholders under the "xmarriage" identifier. They read a player's
 * marriage data from the player data manager and format it with strings from the config manager.
 * onPlaceholderRequest compares the requested name case-insensitively against each supported
 * placeholder in turn and returns the text of the first match. Every lookup reads the player's
 * file again through the data manager.
 */
package jn.willfrydev.xmarriage.hook;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;
import jn.willfrydev.xmarriage.utils.ChatUtils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class XMarriageExpansion extends PlaceholderExpansion {

    private final XMarriage plugin;

    public XMarriageExpansion(XMarriage plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "xmarriage";
    }

    @Override
    public String getAuthor() {
        return "PluginAuthor";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // Without a player there is no data to read, so an empty string is returned.
        if (player == null) {
            return "";
        }

        if (identifier.equalsIgnoreCase("partner_name")) {
            UUID partnerUUID = plugin.getPlayerDataManager().getPartner(player.getUniqueId());
            if (partnerUUID != null) {
                // getName can be null for a player never seen on this server, which is why
                // "Unknown" is the fallback.
                OfflinePlayer partner = Bukkit.getOfflinePlayer(partnerUUID);
                return partner.getName() != null ? partner.getName() : "Unknown";
            }
            return ChatUtils.translateColors(plugin.getConfigManager().getString("placeholders.no-partner"));
        }

        if (identifier.equalsIgnoreCase("status")) {
            boolean isMarried = plugin.getPlayerDataManager().isMarried(player.getUniqueId());
            String path = isMarried ? "placeholders.status-married" : "placeholders.status-single";
            return ChatUtils.translateColors(plugin.getConfigManager().getString(path));
        }

        if (identifier.equalsIgnoreCase("date")) {
            long date = plugin.getPlayerDataManager().getMarriageDate(player.getUniqueId());
            // 0 is the data manager's default for an unset date, so "---" is shown instead of the
            // epoch.
            if (date == 0) return "---";
            String format = plugin.getConfigManager().getString("placeholders.date-format");
            if (format == null || format.isEmpty()) {
                format = "dd/MM/yyyy";
            }
            // A new formatter is built on each call from the configured pattern, using the JVM's
            // default time zone. An invalid pattern throws IllegalArgumentException.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(new Date(date));
        }

        if (identifier.equalsIgnoreCase("time_together")) {
            long date = plugin.getPlayerDataManager().getMarriageDate(player.getUniqueId());
            String suffix = plugin.getConfigManager().getString("placeholders.time-together-suffix");
            if (suffix == null) {
                suffix = " days";
            }
            if (date == 0) return "0" + suffix;
            long diff = System.currentTimeMillis() - date;
            // One day is 86,400,000 ms, which fits in an int, and the division rounds down. For
            // example, 47 hours counts as 1 day.
            long days = diff / (1000 * 60 * 60 * 24);
            return days + suffix;
        }

        if (identifier.equalsIgnoreCase("total_kisses")) {
            return String.valueOf(plugin.getPlayerDataManager().getTotalKisses(player.getUniqueId()));
        }

        if (identifier.equalsIgnoreCase("total_gifts")) {
            return String.valueOf(plugin.getPlayerDataManager().getTotalGifts(player.getUniqueId()));
        }

        if (identifier.equalsIgnoreCase("love_level_bar")) {
            int loveLevel = plugin.getPlayerDataManager().getLoveLevel(player.getUniqueId());
            // The bar is 5 symbols long unless placeholders.love-bar-size sets another size.
            int maxLevel = plugin.getConfigManager().getConfig().getInt("placeholders.love-bar-size", 5);

            String filledColor = plugin.getConfigManager().getString("placeholders.love-bar-filled-color");
            String emptyColor = plugin.getConfigManager().getString("placeholders.love-bar-empty-color");
            String symbol = plugin.getConfigManager().getString("placeholders.love-bar-symbol");

            if (filledColor == null) filledColor = "&#AEFF88";
            if (emptyColor == null) emptyColor = "&#888888";
            if (symbol == null) symbol = "\u2764";

            // The filled part is clamped to the bar size. For example, with level 3 and size 5 the
            // bar is filledColor, three symbols, emptyColor, then two symbols.
            int filled = Math.min(loveLevel, maxLevel);

            StringBuilder bar = new StringBuilder(filledColor);
            for (int i = 0; i < filled; i++) {
                bar.append(symbol);
            }

            bar.append(emptyColor);
            for (int i = filled; i < maxLevel; i++) {
                bar.append(symbol);
            }

            return ChatUtils.translateColors(bar.toString());
        }

        if (identifier.equalsIgnoreCase("love_percentage")) {
            int loveLevel = plugin.getPlayerDataManager().getLoveLevel(player.getUniqueId());
            // Each love level counts as 20 percent, capped at 100. Level 5 or above therefore
            // shows 100, whatever the bar size is.
            int percentage = Math.min(loveLevel * 20, 100);
            return String.valueOf(percentage);
        }

        // Any other placeholder name gets null.
        return null;
    }
}
