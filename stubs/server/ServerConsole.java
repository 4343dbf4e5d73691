// Stand-in host: a server console that loads PlaceholderAPI's stand-in and Temperature999 into the stand-in
// server, then reads one verb a line from standard input until "stop" or the end of input (see README.md).
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

public final class ServerConsole {
    private static final List<String> ARMOR_SLOTS = List.of("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET");

    private ServerConsole() {
    }

    public static void main(String[] args) throws Exception {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLoggerName() + "] " + ChatColor.stripColor(record.getMessage()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Server server = new Server();
        Bukkit.setServer(server);
        File plugins = new File("plugins");
        server.loadPlugin(Map.of("name", "PlaceholderAPI", "version", "stand-in",
                "main", PlaceholderAPIPlugin.class.getName()), plugins);
        server.loadPlugin("plugin.yml", plugins);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                try {
                    run(server, line.trim());
                } catch (RuntimeException e) {
                    System.out.println("[console] error: " + e.getMessage());
                }
            }
            printMessages(server);
        }
        server.getPluginManager().disablePlugins();
        System.out.println("[console] stopped");
    }

    private static void run(Server server, String line) {
        String[] words = line.split("\\s+");
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            server.dispatchCommand(player(server, line.substring(0, colon)), line.substring(colon + 2));
            return;
        }
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> server.quit(player(server, words[1]));
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 20;
                for (int i = 0; i < ticks; i++) {
                    server.tick();
                }
                printPlayers(server);
            }
            case "tp" -> player(server, words[1]).teleport(new Location(world(server, words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            case "biome" -> world(server, words[1]).setBiome(Biome.valueOf(words[2].toUpperCase()));
            case "time" -> world(server, words[1]).setTime(Long.parseLong(words[2]));
            case "weather" -> world(server, words[1]).setStorm(words[2].equals("storm"));
            case "setblock" -> world(server, words[1]).getBlockAt(Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]), Integer.parseInt(words[4])).setType(material(words[5]));
            case "armor" -> {
                ItemStack[] armor = new ItemStack[4];
                for (int i = 2; i < words.length && i < 6; i++) {
                    Material type = material(words[i]);
                    armor[5 - i] = type == Material.AIR ? null : new ItemStack(type);
                }
                player(server, words[1]).getInventory().setArmorContents(armor);
            }
            case "craft" -> craft(server, player(server, words[1]), words);
            case "drink" -> {
                ItemStack bottle = new ItemStack(Material.POTION);
                PotionMeta meta = (PotionMeta) bottle.getItemMeta();
                meta.setBasePotionType(PotionType.WATER);
                bottle.setItemMeta(meta);
                server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player(server, words[1]), bottle));
            }
            case "papi" -> System.out.println("[papi] " + PlaceholderAPI.setPlaceholders(player(server, words[1]),
                    line.split("\\s+", 3)[2]));
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static void craft(Server server, Player player, String[] words) {
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) {
            grid[i] = material(words[i + 2]);
        }
        ItemStack result = server.craft(grid);
        if (result == null) {
            System.out.println("[console] no recipe matches");
            return;
        }
        ItemMeta meta = result.getItemMeta();
        System.out.println("[console] " + player.getName() + " crafted " + result.getType()
                + (meta.hasDisplayName() ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "")
                + (meta.hasLore() ? " " + ChatColor.stripColor(String.join(" / ", meta.getLore())) : ""));
        String name = result.getType().name();
        int slot = ARMOR_SLOTS.indexOf(name.substring(name.lastIndexOf('_') + 1));
        if (slot >= 0) {
            ItemStack[] armor = player.getInventory().getArmorContents();
            armor[slot] = result;
            player.getInventory().setArmorContents(armor);
        }
    }

    private static void printPlayers(Server server) {
        for (Player player : server.getOnlinePlayers()) {
            BossBar bar = server.getBossBars().stream()
                    .filter(b -> b.getPlayers().contains(player)).findFirst().orElse(null);
            String shown = bar == null ? "no bar" : String.format("bar \"%s\" %.2f %s %s",
                    ChatColor.stripColor(bar.getTitle()), bar.getProgress(), bar.getColor(),
                    bar.isVisible() ? "shown" : "hidden");
            System.out.printf("[%s] %s, health %.1f, effects %s, sounds %s%n", player.getName(), shown,
                    player.getHealth(), player.getActiveEffectTypes(), player.getHeardSounds());
            player.getHeardSounds().clear();
        }
    }

    private static void printMessages(Server server) {
        for (Player player : server.getOnlinePlayers()) {
            player.getMessages().forEach(m -> System.out.println("[" + player.getName() + "] " + ChatColor.stripColor(m)));
            player.getMessages().clear();
        }
        server.getConsoleSender().getMessages().forEach(m -> System.out.println("[console] " + ChatColor.stripColor(m)));
        server.getConsoleSender().getMessages().clear();
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player online named " + name);
        }
        return player;
    }

    private static World world(Server server, String name) {
        World world = server.getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("no world named " + name);
        }
        return world;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("no material named " + name);
        }
        return material;
    }
}
