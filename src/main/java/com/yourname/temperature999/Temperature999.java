/*
 * Keeps a temperature from 0 to 100 for each online player, moves it on a repeating task and
 * damages players who fall below the freeze threshold or rise above the burn threshold. onEnable
 * loads every config value into fields, builds the display and temperature managers, seeds online
 * players and starts the timer. Each run asks TemperatureManager for a change, clamps and stores
 * the result, refreshes the display and applies damage. Most rate, threshold and damage getters
 * rescale their stored value by the "difficulty" setting on every call. Drinking a plain water
 * bottle shifts temperature at once, and a reload rebuilds config-driven crafting recipes.
 */
package com.yourname.temperature999;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitRunnable;

public final class Temperature999 extends JavaPlugin implements Listener {
    /**
     * Temperature per player UUID, written only through setPlayerTemperature, so stored values
     * always lie within 0 to 100. Entries are added on join or enable and dropped on quit, and
     * they live only in memory, so after a restart everyone begins again from the fallback value.
     */
    private final Map<UUID, Double> playerTemperatures = new ConcurrentHashMap<>();
    /**
     * A UUID's presence flips on each toggleDisplay call. Quitting doesn't remove it, so a
     * player's toggle survives a rejoin while the plugin stays enabled.
     */
    private final Set<UUID> displayToggled = new HashSet<>(); // Tracks toggled players
    /**
     * Both managers are built in onEnable after loadConfig, so config fields are already filled
     * when they are constructed.
     */
    private DisplayManager displayManager;
    private TemperatureManager temperatureManager;

    // Config values
    private List<String> enabledWorlds;
    private List<String> hotBiomes;
    private List<String> coldBiomes;
    /**
     * Ticks between update runs, at least 1. It is read only when the timer starts, so a reload
     * doesn't change the running period.
     */
    private int updateInterval;
    
    // Day rates
    private double dayNormalRate;
    private double dayHotBiomeRate;
    private double dayColdBiomeRate;
    
    // Night rates
    private double nightNormalRate;
    private double nightHotBiomeRate;
    private double nightColdBiomeRate;
    
    // Internal sources
    private double waterRate;
    private double wetnessRate;
    private double heatSourceRate;
    private double coldSourceRate;
    private double shadeRate;
    /**
     * Added once per water bottle drunk; a negative value cools the player.
     */
    private double drinkWaterBottleRate;
    
    // Insulation
    private Map<String, Double> insulationValues;
    
    // Sources
    private List<String> heatSources;
    private List<String> coldSources;
    
    // Damage
    private int freezeThreshold;
    /**
     * Whole-number thresholds compared against the double temperature with strict less-than and
     * greater-than tests.
     */
    private int burnThreshold;
    private double freezeDamage;
    private double burnDamage;
    
    // Custom items
    private List<CustomItem> customItems;
    
    // Depth temperature
    private boolean depthTemperatureEnabled;
    
    // Overworld depth effects
    private int overworldDeepThreshold;
    private int overworldShallowThreshold;
    private double overworldDeepColdRate;
    private double overworldDeepDepthRate;
    private double overworldShallowHotRate;
    private double overworldShallowHeightRate;
    
    // Nether depth effects
    private int netherDeepThreshold;
    private int netherShallowThreshold;
    private double netherDeepHotRate;
    private double netherDeepDepthRate;
    private double netherShallowCoolRate;
    private double netherShallowHeightRate;
    
    // End depth effects
    private int endDeepThreshold;
    private int endShallowThreshold;
    private double endDeepColdRate;
    private double endDeepDepthRate;
    private double endShallowHotRate;
    private double endShallowHeightRate;
    
    // Default temperature
    private boolean defaultTemperatureEnabled;
    /**
     * Starting temperature for players with no stored value when the default is enabled; it is
     * clamped before use.
     */
    private double defaultTemperatureValue;
    
    // Temperature display system
    private boolean useFahrenheitSystem;

    /**
     * Order matters: the default config must exist before loadConfig, and loadConfig must run
     * before the managers are built. A missing command disables the plugin and returns before any
     * player is seeded or the timer starts.
     */
    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadConfig();
        
        displayManager = new DisplayManager(this);
        temperatureManager = new TemperatureManager(this);
        
