// Stand-in for the Bukkit PluginCommand: a plugin.yml command with its executor and tab completer.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) { this.usage = usage; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
    public TabCompleter getTabCompleter() { return completer; }

    /**
     * Unlike Bukkit, no permission or plugin-enabled check runs before the executor.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && usage != null) sender.sendMessage(usage.replace("<command>", label));
        return success;
    }
}
