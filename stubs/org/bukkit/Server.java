// Stand-in for a Minecraft server (the Bukkit API's Server): worlds, online players, plug-in loading,
// commands, recipes, boss bars and a scheduler that advances one tick at a time. No network, no game.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> onlinePlayers = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server() {
        for (World world : List.of(new World("world", World.Environment.NORMAL),
                new World("world_nether", World.Environment.NETHER),
                new World("world_the_end", World.Environment.THE_END))) {
            worlds.put(world.getName(), world);
        }
    }

    /** Loads the plug-in that the plugin.yml resource on the class path describes, then enables it. */
    public JavaPlugin loadPlugin(String pluginYml, File pluginsFolder) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(pluginYml)) {
            return loadPlugin(new Yaml().<Map<String, Object>>load(in), pluginsFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Loads the plug-in that a plugin.yml's values describe, with plugins/<name>/ as its data folder, then enables it. */
    public JavaPlugin loadPlugin(Map<String, Object> pluginYml, File pluginsFolder) {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + description.getMain(), e);
        }
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        description.getCommands().forEach((name, aliases) -> {
            PluginCommand command = new PluginCommand(plugin);
            commands.put(name, command);
            aliases.forEach(alias -> commands.put(alias.toLowerCase(Locale.ROOT), command));
        });
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs a command line (no leading slash) as the sender, by command name or alias. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getCommand(words[0]);
        if (command == null || command.getExecutor() == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A player logs in: at 0 64 0 in world, online, and the join event fired. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op, new Location(getWorld("world"), 0, 64, 0));
        onlinePlayers.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** A player logs out: the quit event fired, then no longer online. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        onlinePlayers.remove(player);
    }

    /** Advances one tick: due tasks run, then each world's clock moves on. */
    public void tick() {
        scheduler.tick();
        worlds.values().forEach(world -> world.setTime((world.getTime() + 1) % 24000));
    }

    public List<Player> getOnlinePlayers() {
        // A live, mutable list, unlike Bukkit's unmodifiable view; tests remove players from it
        // directly.
        return onlinePlayers;
    }

    public Player getPlayer(UUID uuid) {
        return onlinePlayers.stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public Player getPlayer(String name) {
        // Exact names only, unlike Bukkit's getPlayer(String), which also matches a name starting
        // with the given text.
        return onlinePlayers.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        // The style is dropped, unlike Bukkit's bars, which keep it. Every bar is kept in bossBars
        // for tests to search.
        BossBar bar = new BossBar(title, color);
        bossBars.add(bar);
        return bar;
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    /** Adds a recipe; false when one with the same key is there already. */
    public boolean addRecipe(Recipe recipe) {
        if (recipe instanceof Keyed keyed && recipes.stream()
                .anyMatch(r -> r instanceof Keyed k && k.getKey().equals(keyed.getKey()))) {
            return false;
        }
        return recipes.add(recipe);
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    /** The result of the shaped recipe that the 3x3 grid (rows top to bottom) fills, or null. */
    public ItemStack craft(Material... grid) {
        for (Recipe recipe : recipes) {
            if (recipe instanceof ShapedRecipe shaped && shaped.matches(grid)) {
                return shaped.getResult();
            }
        }
        return null;
    }
}
