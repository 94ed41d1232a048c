// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;
    private short durability;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public short getDurability() { return durability; }

    public void setDurability(short durability) { this.durability = durability; }

    /**
     * This gives "TYPE xN", unlike Bukkit's "ItemStack{TYPE x N}" form.
     */
    @Override
    public String toString() { return type + " x" + amount + (durability != 0 ? " durability " + durability : ""); }
}
