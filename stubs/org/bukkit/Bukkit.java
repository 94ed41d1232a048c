// Stand-in for the Bukkit API (no Bukkit server is served here): the static door to the one server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    public static Server server = new Server();

    public static Server getServer() { return server; }

    public static World getWorld(String name) { return server.worlds.get(name); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static int broadcastMessage(String message) {
        server.players.values().forEach(p -> p.sendMessage(message));
        return server.players.size();
    }
}
