// Stand-in for Bukkit's Block: a position in a world, a sign once lines have been written there.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
    private final Location location;
    /** The sign's four lines; null while the block is no sign. */
    public String[] lines;

    public Block(Location location) { this.location = location; }

    public Location getLocation() { return location.clone(); }

    public BlockState getState() { return lines == null ? new BlockState(this) : new Sign(this); }
}
