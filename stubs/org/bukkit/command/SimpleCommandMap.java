/*
 * Stand-in for the Minecraft server's command map (not the real class): finds a registered command
 * by its name or an alias and runs it.
 */
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap {
    private final Map<String, Command> commands = new HashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        commands.put(command.getName().toLowerCase(), command);
        for (String alias : command.getAliases()) {
            commands.put(alias.toLowerCase(), command);
        }
        return true;
    }

    /**
     * Runs a command line such as "kb use combo" (no leading slash); false when no command has
     * that label.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }
}
