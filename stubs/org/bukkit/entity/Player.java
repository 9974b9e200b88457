/*
 * Stand-in for the Minecraft server's Bukkit API (not the real interface): a player online.
 */
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    World getWorld();
}
