// Stand-in for the Bukkit InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final boolean shift;
    private final boolean right;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean shift, boolean right) {
        super(view);
        this.rawSlot = rawSlot;
        this.shift = shift;
        this.right = right;
    }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public boolean isShiftClick() { return shift; }
    public boolean isRightClick() { return right; }
    /**
     * Nothing reads this flag, unlike Bukkit, where a cancelled click moves no items.
     */
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
