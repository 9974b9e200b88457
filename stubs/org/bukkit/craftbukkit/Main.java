/*
 * Stand-in for the Minecraft server (not the real program): one world holding the players named in
 * the arguments ("+Name" is an operator and holds every permission, the others none), then one
 * command a line from standard input as "<sender> <command>", the sender being "console" or a
 * player's name. Every message sent to a sender is printed as "[name] message".
 */
package org.bukkit.craftbukkit;

import cn.draratro.spigot.DraraTroSpigotConfig;
import cn.draratro.spigot.knockback.KnockbackModule;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class Main {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Map<String, CommandSender> senders = new HashMap<>();
        senders.put("console", new CommandSender() {
            public String getName() {
                return "console";
            }

            public void sendMessage(String message) {
                System.out.println("[console] " + message);
            }

            public boolean hasPermission(String name) {
                return true;
            }
        });
        World world = new World();
        for (String arg : args) {
            CraftPlayer player = new CraftPlayer(arg.replaceFirst("^\\+", ""), world, arg.startsWith("+"));
            senders.put(player.getName(), player);
        }
        SimpleCommandMap commandMap = new SimpleCommandMap();
        DraraTroSpigotConfig.init(commandMap);
        for (CommandSender player : world.getPlayers()) {
            ((CraftPlayer) player).getHandle().setKnockback(KnockbackModule.getDefault());
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.trim().split(" ", 2);
            CommandSender sender = senders.get(parts[0]);
            if (parts.length < 2 || sender == null) {
                System.out.println("Expected \"<sender> <command>\" with a known sender: " + line);
            } else if (!commandMap.dispatch(sender, parts[1].replaceFirst("^/", ""))) {
                sender.sendMessage("Unknown command.");
            }
        }
    }
}
