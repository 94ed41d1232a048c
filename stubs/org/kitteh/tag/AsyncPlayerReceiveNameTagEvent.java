// Stand-in for TagAPI's AsyncPlayerReceiveNameTagEvent: the tag that a player (getPlayer) sees over another.
package org.kitteh.tag;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class AsyncPlayerReceiveNameTagEvent extends PlayerEvent {
    private final Player namedPlayer;
    private String tag;

    public AsyncPlayerReceiveNameTagEvent(Player player, Player namedPlayer) {
        super(player);
        this.namedPlayer = namedPlayer;
        tag = namedPlayer.getName();
    }

    public Player getNamedPlayer() { return namedPlayer; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }
}
