package com.yourname.temperature999;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Computes a per-call temperature delta by summing biome, time, shade, depth, armour, wetness and
 * nearby-block contributions.
 */
public class TemperatureManager {
    private final Temperature999 plugin;
    private static final long CACHE_TTL_MS = 2000; // 2 seconds TTL for cache
    private static final int CACHE_MAX_ENTRIES = 4096;

    /**
     * Keys take the form "world:x:y:z:heat|cold". This is a plain HashMap, so calls must come from
     * a single thread.
     */
    private final Map<String, CachedBlockCheck> blockCheckCache = new HashMap<>();

    public TemperatureManager(Temperature999 plugin) {
        this.plugin = plugin;
    }

    private static class CachedBlockCheck {
        boolean result;
        long timestamp;

        CachedBlockCheck(boolean result, long timestamp) {
            this.result = result;
            this.timestamp = timestamp;
        }
    }

    /**
     * The biome is looked up before the world check. Worlds not enabled always return 0.0.
     */
    public double calculateTemperatureChange(Player player) {
        Location loc = player.getLocation();
        String biome = loc.getBlock().getBiome().name();
        double change = 0.0;

        // Check world settings
        if (!plugin.getEnabledWorlds().contains(loc.getWorld().getName())) {
            return 0.0;
        }

        // Determine if it's night
        long time = loc.getWorld().getTime();
        // World time runs 0–23999 ticks. Only 12301–23849 counts as night.
        boolean isNight = time > 12300 && time < 23850;

        // Apply biome-based temperature changes
        if (plugin.getHotBiomes().contains(biome)) {
            // Exactly one biome rate applies. If a biome is listed as both hot and cold, the hot
            // rate wins.
            change += isNight ? plugin.getNightHotBiomeRate() : plugin.getDayHotBiomeRate();
        } else if (plugin.getColdBiomes().contains(biome)) {
            change += isNight ? plugin.getNightColdBiomeRate() : plugin.getDayColdBiomeRate();
        } else {
            change += isNight ? plugin.getNightNormalRate() : plugin.getDayNormalRate();
        }

        // Apply shade effect during daytime
        if (!isNight && isInShade(player)) {
            change += plugin.getShadeRate();
        }

        // Apply Y-coordinate based temperature changes
        if (plugin.isDepthTemperatureEnabled()) {
            change += calculateDepthBasedTemperature(loc);
        }

        // Apply armor insulation with custom item support
        double insulation = 0.0;

        // Per piece, a custom item's insulation replaces the vanilla value. A custom value of zero
        // or below falls back to the material's insulation.
        for (ItemStack armor : player.getInventory().getArmorContents()) {
            if (armor != null) {
                // Check for custom items first
                double customInsulation = getCustomItemInsulation(armor);
                if (customInsulation > 0) {
                    insulation += customInsulation;
                } else {
                    // Fall back to vanilla insulation
                    insulation += plugin.getInsulation(armor.getType());
                }
            }
        }
        // Each insulation point lowers the change by 0.1, whether the player is heating or
        // cooling. For example, a total of 20 gives -2.0.
        change -= insulation * 0.1;

        // Apply water effect
        if (player.isInWater()) {
            change += plugin.getWaterRate();
        }
        // Wetness from rain
        else if (player.getWorld().hasStorm() && player.getLocation().getY() >= player.getWorld().getHighestBlockYAt(player.getLocation())) {
            change += plugin.getWetnessRate();
        }

        // Special conditions
        if (isNearHeatSource(loc)) {
            change += plugin.getHeatSourceRate();
        } else if (isNearColdSource(loc)) {
            change += plugin.getColdSourceRate();
        }

        return change;
    }

    /**
     * Check if an ItemStack matches any custom items and return their insulation value
     * @param itemStack The item to check
     * @return The insulation value if it's a custom item, 0 otherwise
     */
    private double getCustomItemInsulation(ItemStack itemStack) {
        // Check each custom item to see if this ItemStack matches
        for (CustomItem customItem : plugin.getCustomItems()) {
            if (customItem.matches(itemStack)) {
                return customItem.getMaxInsulation();
            }
        }
        return 0; // Not a custom item
    }

    /**
     * Calculate temperature change based on Y-level (depth/height)
     * @param loc Player's location
     * @return Temperature change based on depth/height
     */
    private double calculateDepthBasedTemperature(Location loc) {
        // Check each world type differently
        World world = loc.getWorld();
        double yLevel = loc.getY();
        // Matching is by substring on the lower-cased world name. Nether is tested first, and any
        // name containing "end" takes End rules.
        String worldName = world.getName().toLowerCase();

        // Nether - hot at low levels, gets cooler at high levels
        if (worldName.contains("nether")) {
            return calculateNetherDepthTemperature(yLevel);
        }
        // End - cold at low levels, gets warmer at high levels
        else if (worldName.contains("end") || worldName.contains("the_end")) {
            return calculateEndDepthTemperature(yLevel);
        }
        // Overworld - cold at low levels, hot at high levels
        else {
            return calculateOverworldDepthTemperature(yLevel);
        }
    }

