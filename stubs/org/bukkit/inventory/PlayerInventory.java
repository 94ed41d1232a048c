// Stand-in for Bukkit's PlayerInventory: 36 slots and the four armour slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    /** Boots, leggings, chestplate and helmet, in Bukkit's order. */
    private final ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getContents() { return contents; }
    public ItemStack[] getArmorContents() { return armor; }
    public void setBoots(ItemStack item) { armor[0] = item; }
    public void setLeggings(ItemStack item) { armor[1] = item; }
    public void setChestplate(ItemStack item) { armor[2] = item; }
    public void setHelmet(ItemStack item) { armor[3] = item; }

    /** Empties the 36 slots; the armour stays. */
    public void clear() { Arrays.fill(contents, null); }

    /** Puts each item into the first empty slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = Arrays.asList(contents).indexOf(null);
            if (slot >= 0) {
                contents[slot] = item;
            }
        }
    }
}
