// Stand-in for the Bukkit API: a player's armour slots, in the order boots, leggings, chestplate, helmet.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    /**
     * Any length is kept; Bukkit rejects more than four.
     */
    public void setArmorContents(ItemStack[] items) {
        armor = items.clone();
    }
}
