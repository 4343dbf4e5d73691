/*
 * Keeps one boss bar per player UUID and refreshes its title, color and fill from a temperature
 * value, then adds freeze or heat effects. addPlayer or the first updatePlayerDisplay call creates
 * a bar, and removePlayer or cleanupDisconnectedPlayers detaches it and drops it from the map. The
 * "display.boss_bar.enabled" setting, which defaults to true, controls whether bars are shown, and
 * the plugin's per-player toggle can hide one player's bar. The visual effects are applied on
 * every update, even when no bar is visible.
 */
package com.yourname.temperature999;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DisplayManager {
    private final Temperature999 plugin;

    // UUID based storage for boss bars
    private final Map<UUID, BossBar> playerBossBars = new ConcurrentHashMap<>();

    public DisplayManager(Temperature999 plugin) {
        this.plugin = plugin;
    }

    public void addPlayer(Player player) {
        // With bars disabled, no bar is created here, and updatePlayerDisplay then only hides an
        // existing bar and applies effects.
        if (!plugin.getConfig().getBoolean("display.boss_bar.enabled", true)) {
            return;
        }

        BossBar bossBar = Bukkit.createBossBar(
                "Temperature",
                BarColor.BLUE,
                BarStyle.SOLID
        );
        bossBar.addPlayer(player);
        playerBossBars.put(player.getUniqueId(), bossBar);
    }

    public void removePlayer(Player player) {
        BossBar bossBar = playerBossBars.remove(player.getUniqueId());
        if (bossBar != null) {
            // Detaching the bar from all viewers matters, because removing it from the map alone
            // would leave it on the client's screen.
            bossBar.removeAll();
        }
    }

    public void cleanupDisconnectedPlayers() {
        // A null lookup or an offline player counts as disconnected, and that player's bar is
        // detached before its entry is removed.
        playerBossBars.entrySet().removeIf(entry -> {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player == null || !player.isOnline()) {
                entry.getValue().removeAll();
                return true;
            }
            return false;
        });
    }

    public void updatePlayerDisplay(Player player, double temperature) {
        // Check if boss bar is globally disabled
        if (!plugin.getConfig().getBoolean("display.boss_bar.enabled", true)) {
            // Uses get instead of computeIfAbsent so that turning bars off never creates one.
            BossBar existing = playerBossBars.get(player.getUniqueId());
            if (existing != null) {
                existing.setVisible(false);
            }
            applyVisualEffects(player, temperature);
            return;
        }

        // Get or create boss bar for the player
        BossBar bossBar = playerBossBars.computeIfAbsent(
                player.getUniqueId(),
                k -> {
                    BossBar newBossBar = Bukkit.createBossBar(
                            "Temperature",
                            BarColor.BLUE,
                            BarStyle.SOLID
                    );
                    newBossBar.addPlayer(player);
                    return newBossBar;
                }
        );

        // If display is disabled, hide this player's boss bar
        if (plugin.isDisplayToggled(player.getUniqueId())) {
            bossBar.setVisible(false);
            applyVisualEffects(player, temperature);
            return;
        }

        bossBar.setVisible(true);

        // The temperature is treated as a 0–100 scale, so 130 gives 1.3 and is clamped to 1.0, and
        // -5 is clamped to 0.
        bossBar.setProgress(clampProgress(temperature / 100.0));
        bossBar.setTitle(getTemperatureMessage(temperature));
        bossBar.setColor(getBarColor(temperature));

        applyVisualEffects(player, temperature);
    }

    private void applyVisualEffects(Player player, double temperature) {
        if (temperature < plugin.getFreezeThreshold()) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 120, 0));
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_HURT_FREEZE, 1.0f, 1.0f);
        } else if (temperature > plugin.getBurnThreshold()) {
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_BREATH, 1.0f, 1.0f);
        }
    }

    private String getTemperatureMessage(double temperature) {
        if (plugin.isUseFahrenheitSystem()) {
            // The thresholds 24/48/72/96 are 20/40/60/80 times 1.2, so this branch picks the same
            // band as the other one. For example, 50 becomes 60.0, which shows as "Comfortable
            // (60F)", and the int cast drops the fraction instead of rounding.
            double fahrenheit = temperature * 1.2;
            if (fahrenheit < 24) return ChatColor.AQUA + "Freezing (" + (int)fahrenheit + "F)";
            else if (fahrenheit < 48) return ChatColor.BLUE + "Cold (" + (int)fahrenheit + "F)";
            else if (fahrenheit < 72) return ChatColor.GREEN + "Comfortable (" + (int)fahrenheit + "F)";
            else if (fahrenheit < 96) return ChatColor.GOLD + "Warm (" + (int)fahrenheit + "F)";
            else return ChatColor.RED + "Burning (" + (int)fahrenheit + "F)";
        } else {
            if (temperature < 20) return ChatColor.AQUA + "Freezing";
            else if (temperature < 40) return ChatColor.BLUE + "Cold";
            else if (temperature < 60) return ChatColor.GREEN + "Comfortable";
            else if (temperature < 80) return ChatColor.GOLD + "Warm";
            else return ChatColor.RED + "Burning";
        }
    }

    private BarColor getBarColor(double temperature) {
        // Both the 20–40 and 40–60 bands map to GREEN, so the bar color is the same for Cold and
        // Comfortable even though their titles differ.
        if (temperature < 20) return BarColor.BLUE;
        else if (temperature < 40) return BarColor.GREEN;
        else if (temperature < 60) return BarColor.GREEN;
        else if (temperature < 80) return BarColor.YELLOW;
        else return BarColor.RED;
    }

    private double clampProgress(double progress) {
        // Bukkit rejects boss bar progress outside 0.0–1.0, so the value is clamped first.
        return Math.max(0, Math.min(1.0, progress));
    }
}
