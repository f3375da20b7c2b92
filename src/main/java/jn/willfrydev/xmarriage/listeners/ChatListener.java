/*
 * Handles player chat in two ways. If a player is in proposal mode, their next chat line is
 * swallowed: typing "cancel" aborts the proposal, and anything else becomes the argument of a
 * marry command. Otherwise, if the player has couple chat turned on, the message is taken out of
 * public chat and shown only to the sender and their online partner. A player who has couple chat
 * on but is no longer married has it switched off, and their message is sent again as normal chat.
 */
package jn.willfrydev.xmarriage.listeners;

import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;
import jn.willfrydev.xmarriage.data.PlayerDataManager;
import jn.willfrydev.xmarriage.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final XMarriage plugin;
    private final PlayerDataManager dataManager;

    public ChatListener(XMarriage plugin) {
        this.plugin = plugin;
        this.dataManager = plugin.getPlayerDataManager();
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();

        // Proposal mode is checked before couple chat, so a pending proposal wins even when couple
        // chat is on.
        if (plugin.getMarryCommand().isInProposalMode(player.getUniqueId())) {
            event.setCancelled(true);
            String message = event.getMessage().trim();

            if (message.equalsIgnoreCase("cancel")) {
                plugin.getMarryCommand().setInProposalMode(player.getUniqueId(), false);
                ChatUtils.sendMessage(player, plugin.getMessagesManager().getString("proposal.chat-cancel"));
                return;
            }

            // Proposal mode is cleared before the command is scheduled, so the player's next chat
            // line goes through normally whatever the command does.
            plugin.getMarryCommand().setInProposalMode(player.getUniqueId(), false);
            // Bukkit requires commands to run on the main server thread, and runTask defers this
            // one to the next tick. For example, typing "Steve" runs "marry Steve".
            Bukkit.getScheduler().runTask(plugin, () -> player.performCommand("marry " + message));
            return;
        }

        if (dataManager.isChatEnabled(player)) {
            event.setCancelled(true);

            if (!dataManager.isMarried(player.getUniqueId())) {
                // The toggle is cleared before player.chat fires a new chat event, so that event
                // skips this branch instead of being intercepted again.
                dataManager.setChatEnabled(player, false);
                ChatUtils.sendMessage(player, plugin.getMessagesManager().getString("chat.disabled"));

                Bukkit.getScheduler().runTask(plugin, () -> player.chat(event.getMessage()));
                return;
            }

            UUID partnerUUID = dataManager.getPartner(player.getUniqueId());
            Player partner = Bukkit.getPlayer(partnerUUID);

            // The player name is substituted before the message text, so a message containing
            // "<player>" is shown literally rather than expanded.
            String format = plugin.getMessagesManager().getString("chat.format")
                    .replace("<player>", player.getName())
                    .replace("<message>", event.getMessage());

            // The sender always gets their own copy. When the partner is offline, the sender also
            // gets a notice, but nothing is queued for the partner.
            ChatUtils.sendMessage(player, format);

            if (partner != null && partner.isOnline()) {
                ChatUtils.sendMessage(partner, format);
            } else {
                ChatUtils.sendMessage(player, plugin.getMessagesManager().getString("chat.partner-offline"));
            }
        }
    }
}
