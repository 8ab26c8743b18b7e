// Stand-in for the Bukkit API's FileConfiguration: the top-level keys of a YAML file, read and written with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static FileConfiguration load(File file) throws IOException {
        FileConfiguration config = new FileConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null) config.values.putAll(loaded);
        }
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored and dotted paths are not split, so nested keys are never listed
        // as in Bukkit.
        return values.keySet();
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        if (values.get(key) instanceof List)
            for (Object value : (List<?>) values.get(key)) list.add(String.valueOf(value));
        return list;
    }

    public void set(String key, Object value) {
        // A null value is stored, while Bukkit's set removes the key.
        values.put(key, value);
    }
}
