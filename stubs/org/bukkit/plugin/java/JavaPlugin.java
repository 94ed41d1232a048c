// Stand-in for Bukkit's JavaPlugin: the plug-in's commands and its config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    /** The name in plugin.yml, set by the server that loads the plug-in. */
    public String name;
    private FileConfiguration config;

    public void onEnable() {}

    private File configFile() { return new File("plugins/" + name + "/config.yml"); }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile()); }

    /** The command as plugin.yml declares it; null for one that plugin.yml lacks. */
    public Command getCommand(String name) { return Bukkit.getServer().commands.get(name.toLowerCase()); }
}
