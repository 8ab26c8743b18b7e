// Stand-in for the Bukkit API's Material: air and a few item types.
package org.bukkit;

public enum Material {
    AIR, APPLE, BREAD, DIAMOND, EMERALD, GOLD_INGOT, STONE
}
