/*
 * Offers tab completions for the marriage command, and only to players. For the first argument it
 * offers the fixed subcommands, the admin subcommands when the sender has the admin permission,
 * and the names of every other online player. For a second argument after "gender" it offers the
 * direct keys of the configured gender-types section. Candidates are filtered by the prefix typed
 * so far, and any other position returns an empty list.
 */
package jn.willfrydev.xmarriage.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import jn.willfrydev.xmarriage.XMarriage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class MarryTabCompleter implements TabCompleter {

    private final XMarriage plugin;
    private static final List<String> SUBCOMMANDS = Arrays.asList("accept", "deny", "info", "gender", "chat", "sethome", "home", "divorce", "chest", "tp", "gift", "kiss", "daily", "menu");
    private static final List<String> ADMIN_SUBCOMMANDS = Arrays.asList("reload", "version");

    public MarryTabCompleter(XMarriage plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!(sender instanceof Player)) {
            return Collections.emptyList();
        }
        Player player = (Player) sender;

        List<String> completions = new ArrayList<>();
        // The last element is the word being completed, so this relies on args holding at least
        // one element.
        String currentArg = args[args.length - 1].toLowerCase();

        if (args.length == 1) {
            completions.addAll(SUBCOMMANDS);
            if (player.hasPermission("xmarriage.admin")) {
                completions.addAll(ADMIN_SUBCOMMANDS);
            }
            // The sender's own name is left out. For example, with Alex and Sam online, Alex
            // typing "s" gets "sethome" and "Sam".
            completions.addAll(Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(name -> !name.equals(player.getName()))
                    .collect(Collectors.toList()));

            return StringUtil.copyPartialMatches(currentArg, completions, new ArrayList<>());
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("gender")) {
            // If gender-types is missing or is not a section, this branch is skipped and the empty
            // list below is returned. getKeys(false) yields only the top-level type names.
            if (plugin.getConfigManager().getConfig().isConfigurationSection("gender-types")) {
                List<String> genderTypes = new ArrayList<>(plugin.getConfigManager().getConfig().getConfigurationSection("gender-types").getKeys(false));
                return StringUtil.copyPartialMatches(currentArg, genderTypes, new ArrayList<>());
            }
        }

        return Collections.emptyList();
    }
}
