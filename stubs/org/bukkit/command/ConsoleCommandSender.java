// Stand-in for Bukkit's ConsoleCommandSender: what it is sent is printed.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public String getName() { return "CONSOLE"; }

    public void sendMessage(String message) { System.out.println(message); }
}
