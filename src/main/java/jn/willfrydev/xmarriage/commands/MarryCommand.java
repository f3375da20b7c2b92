/*
 * Routes the /marry arguments to proposals, profile commands, the daily reward and couple actions.
 * Pending proposals and proposal mode stay in two collections here, while marriage, gender, home,
 * counters and reward times are read and written through PlayerDataManager and the plugin API.
 * onCommand handles the admin words first, then requires a Player, then dispatches on the
 * lowercased first argument. A proposal is stored by propose as target to proposer, and accept or
 * deny removes it. Every reply goes through send, which looks up a messages.yml path and fills its
 * tags.
 */
package jn.willfrydev.xmarriage.commands;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jn.willfrydev.xmarriage.XMarriage;
import jn.willfrydev.xmarriage.data.PlayerDataManager;
import jn.willfrydev.xmarriage.utils.ChatUtils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /marry: proposals, the couple's actions and the admin subcommands. Pending proposals
 * and proposal mode live in memory only, so a restart forgets them.
 */
public class MarryCommand implements CommandExecutor {

    /**
     * The cooldown daily waits between rewards: 1000 ms × 60 × 60 × 24 = 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 1000L * 60 * 60 * 24;

    private final XMarriage plugin;
    /**
     * Fetched once here, so the plugin must already hold its PlayerDataManager when this command
     * is built.
     */
    private final PlayerDataManager dataManager;
    /**
     * Goes from the player proposed to, to the proposer. A newer proposal to the same player
     * replaces the older one.
     */
    private final Map<UUID, UUID> proposals = new HashMap<>();
    // Read from the chat thread too, so the set is concurrent.
    private final Set<UUID> proposalMode = ConcurrentHashMap.newKeySet();

    public MarryCommand(XMarriage plugin) {
        this.plugin = plugin;
        this.dataManager = plugin.getPlayerDataManager();
    }

    /**
     * In this class only startProposal turns the mode on; nothing here turns it off, so clearing
     * it depends on a caller of setInProposalMode.
     */
    public boolean isInProposalMode(UUID playerUUID) {
        return proposalMode.contains(playerUUID);
    }

    /**
     * Adding a UUID that is already present, or removing one that is absent, changes nothing,
     * because the set ignores duplicates.
     */
    public void setInProposalMode(UUID playerUUID, boolean enabled) {
        if (enabled) {
            proposalMode.add(playerUUID);
        } else {
            proposalMode.remove(playerUUID);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, sub is "", which the switch sends to startProposal. Lowercasing makes
        // "ACCEPT" and "accept" the same, but the default branch passes args[0] unchanged, so a
        // player name keeps the case it was typed in.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";

        // The admin subcommands are the only ones that also work from the console.
        if (sub.equals("reload") || sub.equals("version")) {
            // Permission is checked before the two words are told apart, so both give the same
            // no-permission reply.
            if (!sender.hasPermission("xmarriage.admin")) {
                send(sender, "marry-command.no-permission");
            } else if (sub.equals("reload")) {
                plugin.getConfigManager().reload();
                plugin.getMessagesManager().reload();
                plugin.getGuiManager().reload();
                // This is sent after the messages file is reloaded, so the text comes from the new
                // file.
                send(sender, "marry-command.reloaded");
            } else {
                send(sender, "marry-command.version", "<version>", plugin.getDescription().getVersion());
            }
            // Returning true on every path means Bukkit never prints the command's usage text.
            return true;
        }

        // Every subcommand other than reload and version stops here for the console.
        if (!(sender instanceof Player)) {
            send(sender, "marry-command.must-be-player");
            return true;
        }
        Player player = (Player) sender;

        switch (sub) {
            case "" -> startProposal(player);
            case "accept" -> accept(player);
            case "deny" -> deny(player);
            case "info" -> info(player);
            case "gender" -> gender(player, args);
            case "daily" -> daily(player);
            case "menu" -> plugin.getMenuManager().openMenu(player);
            // These eight words need a partner, so they share the married check in coupleAction.
            case "chat", "sethome", "home", "divorce", "chest", "tp", "gift", "kiss" -> coupleAction(player, sub);
            // Any other first word is taken as a player name, including a mistyped subcommand. For
            // example, "/marry acept" tries to propose to a player named "acept" and gets
            // player-not-found when no such player is online.
            default -> propose(player, args[0]);
        }
        return true;
    }

    /**
     * A single player is asked for a name in chat, which ChatListener turns into /marry <name>. A
     * married player gets the help lines.
     */
    private void startProposal(Player player) {
        if (dataManager.isMarried(player.getUniqueId())) {
            // Each help line is sent separately, and ChatUtils skips empty lines.
            for (String line : plugin.getMessagesManager().getConfig().getStringList("marry-command.help")) {
                ChatUtils.sendMessage(player, line);
            }
            return;
        }
        // Only a single player reaches this point, so a married player's chat is never captured as
        // a name.
        setInProposalMode(player.getUniqueId(), true);
        send(player, "proposal.chat-prompt");
    }

    private void propose(Player player, String targetName) {
        // Only online players are found, so an offline name gets player-not-found.
        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            send(player, "proposal.player-not-found", "<player>", targetName);
        } else if (target.equals(player)) {
            send(player, "proposal.self");
        } else if (dataManager.isMarried(player.getUniqueId())) {
            send(player, "marriage.already-married");
        } else if (dataManager.isMarried(target.getUniqueId())) {
            send(player, "proposal.target-married", "<player>", target.getName());
        } else {
            // Only the target is the key, so one player can have proposals pending with several
            // targets at once. Once one target accepts, a later accept from another target fails
            // the isMarried(proposer) check in accept.
            proposals.put(target.getUniqueId(), player.getUniqueId());
            send(player, "proposal.sent", "<player>", target.getName());
            send(target, "proposal.received", "<player>", player.getName());
        }
    }

