/*
 * Links inventory events to the menu and couple chest managers by matching the view title against
 * each manager's title. Clicks in the menu are cancelled, so items can't be taken, and are passed
 * on with the slot and a click kind. Closing the couple chest saves it, and closing the menu drops
 * the player's stored click actions.
 */
package jn.willfrydev.xmarriage.listeners;

import jn.willfrydev.xmarriage.XMarriage;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryListener implements Listener {

    private final XMarriage plugin;

    public InventoryListener(XMarriage plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();

        String menuTitle = plugin.getMenuManager().getMenuTitle();

        if (event.getView().getTitle().equals(menuTitle)) {
            event.setCancelled(true);

            // Shift is tested before right, so a shift-right click counts as "SHIFT". Any click
            // that is neither shift nor right, such as a middle click or a number-key press,
            // counts as "LEFT".
            String clickType = "LEFT";
            if (event.isShiftClick()) {
                clickType = "SHIFT";
            } else if (event.isRightClick()) {
                clickType = "RIGHT";
            }

            // Raw slots number the top inventory first, so menu slots match the slot numbers in
            // the config. Clicks in the player's own inventory get higher numbers, which usually
            // have no registered actions.
            plugin.getMenuManager().handleAction(player, event.getRawSlot(), clickType);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        String chestTitle = plugin.getMessagesManager().getString("chest.title");
        String menuTitle = plugin.getMenuManager().getMenuTitle();

        // The chest title is tested first, so if the chest and the menu share a title, closing
        // either view is treated as closing the chest.
        if (event.getView().getTitle().equals(chestTitle)) {
            plugin.getChestManager().saveCoupleChest(player, event.getInventory());
        } else if (event.getView().getTitle().equals(menuTitle)) {
            plugin.getMenuManager().clearPlayer(player);
        }
    }
}
