// Stand-in for the Bukkit API: something named by a NamespacedKey, such as a recipe.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
