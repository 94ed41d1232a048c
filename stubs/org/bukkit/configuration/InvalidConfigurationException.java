// Stand-in for Bukkit's InvalidConfigurationException: a file that is no YAML map.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) { super(cause); }
}
