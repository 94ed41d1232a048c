// Stand-in for Bukkit's SignChangeEvent: the lines a player writes on a sign, before they stand there.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Extends PlayerEvent here; Bukkit's extends BlockEvent and is cancellable.
 */
public class SignChangeEvent extends PlayerEvent {
    private final String[] lines;

    public SignChangeEvent(Player player, String[] lines) {
        super(player);
        this.lines = lines;
    }

    public String[] getLines() { return lines; }

    public String getLine(int index) { return lines[index]; }

    public void setLine(int index, String line) { lines[index] = line; }
}
