// Stand-in for the Bukkit API: a world with a clock, weather, one biome and the blocks placed in it.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;

/**
 * The clock stays at whatever was last set and never moves on by itself, and time is kept as
 * given, with no wrapping into a day of 24000 ticks as in Bukkit.
 */
public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private static final int MIN_HEIGHT = -64;
    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private long time;
    private boolean storm;
    /**
     * The whole world has one biome in this stub, while in Bukkit the biome varies with position.
     */
    private Biome biome;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
        this.biome = switch (environment) {
            case NETHER -> Biome.NETHER_WASTES;
            case THE_END -> Biome.THE_END;
            default -> Biome.PLAINS;
        };
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public Biome getBiome() {
        return biome;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getBlockType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setBlockType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), type);
        }
    }

    /** The y of the highest non-AIR block in the location's column, or the bottom of the world. */
    public int getHighestBlockYAt(Location location) {
        return blocks.keySet().stream()
                .filter(p -> p.get(0) == location.getBlockX() && p.get(2) == location.getBlockZ())
                .mapToInt(p -> p.get(1)).max().orElse(MIN_HEIGHT);
    }
}
