// Stand-in for the Bukkit Inventory: a row of slots with a title.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.bukkit.entity.HumanEntity;

public class Inventory {
    final String title;
    private final ItemStack[] slots;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }
    public ItemStack[] getContents() { return slots.clone(); }
    public List<HumanEntity> getViewers() { return viewers; }

    public void setContents(ItemStack[] items) {
        // Extras are dropped and slots past a short array kept; Bukkit throws on extras and
        // empties them.
        System.arraycopy(items, 0, slots, 0, Math.min(items.length, slots.length));
    }

    /** Puts each item in the first empty slot and returns those that found none. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Ignores like stacks, which Bukkit fills first.
            int slot = 0;
            while (slot < slots.length && slots[slot] != null) slot++;
            if (slot < slots.length) slots[slot] = items[i];
            else left.put(i, items[i]);
        }
        return left;
    }

    @Override
    public String toString() {
        StringJoiner filled = new StringJoiner(", ");
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) filled.add(i + "=" + slots[i]);
        }
        return filled.toString();
    }
}
