// Stand-in for Bukkit's PlayerCommandPreprocessEvent: a typed command, before it runs unless cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;
    private boolean cancelled;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    /**
     * Fixed here; Bukkit's can be changed with setMessage.
     */
    public String getMessage() { return message; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
