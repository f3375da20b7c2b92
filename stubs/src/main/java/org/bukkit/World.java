// Stand-in for the Bukkit World: a name; particles spawned in it are seen by its players.
package org.bukkit;

import org.bukkit.entity.Player;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public void spawnParticle(Particle particle, Location location, int count) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) player.spawnParticle(particle, location, count, 0, 0, 0, 0);
        }
    }
}
