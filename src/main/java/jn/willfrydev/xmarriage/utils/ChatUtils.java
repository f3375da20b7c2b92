package jn.willfrydev.xmarriage.utils;

import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

/**
 * Translates "&" colour codes and "&#RRGGBB" hex colours, and sends translated messages.
 */
public final class ChatUtils {

    private static final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");

    private ChatUtils() {
    }

    public static String translateColors(String text) {
        if (text == null) {
            return null;
        }
        // Hex colours go first, so their "&" is not read as a legacy colour code.
        String hex = HEX_PATTERN.matcher(text).replaceAll(match -> ChatColor.of("#" + match.group(1)).toString());
        return ChatColor.translateAlternateColorCodes('&', hex);
    }

    /**
     * A null or empty message sends nothing, so a message left out of messages.yml stays silent.
     */
    public static void sendMessage(CommandSender sender, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        sender.sendMessage(translateColors(message));
    }
}
