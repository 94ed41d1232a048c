/*
 * Applies GunGame rules to players whose names are in the static ingame list, which Items and
 * Schilder also read. It keeps their food topped up and sends their respawn to the location in
 * Lobby.yml. It blocks their commands that have no help topic, adds their level to chat, and on
 * death resets their level and drops. A quitting player runs "gg leave" before being dropped from
 * the list. Joins and name tags are handled for every player.
 */
package Listener;

import arena.Arena;

import clear.Clear;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.help.HelpTopic;
import org.kitteh.tag.AsyncPlayerReceiveNameTagEvent;

public class GameListener implements Listener{
    /**
     * Membership here gates most handlers in this listener and in Items and Schilder. It is an
     * ArrayList, so contains is a linear scan, and duplicates are possible. Each remove takes out
     * only one occurrence.
     */
    public static ArrayList<String> ingame = new ArrayList<String>();
    public static ArrayList<Number> punkte = new ArrayList<Number>();
    /**
     * Chat prefix built from § formatting codes, put in front of messages sent to players.
     */
    public static String gungame = "§8§l[§6§lGun§8§l§6§lGame§8§l] §b";

    @EventHandler
    public void OnLeave(final PlayerQuitEvent e){
        final Player p = e.getPlayer();
        // The command runs while the name is still in ingame, so whatever handles "gg leave" sees
        // the player as in game.
        p.performCommand("gg leave");
        if(ingame.contains(p.getName())){
            ingame.remove(p.getName());
        }
    }

    @EventHandler
    public void OnJoin(final PlayerJoinEvent e){
        final Player p = e.getPlayer();
        // Every joining player, in game or not, is sent to the spawn point of the world they
        // logged into.
        p.teleport(p.getWorld().getSpawnLocation());

    }

    @EventHandler
    public void OnFoodChange(final FoodLevelChangeEvent e){
        final Player p = (Player) e.getEntity();
        if(ingame.contains(p.getName())){
            // Each food change for an in-game player is overridden to 19, so hunger stays pinned
            // there instead of draining.
            e.setFoodLevel(19);
        }
    }

    @EventHandler
    public void onTag(final AsyncPlayerReceiveNameTagEvent e) {
        final String name = e.getNamedPlayer().getName();
        // Players without an entry in Arena.nicknames keep their normal tag, because the event is
        // left untouched.
        if (Arena.nicknames.containsKey(name)) {
            e.setTag(Arena.nicknames.get(name));
        }
    }

    @EventHandler
    public void OnRespawn(final PlayerRespawnEvent e) throws FileNotFoundException, IOException, InvalidConfigurationException{
        final Player p = e.getPlayer();
        if(ingame.contains(p.getName())){
            final File lobby = new File("plugins//GunGame//Arenas//Lobby.yml");
            if(ingame.contains(p.getName())){
                final FileConfiguration cfg = YamlConfiguration.loadConfiguration(lobby);
                // load re-reads the file and, unlike loadConfiguration, throws if it is missing or
                // invalid. The exception leaves the handler before setRespawnLocation, so the
                // respawn point is not changed.
                cfg.load(lobby);
        
                // The player's current location supplies the fallback for each key absent from
                // Lobby.yml. If PosY is missing, for example, the respawn keeps this location's
                // height.
                Location loc = p.getLocation();
                // Casting the returned Object to double requires a Double. The stored coordinates
                // must therefore be YAML decimals, such as 64.0 rather than 64.
                final double x = (double) cfg.get("PosX", loc.getX());
                final double y = (double) cfg.get("PosY", loc.getY());
                final double z = (double) cfg.get("PosZ", loc.getZ());
                // Yaw and pitch are floats, widened so the default has the same type as the stored
                // decimal. They are narrowed back when set.
                final double yaw = (double) cfg.get("Yaw", (double) loc.getYaw());
                final double pitch = (double) cfg.get("Pitch", (double) loc.getPitch());
                final String worldName = cfg.getString("World");
                final World world = Bukkit.getWorld(worldName);
                        
                        
                loc.setWorld(world);
                loc.setX(x);
                loc.setY(y);
                loc.setZ(z);
                loc.setYaw((float) yaw);
                loc.setPitch((float) pitch);

                e.setRespawnLocation(loc);

                Clear.clearinv(p);
                p.setGameMode(GameMode.SURVIVAL);
            }
        }
    }

    @EventHandler(priority=EventPriority.NORMAL)
    public void UnknownCmd(final PlayerCommandPreprocessEvent e){
        if(!e.isCancelled()){
            final Player p = e.getPlayer();
            if(ingame.contains(p.getName())){
                // Takes the first token with its slash: "/spawn home" gives "/spawn", which is the
                // form the help map uses to name command topics.
                final String msg = e.getMessage().split(" ")[0];
                final HelpTopic topic = Bukkit.getServer().getHelpMap().getHelpTopic(msg);
                // A command with no help topic is cancelled and the player is told it cannot be
                // used in GunGame. Commands that have topics pass through.
                if(topic == null){
                    p.sendMessage(gungame+"Du kannst den Befehl §8§l["+msg+"] §bin GunGame nicht ausführen!");
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onChat(final AsyncPlayerChatEvent e){
        final Player p = e.getPlayer();
        if(ingame.contains(p.getName())){
            // The format inserts the player's level and name directly. %2$s is replaced by the
            // message, so a level 3 player typing hi is shown as "[Level:3]<name>:hi" plus colour
            // codes.
            e.setFormat("§8[§6Level:"+p.getLevel()+"§8]§6"+p.getName()+":§7%2$s");
        }
    }

    @EventHandler
    public void DeathEvent(final PlayerDeathEvent e){
        // Runs before the ingame check, so death messages are suppressed for every death on the
        // server.
        e.setDeathMessage(null);

        final Player p = e.getEntity().getPlayer();
        final Player k = e.getEntity().getKiller();

        if(ingame.contains(p.getName())){
            // deaths without a killing player (fall, lava, ...) have no killer
            if(k != null){
                // The killer's level is read here, and Items raises it on the same event. Whether
                // the message shows the old or new level depends on which handler Bukkit calls
                // first.
                p.sendMessage(gungame+"§6Du wurdest von§b ["+k.getLevel()+"§b] "+k.getName()+" §6getoetet");
                k.sendMessage(gungame+"§6Du hast§b ["+p.getLevel()+"§b] "+p.getName()+" §6getoetet!");
            }

            // The experience level doubles as the GunGame stage, so a death sends the victim back
            // to stage 0 of the kit ladder in Items.
            p.setLevel(0);
            e.setDeathMessage(null);
            e.setDroppedExp(0);
            // No experience orbs and no items fall, so a victim's kit cannot be picked up by
            // others.
            e.getDrops().clear();
        }
    }
}
