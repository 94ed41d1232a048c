// Stand-in for Bukkit's BlockState: a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class BlockState {
    protected final Block block;

    public BlockState(Block block) { this.block = block; }

    public Location getLocation() { return block.getLocation(); }

    public World getWorld() { return block.getLocation().getWorld(); }
}
