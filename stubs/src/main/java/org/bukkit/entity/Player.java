// Stands in for the Paper server API: a player connected to the host, whose screen is printed.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player implements HumanEntity, OfflinePlayer {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final Set<String> permissions = new HashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean onGround = true;
    private float fallDistance;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openView;

    public Player(Server server, String name, UUID uuid, InetSocketAddress address, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public InetSocketAddress getAddress() { return address; }
    /**
     * Always 0 here, whereas Paper reports the player's measured ping in milliseconds.
     */
    public int getPing() { return 0; }
    public double getWidth() { return 0.6; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public boolean isOnGround() { return onGround; }
    /** Stand-in only: what the client last said of its footing. */
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }
    /**
     * Fixed at false, as are sprinting, sleeping and riding below, whereas Bukkit reports the
     * player's actual state.
     */
    public boolean isFlying() { return false; }
    /**
     * Follows the game mode here, whereas in Bukkit allow-flight is a separate flag set through
     * setAllowFlight.
     */
    public boolean getAllowFlight() { return gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR; }
    public boolean isSprinting() { return false; }
    public boolean isSleeping() { return false; }
    public boolean isInsideVehicle() { return false; }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /**
     * Only permissions granted through addPermission count here; Bukkit also applies operator
     * status and permission defaults.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /** Stand-in only: grants a permission, as a permissions plug-in would. */
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void sendMessage(String message) {
        server.show("[to " + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.show("[title " + name + "] " + title + " | " + subtitle);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.show("[sound " + name + "] " + sound);
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    public void kickPlayer(String message) {
        server.show("[kicked " + name + "] " + message);
        server.quit(this);
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory);
        server.show("[" + name + " sees] " + openView.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta == null || meta.getDisplayName().isBlank()) continue;
            List<String> parts = new ArrayList<>(List.of(meta.getDisplayName()));
            if (meta.getLore() != null) parts.addAll(meta.getLore());
            server.show("  " + slot + ": " + String.join(" | ", parts));
        }
        return openView;
    }

    /**
     * Null when nothing is open, whereas Bukkit then returns the player's own crafting view.
     */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }
}
