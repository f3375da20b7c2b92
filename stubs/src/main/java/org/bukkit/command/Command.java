// Stand-in for the Bukkit Command.
package org.bukkit.command;

public abstract class Command {
}
