/*
 * Tests the plug-in's periodic update and what hangs on it. Each test sets the biome, the time,
 * nearby blocks, the world or the config, then measures with change or ticks. Expected values are
 * written as sums of rates, such as 0.2 - 0.6. The task first runs on tick 1 and then every 20
 * ticks. Each tick also moves every world's clock on by one, so the times set here drift slightly
 * before the update.
 */
package com.yourname.temperature999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

/** Enable, the update and its rules, the display, damage, join and quit, drinking and disable. */
class TemperatureUpdateTest extends StandInServerTest {

    @Test
    void enableWritesConfigAndRegistersCommandRecipeExpansionAndTask() {
        assertTrue(new File(plugins, "Temperature999/config.yml").isFile());
        // The alias resolves to the very PluginCommand object registered under the name.
        assertSame(plugin.getCommand("temperature999"), server.getCommand("temp"));
        List<String> recipeKeys = new ArrayList<>();
        server.recipeIterator().forEachRemaining(r -> recipeKeys.add(((Keyed) r).getKey().toString()));
        assertEquals(List.of("temperature999:thermal_coat_recipe"), recipeKeys);
        assertTrue(log.contains("Successfully registered recipe for: &bThermal Coat"));
        assertTrue(log.contains("PlaceholderAPI expansion registered!"));
        Player steve = join("Steve");
        assertEquals("50", PlaceholderAPI.setPlaceholders(steve, "%temperature999_temperature%"));
        ticks(1);
        // The first run comes on the first tick: 50 plus the plains day rate 0.2.
        assertEquals(50.2, temp(steve), 1e-9);

        // Without PlaceholderAPI, and with a player online before the plug-in loads
        log.clear();
        // A second server without PlaceholderAPI, where Alex is online before the plug-in loads
        // and so no join event reaches it. Enable must still give him the default 50 and a bar.
        server = new Server();
        Bukkit.setServer(server);
        Player early = server.join("Alex", false);
        plugin = (Temperature999) server.loadPlugin("plugin.yml", plugins);
        assertFalse(log.contains("PlaceholderAPI expansion registered!"));
        assertTrue(log.contains("Temperature999 has been enabled!"));
        assertEquals(50.0, temp(early));
        assertNotNull(bar(early));
    }

    @Test
    void updateRunsEveryIntervalAndClamps() {
        Player steve = join("Steve");
        ticks(1);
        // Ticks 2 to 20 change nothing; the second run comes on tick 21.
        assertEquals(50.2, temp(steve), 1e-9);
        ticks(19);
        assertEquals(50.2, temp(steve), 1e-9);
        ticks(1);
        assertEquals(50.4, temp(steve), 1e-9);

        steve.getWorld().setBiome(Biome.DESERT);
        setTemp(steve, 99.9);
        ticks(20);
        // The desert rate 1.0 from 99.9 would give 100.9, but the result is clamped to 100.
        assertEquals(100.0, temp(steve));
        steve.getWorld().setBiome(Biome.SNOWY_PLAINS);
        setTemp(steve, 0.5);
        ticks(20);
        // The snowy rate -1.0 from 0.5 is clamped at 0.
        assertEquals(0.0, temp(steve));
    }

    @Test
    void biomeAndTimeOfDayPickTheRate() {
        Player steve = join("Steve");
        World world = steve.getWorld();
        // 1000 is by day and 18000 at night. At night plains goes from 0.2 to -0.3, desert from
        // 1.0 to 0.3 and snowy from -1.0 to -1.5.
        Object[][] cases = {
            {Biome.PLAINS, 1000L, 0.2}, {Biome.DESERT, 1000L, 1.0}, {Biome.SNOWY_PLAINS, 1000L, -1.0},
            {Biome.PLAINS, 18000L, -0.3}, {Biome.DESERT, 18000L, 0.3}, {Biome.SNOWY_PLAINS, 18000L, -1.5},
        };
        for (Object[] c : cases) {
            world.setBiome((Biome) c[0]);
            world.setTime((Long) c[1]);
            assertEquals((Double) c[2], change(steve), 1e-9, c[0] + " at " + c[1]);
        }
    }

    @Test
    void shadeCoolsOnlyByDayInTheOverworld() {
        Player steve = join("Steve");
        // Stone six blocks above the player's feet shades him, taking 0.6 off the day rate: 0.2 -
        // 0.6 = -0.4.
        steve.getWorld().getBlockAt(0, 70, 0).setType(Material.STONE);
        assertEquals(0.2 - 0.6, change(steve), 1e-9);
        steve.getWorld().setTime(18000);
        // At night the shade has no effect, leaving the plains night rate -0.3.
        assertEquals(-0.3, change(steve), 1e-9);

        World nether = server.getWorld("world_nether");
        nether.getBlockAt(0, 70, 0).setType(Material.STONE);
        steve.teleport(new Location(nether, 0, 64, 0));
        // In the nether, stone overhead leaves the world's rate 1.0 untouched.
        assertEquals(1.0, change(steve), 1e-9);
    }

