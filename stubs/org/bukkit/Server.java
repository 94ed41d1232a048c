// Stand-in for the Bukkit server: worlds, online players, the plug-in's commands and handlers, in memory.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.help.HelpMap;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final Map<String, World> worlds = new HashMap<>(Map.of("world", new World("world")));
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** Players who quit, kept with their place and inventory for when they join again. */
    public final Map<String, Player> offlinePlayers = new HashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() { return pluginManager; }

    public HelpMap getHelpMap() { return new HelpMap(); }

    /** Enables the plug-in that plugin.yml names, with its commands; on a second call it is enabled anew, as /reload does. */
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws ReflectiveOperationException {
        pluginManager.handlers.clear();
        scheduler.tasks.clear();
        commands.clear();
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.onEnable();
    }

    /** Runs a command line without its slash for the sender; one that no plug-in registered is answered as unknown. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.executor == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }
}
