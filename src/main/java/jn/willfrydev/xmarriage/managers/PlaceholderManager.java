/*
 * Replaces the plugin's own "%xmarriage_...%" tokens in a text for one player, using that player's
 * marriage data and the display settings from config. After that, the text is passed through
 * PlaceholderAPI if that plugin is enabled. Each token is handled only when the text contains it,
 * so data and config are read only as needed. MenuManager uses it for item names and lore.
 */
package jn.willfrydev.xmarriage.managers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;
import jn.willfrydev.xmarriage.utils.ChatUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlaceholderManager {

    private final XMarriage plugin;

    public PlaceholderManager(XMarriage plugin) {
        this.plugin = plugin;
    }

    public String format(Player player, String text) {
        // Null or empty input is returned unchanged, which also skips PlaceholderAPI.
        if (player == null || text == null || text.isEmpty()) {
            return text;
        }

        if (text.contains("%xmarriage_partner_name%")) {
            UUID partnerUUID = plugin.getPlayerDataManager().getPartner(player.getUniqueId());
            // A player with no partner gets the configured text. A partner the server knows no
            // name for shows as "Unknown".
            String partnerName = plugin.getConfigManager().getString("placeholders.no-partner");
            if (partnerUUID != null) {
                OfflinePlayer partner = Bukkit.getOfflinePlayer(partnerUUID);
                partnerName = partner.getName() != null ? partner.getName() : "Unknown";
            }
            text = text.replace("%xmarriage_partner_name%", partnerName);
        }

        if (text.contains("%xmarriage_status%")) {
            boolean isMarried = plugin.getPlayerDataManager().isMarried(player.getUniqueId());
            String statusPath = isMarried ? "placeholders.status-married" : "placeholders.status-single";
            String status = plugin.getConfigManager().getString(statusPath);
            text = text.replace("%xmarriage_status%", status);
        }

        if (text.contains("%xmarriage_date%")) {
            // A date of 0 means no marriage date and shows as "---".
            long date = plugin.getPlayerDataManager().getMarriageDate(player.getUniqueId());
            String dateStr = "---";
            if (date != 0) {
                String format = plugin.getConfigManager().getString("placeholders.date-format");
                // A missing or blank pattern falls back to day/month/four-digit year. A new
                // formatter is built on each call, using the JVM's default time zone.
                if (format == null || format.isEmpty()) format = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                dateStr = sdf.format(new Date(date));
            }
            text = text.replace("%xmarriage_date%", dateStr);
        }

        if (text.contains("%xmarriage_time_together%")) {
            long date = plugin.getPlayerDataManager().getMarriageDate(player.getUniqueId());
            String suffix = plugin.getConfigManager().getString("placeholders.time-together-suffix");
            if (suffix == null) suffix = " days";

            // An unmarried player, whose date is 0, gets "0" plus the suffix, for example "0
            // days".
            String timeStr = "0" + suffix;
            if (date != 0) {
                long diff = System.currentTimeMillis() - date;
                // Integer division truncates, so 36 hours together gives 1 day. One day is
                // 86,400,000 ms, which still fits in an int.
                long days = diff / (1000 * 60 * 60 * 24);
                timeStr = days + suffix;
            }
            text = text.replace("%xmarriage_time_together%", timeStr);
        }

        if (text.contains("%xmarriage_total_kisses%")) {
            text = text.replace("%xmarriage_total_kisses%", String.valueOf(plugin.getPlayerDataManager().getTotalKisses(player.getUniqueId())));
        }

        if (text.contains("%xmarriage_total_gifts%")) {
            text = text.replace("%xmarriage_total_gifts%", String.valueOf(plugin.getPlayerDataManager().getTotalGifts(player.getUniqueId())));
        }

        if (text.contains("%xmarriage_love_level_bar%")) {
            int loveLevel = plugin.getPlayerDataManager().getLoveLevel(player.getUniqueId());
            // The bar length comes from config and defaults to 5 symbols.
            int maxLevel = plugin.getConfigManager().getConfig().getInt("placeholders.love-bar-size", 5);

            String filledColor = plugin.getConfigManager().getString("placeholders.love-bar-filled-color");
            String emptyColor = plugin.getConfigManager().getString("placeholders.love-bar-empty-color");
            String symbol = plugin.getConfigManager().getString("placeholders.love-bar-symbol");

            if (filledColor == null) filledColor = "&#AEFF88";
            if (emptyColor == null) emptyColor = "&#888888";
            if (symbol == null) symbol = "❤";

            StringBuilder bar = new StringBuilder();
            // With level 3 and size 5, the bar is the filled colour with 3 symbols, then the empty
            // colour with 2. A level of 7 gives 5 filled symbols and no empty ones.
            int filled = Math.min(loveLevel, maxLevel);

            bar.append(filledColor);
            for (int i = 0; i < filled; i++) {
                bar.append(symbol);
            }

            bar.append(emptyColor);
            for (int i = filled; i < maxLevel; i++) {
                bar.append(symbol);
            }

            // Colour codes are translated only in the bar, not in the rest of the text.
            text = text.replace("%xmarriage_love_level_bar%", ChatUtils.translateColors(bar.toString()));
        }

        if (text.contains("%xmarriage_love_percentage%")) {
            int loveLevel = plugin.getPlayerDataManager().getLoveLevel(player.getUniqueId());
            // Each level is worth 20 percent, capped at 100: level 3 gives 60 and level 6 gives
            // 100. The bar size setting has no effect here.
            int percentage = Math.min(loveLevel * 20, 100);
            text = text.replace("%xmarriage_love_percentage%", String.valueOf(percentage));
        }

        // PlaceholderAPI runs last, so it sees the text after this plugin's own tokens are already
        // replaced.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            text = PlaceholderAPI.setPlaceholders(player, text);
        }

        return text;
    }
}
