// Stand-in for Bukkit's HelpMap: a topic for each command that the server registered, as "/<name>".
package org.bukkit.help;

import org.bukkit.Bukkit;

/**
 * A class here; Bukkit's HelpMap is an interface.
 */
public class HelpMap {
    public HelpTopic getHelpTopic(String topicName) {
        boolean known = topicName.startsWith("/") && Bukkit.getServer().commands.containsKey(topicName.substring(1).toLowerCase());
        return known ? new HelpTopic() : null;
    }
}
