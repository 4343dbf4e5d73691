// Stand-in for the Bukkit API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors;
    private final Map<String, List<String>> commands = new LinkedHashMap<>();

    /** From plugin.yml's values: name, version, main, authors, and commands with their aliases. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Map<String, Object> yml) {
        // A missing key gives the text "null"; Bukkit rejects the file instead.
        name = String.valueOf(yml.get("name"));
        version = String.valueOf(yml.get("version"));
        main = String.valueOf(yml.get("main"));
        authors = (List<String>) yml.getOrDefault("authors", List.of());
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((command, values) ->
                commands.put(command, values == null ? List.of() : (List<String>) values.getOrDefault("aliases", List.of())));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return authors;
    }

    /** Each command's name with its aliases. */
    public Map<String, List<String>> getCommands() {
        return commands;
    }
}
