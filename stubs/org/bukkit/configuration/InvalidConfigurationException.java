/*
 * Stand-in for the Minecraft server's Bukkit API (not the real class): a config file that is not
 * valid YAML.
 */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
