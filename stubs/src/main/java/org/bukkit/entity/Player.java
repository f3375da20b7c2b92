// Stand-in for the Bukkit Player: prints each message, teleport, sound, particle, potion effect and
// inventory that the player sees as one line "[name] ...".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean op;
    private InventoryView view;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return server.getPlayer(uuid) == this; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Every permission follows the op flag here, whereas in Bukkit a permission whose default is
     * true is also granted to non-operators.
     */
    public boolean hasPermission(String permission) { return op; }
    public void sendMessage(String message) { server.print("[" + name + "] " + message); }
    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
    public void chat(String message) { server.chat(this, message); }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return view; }

    /**
     * This stub fires no PlayerTeleportEvent, unlike Bukkit.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        sendMessage("teleported to " + location);
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        sendMessage("particle " + particle + " x" + count + " at " + location);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        sendMessage("effect " + effect.getType().getName() + " " + effect.getAmplifier() + " for " + effect.getDuration() + " ticks");
        return true;
    }

    /**
     * This stub fires no InventoryOpenEvent, which Bukkit fires and which can cancel the opening.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory);
        inventory.getViewers().add(this);
        sendMessage("opened " + view.getTitle() + ": " + inventory);
        return view;
    }

    public void closeInventory() {
        if (view == null) return;
        InventoryView closing = view;
        view = null;
        sendMessage("closed " + closing.getTitle());
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        closing.getTopInventory().getViewers().remove(this);
    }
}
