package com.yourname.temperature999;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Describes an item recognised by material plus optional display name and lore. It carries an
 * insulation value and an optional 3x3 crafting recipe.
 */
public class CustomItem {
    private Material material;
    private String displayName;
    private List<String> lore;
    private double maxInsulation;

    // Crafting recipe components (optional)
    private boolean hasRecipe;
    private Material[] topRow;
    private Material[] middleRow;
    private Material[] bottomRow;
    private NamespacedKey recipeKey;

    // Match cache using WeakReference keys
    private final Map<WeakReference<ItemStack>, Boolean> matchCache = new WeakHashMap<>();

    public CustomItem(Material material, String displayName, List<String> lore, double maxInsulation) {
        this.material = material;
        this.displayName = displayName;
        this.lore = lore;
        this.maxInsulation = maxInsulation;
        this.hasRecipe = false;

        // Initialize default recipe components
        this.topRow = new Material[3];
        this.middleRow = new Material[3];
        this.bottomRow = new Material[3];
    }

    // Basic getters
    public Material getMaterial() { return material; }
    public String getDisplayName() { return displayName; }
    public List<String> getLore() { return lore; }
    public double getMaxInsulation() { return maxInsulation; }

    // Recipe-related getters
    public boolean hasRecipe() { return hasRecipe; }
    public void setHasRecipe(boolean hasRecipe) { this.hasRecipe = hasRecipe; }
    public Material[] getTopRow() { return topRow; }
    public Material[] getMiddleRow() { return middleRow; }
    public Material[] getBottomRow() { return bottomRow; }
    public NamespacedKey getRecipeKey() { return recipeKey; }

    /**
     * Sets up the recipe for this custom item
     * @param recipeKey NamespacedKey for the recipe
     * @param topRow Top row materials (3 items)
     * @param middleRow Middle row materials (3 items)
     * @param bottomRow Bottom row materials (3 items)
     */
    public void setRecipeInfo(NamespacedKey recipeKey, Material[] topRow, Material[] middleRow, Material[] bottomRow) {
        // The arrays are kept as the same references the caller passed, so later edits to them
        // show through the getters.
        this.recipeKey = recipeKey;
        this.topRow = topRow;
        this.middleRow = middleRow;
        this.bottomRow = bottomRow;
        this.hasRecipe = true;
    }

    /**
     * Checks if an ItemStack matches this CustomItem.
     * Uses a cache to improve performance.
     * @param itemStack The ItemStack to check
     * @return boolean True if the ItemStack matches this CustomItem
     */
    public boolean matches(ItemStack itemStack) {
        if (itemStack == null) return false;

        // Check cache first
        for (Map.Entry<WeakReference<ItemStack>, Boolean> entry : matchCache.entrySet()) {
            ItemStack cachedItem = entry.getKey().get();
            if (cachedItem != null && cachedItem.isSimilar(itemStack)) {
                return entry.getValue();
            }
        }

        // If not in cache, perform actual match
        boolean result = performMatch(itemStack);

        // Cache the result
        matchCache.put(new WeakReference<>(itemStack), result);

        return result;
    }

    /**
     * Performs the actual matching logic between an ItemStack and this CustomItem.
     * @param itemStack The ItemStack to check
     * @return boolean True if the ItemStack matches this CustomItem
     */
    private boolean performMatch(ItemStack itemStack) {
        if (itemStack == null) return false;

        // Basic material check must match first
        if (itemStack.getType() != material) {
            return false;
        }

        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return false;
        }

        // If the custom item has a display name, verify it exists and matches exactly
        if (displayName != null && !displayName.isEmpty()) {
            if (!meta.hasDisplayName()) {
                return false;
            }

            // Get the actual display name without color codes
            String itemDisplayName = ChatColor.stripColor(meta.getDisplayName());
            String customDisplayName = ChatColor.stripColor(
                    ChatColor.translateAlternateColorCodes('&', displayName)
            );

            // The item's display name must match our custom display name
            if (!itemDisplayName.equals(customDisplayName)) {
                return false;
            }
        }

        // If the custom item has lore requirements, verify them
        if (lore != null && !lore.isEmpty()) {
            if (!meta.hasLore()) {
                return false;
            }

            List<String> itemLore = meta.getLore();
            // The item may carry extra lore lines after the required ones. Fewer lines than
            // required fails.
            if (itemLore == null || itemLore.size() < lore.size()) {
                return false;
            }

            // Check each lore line
            for (int i = 0; i < lore.size(); i++) {
                String requiredLoreLine = ChatColor.stripColor(
                        ChatColor.translateAlternateColorCodes('&', lore.get(i))
                );
                String actualLoreLine = ChatColor.stripColor(itemLore.get(i));

                // This is a substring test at the same index, not an equality test: "Warm" passes
                // for an actual line "Very Warm Coat".
                if (!actualLoreLine.contains(requiredLoreLine)) {
                    return false;
                }
            }
        }

        return true;
    }
}
