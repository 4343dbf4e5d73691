// Stand-in for the Bukkit API: what a potion was brewed as.
package org.bukkit.potion;

public enum PotionType {
    WATER, AWKWARD
}
