/*
 * Bukkit plugin entry point that, on enable, starts the sign display task, writes a default config
 * entry, binds both command names to arena command executors, and registers listeners. updateSigns
 * reads two sign positions from YAML files under the plugin folder. If both files exist and both
 * blocks hold signs, it schedules a repeating task that writes the player count onto both signs.
 */
package main;

import Listener.GameListener;
import Listener.Items;

import Sign.Schilder;

import arena.ArenaCommandExecutor;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("deprecation")
public class GunGame extends JavaPlugin implements Listener{

    @Override
    public void onEnable() {

    	// This runs before the config is loaded, since it reads only its own sign files.
    	updateSigns();

    	this.LoadConfig();
    	reloadConfig();
    	// Each command name gets its own executor instance.
    	getCommand("gg").setExecutor(new ArenaCommandExecutor());
    	getCommand("gungame").setExecutor(new ArenaCommandExecutor());
    	Bukkit.getPluginManager().registerEvents(this, this);

    	System.out.println("----------------------------->[Gun-Game An]<-----------------------------");
    	System.out.println("===[Programmiert von Max Muster]===");
    	
    	//REGISTI EVENT.
    	final PluginManager pm = Bukkit.getServer().getPluginManager();
    	pm.registerEvents(new Items(), this);
    	pm.registerEvents(new GameListener(), this);
    	pm.registerEvents(new Schilder(), this);
    	}
    	private void LoadConfig() {
    	getConfig().addDefault("Config.Config", "Eine config.yml ist in arbeit bitte habe geduld :)");

    	// With copyDefaults on, saveConfig writes the default key into config.yml whenever it is
    	// absent.
    	getConfig().options().copyDefaults(true);
    	saveConfig();
    }
    	
    	private void updateSigns() {
    		
    		//Schild 1
    		File Schild1 = new File("plugins//GunGame//Schilder//Schild1.yml");
    		FileConfiguration cfg1 = YamlConfiguration.loadConfiguration(Schild1);
    		
    		String world1 = cfg1.getString("World");
    		// Coordinates are read with getInt, so stored values are whole block positions.
    		double x1 = cfg1.getInt("PosX");
    		double y1 = cfg1.getInt("PosY");
    		double z1 = cfg1.getInt("PosZ");

    		//Schild 0
    		File Schild = new File("plugins//GunGame//Schilder//Schild.yml");
    		// The first file was already loaded, but nothing from it is used unless both files
    		// exist.
    		if(!Schild.exists() || !Schild1.exists()) return;
    		FileConfiguration cfg = YamlConfiguration.loadConfiguration(Schild);
    		
    		String world = cfg.getString("World");
    		double x = cfg.getInt("PosX");
    		double y = cfg.getInt("PosY");
    		double z = cfg.getInt("PosZ");
    		
    		Location loc = new Location(Bukkit.getWorld(world), x, y, z);
    		Location loc1 = new Location(Bukkit.getWorld(world1), x1, y1, z1);
    		
    		Block b = loc.getBlock();
    		Block b1 = loc1.getBlock();
    		
    		//Check 1
    		if (b1.getState() instanceof Sign) {
    		Sign s1 = (Sign)b1.getState();
    		
    		//Check 2
    		if(b.getState() instanceof Sign) {
    			
    		final Sign s = (Sign)b.getState();
    		
    	    Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
    	    	
    	        public void run() {
    	        	String s0 = s.getLine(0);
    	        	String s3 = s.getLine(3);
    	        	
    	        	if(s0.contains("§6§l[GunGame]") && s3.contains("§a§lBetreten")) {
    	        	
    	        	s.setLine(2, "§8§l" + Schilder.gg.size() + "/20");
    				s.update();
    				
    			    s1.setLine(2, "§8§l" + Schilder.gg.size() + "/20");
    			    s1.update();
    	        	}
    	        }

    	    }, 5L, 60L);
    		
    			}
    	    }
    		}
    	
    	
    }
