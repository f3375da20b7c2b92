// Stand-in for the Bukkit Server: keeps the players, worlds, plugins and tasks of a server in
// memory and prints what each player sees and hears as one line.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Scheduler;

public class Server {
    private final PrintStream out;
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    protected final Scheduler scheduler = new Scheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { print(message); }
        public boolean hasPermission(String permission) { return true; }
    };

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String line) { out.println(ChatColor.stripColor(line)); }
    public String getName() { return "StandIn"; }
    public String getVersion() { return "1.20.4-StandIn"; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public Scheduler getScheduler() { return scheduler; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public Player getPlayer(UUID id) { return players.get(id); }

    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        return player != null ? player : new OfflinePlayer() {
            public String getName() { return names.get(id); }
            public UUID getUniqueId() { return id; }
        };
    }

    /**
     * Unlike Bukkit, which gives null for an unknown world name, this stub creates and keeps a
     * World for any name.
     */
    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    /**
     * This stub fires no PlayerJoinEvent on join, unlike a Bukkit server.
     */
    public Player join(String name) {
        Player player = new Player(this, name, new Location(getWorld("world"), 0, 64, 0));
        players.put(player.getUniqueId(), player);
        names.put(player.getUniqueId(), name);
        return player;
    }

    /**
     * Nor does it fire a PlayerQuitEvent; only the closing of an open inventory reaches listeners.
     */
    public void quit(Player player) {
        player.closeInventory();
        players.remove(player.getUniqueId());
    }

    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) players.values().forEach(p -> p.sendMessage("<" + player.getName() + "> " + message));
    }

    /** Runs a command line as a server does; "op NAME" is the only built-in command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        PluginCommand command = getPluginCommand(parts[0]);
        if (command != null) return command.execute(sender, parts[0], args);
        if (parts[0].equals("op") && args.length > 0 && sender.hasPermission("op")) {
            getPlayerExact(args[0]).setOp(true);
            sender.sendMessage("Made " + args[0] + " a server operator");
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public PluginCommand getPluginCommand(String name) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(name.toLowerCase()) : null;
            if (command != null) return command;
        }
        return null;
    }
}
