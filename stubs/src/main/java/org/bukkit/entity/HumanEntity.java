// Stand-in for the Bukkit HumanEntity.
package org.bukkit.entity;

public abstract class HumanEntity {
}
