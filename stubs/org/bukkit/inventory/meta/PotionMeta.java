// Stand-in for the Bukkit API: a potion's meta, with the potion it was brewed as.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {
    private PotionType basePotionType;

    public PotionType getBasePotionType() {
        return basePotionType;
    }

    public void setBasePotionType(PotionType basePotionType) {
        this.basePotionType = basePotionType;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && basePotionType == ((PotionMeta) other).basePotionType;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (basePotionType == null ? 0 : basePotionType.hashCode());
    }
}
