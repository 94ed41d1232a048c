/*
 * Manages GunGame join signs. Writing "[GunGame]" on a sign rewrites it into a formatted join
 * sign, or into an error notice if the arena file is absent. Right-clicking a formatted sign adds
 * the player to the shared gg map and refreshes the count on the sign. It then teleports them to
 * the arena spawn or runs "gg joinArena", depending on whether they are already in
 * GameListener.ingame. Any death removes the player from gg. isArenaFile keeps arena names from
 * the sign inside the Arenas folder.
 */
package Sign;

import Listener.GameListener;

import clear.Clear;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Schilder implements Listener {
    /**
     * One map serves all arenas. Keys are player names and the value is always 1. Its size is the
     * player count shown on signs and checked against the cap of 20, and putting the same name
     * again does not raise it.
     */
    public static HashMap<String, Integer> gg = new HashMap<String, Integer>();
    static String gungame = "§8§l[§6§lGun§8§l§6§lGame§8§l] §b";

    @EventHandler
    public void onInteract(final PlayerInteractEvent e) throws FileNotFoundException, IOException, InvalidConfigurationException {
        final Player p = e.getPlayer();
        // Only right-clicks on blocks are handled; every other action is ignored.
        if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
            final BlockState bs = e.getClickedBlock().getState();
            if(bs instanceof Sign){
                final Sign s = (Sign) bs;
                final String line1 = s.getLine(0);
                final String line3 = s.getLine(3);
                final String ArenaName = s.getLine(1);
                // The header and fourth line must match the exact § codes that Signchange writes.
                // isArenaFile checks only the path, not whether the file exists.
                if(line1.contains("§6§l[GunGame]") && line3.contains("§a§lBetreten")
                        && isArenaFile(new File("plugins//GunGame//Arenas//"+ArenaName+".yml"))){
                    // The cap counts players from every arena together, and it is refused only
                    // when the size is exactly 20.
                    if(gg.size() == 20){
                        p.sendMessage(gungame+"Diese arena ist voll!");
                        return;
                    }
                    if(GameListener.ingame.contains(p.getName())){

                        final File Schild = new File("plugins//GunGame//Schilder//Schild.yml");
                        final FileConfiguration cfg = YamlConfiguration.loadConfiguration(Schild);

                        final File Schild1 = new File("plugins//GunGame//Schilder//Schild1.yml");
                        final FileConfiguration cfg1 = YamlConfiguration.loadConfiguration(Schild1);

                        // The first click stores the sign's position in Schild.yml. Once that file
                        // exists, each later click overwrites Schild1.yml instead, so only the
                        // first and most recent positions are kept.
                        if(Schild.exists()){
                            Location loc = s.getLocation();
                            cfg1.set("PosX",loc.getX());
                            cfg1.set("PosY",loc.getY());
                            cfg1.set("PosZ",loc.getZ());
                            cfg1.set("World",s.getWorld().getName());
                            cfg1.save(Schild1);
                        }else{
                            Location loc = s.getLocation();
                            cfg.set("PosX",loc.getX());
                            cfg.set("PosY",loc.getY());
                            cfg.set("PosZ",loc.getZ());
                            cfg.set("World",s.getWorld().getName());
                            cfg.save(Schild);
                        }
                        gg.put(p.getName(), 1);
                        // The count is written to the third line, for example "3/20" with three
                        // entries. update pushes the changed text to the world.
                        s.setLine(2, "§8§l"+gg.size()+"/20");
                        s.update();
                        Location loc = s.getLocation();

                        final File arena = new File("plugins//GunGame//Arenas//"+ArenaName+".yml");
                        final FileConfiguration config = YamlConfiguration.loadConfiguration(arena);
                        // load throws if the arena file is missing. gg and the sign count have
                        // already been updated by then, but the teleport does not happen.
                        config.load(arena);

                        // As in GameListener.OnRespawn, each missing key falls back to the sign's
                        // own coordinates, and stored values must be YAML decimals.
                        final double x = (double) config.get("PosX", loc.getX());
                        final double y = (double) config.get("PosY", loc.getY());
                        final double z = (double) config.get("PosZ", loc.getZ());
                        final double yaw = (double) config.get("Yaw", (double) loc.getYaw());
                        final double pitch = (double) config.get("Pitch", (double) loc.getPitch());
                        final String worldName = config.getString("World");
                        final World world = Bukkit.getWorld(worldName);
					
                        loc.setWorld(world);
                        loc.setX(x);
                        loc.setY(y);
                        loc.setZ(z);
                        loc.setYaw((float) yaw);
                        loc.setPitch((float) pitch);

                        p.teleport(loc);
                        Clear.clearinv(p);
                        p.setGameMode(GameMode.SURVIVAL);
                        p.getInventory().addItem(new ItemStack(Material.WOOD_SWORD,1));
                        p.getItemInHand().setDurability((short) (p.getItemInHand().getDurability()-10));
                    }else{
                        // Players not yet in game get the wooden-sword kit and a place in gg
                        // first. Joining the arena itself is left to the "gg joinArena" command.
                        Clear.clearinv(p);
                        p.setGameMode(GameMode.SURVIVAL);
                        p.getInventory().addItem(new ItemStack(Material.WOOD_SWORD,1));
                        p.getItemInHand().setDurability((short) (p.getItemInHand().getDurability()-10));
                        gg.put(p.getName(), 1);
                        s.setLine(2, "§8§l"+gg.size()+"/20");
                        s.update();
                        p.performCommand("gg joinArena "+ArenaName);
                    }
                }
            }
        }
    }

    /**
     * Both paths are canonicalised, which resolves "..". The name therefore counts only if it
     * lands strictly inside the Arenas folder: "../Lobby" resolves to plugins/GunGame/Lobby.yml
     * and is rejected, as is the folder itself. An I/O error while resolving also yields false.
     */
    public static boolean isArenaFile(final File arena) {
        try {
            final File base = new File("plugins//GunGame//Arenas").getCanonicalFile();
            final File target = arena.getCanonicalFile();
            return !target.equals(base) && target.toPath().startsWith(base.toPath());
        } catch (IOException ex) {
            return false;
        }
    }

    @EventHandler
    public void onDeath(final PlayerDeathEvent e){
        final Player p = e.getEntity().getPlayer();
        // Every death removes the player, whether in game or not. Sign counts are not redrawn
        // here, only on the next click.
        gg.remove(p.getName());
    }

    @EventHandler
    public void Signchange(final SignChangeEvent e){
        final Player p = e.getPlayer();
        final String ArenaName = e.getLine(1);
        final File arena = new File("plugins//GunGame//Arenas//"+ArenaName+".yml");
        // The header match ignores case, so "[gungame]" also creates a join sign.
        if(e.getLine(0).equalsIgnoreCase("[GunGame]")){
            if(e.getLine(1).equalsIgnoreCase(ArenaName)){
                e.setLine(0, "§6§l[GunGame]");
            }
            e.setLine(1, ArenaName);
            // A new sign always starts at 0/20, whatever gg currently holds.
            e.setLine(2, "§8§l"+0+"/20");
            e.setLine(3, "§a§lBetreten");
            // The error text replaces the fourth line, so it no longer contains "§a§lBetreten".
            // onInteract then ignores clicks on this sign.
            if(!arena.exists() || !isArenaFile(arena)){
                p.sendMessage(gungame+"Diese Arena existiert nicht");
                e.setLine(1, "§cArena§8§l ");
                e.setLine(2, "§8"+ArenaName);
                e.setLine(3, "§cgibt es nicht!");
            }
        }
    }
}
