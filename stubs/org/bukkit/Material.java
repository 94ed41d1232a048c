// Stand-in for Bukkit's Material: the items the plug-in hands out.
package org.bukkit;

public enum Material { AIR, WOOD_SWORD, GOLD_SWORD, STONE_SWORD, IRON_SWORD, DIAMOND_SWORD, BOW, ARROW }