    private void accept(Player player) {
        // The proposal is removed before the checks, so it is used up even when they reject it.
        UUID proposerUUID = proposals.remove(player.getUniqueId());
        // A proposal no longer stands once either of the two has married someone else.
        if (proposerUUID == null || dataManager.isMarried(player.getUniqueId()) || dataManager.isMarried(proposerUUID)) {
            send(player, "proposal.no-pending");
            return;
        }
        plugin.getApi().setMarriage(proposerUUID, player.getUniqueId());
        // The announcement goes to every online player, including the couple. nameOf is used
        // because the proposer may have gone offline.
        for (Player online : Bukkit.getOnlinePlayers()) {
            send(online, "marriage.married", "<player>", nameOf(proposerUUID), "<partner>", player.getName());
        }
    }

    private void deny(Player player) {
        UUID proposerUUID = proposals.remove(player.getUniqueId());
        if (proposerUUID == null) {
            send(player, "proposal.no-pending");
            return;
        }
        send(player, "proposal.denied", "<player>", nameOf(proposerUUID));
        // getPlayer returns null for an offline proposer, who is then not told.
        Player proposer = Bukkit.getPlayer(proposerUUID);
        if (proposer != null) {
            send(proposer, "proposal.denied-target", "<player>", player.getName());
        }
    }

    private void info(Player player) {
        String gender = dataManager.getGender(player.getUniqueId());
        // The stored key is turned into display text through config.yml's gender-types. It falls
        // back to gender.none when no gender is stored or when that key is no longer in the
        // config.
        String genderText = gender != null ? plugin.getConfigManager().getString("gender-types." + gender) : null;
        if (genderText == null) {
            genderText = plugin.getMessagesManager().getString("gender.none");
        }
        for (String line : plugin.getMessagesManager().getConfig().getStringList("info.lines")) {
            // Placeholders are filled first, then the <gender> tag is replaced in the result.
            ChatUtils.sendMessage(player, plugin.getPlaceholderManager().format(player, line).replace("<gender>", genderText));
        }
    }

    private void gender(Player player, String[] args) {
        ConfigurationSection types = plugin.getConfigManager().getConfig().getConfigurationSection("gender-types");
        // Replies with gender.invalid when there is no gender-types section, no argument, or a key
        // that is not in the section. args[1] is used as typed, so it must match the key's case.
        // The reply lists the keys joined by ", ", such as "male, female, other".
        if (types == null || args.length < 2 || !types.contains(args[1])) {
            String keys = types != null ? String.join(", ", types.getKeys(false)) : "";
            send(player, "gender.invalid", "<types>", keys);
            return;
        }
        dataManager.setGender(player.getUniqueId(), args[1]);
        // The key is stored, but the reply shows the configured display text.
        send(player, "gender.set", "<gender>", plugin.getConfigManager().getString("gender-types." + args[1]));
    }

    private void daily(Player player) {
        Economy economy = plugin.getEconomy();
        if (economy == null) {
            send(player, "daily.no-economy");
            return;
        }
        // Remaining cooldown in ms. The reward has no marriage check, so single players can claim
        // it too. Right after a claim, wait is just under 86,400,000, and integer division by
        // 3,600,000 gives 23, shown as 24 hours. With half an hour left, the division gives 0,
        // shown as 1.
        long wait = dataManager.getLastDailyReward(player.getUniqueId()) + DAY_MILLIS - System.currentTimeMillis();
        if (wait > 0) {
            // Whole hours, rounded up, so the last hour still shows as 1.
            send(player, "daily.cooldown", "<hours>", String.valueOf(wait / (1000 * 60 * 60) + 1));
            return;
        }
        // Read on each claim, so a reload changes the amount at once. A missing path reads as 0.0.
        double amount = plugin.getConfigManager().getConfig().getDouble("daily-reward.amount");
        economy.depositPlayer(player, amount);
        // The claim time is stored after the deposit. String.valueOf prints the double, so 100
        // shows as "100.0".
        dataManager.setLastDailyReward(player.getUniqueId(), System.currentTimeMillis());
        send(player, "daily.received", "<amount>", String.valueOf(amount));
    }

