/*
 * Stand-in for the Minecraft server's Bukkit API (not the real class): a section of a config,
 * reached by dotted paths such as "knockback.default.horizontal" over nested sections.
 */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * The keys directly under this section (a deep listing is not used by the module).
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
        return child == null ? null : child.get(path.substring(dot + 1));
    }

    /**
     * Null removes the path and everything under it.
     */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        ConfigurationSection child = getConfigurationSection(key);
        if (child == null) {
            if (value == null) {
                return;
            }
            child = new ConfigurationSection();
            map.put(key, child);
        }
        child.set(path.substring(dot + 1), value);
    }

    /**
     * Sets the value where the path holds none, so the next save writes it.
     */
    public void addDefault(String path, Object value) {
        if (get(path) == null) {
            set(path, value);
        }
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * Replaces the content with the given nested maps, as parsed from YAML.
     */
    protected void replaceWith(Map<?, ?> values) {
        map.clear();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                child.replaceWith((Map<?, ?>) value);
                value = child;
            }
            map.put(String.valueOf(entry.getKey()), value);
        }
    }

    /**
     * The content as nested maps, for writing as YAML.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return values;
    }
}
