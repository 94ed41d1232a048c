// Stand-in for Bukkit's Player: an online player of the stand-in server; what it is sent is printed with its name.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level, foodLevel = 20;
    private String displayName, playerListName;
    /** An op holds every permission, gg.admin among them. */
    public boolean op;
    /** The player who killed this one last, null after a death without a killer. */
    public Player killer;

    public Player(String name, Location location) {
        this.name = displayName = playerListName = name;
        this.location = location;
    }

    public String getName() { return name; }
    public Player getPlayer() { return this; }
    public Player getKiller() { return killer; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getPlayerListName() { return playerListName; }
    public void setPlayerListName(String playerListName) {
        if (playerListName.length() > 16) {
            throw new IllegalArgumentException("Player list names can only be a maximum of 16 characters long");
        }
        this.playerListName = playerListName;
    }
    public PlayerInventory getInventory() { return inventory; }
    public boolean hasPermission(String permission) { return op; }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    /** The item in the first slot, which the player holds; air when it is empty. */
    public ItemStack getItemInHand() {
        // Always the first slot, unlike Bukkit, which reads the selected hotbar slot.
        ItemStack held = inventory.getContents()[0];
        return held != null ? held : new ItemStack(Material.AIR, 0);
    }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    /**
     * Always true, while Bukkit returns whether the command was dispatched.
     */
    public boolean performCommand(String command) {
        Bukkit.getServer().dispatchCommand(this, command);
        return true;
    }
}
