/*
 * Sets a display name and a lore list on the given item meta, then writes that meta back onto the
 * item stack. The stack is kept in a field so it can be read later through getItemStack.
 */
package com.lanvonor.shop.Class;

import java.util.List;

import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemSetting implements Listener {
    ItemStack itemStack;
    ItemMeta itemMeta;
    Inventory inv;
    public void setItemStack(ItemStack itemStack, ItemMeta itemMeta, Inventory inv, String setDisplayName, List<String> lores) {
        this.inv = inv;
        this.itemMeta = itemMeta;
        this.itemStack = itemStack;
        this.itemMeta.setDisplayName(setDisplayName);
        this.itemMeta.setLore(lores);
        this.itemStack.setItemMeta(this.itemMeta);
    }

    /**
     * Returns null until setItemStack has run on this instance.
     */
    public ItemStack getItemStack() {
        return itemStack;
    }
}