    private void coupleAction(Player player, String sub) {
        // A null partner is treated as not married, so every couple action below can rely on
        // partnerUUID.
        UUID partnerUUID = dataManager.getPartner(player.getUniqueId());
        if (partnerUUID == null) {
            send(player, "marriage.not-married");
            return;
        }

        switch (sub) {
            case "chat" -> {
                // Only the sender's own setting flips; the partner keeps a separate one.
                boolean enabled = !dataManager.isChatEnabled(player);
                dataManager.setChatEnabled(player, enabled);
                send(player, enabled ? "chat.enabled" : "chat.disabled");
            }
            case "sethome" -> {
                // Both partners share the one home.
                dataManager.setHome(player.getUniqueId(), player.getLocation());
                dataManager.setHome(partnerUUID, player.getLocation());
                send(player, "home.set");
            }
            case "home" -> {
                // Read from the sender's own record, which sethome wrote for both partners.
                Location home = dataManager.getHome(player.getUniqueId());
                if (home == null) {
                    send(player, "home.not-set");
                    return;
                }
                player.teleport(home);
                send(player, "home.teleported");
            }
            case "divorce" -> {
                // partnerUUID was read before the divorce, so the partner can still be named and
                // told afterwards.
                plugin.getApi().divorce(player.getUniqueId());
                send(player, "marriage.divorced", "<player>", nameOf(partnerUUID));
                Player partner = Bukkit.getPlayer(partnerUUID);
                if (partner != null) {
                    send(partner, "marriage.divorced-partner", "<player>", player.getName());
                }
            }
            // Both partners open the chest that ChestManager returns for the sender.
            case "chest" -> player.openInventory(plugin.getChestManager().getCoupleChest(player));
            default -> {
                // Only tp, gift and kiss reach this branch.
                Player partner = Bukkit.getPlayer(partnerUUID);
                if (partner == null || !partner.isOnline()) {
                    send(player, "marriage.partner-offline");
                    return;
                }
                partnerAction(player, partner, sub);
            }
        }
    }

    /**
     * The actions that need the partner online: tp, gift and kiss.
     */
    private void partnerAction(Player player, Player partner, String sub) {
        if (sub.equals("tp")) {
            // Goes to the partner's current location, in whatever world the partner is in.
            player.teleport(partner.getLocation());
            send(player, "tp.teleported", "<player>", partner.getName());
            return;
        }

        if (sub.equals("gift")) {
            ItemStack item = player.getInventory().getItemInMainHand();
            // An empty main hand reads as AIR here.
            if (item.getType() == Material.AIR) {
                send(player, "gift.no-item");
                return;
            }
            // The hand is cleared before the stack is added to the partner, so the item is moved
            // rather than copied.
            player.getInventory().setItemInMainHand(null);
            partner.getInventory().addItem(item);
            // Amount and material name, for example "2 DIAMOND".
            String itemText = item.getAmount() + " " + item.getType().name();
            send(player, "gift.sent", "<item>", itemText, "<player>", partner.getName());
            send(partner, "gift.received", "<item>", itemText, "<player>", player.getName());
            // Both records count it, so the couple's love level reads the same from either.
            dataManager.addGift(player.getUniqueId());
            dataManager.addGift(partner.getUniqueId());
            return;
        }

        dataManager.addKiss(player.getUniqueId());
        dataManager.addKiss(partner.getUniqueId());
        for (Player kissed : new Player[] {player, partner}) {
            // Five heart particles are spawned 2 blocks above each of the two players.
            kissed.getWorld().spawnParticle(Particle.HEART, kissed.getLocation().add(0, 2, 0), 5);
        }
        send(player, "kiss.sent", "<player>", partner.getName());
        send(partner, "kiss.received", "<player>", player.getName());
    }

    private String nameOf(UUID playerUUID) {
        // getName can be null for a UUID the server has no name for, which gives "Unknown".
        String name = Bukkit.getOfflinePlayer(playerUUID).getName();
        return name != null ? name : "Unknown";
    }

    /**
     * Sends a messages.yml message with each tag replaced by the value after it.
     */
    private void send(CommandSender sender, String path, String... replacements) {
        String message = plugin.getMessagesManager().getString(path);
        // Tags and values come in pairs, so ("<player>", "Alice", "<partner>", "Bob") makes two
        // replacements, and a final tag with no value is ignored. A missing message stays null,
        // the loop is skipped, and sendMessage sends nothing.
        for (int i = 0; message != null && i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        ChatUtils.sendMessage(sender, message);
    }
}
