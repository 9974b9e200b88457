/*
 * Holds every loaded knockback profile in one map keyed by lower-cased name, reached through the
 * static instance that the constructor sets. The constructor and reload take the same steps: they
 * build a profile for each key under knockback, add a default entry if none was found, and fall
 * back to a defaults-only default when that section is missing, so getDefault finds an entry after
 * either step finishes.
 */
package cn.draratro.spigot.knockback;

import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;

public class KnockbackModule {
    public static KnockbackModule instance;
    public HashMap<String, KnockbackProfile> profiles = new HashMap<String, KnockbackProfile>();

    public KnockbackModule(YamlConfiguration config) {
        instance = this;
        try {
            // getConfigurationSection returns null when knockback is absent, and the
            // NullPointerException from getKeys then selects the fallback below.
            for (String name : config.getConfigurationSection("knockback").getKeys(false)) {
                this.profiles.put(name.toLowerCase(), new KnockbackProfile(name.toLowerCase()));
            }
            if (!this.profiles.containsKey("default")) {
                this.profiles.put("default", new KnockbackProfile("default"));
            }
        }
        catch (NullPointerException e) {
            this.profiles.put("default", new KnockbackProfile(config));
        }
    }

    public void reload(YamlConfiguration config) {
        this.profiles = new HashMap<String, KnockbackProfile>();
        try {
            for (String name : config.getConfigurationSection("knockback").getKeys(false)) {
                this.profiles.put(name.toLowerCase(), new KnockbackProfile(name.toLowerCase()));
            }
            if (!this.profiles.containsKey("default")) {
                this.profiles.put("default", new KnockbackProfile("default"));
            }
        }
        catch (NullPointerException e) {
            this.profiles.put("default", new KnockbackProfile(config));
        }
    }

    public static KnockbackProfile getDefault() {
        return instance.profiles.get("default");
    }
}
