/*
 * Stand-in for the Minecraft server's player (not the real class): an operator holds every
 * permission, the others none; messages sent to the player are printed as "[name] message".
 */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final String name;
    private final World world;
    private final boolean op;
    private final EntityPlayer handle;

    public CraftPlayer(String name, World world, boolean op) {
        this.name = name;
        this.world = world;
        this.op = op;
        this.handle = new EntityPlayer(name);
        world.getPlayers().add(this);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }
}
