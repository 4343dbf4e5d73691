// Stand-in for the Bukkit API: a 3x3 crafting recipe, its shape's letters standing for ingredients.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape = new String[0];

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    /** Rows top to bottom; a space is an empty cell. */
    public ShapedRecipe shape(String... rows) {
        // No check here; Bukkit wants one to three rows, all the same length of one to three.
        shape = rows.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char letter, Material ingredient) {
        ingredients.put(letter, ingredient);
        return this;
    }

    /** Whether the nine cells (rows top to bottom, null or AIR empty) hold exactly this shape from the top left. */
    public boolean matches(Material[] grid) {
        for (int cell = 0; cell < 9; cell++) {
            int row = cell / 3;
            int col = cell % 3;
            char letter = row < shape.length && col < shape[row].length() ? shape[row].charAt(col) : ' ';
            Material wanted = letter == ' ' ? Material.AIR : ingredients.get(letter);
            Material given = grid[cell] == null ? Material.AIR : grid[cell];
            if (wanted != given) {
                return false;
            }
        }
        return true;
    }
}
