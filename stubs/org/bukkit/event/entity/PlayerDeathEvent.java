// Stand-in for Bukkit's PlayerDeathEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's extends EntityDeathEvent; this stub stands alone.
 */
public class PlayerDeathEvent {
    private final Player entity;
    private final List<ItemStack> drops;
    private int droppedExp;
    private String deathMessage;

    public PlayerDeathEvent(Player entity, List<ItemStack> drops, int droppedExp, String deathMessage) {
        this.entity = entity;
        this.drops = drops;
        this.droppedExp = droppedExp;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() { return entity; }
    public List<ItemStack> getDrops() { return drops; }
    public int getDroppedExp() { return droppedExp; }
    public void setDroppedExp(int droppedExp) { this.droppedExp = droppedExp; }
    public String getDeathMessage() { return deathMessage; }
    public void setDeathMessage(String deathMessage) { this.deathMessage = deathMessage; }
}