    @Test
    void depthDependsOnTheWorld() {
        Player steve = join("Steve");
        // Each expectation is the world's rate, a fixed 1.0 or 0.5 step and a per-block term. The
        // overworld at y 10 gives 0.2 - 1.0 - 10 × 0.02 = -1.0, and the end at y 110 gives -1.0 +
        // 0.5 + 10 × 0.01 = -0.4.
        Object[][] cases = {
            {"world", 10.0, 0.2 - 1.0 - 10 * 0.02}, {"world", 130.0, 0.2 + 1.0 + 10 * 0.01},
            {"world_nether", 20.0, 1.0 + 1.0 + 10 * 0.03}, {"world_nether", 110.0, 1.0 - 1.0 - 10 * 0.01},
            {"world_the_end", 10.0, -1.0 - 0.5 - 20 * 0.01}, {"world_the_end", 110.0, -1.0 + 0.5 + 10 * 0.01},
        };
        for (Object[] c : cases) {
            steve.teleport(new Location(server.getWorld((String) c[0]), 0, (Double) c[1], 0));
            assertEquals((Double) c[2], change(steve), 1e-9, c[0] + " at y " + c[1]);
        }
    }

    @Test
    void waterCoolsElseRainUnderOpenSky() {
        Player steve = join("Steve");
        steve.getWorld().setStorm(true);
        // A storm under open sky takes 0.5 off: 0.2 - 0.5 = -0.3.
        assertEquals(0.2 - 0.5, change(steve), 1e-9);
        steve.getWorld().getBlockAt(0, 64, 0).setType(Material.WATER);
        // Water at the feet gives -2.0 alone, not -2.5, so rain no longer adds once the player is
        // in water.
        assertEquals(0.2 - 2.0, change(steve), 1e-9);
    }

    @Test
    void heatSourceWinsElseColdSource() {
        Player steve = join("Steve");
        World world = steve.getWorld();
        // Fire one block east and ice one block west and up are both near. The result is +2.0, so
        // the heat source wins.
        world.getBlockAt(101, 64, 100).setType(Material.FIRE);
        world.getBlockAt(99, 65, 100).setType(Material.ICE);
        steve.teleport(new Location(world, 100, 64, 100));
        assertEquals(0.2 + 2.0, change(steve), 1e-9);
        // Packed ice just below and to the side alone gives -2.0.
        world.getBlockAt(201, 63, 200).setType(Material.PACKED_ICE);
        steve.teleport(new Location(world, 200, 64, 200));
        assertEquals(0.2 - 2.0, change(steve), 1e-9);
    }

    @Test
    void worldNotEnabledNeverChanges() throws Exception {
        editConfig("enabled: [world, world_nether, world_the_end]", "enabled: [world_nether]");
        Player steve = join("Steve");
        steve.getWorld().setBiome(Biome.DESERT);
        // The overworld is no longer enabled, so even the desert leaves the temperature exactly
        // unchanged.
        assertEquals(0.0, change(steve));
    }

    @Test
    void difficultyScalesRatesThresholdsAndDamage() throws Exception {
        editConfig("difficulty: moderate", "difficulty: casual");
        Player steve = join("Steve");
        Player alex = join("Alex");
        setTemp(steve, 5);
        setTemp(alex, 95);
        ticks(20);
        // Under casual the day rate 0.2 becomes 0.1, and neither 5 nor 95 does any damage.
        assertEquals(5.1, temp(steve), 1e-9);
        assertEquals(20.0, steve.getHealth());
        assertEquals(20.0, alex.getHealth());

        editConfig("difficulty: casual", "difficulty: extreme");
        setTemp(steve, 15);
        setTemp(alex, 85);
        ticks(20);
        // Under extreme the rate becomes 0.5, and 15 and 85 already each cost 2.5 health.
        assertEquals(15.5, temp(steve), 1e-9);
        assertEquals(20.0 - 2.5, steve.getHealth(), 1e-9);
        assertEquals(20.0 - 2.5, alex.getHealth(), 1e-9);
    }

