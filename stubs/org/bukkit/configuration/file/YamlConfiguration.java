/*
 * Stand-in for the Minecraft server's Bukkit API (not the real class): a config read from and
 * written to a YAML file, the YAML work handed to SnakeYAML.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends ConfigurationSection {

    /**
     * Replaces the whole content with the file's; on malformed YAML the content is left as it was.
     */
    public void load(File file) throws IOException, InvalidConfigurationException {
        Object values;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            values = new Yaml().load(reader);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Malformed YAML in " + file, e);
        }
        if (values != null && !(values instanceof Map)) {
            throw new InvalidConfigurationException(file + " does not hold a map of keys", null);
        }
        replaceWith(values == null ? Collections.emptyMap() : (Map<?, ?>) values);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toMap(), writer);
        }
    }
}
