/*
 * Static helpers behind the /gg command that print help, store arena and lobby spawn points as
 * YAML files under plugins/GunGame/Arenas, and move players into, out of and between them. Whether
 * a player is in a game is tracked by the shared GameListener.ingame list of player names.
 * joinArena adds to that list, leaveArena removes from it, and the nickname methods act only while
 * a name is in it. Nicknames live in the static nicknames map keyed by real name and are mirrored
 * to the display name, the tab-list name and TagAPI. Every arena file and Lobby.yml holds PosX,
 * PosY, PosZ, Yaw, Pitch and World keys; createArena and setlobby write them, and joinArena and
 * joinlobby read them back.
 */
package arena;

import Listener.GameListener;

import Sign.Schilder;

import clear.Clear;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.kitteh.tag.TagAPI;

public class Arena{
	/**
	 * Chat prefix put in front of most plugin messages; ArenaCommandExecutor reads it too, which
	 * relies on package access.
	 */
	static String gungame = "§8§l[§6§lGun§8§l§6§lGame§8§l] §b";
	/**
	 * Maps a real player name to the colour-translated nickname; the entry is removed on
	 * resetnickname and on leaving.
	 */
	public static Map<String, String> nicknames = new HashMap<String, String>();
	public static void sendMenu(Player p){
		p.sendMessage("§6§l----------------[§b§lGunGame§6§l]----------------");
		p.sendMessage("§6§l/gg joinArena [Arena] : Arena Betreten!");
		p.sendMessage("§6§l/gg join : GunGame Betreten!");
		p.sendMessage("§6§l/gg leave : GunGame Verlassen!");
		p.sendMessage("§6§l/gg nickname [NickName] : Änder deinen Namen!");
		p.sendMessage("§6§l/gg resetnickname : Macht deinen Namen wieder normal!");
		p.sendMessage("§6§l----------------[§b§lGunGame§6§l]----------------");
	}
	public static void sendAdminMenu(Player p){
		p.sendMessage("§6§l----------------[§b§lGunGame§6§l]----------------");
		p.sendMessage("§6§l----------------[§b§lAdmin§6§l]----------------");
		p.sendMessage("§6§l/gg joinArena [Arena] : Arena Betreten!");
		p.sendMessage("§6§l/gg join : GunGame Betreten!");
		p.sendMessage("§6§l/gg nickname [NickName] : Änder deinen Namen!");
		p.sendMessage("§6§l/gg resetnickname : Macht deinen Namen wieder normal!");
		p.sendMessage("§6§l/gg leave : GunGame Verlassen!");
		p.sendMessage("§6§l/gg setlobby : Lobby setzen!");
		p.sendMessage("§6§l/gg create [Arena] : Arena Erstellen!");
		p.sendMessage("§6§l/gg delete [Arena] : Arena Löschen!");
		p.sendMessage("§6§l----------------[§b§lAdmin§6§l]----------------");
		p.sendMessage("§6§l----------------[§b§lGunGame§6§l]----------------");
	}
	/**
	 * Refuses to overwrite an existing file with the same name; otherwise it saves the caller's
	 * current position and world as the arena spawn and sets MaxPlayers to 10.
	 */
	public static void createArena(Player p, String ArenaName) throws IOException{
		File arena = new File("plugins//GunGame//Arenas//"+ArenaName+".yml");
		if(arena.exists()){
			p.sendMessage(gungame+"Diese Arena existiert schon");
		}else{
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(arena);
			Location loc = p.getLocation();
			cfg.set("Arena", ArenaName);
			cfg.set("MaxPlayers", 10);
			cfg.set("PosX", loc.getX());
			cfg.set("PosY", loc.getY());
			cfg.set("PosZ", loc.getZ());
			cfg.set("Yaw", loc.getYaw());
			cfg.set("Pitch", loc.getPitch());
			cfg.set("World", p.getWorld().getName());
			cfg.save(arena);
			p.sendMessage(gungame+"Arena "+ArenaName+" wurde erstellt");
		}
	}
	/**
	 * Only players listed in GameListener.ingame may take a nickname, and TagAPI.refreshPlayer
	 * pushes the new name above the head.
	 */
	public static void setnickname(String nickname, String realname, Player p, CommandSender cs){
		if(GameListener.ingame.contains(p.getName())){
			// The cut happens before the reset code is appended, so a 17-character input such as
			// "abcdefghijklmnopq" becomes "abcdefghijklmn" plus the two-character reset code, 16
			// characters in all.
			if(nickname.length() > 14) {
				nickname = nickname.substring(0, 14);
				}
			// The trailing §r resets formatting so colours inside the nickname do not spill into
			// text that follows the name; & codes become section-sign codes without changing
			// length.
			nickname = ChatColor.translateAlternateColorCodes('&', nickname+"§r");
			nicknames.put(realname, nickname);
			p.setDisplayName(nickname);
			p.setPlayerListName(nickname);
			TagAPI.refreshPlayer(p);
			cs.sendMessage(gungame+"§6§lDu heisst jetzt: §b§l"+nickname);
			if(nickname.length() < 2){
				p.sendMessage(gungame+"Dein Nickname ist zu kurtz");
			}
		}else{
			p.sendMessage(gungame+"Du bist nicht imspiel!");
		}
	}
	/**
	 * Restores the real name everywhere the nickname was applied; the map entry is removed under
	 * the sender's name, which ArenaCommandExecutor also passes as realname.
	 */
	public static void delnickname(String realname, Player p, CommandSender cs){
		if(GameListener.ingame.contains(p.getName())){
			nicknames.remove(cs.getName());
			p.setDisplayName(realname);
			p.setPlayerListName(realname);
			TagAPI.refreshPlayer(p);
			cs.sendMessage(gungame+"§6§lDu heisst wieder: §b§l"+cs.getName());
		}else{
			p.sendMessage(gungame+"Du bist nicht imspiel!");
		}
	}
	/**
	 * Deletes only when the file exists and Schilder.isArenaFile accepts it; in every other case
	 * it reports the arena as missing.
	 */
	public static void delArena(Player p, String ArenaName){
		File arena = new File("plugins//GunGame//Arenas//"+ArenaName+".yml");
		if(arena.exists() && Schilder.isArenaFile(arena)){
			arena.delete();
			p.sendMessage(gungame+"Arena erfolgreich gelöscht");
		}else{
			p.sendMessage(gungame+"Arena Existiert nicht");
		}
	}
	/**
	 * Teleports the player to the point saved by setlobby without touching GameListener.ingame,
	 * then clears the inventory and forces survival. loadConfiguration already reads the file, but
	 * the extra load call makes a missing or malformed Lobby.yml surface to the caller as an
	 * exception. Keys absent from the file fall back to the player's current coordinates and
	 * angles, so the player stays put on that axis.
	 */
	public static void joinlobby(Player p) throws FileNotFoundException, IOException, InvalidConfigurationException {
		File lobby = new File("plugins//GunGame//Arenas//Lobby.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(lobby);
		cfg.load(lobby);
		Location loc = p.getLocation();
		double x = (Double) cfg.get("PosX", loc.getX());
		double y = (Double) cfg.get("PosY", loc.getY());
		double z = (Double) cfg.get("PosZ", loc.getZ());
		double yaw = (Double) cfg.get("Yaw", (double) loc.getYaw());
		double pitch = (Double) cfg.get("Pitch", (double) loc.getPitch());
		String worldName = cfg.getString("World");
		World world = Bukkit.getWorld(worldName);
		loc.setWorld(world);
		loc.setX(x);
		loc.setY(y);
		loc.setZ(z);
		loc.setYaw((float) yaw);
		loc.setPitch((float) pitch);
		p.teleport(loc);
		Clear.clearinv(p);
		p.setGameMode(GameMode.SURVIVAL);
	}
	/**
	 * Overwrites the position keys of Lobby.yml with the caller's position; a failed save is only
	 * printed as a stack trace, and the confirmation is sent either way.
	 */
	public static void setlobby(Player p){
		try {
			File lobby = new File("plugins//GunGame//Arenas//Lobby.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(lobby);
			Location loc = p.getLocation();
			cfg.set("PosX", loc.getX());
			cfg.set("PosY", loc.getY());
			cfg.set("PosZ", loc.getZ());
			cfg.set("Yaw", loc.getYaw());
			cfg.set("Pitch", loc.getPitch());
			cfg.set("World", p.getWorld().getName());
			cfg.save(lobby);
		} catch (IOException e) {
			e.printStackTrace();
		}
		p.sendMessage(gungame+"Lobby wurde gesetzt");
	}
	/**
	 * Only tells the player when gg.admin is missing; the return does not stop the caller, which
	 * must test the permission itself.
	 */
	public static void checkPermission(Player p){
		if(! p.hasPermission("gg.admin")) {
			p.sendMessage(gungame+"Keine Permission");
			return;
			}
	}
	/**
	 * A missing or rejected file gets an error message, and a player already in
	 * GameListener.ingame is ignored without any message. Position loading works as in joinlobby,
	 * including the fallback to current coordinates.
	 */
	public static void joinArena(Player p, String ArenaName) throws FileNotFoundException, IOException, InvalidConfigurationException{
		File arena = new File("plugins//GunGame//Arenas//"+ArenaName+".yml");
		if(! arena.exists() || ! Schilder.isArenaFile(arena)){
			p.sendMessage(gungame+"Diese Arena existiert nicht");
		}else{
			if(! GameListener.ingame.contains(p.getName())){
				// Added before the teleport, so the player count sent at the end already includes
				// the joining player.
				GameListener.ingame.add(p.getName());
				FileConfiguration cfg = YamlConfiguration.loadConfiguration(arena);
				cfg.load(arena);
				Location loc = p.getLocation();
				double x = (Double) cfg.get("PosX", loc.getX());
				double y = (Double) cfg.get("PosY", loc.getY());
				double z = (Double) cfg.get("PosZ", loc.getZ());
				double yaw = (Double) cfg.get("Yaw", (double) loc.getYaw());
				double pitch = (Double) cfg.get("Pitch", (double) loc.getPitch());
				String worldName = cfg.getString("World");
				World world = Bukkit.getWorld(worldName);
				loc.setWorld(world);
				loc.setX(x);
				loc.setY(y);
				loc.setZ(z);
				loc.setYaw((float) yaw);
				loc.setPitch((float) pitch);
				p.teleport(loc);
				Bukkit.broadcastMessage(gungame+p.getName()+" §6hat GunGame betreten!");
				Clear.clearinv(p);
				p.setGameMode(GameMode.SURVIVAL);
				// After the wooden sword is added, the durability value of whatever item is in
				// hand is lowered by 10.
				p.getInventory().addItem(new ItemStack(Material.WOOD_SWORD, 1));
				p.getItemInHand().setDurability((short) (p.getItemInHand().getDurability() - 10));
				// Singular wording only when the count is 1: one player gives "1 Spieler ist",
				// three give "3 Spieler sind".
				if(GameListener.ingame.size() == 1) {
					p.sendMessage("§b "+GameListener.ingame.size()+"§6 Spieler ist imspiel!");
					}else{
					p.sendMessage("§b "+GameListener.ingame.size()+"§6 Spieler sind imspiel!");
				}
			}
		}
	}
	/**
	 * Sends the player to the spawn of the world they are in now, not to the lobby, and drops any
	 * nickname before restoring the real name.
	 */
	public static void leaveArena(String realname, Player p, CommandSender cs) {
		if(GameListener.ingame.contains(p.getName())){
			GameListener.ingame.remove(p.getName());
			Location l = p.getWorld().getSpawnLocation();
			p.teleport(l);
			Clear.clearinv(p);
			nicknames.remove(cs.getName());
			p.setDisplayName(realname);
			p.setPlayerListName(realname);
			TagAPI.refreshPlayer(p);
		}else{
			p.sendMessage(gungame+"Du bist nicht imspiel!");
		}
	}
}
