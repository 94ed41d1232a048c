// Stand-in console of the Bukkit server: loads the plug-in from plugin.yml as a server does, then takes
// one action a line from standard input (the README lists them) and prints what the players are sent.
package console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;

public class Console {
    public static void main(String[] args) throws Exception {
        Bukkit.getServer().loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) {
                    run(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Carries out one console line. */
    public static void run(String line) throws Exception {
        Server server = Bukkit.getServer();
        PluginManager events = server.getPluginManager();
        String[] w = line.trim().split(" +");
        if (w[0].equals("tick")) {
            server.scheduler.tick(Long.parseLong(w[1]));
        } else if (w[0].equals("reload")) {
            server.loadPlugin();
        } else if (w[0].equals("console")) {
            server.dispatchCommand(server.console, line.substring(line.indexOf('/') + 1));
        } else if (w[0].equals("show") && w.length == 4) {
            Block block = server.worlds.get("world").getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            System.out.println(block.lines == null ? "no sign" : String.join(" | ", block.lines));
        } else if (w.length < 2) {
            System.out.println("Unknown action: " + line);
        } else if (w[1].equals("join")) {
            Player player = server.offlinePlayers.getOrDefault(w[0], new Player(w[0], server.worlds.get("world").getSpawnLocation()));
            server.players.put(w[0], player);
            events.callEvent(new PlayerJoinEvent(player));
        } else if (!server.players.containsKey(w[0])) {
            System.out.println(w[0] + " is not online");
        } else {
            act(server, events, server.players.get(w[0]), w, line.trim().replaceFirst("^\\S+ +\\S+ *", ""));
        }
    }

    private static void act(Server server, PluginManager events, Player p, String[] w, String rest) {
        switch (w[1]) {
            case "op" -> p.op = true;
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, rest);
                events.callEvent(event);
                // Prints the formatted line even when a handler cancels the event, whereas a
                // Bukkit server shows no cancelled chat.
                System.out.println(String.format(event.getFormat(), p.getDisplayName(), event.getMessage()));
            }
            case "move" -> {
                Location to = new Location(w.length % 2 == 0 ? server.worlds.computeIfAbsent(w[w.length - 1], org.bukkit.World::new) : p.getWorld(),
                        Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                if (w.length >= 7) {
                    to.setYaw(Float.parseFloat(w[5]));
                    to.setPitch(Float.parseFloat(w[6]));
                }
                p.teleport(to);
            }
            case "sign" -> {
                SignChangeEvent event = new SignChangeEvent(p, Arrays.copyOf((rest.split(" +", 4)[3] + "|||").split("\\|", -1), 4));
                events.callEvent(event);
                block(p, w).lines = event.getLines();
            }
            case "click" -> events.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(p, w)));
            case "kill" -> {
                Player victim = server.players.get(w[2]);
                victim.killer = p;
                die(events, victim);
            }
            case "die" -> {
                p.killer = null;
                die(events, p);
            }
            case "respawn" -> {
                PlayerRespawnEvent event = new PlayerRespawnEvent(p, p.getWorld().getSpawnLocation());
                events.callEvent(event);
                p.teleport(event.getRespawnLocation());
            }
            case "hunger" -> {
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(p, p.getFoodLevel() - 1);
                events.callEvent(event);
                // Applies the event's level without checking isCancelled; on a Bukkit server a
                // cancelled FoodLevelChangeEvent leaves the food level unchanged.
                p.setFoodLevel(event.getFoodLevel());
                System.out.println(p.getName() + " food " + p.getFoodLevel());
            }
            case "quit" -> {
                events.callEvent(new PlayerQuitEvent(p));
                server.offlinePlayers.put(p.getName(), server.players.remove(p.getName()));
            }
            case "show" -> System.out.println(p.getName() + ": " + p.getLocation() + ", " + p.getGameMode() + ", level " + p.getLevel()
                    + ", food " + p.getFoodLevel() + ", display " + p.getDisplayName() + ", list " + p.getPlayerListName()
                    + ", inventory " + items(p.getInventory().getContents()) + ", armour " + items(p.getInventory().getArmorContents()));
            default -> {
                if (!w[1].startsWith("/")) {
                    System.out.println("Unknown action: " + w[1]);
                    return;
                }
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, w[1] + (rest.isEmpty() ? "" : " " + rest));
                events.callEvent(event);
                if (!event.isCancelled()) {
                    server.dispatchCommand(p, event.getMessage().substring(1));
                }
            }
        }
    }

    private static Block block(Player p, String[] w) {
        return p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
    }

    /** The player dies: the death message, the drops and the exp that are left are printed, and the items are gone. */
    private static void die(PluginManager events, Player p) {
        PlayerInventory inventory = p.getInventory();
        List<ItemStack> drops = new ArrayList<>(items(inventory.getContents()));
        drops.addAll(items(inventory.getArmorContents()));
        PlayerDeathEvent event = new PlayerDeathEvent(p, drops, Math.min(p.getLevel() * 7, 100),
                p.getName() + (p.killer != null ? " was slain by " + p.killer.getName() : " died"));
        events.callEvent(event);
        if (event.getDeathMessage() != null) {
            System.out.println(event.getDeathMessage());
        }
        if (!event.getDrops().isEmpty() || event.getDroppedExp() > 0) {
            System.out.println("drops " + event.getDrops() + ", exp " + event.getDroppedExp());
        }
        // Drops and exp are only printed and the items then removed; a Bukkit server instead
        // spawns the event's drops and exp in the world.
        inventory.clear();
        Arrays.fill(inventory.getArmorContents(), null);
    }

    private static List<ItemStack> items(ItemStack[] slots) {
        return Stream.of(slots).filter(Objects::nonNull).toList();
    }
}
