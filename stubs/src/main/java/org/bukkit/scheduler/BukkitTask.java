// Stand-in for the Bukkit BukkitTask.
package org.bukkit.scheduler;

public interface BukkitTask {
}
