/*
 * Exercises the plug-in's command, the crafted coat and the placeholders. Each test runs on the
 * fresh server that StandInServerTest builds before it. Commands go through run, which returns the
 * messages sent with colours stripped, so assertions compare plain text. Temperatures are set
 * straight on the plugin. The effect of one update is read with change, or after ticks. editConfig
 * rewrites config.yml and reloads it, so every assertion after it sees the new values.
 */
package com.yourname.temperature999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** The command under its name and alias, custom items and placeholders. */
class CommandItemsAndPlaceholdersTest extends StandInServerTest {
    /**
     * The refusal text that both the admin set and the biomes tests expect from a sender lacking
     * the permission.
     */
    private static final String NO_PERMISSION = "You do not have permission to use this command.";
    /**
     * Rows run top to bottom, as server.craft reads them: wool, air, wool on top, then leather
     * around wool, then three leather, the shape expected to give the Thermal Coat.
     */
    private static final Material[] COAT_GRID = {
        Material.WHITE_WOOL, Material.AIR, Material.WHITE_WOOL,
        Material.LEATHER, Material.WHITE_WOOL, Material.LEATHER,
        Material.LEATHER, Material.LEATHER, Material.LEATHER,
    };

    /**
     * Looks the console up on each call because the server field is replaced before every test.
     */
    private CommandSender console() {
        return server.getConsoleSender();
    }

    @Test
    void helpUnderNameAndAliasAndUnknownSubcommand() {
        Player steve = join("Steve");
        // A bare "temp" under the alias gives the same seven lines as "temperature999 help" under
        // the name, so both routes reach the one help output.
        List<String> help = run(steve, "temp");
        assertEquals(7, help.size());
        assertEquals("====== Temperature999 Help ======", help.get(0));
        assertEquals(help, run(console(), "temperature999 help"));
        // A registered command with an unknown subcommand gets the plug-in's own message, not the
        // server's "Type /help" text, which dispatchCommand sends only when no command matches.
        assertEquals(List.of("Unknown command. Use /temp help for help."), run(steve, "temp warmup"));
    }