        getServer().getPluginManager().registerEvents(this, this);
        PluginCommand command = getCommand("temperature999");
        if (command == null) {
            getLogger().severe("Could not register /temperature999 command from plugin.yml. Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        command.setExecutor(new TemperatureCommand(this));
        
        // Covers players already online when the plugin enables, such as after a plugin reload.
        // putIfAbsent leaves any stored value unchanged.
        for (Player player : Bukkit.getOnlinePlayers()) {
            playerTemperatures.putIfAbsent(player.getUniqueId(), getFallbackTemperature());
            displayManager.addPlayer(player);
        }
        
        // Register PlaceholderAPI expansion if available
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new TemperaturePlaceholderExpansion(this).register();
            getLogger().info(ChatColor.GREEN + "PlaceholderAPI expansion registered!");
        }

        // The timer fires its first run right away, with zero delay, then once per updateInterval
        // ticks.
        startUpdateTask();
        registerCustomRecipes();
        getLogger().info(ChatColor.GREEN + "Temperature999 has been enabled!");
    }

    /**
     * Turns each custom item that has recipe info into a shaped recipe. Every grid cell gets its
     * own letter, 'A' plus its index 0 to 8, so the same material in two cells uses two keys. A
     * failure on one item is logged, and the loop moves on to the next.
     */
    private void registerCustomRecipes() {
        for (CustomItem customItem : customItems) {
            if (customItem.hasRecipe()) {
                try {
                    ShapedRecipe recipe = new ShapedRecipe(customItem.getRecipeKey(), createCustomItemStack(customItem));
                    
                    Material[] ingredients = {
                        customItem.getTopRow()[0], customItem.getTopRow()[1], customItem.getTopRow()[2],
                        customItem.getMiddleRow()[0], customItem.getMiddleRow()[1], customItem.getMiddleRow()[2],
                        customItem.getBottomRow()[0], customItem.getBottomRow()[1], customItem.getBottomRow()[2]
                    };
                    
                    // Rows are always three characters wide, with spaces for empty cells. For
                    // example, with only STICK in the middle-centre cell (index 4), the shape
                    // becomes "   ", " E ", "   ".
                    String[] shape = new String[3];
                    boolean hasIngredient = false;
                    for (int row = 0; row < 3; row++) {
                        StringBuilder rowShape = new StringBuilder(3);
                        for (int col = 0; col < 3; col++) {
                            int index = row * 3 + col;
                            Material ingredient = ingredients[index];
                            if (ingredient != null && ingredient != Material.AIR) {
                                rowShape.append((char) ('A' + index));
                                hasIngredient = true;
                            } else {
                                rowShape.append(' ');
                            }
                        }
                        shape[row] = rowShape.toString();
                    }

                    // A grid that is all AIR or null is skipped with a warning instead of being
                    // registered.
                    if (!hasIngredient) {
                        getLogger().warning("Skipping recipe for " + (customItem.getDisplayName() != null ? customItem.getDisplayName() : customItem.getMaterial().name()) + 
                            " because it has no valid ingredients.");
                        continue;
                    }

                    // shape must be set before setIngredient, because the ingredient letters have
                    // to appear in the shape. The same null and AIR test is used in both loops, so
                    // each letter set here matches one placed in the shape.
                    recipe.shape(shape);
                    
                    for (int i = 0; i < ingredients.length; i++) {
                        Material ingredient = ingredients[i];
                        if (ingredient != null && ingredient != Material.AIR) {
                            recipe.setIngredient((char) ('A' + i), ingredient);
                        }
                    }
                    
                    // A false result from addRecipe is only logged as a warning; the item stays in
                    // customItems either way.
                    if (getServer().addRecipe(recipe)) {
                        getLogger().info("Successfully registered recipe for: " + (customItem.getDisplayName() != null ? customItem.getDisplayName() : customItem.getMaterial().name()));
                    } else {
                        getLogger().warning("Failed to register recipe for: " + (customItem.getDisplayName() != null ? customItem.getDisplayName() : customItem.getMaterial().name()));
                    }
                } catch (Exception e) {
                    // Any exception while building one recipe is logged with its stack trace, so
                    // the remaining items still get registered.
                    getLogger().severe("Error registering recipe for " + (customItem.getDisplayName() != null ? customItem.getDisplayName() : customItem.getMaterial().name()) + ": " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the crafting result. The name and lore use '&' colour codes translated to
     * section-sign codes. An empty name or lore leaves the material's default in place, and when
     * the material has no meta, the plain stack is returned.
     */
    private ItemStack createCustomItemStack(CustomItem customItem) {
        ItemStack item = new ItemStack(customItem.getMaterial());
        ItemMeta meta = item.getItemMeta();
        
        if (meta != null) {
            if (customItem.getDisplayName() != null && !customItem.getDisplayName().isEmpty()) {
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', customItem.getDisplayName()));
            }
            
            if (customItem.getLore() != null && !customItem.getLore().isEmpty()) {
                List<String> coloredLore = customItem.getLore().stream()
                    .map(line -> ChatColor.translateAlternateColorCodes('&', line))
                    .collect(Collectors.toList());
                meta.setLore(coloredLore);
            }
            
            item.setItemMeta(meta);
        }
        
        return item;
    }

    /**
     * Removes the display for each player still online. displayManager is always set by this point
     * because onEnable creates it before the command check.
     */
    @Override
    public void onDisable() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            displayManager.removePlayer(player);
        }
    }

    /**
     * Re-reads config.yml from disk, then copies each value into a field. Keys read without a
     * default fall back to Bukkit's empty values (0, 0.0 or an empty list), so a missing rate
     * simply contributes nothing. updateInterval is raised to 1 when it is missing or zero.
     */
    public void loadConfig() {
        reloadConfig();
        FileConfiguration config = getConfig();
        
        // Basic settings
        enabledWorlds = config.getStringList("worlds.enabled");
        hotBiomes = config.getStringList("biomes.hot");
        coldBiomes = config.getStringList("biomes.cold");
        updateInterval = Math.max(1, config.getInt("update_interval_ticks"));
        
        // Day rates
        dayNormalRate = config.getDouble("rates.day.normal");
        dayHotBiomeRate = config.getDouble("rates.day.hot_biome");
        dayColdBiomeRate = config.getDouble("rates.day.cold_biome");
        
        // Night rates
        nightNormalRate = config.getDouble("rates.night.normal");
        nightHotBiomeRate = config.getDouble("rates.night.hot_biome");
        nightColdBiomeRate = config.getDouble("rates.night.cold_biome");
        
        // Internal sources
        waterRate = config.getDouble("rates.water");
        wetnessRate = config.getDouble("rates.wetness");
        heatSourceRate = config.getDouble("rates.heat_source");
        coldSourceRate = config.getDouble("rates.cold_source");
        // Unlike the other rates, shade and water-bottle rates have built-in defaults, -0.6 and
        // -6.0.
        shadeRate = config.getDouble("rates.shade", -0.6);
        drinkWaterBottleRate = config.getDouble("rates.drink_water_bottle", -6.0);
        
        // Insulation
        insulationValues = new HashMap<>();
        // Each direct child key of "insulation" becomes one map entry. Without that section, every
        // material's insulation reads as 0.0.
        if (config.isConfigurationSection("insulation")) {
            for (String material : config.getConfigurationSection("insulation").getKeys(false)) {
                insulationValues.put(material, config.getDouble("insulation." + material));
            }
        }
        
        // Sources
        heatSources = config.getStringList("sources.heat");
        coldSources = config.getStringList("sources.cold");
        
        // Damage
        freezeThreshold = config.getInt("damage.freezing.threshold");
        burnThreshold = config.getInt("damage.burning.threshold");
        freezeDamage = config.getDouble("damage.freezing.damage_per_second");
        burnDamage = config.getDouble("damage.burning.damage_per_second");
        
        // Custom items
        loadCustomItems(config);
        
        // Depth temperature settings
        depthTemperatureEnabled = config.getBoolean("depth_temperature.enabled", true);
        
        // Overworld depth effects
        overworldDeepThreshold = config.getInt("depth_temperature.overworld.deep_threshold", 20);
        overworldShallowThreshold = config.getInt("depth_temperature.overworld.shallow_threshold", 120);
        overworldDeepColdRate = config.getDouble("depth_temperature.overworld.deep_cold_rate", -1.0);
        overworldDeepDepthRate = config.getDouble("depth_temperature.overworld.deep_depth_rate", -0.02);
        overworldShallowHotRate = config.getDouble("depth_temperature.overworld.shallow_hot_rate", 1.0);
        overworldShallowHeightRate = config.getDouble("depth_temperature.overworld.shallow_height_rate", 0.01);
        
        // Nether depth effects
        netherDeepThreshold = config.getInt("depth_temperature.nether.deep_threshold", 30);
        netherShallowThreshold = config.getInt("depth_temperature.nether.shallow_threshold", 100);
        netherDeepHotRate = config.getDouble("depth_temperature.nether.deep_hot_rate", 1.0);
        netherDeepDepthRate = config.getDouble("depth_temperature.nether.deep_depth_rate", 0.03);
        netherShallowCoolRate = config.getDouble("depth_temperature.nether.shallow_cool_rate", -1.0);
        netherShallowHeightRate = config.getDouble("depth_temperature.nether.shallow_height_rate", -0.01);
        
        // End depth effects
        endDeepThreshold = config.getInt("depth_temperature.end.deep_threshold", 30);
        endShallowThreshold = config.getInt("depth_temperature.end.shallow_threshold", 100);
        endDeepColdRate = config.getDouble("depth_temperature.end.deep_cold_rate", -0.5);
        endDeepDepthRate = config.getDouble("depth_temperature.end.deep_depth_rate", -0.01);
        endShallowHotRate = config.getDouble("depth_temperature.end.shallow_hot_rate", 0.5);
        endShallowHeightRate = config.getDouble("depth_temperature.end.shallow_height_rate", 0.01);
        
        // Default temperature settings
        defaultTemperatureEnabled = config.getBoolean("default_temperature.enabled", true);
        defaultTemperatureValue = config.getDouble("default_temperature.value", 50.0);
        
        // Temperature display settings
        useFahrenheitSystem = config.getBoolean("default_temperature.use_fahrenheit_system", false);
    }
    
    /**
     * Reads each key under custom_items into a CustomItem. An entry with no material is skipped
     * silently. An unknown material is skipped with a warning. Material names are matched in
     * uppercase, so "iron_ingot" and "IRON_INGOT" both work.
     */
    private void loadCustomItems(FileConfiguration config) {
        customItems = new ArrayList<>();
        if (config.isConfigurationSection("custom_items")) {
            for (String itemId : config.getConfigurationSection("custom_items").getKeys(false)) {
                String prefix = "custom_items." + itemId;
                
                String materialStr = config.getString(prefix + ".material");
                if (materialStr == null) continue;
                
                Material material = Material.matchMaterial(materialStr.toUpperCase(Locale.ROOT));
                if (material == null) {
                    getLogger().warning("Invalid material '" + materialStr + "' for custom item '" + itemId + "'");
                    continue;
                }
                
                String displayName = config.getString(prefix + ".name", "");
                List<String> lore = config.getStringList(prefix + ".lore");
                double maxInsulation = config.getDouble(prefix + ".max_insulation", 0.0);
                
                CustomItem customItem = new CustomItem(material, displayName, lore, maxInsulation);
                
                // Recipe info is attached only when a custom_recipe section exists and its enabled
                // flag is true; otherwise the item exists without a recipe.
                if (config.isConfigurationSection(prefix + ".custom_recipe")) {
                    boolean recipeEnabled = config.getBoolean(prefix + ".custom_recipe.enabled", false);
                    if (recipeEnabled) {
                        Material[] topRow = new Material[3];
                        Material[] middleRow = new Material[3];
                        Material[] bottomRow = new Material[3];
                        
                        // Each cell is read from the path row.0, row.1 and row.2, so cells are
                        // keyed by those index names. A missing or unrecognised name becomes AIR,
                        // which leaves that cell empty in the shape.
                        for (int i = 0; i < 3; i++) {
                            String materialName = config.getString(prefix + ".custom_recipe.top_row." + i, "AIR");
                            Material mat = Material.matchMaterial(materialName.toUpperCase(Locale.ROOT));
                            topRow[i] = mat != null ? mat : Material.AIR;
                        }
                        for (int i = 0; i < 3; i++) {
                            String materialName = config.getString(prefix + ".custom_recipe.middle_row." + i, "AIR");
                            Material mat = Material.matchMaterial(materialName.toUpperCase(Locale.ROOT));
                            middleRow[i] = mat != null ? mat : Material.AIR;
                        }
                        for (int i = 0; i < 3; i++) {
                            String materialName = config.getString(prefix + ".custom_recipe.bottom_row." + i, "AIR");
                            Material mat = Material.matchMaterial(materialName.toUpperCase(Locale.ROOT));
                            bottomRow[i] = mat != null ? mat : Material.AIR;
                        }
                        
                        // The key lives in this plugin's namespace, which is what
                        // unregisterCustomRecipes matches when a reload clears old recipes.
                        NamespacedKey recipeKey = new NamespacedKey(this, itemId + "_recipe");
                        customItem.setRecipeInfo(recipeKey, topRow, middleRow, bottomRow);
                    }
                }
                
                customItems.add(customItem);
            }
        }
    }

    /**
     * Runs on the server's main thread through runTaskTimer. Every online player is updated first,
     * then the display manager clears entries for players who have left.
     */
    private void startUpdateTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    updatePlayerTemperature(player);
                }
                displayManager.cleanupDisconnectedPlayers();
            }
        }.runTaskTimer(this, 0, updateInterval);
    }

    /**
     * The stored value, or the fallback if none exists, plus the manager's change, clamped. For
     * example, 50 plus 3.2 gives 53.2, and 98 plus 5 gives 100. The new value is stored before the
     * display and damage steps, which both use it.
     */
    private void updatePlayerTemperature(Player player) {
        UUID uuid = player.getUniqueId();
        double currentTemp = playerTemperatures.getOrDefault(uuid, getFallbackTemperature());
        double change = temperatureManager.calculateTemperatureChange(player);
        
        double newTemp = clampTemperature(currentTemp + change);
        setPlayerTemperature(uuid, newTemp);
        displayManager.updatePlayerDisplay(player, newTemp);
        applyTemperatureEffects(player, newTemp);
    }
    
    /**
     * Damage is dealt once per call, meaning once per update run and once per water bottle drunk.
     * With a freeze threshold of 10, a temperature of 9.5 deals freeze damage, but exactly 10
     * deals none. The freeze test comes first, so only one kind of damage ever applies.
     */
    private void applyTemperatureEffects(Player player, double temperature) {
        if (temperature < getFreezeThreshold()) {
            player.damage(getFreezeDamage());
        } else if (temperature > getBurnThreshold()) {
            player.damage(getBurnDamage());
        }
    }

    /**
     * putIfAbsent keeps a value that is already present; after a quit the entry is gone, so a
     * rejoining player starts at the fallback.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        playerTemperatures.putIfAbsent(player.getUniqueId(), getFallbackTemperature());
        displayManager.addPlayer(player);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Dropping the entry means the next join starts this player at the fallback temperature.
        playerTemperatures.remove(player.getUniqueId());
        displayManager.removePlayer(player);
    }
    
    /**
     * Only a plain water bottle, drunk in an enabled world in an event that isn't cancelled,
     * changes temperature. World names must match the config entries exactly. For example, on
     * "extreme" the default -6.0 becomes -15, so 40 drops to 25.
     */
    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        if (event.isCancelled()) return;
        if (!isWaterBottle(event.getItem())) return;

        Player player = event.getPlayer();
        if (!enabledWorlds.contains(player.getWorld().getName())) return;

        adjustPlayerTemperature(player.getUniqueId(), getDrinkWaterBottleRate());
        // The value is read back after adjusting, so the display and damage see the clamped
        // result.
        double newTemp = getPlayerTemperature(player.getUniqueId());
        displayManager.updatePlayerDisplay(player, newTemp);
        applyTemperatureEffects(player, newTemp);
    }
    
    /**
     * loadConfig must come first so customItems reflects the new file. Old recipes are then
     * removed before the new ones are added, so re-adding them doesn't collide with keys that are
     * still registered.
     */
    public void reloadConfiguration() {
        loadConfig();
        unregisterCustomRecipes();
        registerCustomRecipes();
    }
    
    /**
     * Removes, through the server's recipe iterator, every keyed recipe whose namespace is this
     * plugin's name in lowercase, the same namespace NamespacedKey(this, ...) uses. Recipes
     * without keys are left alone.
     */
    private void unregisterCustomRecipes() {
        Iterator<Recipe> recipeIterator = getServer().recipeIterator();
        while (recipeIterator.hasNext()) {
            Recipe recipe = recipeIterator.next();
            if (recipe instanceof Keyed keyed) {
                NamespacedKey key = keyed.getKey();
                // Check if the key belongs to this plugin
                if (key.getNamespace().equals(this.getName().toLowerCase())) {
                    recipeIterator.remove();
                }
            }
        }
    }
    
    // Getters and setters
    public double getPlayerTemperature(UUID uuid) {
        // An unknown UUID returns the fallback without storing it.
        return playerTemperatures.getOrDefault(uuid, getFallbackTemperature());
    }
    
    /**
     * Every write passes through here, which keeps stored temperatures within 0 to 100.
     */
    public void setPlayerTemperature(UUID uuid, double temperature) {
        playerTemperatures.put(uuid, clampTemperature(temperature));
    }
    
    /**
     * Relative change, clamped at the ends: 98 plus 5 gives 100, and 3 minus 6 gives 0.
     */
    public void adjustPlayerTemperature(UUID uuid, double change) {
        setPlayerTemperature(uuid, getPlayerTemperature(uuid) + change);
    }
    
    public void toggleDisplay(UUID uuid) {
        if (displayToggled.contains(uuid)) {
            displayToggled.remove(uuid);
        } else {
            displayToggled.add(uuid);
        }
    }
    
    public boolean isDisplayToggled(UUID uuid) {
        return displayToggled.contains(uuid);
    }
    
    // Configuration getters
    private boolean difficultyOverrideEnabled(FileConfiguration config) {
        // Read from the live config on each call and defaults to true, so difficulty scaling is on
        // unless it is turned off explicitly.
        return config.getBoolean("difficulty_apply_to_custom_settings", true);
    }
    
    public List<String> getEnabledWorlds() { return enabledWorlds; }
    public List<String> getHotBiomes() { return hotBiomes; }
    public List<String> getColdBiomes() { return coldBiomes; }
    
    /**
     * Scales the stored rate by difficulty: casual 0.5, realistic 1.5, extreme 2.5. Any other
     * name, including "moderate" or a misspelling, returns the base rate. The difficulty is read
     * on each call, so a changed setting applies at once. For example, base 0.4 gives 0.6 on
     * realistic.
     */
    public double getDayNormalRate() {
        double base = dayNormalRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same multipliers as the other rate getters. For example, base 2.0 gives 5.0 on extreme and
     * 1.0 on casual.
     */
    public double getDayHotBiomeRate() {
        double base = dayHotBiomeRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same difficulty scaling, so a negative base stays negative. For example, -1.2 gives -0.6 on
     * casual.
     */
    public double getDayColdBiomeRate() {
        double base = dayColdBiomeRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same scaling. For example, -0.8 gives -2.0 on extreme.
     */
    public double getNightNormalRate() {
        double base = nightNormalRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same scaling. For example, 1.0 gives 1.5 on realistic.
     */
    public double getNightHotBiomeRate() {
        double base = nightHotBiomeRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same scaling. For example, -2.0 gives -3.0 on realistic.
     */
    public double getNightColdBiomeRate() {
        double base = nightColdBiomeRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same scaling. For example, -1.0 gives -2.5 on extreme.
     */
    public double getWaterRate() {
        double base = waterRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same scaling. For example, -0.5 gives -0.25 on casual.
     */
    public double getWetnessRate() {
        double base = wetnessRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same scaling. For example, 3.0 gives 4.5 on realistic.
     */
    public double getHeatSourceRate() {
        double base = heatSourceRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same scaling. For example, -3.0 gives -7.5 on extreme.
     */
    public double getColdSourceRate() {
        double base = coldSourceRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Scales the -0.6 default too: casual gives -0.3 and extreme gives -1.5.
     */
    public double getShadeRate() {
        double base = shadeRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Scales the -6.0 default: casual gives -3, realistic gives -9 and extreme gives -15.
     */
    public double getDrinkWaterBottleRate() {
        double base = drinkWaterBottleRate;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.5;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * A material without a configured value counts as 0.0 insulation.
     */
    public double getInsulation(Material material) { return insulationValues.getOrDefault(material.name(), 0.0); }
    public List<String> getHeatSources() { return heatSources; }
    public List<String> getColdSources() { return coldSources; }
    /**
     * Shifts the threshold instead of multiplying it, clamped to 0 to 100. For example, base 20
     * gives 10 on casual, 25 on realistic and 30 on extreme, and base 5 on casual floors at 0.
     */
    public int getFreezeThreshold() {
        int base = freezeThreshold;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return Math.max(0, base - 10);
                case "realistic": return Math.min(100, base + 5);
                case "extreme": return Math.min(100, base + 10);
                default: return base;
            }
        }
        return base;
    }

    /**
     * Moves the opposite way from the freeze threshold, so harder settings burn sooner. For
     * example, base 80 gives 90 on casual, 75 on realistic and 70 on extreme, and base 95 on
     * casual caps at 100.
     */
    public int getBurnThreshold() {
        int base = burnThreshold;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return Math.min(100, base + 10);
                case "realistic": return Math.max(0, base - 5);
                case "extreme": return Math.max(0, base - 10);
                default: return base;
            }
        }
        return base;
    }

    /**
     * Casual uses 0.3 here rather than 0.5. For example, base 2.0 gives 0.6 on casual, 3.0 on
     * realistic and 5.0 on extreme.
     */
    public double getFreezeDamage() {
        double base = freezeDamage;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.3;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    /**
     * Same multipliers as freeze damage. For example, base 1.0 gives 0.3, 1.5 or 2.5.
     */
    public double getBurnDamage() {
        double base = burnDamage;
        String difficulty = getConfig().getString("difficulty", "moderate").toLowerCase();
        if (difficultyOverrideEnabled(getConfig())) {
            switch (difficulty) {
                case "casual": return base * 0.3;
                case "realistic": return base * 1.5;
                case "extreme": return base * 2.5;
                default: return base;
            }
        }
        return base;
    }

    public List<CustomItem> getCustomItems() { return customItems; }
    
    // Depth temperature getters
    public boolean isDepthTemperatureEnabled() { return depthTemperatureEnabled; }
    
    // Overworld
    public int getOverworldDeepThreshold() { return overworldDeepThreshold; }
    public int getOverworldShallowThreshold() { return overworldShallowThreshold; }
    public double getOverworldDeepColdRate() { return overworldDeepColdRate; }
    public double getOverworldDeepDepthRate() { return overworldDeepDepthRate; }
    public double getOverworldShallowHotRate() { return overworldShallowHotRate; }
    public double getOverworldShallowHeightRate() { return overworldShallowHeightRate; }
    
    // Nether
    public int getNetherDeepThreshold() { return netherDeepThreshold; }
    public int getNetherShallowThreshold() { return netherShallowThreshold; }
    public double getNetherDeepHotRate() { return netherDeepHotRate; }
    public double getNetherDeepDepthRate() { return netherDeepDepthRate; }
    public double getNetherShallowCoolRate() { return netherShallowCoolRate; }
    public double getNetherShallowHeightRate() { return netherShallowHeightRate; }
    
    // End
    public int getEndDeepThreshold() { return endDeepThreshold; }
    public int getEndShallowThreshold() { return endShallowThreshold; }
    public double getEndDeepColdRate() { return endDeepColdRate; }
    public double getEndDeepDepthRate() { return endDeepDepthRate; }
    public double getEndShallowHotRate() { return endShallowHotRate; }
    public double getEndShallowHeightRate() { return endShallowHeightRate; }
    
    // Default temperature getters
    public boolean isDefaultTemperatureEnabled() { return defaultTemperatureEnabled; }
    public double getDefaultTemperatureValue() { return defaultTemperatureValue; }

    public boolean isUseFahrenheitSystem() { return useFahrenheitSystem; }

    /**
     * Matches only the drinkable bottle. Splash and lingering bottles are other materials, and
     * potions whose base type isn't WATER fail the last test.
     */
    private boolean isWaterBottle(ItemStack item) {
        if (item == null || item.getType() != Material.POTION) return false;
        ItemMeta itemMeta = item.getItemMeta();
        if (!(itemMeta instanceof PotionMeta potionMeta)) return false;
        return potionMeta.getBasePotionType() == PotionType.WATER;
    }

    /**
     * Starting value for players with no stored temperature: the configured default when enabled,
     * otherwise 50. The clamp means a configured 120 becomes 100.
     */
    private double getFallbackTemperature() {
        return clampTemperature(isDefaultTemperatureEnabled() ? getDefaultTemperatureValue() : 50.0);
    }

    /**
     * Limits a value to 0 to 100. For example, -3 gives 0, 104 gives 100 and 42.5 is unchanged.
     */
    private double clampTemperature(double temperature) {
        return Math.max(0.0, Math.min(100.0, temperature));
    }
}
