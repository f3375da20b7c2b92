// Stand-in for the Bukkit Event.
package org.bukkit.event;

public abstract class Event {
}
