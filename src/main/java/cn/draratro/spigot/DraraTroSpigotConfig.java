package cn.draratro.spigot;

import cn.draratro.spigot.knockback.KnockbackCommand;
import cn.draratro.spigot.knockback.KnockbackModule;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The server's own settings, kept in draratro.yml in the working directory and shared by every
 * module through the static field.
 */
public class DraraTroSpigotConfig {
    public static YamlConfiguration config;

    /**
     * Called once by the server at start. An absent draratro.yml is an empty config; the file is
     * saved afterwards so that the defaults registered by the modules are written to it.
     */
    public static void init(SimpleCommandMap commandMap) throws IOException, InvalidConfigurationException {
        File file = new File("draratro.yml");
        config = new YamlConfiguration();
        if (file.exists()) {
            config.load(file);
        }
        new KnockbackModule(config);
        config.save(file);
        commandMap.register("draratro", new KnockbackCommand());
    }
}
