/*
 * Stand-in for the Minecraft server's Bukkit API (not the real interface): whoever sends a command.
 */
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);
}
