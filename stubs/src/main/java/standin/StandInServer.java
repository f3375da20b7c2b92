// Stand-in for a Bukkit/Spigot server, with Vault (an in-memory economy) and PlaceholderAPI: loads
// each jar in ./plugins as a server does, then runs the console lines that the README lists.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer extends Server {
    private final File root;
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final Economy economy = new Economy() {
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            return new EconomyResponse(amount, balances.merge(player.getUniqueId(), amount, Double::sum));
        }

        public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
    };

    public StandInServer(File root, PrintStream out) {
        super(out);
        this.root = root;
        JavaPlugin vault = add(new JavaPlugin() { }, new PluginDescriptionFile("Vault"));
        getServicesManager().register(Economy.class, economy, vault);
        vault.setEnabled(true);
        add(new JavaPlugin() { }, new PluginDescriptionFile("PlaceholderAPI")).setEnabled(true);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars != null ? jars : new File[0]) server.load(jar.toURI().toURL());
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
            server.handle(line != null ? line : "stop");
        } while (line != null && !line.trim().equals("stop"));
        System.exit(0);
    }

    private JavaPlugin add(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        getPluginManager().addPlugin(plugin);
        return plugin;
    }

    /** Loads a plugin from a jar or a folder of classes: reads its plugin.yml and creates its main class. */
    public JavaPlugin load(URL url) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        // Two jars with one plugin name both stay in loaded while the manager keeps only the
        // later; Bukkit loads just one of them.
        loaded.add(add(plugin, description));
        return plugin;
    }

    public void enable() {
        // Plugins are enabled in load order with no depend sorting, and an exception from onEnable
        // stops the rest; Bukkit sorts by dependencies and logs such errors.
        loaded.forEach(plugin -> plugin.setEnabled(true));
        scheduler.runDue();
    }

    /**
     * Disables in load order; Bukkit disables in reverse.
     */
    public void stop() { loaded.forEach(plugin -> plugin.setEnabled(false)); }

    /** Runs one console line, then the tasks that are due. */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        if (line.isBlank()) return;
        try {
            switch (words[0]) {
                case "stop" -> stop();
                case "join" -> join(words[1]);
                case "quit" -> quit(player(words[1]));
                case "tick" -> scheduler.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "console" -> dispatchCommand(getConsoleSender(), rest(line, 1).substring(1));
                case "papi" -> print(PlaceholderAPI.setPlaceholders(player(words[1]), rest(line, 2)));
                case "balance" -> print(words[1] + " has " + economy.getBalance(player(words[1])));
                default -> act(player(words[0]), words, line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            print("error: " + e);
        }
        // Tasks due now run without the tick advancing; on Bukkit, runTask waits for the next
        // server tick.
        scheduler.runDue();
    }

    private void act(Player player, String[] words, String line) {
        if (words[1].startsWith("/")) {
            player.performCommand(rest(line, 1).substring(1));
            return;
        }
        switch (words[1]) {
            case "say" -> player.chat(rest(line, 2));
            case "tab" -> {
                String[] parts = rest(line, 2).substring(1).split(" ", -1);
                PluginCommand command = getPluginCommand(parts[0]);
                player.sendMessage("tab: " + command.getTabCompleter().onTabComplete(player, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
            }
            case "click" -> getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]),
                    words.length > 3 && words[3].equals("shift"), words.length > 3 && words[3].equals("right")));
            case "put" -> player.getOpenInventory().getTopInventory().setItem(Integer.parseInt(words[2]), item(words, 3));
            case "close" -> player.closeInventory();
            case "hold" -> player.getInventory().setItemInMainHand(item(words, 2));
            case "move" -> player.teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            case "inv" -> player.sendMessage(player.getOpenInventory() != null
                    ? player.getOpenInventory().getTitle() + ": " + player.getOpenInventory().getTopInventory()
                    : "inventory: " + player.getInventory());
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private Player player(String name) {
        Player player = getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static ItemStack item(String[] words, int at) {
        return new ItemStack(Material.valueOf(words[at].toUpperCase()), words.length > at + 1 ? Integer.parseInt(words[at + 1]) : 1);
    }

    private static String rest(String line, int words) { return line.stripLeading().split(" +", words + 1)[words]; }
}
