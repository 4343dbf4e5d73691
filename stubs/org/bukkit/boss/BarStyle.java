// Stand-in for the Bukkit API: boss bar styles.
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
