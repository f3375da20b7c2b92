// Stand-in for the Bukkit InventoryHolder.
package org.bukkit.inventory;

public interface InventoryHolder {
}
