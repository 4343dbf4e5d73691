// Stand-in for the Bukkit API: the biomes that config.yml names, and the worlds' defaults.
package org.bukkit.block;

public enum Biome {
    PLAINS, DESERT, BADLANDS, SAVANNA, NETHER_WASTES,
    SNOWY_PLAINS, ICE_SPIKES, SNOWY_TAIGA, FROZEN_PEAKS, THE_END
}
