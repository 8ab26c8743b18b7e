// Stand-in for the Bukkit API's Material: air and a few item types, with how many stack in one slot.
package org.bukkit;

public enum Material {
    AIR, APPLE, BREAD, DIAMOND, EMERALD, GOLD_INGOT, STONE, DIAMOND_SWORD(1);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