    @Test
    void checkSelfAndOthers() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        setTemp(alex, 42);
        // Steve still has the join default of 50, while Alex's 42 shows only through the others
        // check below.
        assertEquals(List.of("Your current temperature is: 50.0"), run(steve, "temp check"));
        assertEquals(List.of("This command can only be run by a player."), run(console(), "temp check"));
        assertEquals(List.of("You do not have permission to check other players' temperature."),
                run(steve, "temp check Alex"));
        steve.grantPermission("temperature999.check.others");
        assertEquals(List.of("Alex's current temperature is: 42.0"), run(steve, "temp check Alex"));
        // With the permission granted, a name that matches no online player gives the not-found
        // message.
        assertEquals(List.of("Player not found."), run(steve, "temp check Nobody"));
    }

    @Test
    void toggleHidesAndShowsTheBar() {
        Player steve = join("Steve");
        // Toggling changes only the display: at 5, one tick later the bar is hidden, yet slowness
        // and the freeze sound still come.
        assertEquals(List.of("Temperature display toggled."), run(steve, "temp toggle"));
        setTemp(steve, 5);
        ticks(1);
        assertFalse(bar(steve).isVisible());
        assertEquals(List.of(PotionEffectType.SLOWNESS), steve.getActiveEffectTypes());
        assertEquals(List.of(Sound.ENTITY_PLAYER_HURT_FREEZE), steve.getHeardSounds());
        run(steve, "temp toggle");
        // The task first ran at tick 1, so 20 more ticks reach its next run at tick 21, where the
        // bar shows again.
        ticks(20);
        assertTrue(bar(steve).isVisible());
        assertEquals(List.of("This command can only be run by a player."), run(console(), "temp toggle"));
    }

    @Test
    void adminSetClampsAndRefusesBadInput() {
        Player steve = join("Steve");
        // The console needs no permission, and 150 is clamped to the upper bound of 100.
        assertEquals(List.of("Set Steve's temperature to 100.0"), run(console(), "temp admin set Steve 150"));
        assertEquals(List.of(NO_PERMISSION), run(steve, "temp admin set Steve 5"));
        steve.grantPermission("temperature999.admin.set");
        // The typed lowercase "steve" still finds the player, and the reply uses his real name. -5
        // is clamped to 0.
        assertEquals(List.of("Set Steve's temperature to 0.0"), run(steve, "temp admin set steve -5"));
        assertEquals(0.0, temp(steve));
        // A value that does not parse as a number is refused, and the temperature stays as set.
        assertEquals(List.of("Invalid temperature value."), run(steve, "temp admin set Steve warm"));
        assertEquals(List.of("Usage: /temp admin set <player> <temp>"), run(steve, "temp admin set Steve"));
        assertEquals(List.of("Player not found."), run(steve, "temp admin set Nobody 5"));
    }

    @Test
    void biomesListHotAndCold() {
        Player steve = join("Steve");
        // The hot list is printed in the order of the default config.yml, one "- " line per biome.
        assertEquals(List.of("Hot Biomes:", "- DESERT", "- BADLANDS", "- SAVANNA", "- NETHER_WASTES"),
                run(console(), "temp biomes list hot"));
        assertEquals("Cold Biomes:", run(console(), "temp biomes list cold").get(0));
        assertEquals(List.of(NO_PERMISSION), run(steve, "temp biomes list hot"));
        steve.grantPermission("temperature999.admin.biomes");
        // With the permission granted, a list type other than hot or cold falls back to the usage
        // line.
        assertEquals(List.of("Usage: /temp biomes list <hot/cold>"), run(steve, "temp biomes list warm"));
    }

    @Test
    void configReloadRereadsTheFileAndReplacesRecipes() throws Exception {
        Player steve = join("Steve");
        // editConfig already reloads once, so the command below is a second reload of the same
        // file.
        editConfig("hot: [DESERT, BADLANDS, SAVANNA, NETHER_WASTES]", "hot: [PLAINS]");
        assertEquals(List.of("You do not have permission to reload the configuration."),
                run(steve, "temp config reload"));
        assertEquals(List.of("Usage: /temp config reload"), run(console(), "temp config"));
        assertEquals(List.of("Configuration reloaded!"), run(console(), "temp config reload"));
        assertEquals(List.of("Hot Biomes:", "- PLAINS"), run(console(), "temp biomes list hot"));
        // After two reloads exactly one coat recipe is present, and no "Failed to register" line
        // was logged. Server.addRecipe would refuse a second recipe with the same key, so each
        // reload must replace the recipe rather than add it again.
        List<String> keys = new ArrayList<>();
        server.recipeIterator().forEachRemaining(r -> keys.add(((Keyed) r).getKey().toString()));
        assertEquals(List.of("temperature999:thermal_coat_recipe"), keys);
        assertTrue(log.stream().noneMatch(line -> line.startsWith("Failed to register recipe")));
    }

    @Test
    void craftedCustomItemInsulatesByItsMaxInsulation() {
        ItemStack coat = server.craft(COAT_GRID);
        ItemMeta meta = coat.getItemMeta();
        assertEquals(Material.LEATHER_CHESTPLATE, coat.getType());
        assertEquals("\u00a7bThermal Coat", meta.getDisplayName());
        assertEquals(List.of("\u00a77Lined with wool"), meta.getLore());
        // A lone leather in the top-left corner matches no recipe, so craft gives null.
        assertNull(server.craft(Material.LEATHER, Material.AIR, Material.AIR, Material.AIR, Material.AIR,
                Material.AIR, Material.AIR, Material.AIR, Material.AIR));

        Player steve = join("Steve");
        // Bukkit's armour array runs boots, leggings, chestplate, helmet, so index 2 puts the coat
        // in the chestplate slot.
        steve.getInventory().setArmorContents(new ItemStack[] {null, null, coat, null});
        // Worked number: the plains day rate 0.2 minus 5.0 × 0.1 gives -0.3 for one update with
        // the coat on.
        assertEquals(0.2 - 5.0 * 0.1, change(steve), 1e-9);
        ItemStack otherName = coat.clone();
        meta.setDisplayName("Thermal Vest");
        otherName.setItemMeta(meta);
        ItemStack otherLore = coat.clone();
        meta = otherLore.getItemMeta();
        meta.setLore(List.of("Store-bought"));
        otherLore.setItemMeta(meta);
        // A plain chestplate, a copy with another name and a copy with other lore all get only 2.0
        // × 0.1, a change of 0.0. So the coat's value applies only when both name and lore match.
        for (ItemStack plain : List.of(new ItemStack(Material.LEATHER_CHESTPLATE), otherName, otherLore)) {
            steve.getInventory().setArmorContents(new ItemStack[] {null, null, plain, null});
            assertEquals(0.2 - 2.0 * 0.1, change(steve), 1e-9);
        }
    }

    @Test
    void placeholdersGiveTemperatureBandsAndIcons() throws Exception {
        Player steve = join("Steve");
        // Each row holds a temperature, the expected band word and the expected icon. 50.4 is the
        // value that later reads as 50 and as 60 °F.
        Object[][] bands = {{10.0, "Freezing", "❄"}, {30.0, "Cold", "🧊"}, {50.4, "Normal", "🌡"},
            {70.0, "Warm", "🔥"}, {90.0, "Hot", "✨"}};
        for (Object[] band : bands) {
            setTemp(steve, (Double) band[0]);
            assertEquals(band[1] + " " + band[2], PlaceholderAPI.setPlaceholders(steve,
                    "%temperature999_temperature_formatted% %temperature999_temperature_icon%"));
        }
        setTemp(steve, 50.4);
        // With the Fahrenheit system off, the fahrenheit placeholder shows the same 50 as the
        // plain one. An unknown parameter gets null from the expansion, so setPlaceholders leaves
        // it as written.
        assertEquals("50 50 %temperature999_nope%", PlaceholderAPI.setPlaceholders(steve,
                "%temperature999_temperature% %temperature999_temperature_fahrenheit% %temperature999_nope%"));
        editConfig("use_fahrenheit_system: false", "use_fahrenheit_system: true");
        assertEquals("60", PlaceholderAPI.setPlaceholders(steve, "%temperature999_temperature_fahrenheit%"));
        server.quit(steve);
        // After the player quits, the temperature placeholder resolves to an empty string, leaving
        // only the brackets.
        assertEquals("[]", PlaceholderAPI.setPlaceholders(steve, "[%temperature999_temperature%]"));
    }
}
