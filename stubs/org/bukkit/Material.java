// Stand-in for the Bukkit API: the item and block types that config.yml, the plug-in and the console name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, WATER, POTION, LEATHER, WHITE_WOOL,
    FIRE, LAVA, CAMPFIRE, MAGMA_BLOCK, FURNACE,
    ICE, PACKED_ICE, BLUE_ICE, SNOW_BLOCK, POWDER_SNOW,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS;

    /** The material of that name (any case, minecraft: prefix allowed), or null. */
    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit's matchMaterial, spaces are not turned into underscores.
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
