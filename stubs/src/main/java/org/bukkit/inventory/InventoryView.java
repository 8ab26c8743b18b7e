// Stand-in for the Bukkit API's InventoryView: the open window over the player's own inventory.
package org.bukkit.inventory;

/**
 * InventoryView here is a plain class; in Bukkit it is abstract and the server supplies each open
 * window.
 */
public class InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private ItemStack cursor;

    public InventoryView(Inventory top, Inventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public String getTitle() {
        return top.getTitle();
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return bottom;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }
}
