// Stand-in for the Bukkit Listener.
package org.bukkit.event;

public interface Listener {
}
