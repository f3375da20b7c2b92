package jn.willfrydev.xmarriage.tasks;

import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Gives the proximity perks and particles to each online married player whose partner is online,
 * in the same world and within the section's radius. Each feature keeps its own switch and radius.
 */
public class PerksTask extends BukkitRunnable {

    // Longer than the 40-tick period, so an effect lasts until the next run renews it.
    private static final int EFFECT_TICKS = 60;

    private final XMarriage plugin;

    public PerksTask(XMarriage plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        FileConfiguration config = plugin.getConfigManager().getConfig();
        boolean perks = config.getBoolean("proximity-perks.enabled");
        boolean particles = config.getBoolean("proximity-particles.enabled");

        for (Player player : Bukkit.getOnlinePlayers()) {
            UUID partnerUUID = plugin.getPlayerDataManager().getPartner(player.getUniqueId());
            Player partner = partnerUUID != null ? Bukkit.getPlayer(partnerUUID) : null;
            if (partner == null || !partner.getWorld().equals(player.getWorld())) continue;

            double distance = player.getLocation().distance(partner.getLocation());

            if (perks && distance <= config.getDouble("proximity-perks.radius")) {
                // Entries are "TYPE:amplifier"; an unknown type or a bad number is skipped.
                for (String entry : config.getStringList("proximity-perks.effects")) {
                    String[] parts = entry.split(":");
                    PotionEffectType type = PotionEffectType.getByName(parts[0]);
                    try {
                        int amplifier = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
                        if (type != null) player.addPotionEffect(new PotionEffect(type, EFFECT_TICKS, amplifier));
                    } catch (NumberFormatException ignored) {}
                }
            }

            // The partner gets particles on its own turn of the loop, so both are shown.
            if (particles && distance <= config.getDouble("proximity-particles.radius")) {
                try {
                    Particle particle = Particle.valueOf(config.getString("proximity-particles.particle", "HEART").toUpperCase());
                    player.getWorld().spawnParticle(particle, player.getLocation().add(0, 2, 0), 3);
                } catch (IllegalArgumentException ignored) {}
            }
        }
    }
}
