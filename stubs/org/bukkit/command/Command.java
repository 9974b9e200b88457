/*
 * Stand-in for the Minecraft server's Bukkit API (not the real class): a command with a name,
 * aliases, a usage message and a permission.
 */
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;
    private String permission;
    protected String usageMessage;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * True when the sender holds the permission; otherwise the sender is told so and false returned.
     */
    public boolean testPermission(CommandSender target) {
        if (permission == null || target.hasPermission(permission)) {
            return true;
        }
        target.sendMessage("§cYou do not have permission to use this command.");
        return false;
    }
}
