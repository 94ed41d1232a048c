// Stand-in for the TagAPI plug-in: asks the listeners which tag each other player sees over a player, and prints it.
package org.kitteh.tag;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TagAPI {
    public static void refreshPlayer(Player player) {
        for (Player viewer : Bukkit.getServer().players.values()) {
            if (viewer != player) {
                AsyncPlayerReceiveNameTagEvent event = new AsyncPlayerReceiveNameTagEvent(viewer, player);
                Bukkit.getPluginManager().callEvent(event);
                // Prints the tag; the real TagAPI sends it to the viewer's client.
                System.out.println("[" + viewer.getName() + "] sees the tag " + event.getTag() + " over " + player.getName());
            }
        }
    }
}