    @Test
    void barShowsTheBandTitleColourAndProgress() {
        Player steve = join("Steve");
        Object[][] bands = {
            {10.0, "Freezing", BarColor.BLUE}, {30.0, "Cold", BarColor.GREEN}, {50.0, "Comfortable", BarColor.GREEN},
            {70.0, "Warm", BarColor.YELLOW}, {95.0, "Burning", BarColor.RED},
        };
        for (Object[] band : bands) {
            setTemp(steve, (Double) band[0]);
            ticks(20);
            BossBar bar = bar(steve);
            assertEquals(band[1], ChatColor.stripColor(bar.getTitle()));
            assertEquals(band[2], bar.getColor());
            // Progress is the temperature after one update over 100; for example, 10 becomes 10.2,
            // giving 0.102.
            assertEquals(((Double) band[0] + 0.2) / 100, bar.getProgress(), 1e-9);
            assertTrue(bar.isVisible());
        }
    }

    @Test
    void barShowsFahrenheitOrHidesWhenSoConfigured() throws Exception {
        editConfig("use_fahrenheit_system: false", "use_fahrenheit_system: true");
        Player steve = join("Steve");
        ticks(1);
        // With Fahrenheit on, the title adds the converted value after the band, here at 50.2.
        assertEquals("Comfortable (60F)", ChatColor.stripColor(bar(steve).getTitle()));

        // Turning the bar off hides the existing bar on the next run, and a player who joins
        // afterwards gets no bar at all.
        editConfig("boss_bar:\n    enabled: true", "boss_bar:\n    enabled: false");
        ticks(20);
        assertFalse(bar(steve).isVisible());
        Player alex = join("Alex");
        ticks(20);
        assertNull(bar(alex));
    }

    @Test
    void freezingAndBurningHurtWithEffectsAndSounds() {
        Player steve = join("Steve");
        setTemp(steve, 5);
        ticks(1);
        // At 5, the first run costs 1 health, adds slowness and plays the freeze sound.
        assertEquals(19.0, steve.getHealth());
        assertEquals(List.of(PotionEffectType.SLOWNESS), steve.getActiveEffectTypes());
        assertEquals(List.of(Sound.ENTITY_PLAYER_HURT_FREEZE), steve.getHeardSounds());

        Player alex = join("Alex");
        setTemp(alex, 95);
        ticks(20);
        // At 95, Alex also loses 1 health and hears breathing but gets no potion effect. The 20
        // ticks reach the run at tick 21.
        assertEquals(19.0, alex.getHealth());
        assertEquals(List.of(), alex.getActiveEffectTypes());
        assertEquals(List.of(Sound.ENTITY_PLAYER_BREATH), alex.getHeardSounds());
    }

    @Test
    void updateDropsTheBarOfAPlayerGoneWithoutQuitting() {
        Player steve = join("Steve");
        BossBar bar = bar(steve);
        // Removing Steve from the online list fires no quit event, so only the update can take him
        // off his bar.
        server.getOnlinePlayers().remove(steve);
        ticks(1);
        assertEquals(List.of(), bar.getPlayers());
    }

    @Test
    void joinGivesDefaultAndBarQuitRemovesBoth() {
        Player steve = join("Steve");
        assertEquals(50.0, temp(steve));
        assertNotNull(bar(steve));
        setTemp(steve, 30);
        server.quit(steve);
        assertNull(bar(steve));
        // Quitting drops both the bar and the stored 30, so a later read gives the default 50
        // again.
        assertEquals(50.0, temp(steve));
    }

    @Test
    void drinkingWaterCoolsOnlyForWaterUncancelledInEnabledWorlds() throws Exception {
        Player steve = join("Steve");
        drink(steve, PotionType.WATER, false);
        // One uncancelled water drink cools by 6: 50 becomes 44.
        assertEquals(44.0, temp(steve), 1e-9);
        drink(steve, PotionType.WATER, true);
        drink(steve, PotionType.AWKWARD, false);
        // Neither the cancelled water nor the awkward potion changed anything.
        assertEquals(44.0, temp(steve), 1e-9);
        editConfig("enabled: [world, world_nether, world_the_end]", "enabled: [world_nether]");
        drink(steve, PotionType.WATER, false);
        // With the overworld no longer enabled, the same drink is ignored.
        assertEquals(44.0, temp(steve), 1e-9);
    }

    @Test
    void disableRemovesEveryBar() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        server.getPluginManager().disablePlugin(plugin);
        // Disabling removes every player's bar, not just one.
        assertNull(bar(steve));
        assertNull(bar(alex));
    }

    private void drink(Player player, PotionType type, boolean cancelled) {
        ItemStack potion = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        meta.setBasePotionType(type);
        potion.setItemMeta(meta);
        // The event is fired straight through the plugin manager, with the cancelled flag already
        // set so listeners see it.
        PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, potion);
        event.setCancelled(cancelled);
        server.getPluginManager().callEvent(event);
    }
}
