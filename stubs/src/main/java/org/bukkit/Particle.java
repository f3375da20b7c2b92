// Stand-in for the Bukkit Particle: the particles that the plugin's files name.
package org.bukkit;

public enum Particle {
    HEART
}
