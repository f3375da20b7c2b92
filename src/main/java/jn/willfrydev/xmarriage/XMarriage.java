/*
 * Sets up the whole plugin when the server enables it. It loads three YAML files and builds the
 * data, chest, menu and placeholder managers and the public API. It then looks up a Vault economy
 * and registers the marry and mc commands and two listeners. Last, it may start a repeating perks
 * task, the PlaceholderAPI expansion and an update check. Every component gets this plugin
 * instance and reaches its siblings through the getters, so managers are created before the
 * commands and listeners that use them. On disable it only prints a console banner.
 */
package jn.willfrydev.xmarriage;

import jn.willfrydev.xmarriage.api.XMarriageAPI;
import jn.willfrydev.xmarriage.commands.MarryCommand;
import jn.willfrydev.xmarriage.commands.MarryTabCompleter;
import jn.willfrydev.xmarriage.commands.PrivateMessageCommand;
import jn.willfrydev.xmarriage.data.PlayerDataManager;
import jn.willfrydev.xmarriage.hook.XMarriageExpansion;
import jn.willfrydev.xmarriage.listeners.ChatListener;
import jn.willfrydev.xmarriage.listeners.InventoryListener;
import jn.willfrydev.xmarriage.managers.ChestManager;
import jn.willfrydev.xmarriage.managers.MenuManager;
import jn.willfrydev.xmarriage.managers.PlaceholderManager;
import jn.willfrydev.xmarriage.tasks.PerksTask;
import jn.willfrydev.xmarriage.utils.ChatUtils;
import jn.willfrydev.xmarriage.utils.ConfigManager;
import jn.willfrydev.xmarriage.utils.UpdateChecker;

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class XMarriage extends JavaPlugin {

    private PlayerDataManager playerDataManager;
    private ConfigManager configManager;
    private ConfigManager messagesManager;
    private ConfigManager guiManager;
    private ChestManager chestManager;
    private MenuManager menuManager;
    private PlaceholderManager placeholderManager;
    private MarryCommand marryCommand;
    private XMarriageAPI api;
    /**
     * Stays null unless setupEconomy finds a provider, so any caller of getEconomy has to handle
     * null.
     */
    private Economy economy = null;

    @Override
    public void onEnable() {
        // 1. Carregar Configurações
        this.configManager = new ConfigManager(this, "config.yml");
        this.messagesManager = new ConfigManager(this, "messages.yml");
        this.guiManager = new ConfigManager(this, "gui.yml");

        // 2. Inicializar Gerenciadores
        this.playerDataManager = new PlayerDataManager(this);
        this.chestManager = new ChestManager(this);
        this.menuManager = new MenuManager(this);
        this.placeholderManager = new PlaceholderManager(this);
        this.api = new XMarriageAPI(this);

        // A failed economy lookup only logs a warning, and enabling carries on with economy left
        // null.
        if (!setupEconomy()) {
            getLogger().warning("[xMarriage] Vault or an economy plugin was not found. Daily reward is disabled.");
        }

        // 3. Registrar Comandos
        this.marryCommand = new MarryCommand(this);
        // Bukkit's getCommand returns null for a command not declared in plugin.yml, so both marry
        // and mc must be declared there or these calls throw.
        getCommand("marry").setExecutor(marryCommand);
        getCommand("marry").setTabCompleter(new MarryTabCompleter(this));
        getCommand("mc").setExecutor(new PrivateMessageCommand(this));

        // 4. Registrar Eventos
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(this), this);

        // 5. Iniciar Tasks
        if (getConfigManager().getConfig().getBoolean("proximity-perks.enabled") || getConfigManager().getConfig().getBoolean("proximity-particles.enabled")) {
            // Runs at once and then every 40 ticks, which is two seconds at the normal 20 ticks
            // per second. The task starts only if at least one proximity feature is enabled at
            // this moment, so turning one on later has no effect until onEnable runs again.
            new PerksTask(this).runTaskTimer(this, 0L, 40L);
        }

        // 6. Registrar PlaceholderAPI se disponível
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new XMarriageExpansion(this).register();
            getLogger().info("[xMarriage] PlaceholderAPI integration enabled.");
        }

        // 7. Inicializar bStats
        new Metrics(this, 0);

        // 8. Update Checker
        if (getConfigManager().getConfig().getBoolean("update-checker.enabled", true)) {
            // update-checker.enabled defaults to true when the key is absent, while the proximity
            // flags above default to false.
            new UpdateChecker(this, "YOUR_PROJECT_ID").check();
        }

        getLogger().info("[xMarriage] Loading version v1.0.4 (Internal Build: 20260509)");
        sendBannerToConsole(true);
    }

    @Override
    public void onDisable() {
        sendBannerToConsole(false);
    }

    /**
     * Returns true only when the Vault plugin is loaded, an Economy service is registered and its
     * provider is non-null; every other path leaves economy null.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }

        // Having Vault alone is not enough, because an economy plugin must also have registered an
        // Economy service, or getRegistration returns null.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager()
                .getRegistration(Economy.class);

        if (rsp == null) {
            return false;
        }

        economy = rsp.getProvider();
        return economy != null;
    }

    /**
     * Prints the art framed by blank lines, with the version taken from the plugin description on
     * the last art line, then an enable or disable status message. The &-codes are turned into
     * colours by ChatUtils before sending.
     */
    private void sendBannerToConsole(boolean isEnabling) {
        String color = "&d";
        String version = "&f" + getDescription().getVersion();
        String[] banner = {
                color + "                   _                  ",
                color + "__  __ /\\/\\   __ _ _ __ _ __(_) __ _  __ _  ___ ",
                color + "\\ \\/ //    \\ / _` | '__| '__| |/ _` |/ _` |/ _ \\",
                color + " >  </ /\\/\\ \\ (_| | |  | |  | | (_| | (_| |  __/",
                color + "/_/\\_\\/    \\/\\__,_|_|  |_|  |_|\\__,_|\\__, |\\___| ",
                color + "                                      |___/ " + version
        };

        Bukkit.getConsoleSender().sendMessage(" ");

        for (String line : banner) {
            Bukkit.getConsoleSender().sendMessage(ChatUtils.translateColors(line));
        }
        
        Bukkit.getConsoleSender().sendMessage(" ");
        if (isEnabling) {
            Bukkit.getConsoleSender().sendMessage(ChatUtils.translateColors(color + "[xMarriage] &fPlugin enabled successfully."));
            Bukkit.getConsoleSender().sendMessage(ChatUtils.translateColors(color + "[xMarriage] &fDeveloped by &fx &bCodeNest&f."));
        } else {
            Bukkit.getConsoleSender().sendMessage(ChatUtils.translateColors(color + "[xMarriage] &fPlugin disabled."));
        }
        Bukkit.getConsoleSender().sendMessage(" ");
    }

    /**
     * These return fields assigned in onEnable, so they give null if called before the plugin is
     * enabled.
     */
    public PlayerDataManager getPlayerDataManager() { return playerDataManager; }
    public ConfigManager getConfigManager() { return configManager; }
    public ConfigManager getMessagesManager() { return messagesManager; }
    public ConfigManager getGuiManager() { return guiManager; }
    public ChestManager getChestManager() { return chestManager; }
    public MenuManager getMenuManager() { return menuManager; }
    public PlaceholderManager getPlaceholderManager() { return placeholderManager; }
    public MarryCommand getMarryCommand() { return marryCommand; }
    public XMarriageAPI getApi() { return api; }
    public Economy getEconomy() { return economy; }
}
