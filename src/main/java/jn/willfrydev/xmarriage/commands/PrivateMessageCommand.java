/*
 * Relays a private line between married partners. The joined arguments are placed into the
 * chat.format message and the same text is shown to both the sender and the online partner. Each
 * failed check (not a player, not married, no text, partner offline) sends its own message and
 * stops.
 */
package jn.willfrydev.xmarriage.commands;

import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;
import jn.willfrydev.xmarriage.data.PlayerDataManager;
import jn.willfrydev.xmarriage.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PrivateMessageCommand implements CommandExecutor {

    private final XMarriage plugin;
    private final PlayerDataManager dataManager;

    public PrivateMessageCommand(XMarriage plugin) {
        this.plugin = plugin;
        this.dataManager = plugin.getPlayerDataManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console gets a plain sendMessage here because the ChatUtils calls below take a
        // Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessagesManager().getString("marry-command.must-be-player"));
            return true;
        }
        Player player = (Player) sender;

        // The married check runs before the usage check, so an unmarried player sees not-married
        // even with no arguments.
        if (!dataManager.isMarried(player.getUniqueId())) {
            ChatUtils.sendMessage(player, plugin.getMessagesManager().getString("marriage.not-married"));
            return true;
        }

        if (args.length == 0) {
            ChatUtils.sendMessage(player, plugin.getMessagesManager().getString("private-chat.usage"));
            return true;
        }

        UUID partnerUUID = dataManager.getPartner(player.getUniqueId());
        // isMarried has already confirmed a stored partner. Bukkit.getPlayer returns null when
        // that partner is not online.
        Player partner = Bukkit.getPlayer(partnerUUID);

        if (partner == null || !partner.isOnline()) {
            ChatUtils.sendMessage(player, plugin.getMessagesManager().getString("private-chat.partner-offline"));
            return true;
        }

        // For example, arguments "hi" and "there" become "hi there" in place of <message>.
        String message = String.join(" ", args);
        String format = plugin.getMessagesManager().getString("chat.format")
                .replace("<player>", player.getName())
                .replace("<message>", message);

        ChatUtils.sendMessage(player, format);
        ChatUtils.sendMessage(partner, format);

        // Every path returns true, so Bukkit never prints the command's usage text.
        return true;
    }
}
