/*
 * Dispatches /gg subcommands to the static Arena methods by argument count. No arguments shows the
 * help, the admin version for gg.admin. One argument selects leave, setlobby, resetnickname or
 * join, and two select create, nickname, delete or joinArena, with the name in args[1]. Console
 * senders are turned away with a line on standard output, and the method always returns true, so
 * Bukkit never shows the command's usage text.
 */
package arena;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class ArenaCommandExecutor implements CommandExecutor {
	public boolean onCommand(CommandSender cs, Command cmd, String label,
			String[] args) {
		if (cs instanceof ConsoleCommandSender){
			System.out.println("Dieses Command ist nur fuer spieler");
			return true;
		}
		// The cast assumes every sender that is not the console is a player.
		Player p = (Player) cs;
		if(args.length == 0){
			if(p.hasPermission("gg.admin")){
				Arena.sendAdminMenu(p);
			}else{
				Arena.sendMenu(p);
			}
		}else if(args.length == 1){
			if(args[0].equalsIgnoreCase("leave")){
				String realname = cs.getName();
				Arena.leaveArena(realname, p, cs);
			}else if(args[0].equalsIgnoreCase("setlobby")){
				// checkPermission only prints the denial; the hasPermission test below is what
				// keeps non-admins out.
				Arena.checkPermission(p);
				if(p.hasPermission("gg.admin")){
					Arena.setlobby(p);
				}
			}else if(args[0].equalsIgnoreCase("resetnickname")){
				String realname = cs.getName();
				Arena.delnickname(realname, p, cs);
			}else if(args[0].equalsIgnoreCase("join")){
				try {
					Arena.joinlobby(p);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
			}
		}else if(args.length == 2){
			// This runs for every two-argument form, so a player without gg.admin sees the denial
			// text even for nickname or joinArena, which still go ahead.
			Arena.checkPermission(p);
			if(args[0].equalsIgnoreCase("create")){
				if(p.hasPermission("gg.admin")){
					String ArenaName = args[1];
					try {
						Arena.createArena(p, ArenaName);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}else if(args[0].equalsIgnoreCase("nickname")){
				String nickname = args[1];
				String realname = cs.getName();
				Arena.setnickname(nickname, realname, p, cs);
			}else if(args[0].equalsIgnoreCase("delete")){
				Arena.checkPermission(p);
				if(p.hasPermission("gg.admin")){
					Arena.delArena(p, args[1]);
				}
			}else if(args[0].equalsIgnoreCase("joinArena")){
				try {
					// "lobby" is refused in any case because Lobby.yml sits in the same folder as
					// the arena files.
					if(! args[1].equalsIgnoreCase("lobby")){
						Arena.joinArena(p, args[1]);
					}else{
						p.sendMessage(Arena.gungame+"Diese Arena existiert nicht!");
					}
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
