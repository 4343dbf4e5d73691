/*
 * Builds a new Server for each test and makes it the one Bukkit hands on to. It loads
 * PlaceholderAPI from an inline description first, so the plug-in finds it enabled when it
 * registers its expansion. Records from the JVM-wide "Temperature999" logger are captured into
 * log. The helpers below drive ticks, temperatures, config edits and commands against the shared
 * server and plugin fields.
 */
package com.yourname.temperature999;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads PlaceholderAPI's stand-in and Temperature999 from its plugin.yml into a fresh stand-in server. */
abstract class StandInServerTest {
    /**
     * JUnit gives each test a new empty folder, so config.yml is freshly written under
     * Temperature999/ every time.
     */
    @TempDir
    File plugins;
    Server server;
    Temperature999 plugin;
    final List<String> log = new ArrayList<>();
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Only section-sign codes are stripped, so an &b written from config text stays in the
            // logged line.
            log.add(ChatColor.stripColor(record.getMessage()));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void startServer() {
        // Attached before loading so that messages logged during enable are captured.
        Logger.getLogger("Temperature999").addHandler(logHandler);
        server = new Server();
        Bukkit.setServer(server);
        // If this load came second, running() would give null during enable and the expansion
        // would not be registered.
        server.loadPlugin(Map.of("name", "PlaceholderAPI", "version", "test",
                "main", PlaceholderAPIPlugin.class.getName()), plugins);
        plugin = (Temperature999) server.loadPlugin("plugin.yml", plugins);
    }

    @AfterEach
    void stopLogging() {
        // The logger is global to the JVM, so a handler left attached would keep filling a
        // finished test's list.
        Logger.getLogger("Temperature999").removeHandler(logHandler);
    }

    Player join(String name) {
        return server.join(name, false);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    double temp(Player player) {
        return plugin.getPlayerTemperature(player.getUniqueId());
    }

    void setTemp(Player player, double temperature) {
        plugin.setPlayerTemperature(player.getUniqueId(), temperature);
    }

    /** The change of one update (the task runs once in every 20 ticks), starting from 50. */
    double change(Player player) {
        // The task period is 20 ticks, so any 20 consecutive ticks hold exactly one run, and the
        // result is that run's change from 50.
        setTemp(player, 50);
        ticks(20);
        return temp(player) - 50;
    }

    BossBar bar(Player player) {
        // Finds the bar by membership, giving null when the player is on none.
        return server.getBossBars().stream().filter(b -> b.getPlayers().contains(player)).findFirst().orElse(null);
    }

    /** Edits config.yml in the data folder, then reloads it as /temp config reload does. */
    void editConfig(String from, String to) throws IOException {
        Path file = plugins.toPath().resolve("Temperature999/config.yml");
        Files.writeString(file, Files.readString(file).replace(from, to));
        // Reloads straight through the plugin so the new values apply without a command sender.
        plugin.reloadConfiguration();
    }

    /** Runs the command line as the sender and returns what it was sent, colours stripped. */
    List<String> run(CommandSender sender, String commandLine) {
        // Cleared first so only this command's replies are returned.
        sender.getMessages().clear();
        server.dispatchCommand(sender, commandLine);
        return sender.getMessages().stream().map(ChatColor::stripColor).toList();
    }
}
