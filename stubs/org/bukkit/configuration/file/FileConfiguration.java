// Stand-in for the Bukkit API: a YAML configuration file, read with SnakeYAML, every key as a string.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** Reads the file; a missing or empty file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static FileConfiguration load(File file) {
        if (!file.exists()) {
            return new FileConfiguration(new LinkedHashMap<>());
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Object root = withStringKeys(new Yaml().load(reader));
            return new FileConfiguration(root instanceof Map ? (Map<String, Object>) root : new LinkedHashMap<>());
        } catch (IOException e) {
            // Throws on a read error; Bukkit's loader logs it and returns an empty configuration.
            throw new UncheckedIOException(e);
        }
    }

    private static Object withStringKeys(Object value) {
        if (!(value instanceof Map<?, ?> map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, child) -> copy.put(String.valueOf(key), withStringKeys(child)));
        return copy;
    }
}
