package jn.willfrydev.xmarriage.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jn.willfrydev.xmarriage.XMarriage;

import org.bukkit.Bukkit;

/**
 * Reads the newest version, as plain text, from update-checker.url in config.yml and logs whether
 * it differs from the running one.
 */
public class UpdateChecker {

    private final XMarriage plugin;
    private final String resourceId;

    public UpdateChecker(XMarriage plugin, String resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Runs off the main thread, so a slow or unreachable server never holds up the server.
     */
    public void check() {
        String url = plugin.getConfigManager().getConfig().getString("update-checker.url", "").replace("%id%", resourceId);
        String current = plugin.getDescription().getVersion();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream in = new URL(url).openStream()) {
                String latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (latest.equals(current)) {
                    plugin.getLogger().info("[xMarriage] You are running the latest version (v" + current + ").");
                } else {
                    plugin.getLogger().info("[xMarriage] A new version is available: v" + latest + " (running v" + current + ").");
                }
            } catch (IOException e) {
                plugin.getLogger().warning("[xMarriage] Could not check for updates: " + e.getMessage());
            }
        });
    }
}