    /**
     * Calculate Overworld temperature based on depth
     * Deep underground = cold, High mountains = hot
     */
    private double calculateOverworldDepthTemperature(double yLevel) {
        double change = 0.0;

        // Deep underground is cold (below configured threshold)
        if (yLevel < plugin.getOverworldDeepThreshold()) {
            // More negative the deeper you go
            double depthBelowThreshold = plugin.getOverworldDeepThreshold() - yLevel;
            change += plugin.getOverworldDeepColdRate() + (depthBelowThreshold * plugin.getOverworldDeepDepthRate());
        }

        // High mountains are hot (above configured threshold)
        if (yLevel > plugin.getOverworldShallowThreshold()) {
            double heightAboveThreshold = yLevel - plugin.getOverworldShallowThreshold();
            change += plugin.getOverworldShallowHotRate() + (heightAboveThreshold * plugin.getOverworldShallowHeightRate());
        }

        return change;
    }

    /**
     * Calculate Nether temperature based on depth
     * Deep in the nether = hot, Near the roof = cooler
     */
    private double calculateNetherDepthTemperature(double yLevel) {
        double change = 0.0;

        // Deep in the Nether is very hot
        if (yLevel < plugin.getNetherDeepThreshold()) {
            // More hot the deeper you go
            double depthBelowThreshold = plugin.getNetherDeepThreshold() - yLevel;
            change += plugin.getNetherDeepHotRate() + (depthBelowThreshold * plugin.getNetherDeepDepthRate());
        }

        // Near the Nether roof is cooler
        if (yLevel > plugin.getNetherShallowThreshold()) {
            double heightAboveThreshold = yLevel - plugin.getNetherShallowThreshold();
            change += plugin.getNetherShallowCoolRate() + (heightAboveThreshold * plugin.getNetherShallowHeightRate());
        }

        return change;
    }

    /**
     * Calculate End temperature based on depth
     * Deep under the End = very cold, Higher up = warmer
     */
    private double calculateEndDepthTemperature(double yLevel) {
        double change = 0.0;

        // Deep under the End islands is extremely cold
        if (yLevel < plugin.getEndDeepThreshold()) {
            // More negative the deeper you go
            double depthBelowThreshold = plugin.getEndDeepThreshold() - yLevel;
            change += plugin.getEndDeepColdRate() + (depthBelowThreshold * plugin.getEndDeepDepthRate());
        }

        // Higher up in the End is warmer
        if (yLevel > plugin.getEndShallowThreshold()) {
            double heightAboveThreshold = yLevel - plugin.getEndShallowThreshold();
            change += plugin.getEndShallowHotRate() + (heightAboveThreshold * plugin.getEndShallowHeightRate());
        }

        return change;
    }

    private boolean isNearHeatSource(Location loc) {
        return isNearSource(loc, plugin.getHeatSources(), true);
    }

    private boolean isNearColdSource(Location loc) {
        return isNearSource(loc, plugin.getColdSources(), false);
    }

    private boolean isNearSource(Location loc, List<String> sources, boolean isHeatCheck) {
        // The key uses block coordinates, so small moves within a block reuse the cached result.
        // Heat and cold are cached separately.
        String key = loc.getWorld().getName() +
                ":" + loc.getBlockX() +
                ":" + loc.getBlockY() +
                ":" + loc.getBlockZ() +
                ":" + (isHeatCheck ? "heat" : "cold");

        CachedBlockCheck cached = blockCheckCache.get(key);
        long currentTime = System.currentTimeMillis();

        // Results younger than 2000 ms are reused, so a placed or broken source may take up to two
        // seconds to register.
        if (cached != null && (currentTime - cached.timestamp) < CACHE_TTL_MS) {
            return cached.result;
        }

        boolean result = performBlockCheck(loc, sources);

        blockCheckCache.put(key, new CachedBlockCheck(result, currentTime));
        // Cleanup runs only above 4096 entries and removes only expired ones. If every entry is
        // fresh, the map stays above the limit.
        cleanupExpiredCacheEntries(currentTime);

        return result;
    }

    private boolean performBlockCheck(Location loc, List<String> sources) {
        // Checks the 27 blocks within one block of the player's location on each axis, including
        // the player's own block.
        int radius = 1;
        World world = loc.getWorld();

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    Block block = world.getBlockAt(loc.clone().add(x, y, z));
                    // Entries must equal Material enum names exactly, including case, e.g.
                    // "CAMPFIRE".
                    if (sources.contains(block.getType().name())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isInShade(Player player) {
        World world = player.getWorld();
        if (world.getEnvironment() != World.Environment.NORMAL) {
            return false;
        }

        Location loc = player.getLocation();
        // Standing on the surface puts the feet one above the highest block, so this counts only
        // when something is overhead.
        return loc.getBlockY() < world.getHighestBlockYAt(loc);
    }

    private void cleanupExpiredCacheEntries(long currentTime) {
        if (blockCheckCache.size() <= CACHE_MAX_ENTRIES) {
            return;
        }

        blockCheckCache.entrySet().removeIf(entry ->
                (currentTime - entry.getValue().timestamp) > CACHE_TTL_MS
        );
    }
}
