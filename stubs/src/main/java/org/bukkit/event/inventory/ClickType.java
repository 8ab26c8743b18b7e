// Stand-in for the Bukkit API's ClickType.
package org.bukkit.event.inventory;

/**
 * Bukkit also has others, such as DOUBLE_CLICK and NUMBER_KEY.
 */
public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE
}
