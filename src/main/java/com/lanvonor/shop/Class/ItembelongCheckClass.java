/*
 * Counts how many copies of one item a player holds. Plain copies and copies whose lore carries an
 * extra marker (the "bound" variant) are counted separately, and a requested number can then be
 * removed with bound copies taken first. All counting happens in the constructor from an inventory
 * snapshot. removeItems relies on those stored counts, so it matches the inventory only while
 * nothing has changed since construction.
 */
package com.lanvonor.shop.Class;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItembelongCheckClass {
    ItemStack item;
    ItemStack belonging_item;
    Integer itemAmount;
    Integer belongingItemAmount;
    Integer Amount;
    public Integer getAmount() {
        return Amount;
    }
    /**
     * Removes bound copies first, then plain ones for the remainder. With belongingItemAmount 3
     * and value 5, it removes 3 bound copies and then 2 plain copies. The stored counts are not
     * updated, so a second call works from the old numbers.
     */
    public void removeItems(Player player, int value) {
        if (this.belongingItemAmount >= value) {
            ItemStack newItem_belonging = this.belonging_item.clone();
            newItem_belonging.setAmount(value);
            player.getInventory().removeItem(newItem_belonging);
        }
        else {
            ItemStack newItem_belonging = this.belonging_item.clone();
            newItem_belonging.setAmount(this.belongingItemAmount);
            player.getInventory().removeItem(newItem_belonging);

            ItemStack newItem = this.item.clone();
            newItem.setAmount(value - this.belongingItemAmount);
            player.getInventory().removeItem(newItem);
        }
    }

    /**
     * Amount ends as itemAmount plus belongingItemAmount. All three counters start at 0, so an
     * inventory with no matches leaves every count at 0.
     */
    public ItembelongCheckClass(ItemStack Item, ItemStack[] playerInventory) {
        this.item = Item.clone();

        this.belonging_item = this.item.clone();

        this.Amount = 0;
        this.itemAmount = 0;
        this.belongingItemAmount = 0;

        // The bound variant is the reference item with a blank lore line and a fixed marker line
        // added. If the item has no lore, the lore becomes just those two lines.
        ItemMeta itemMeta = this.belonging_item.getItemMeta();
        List<String> Lore = itemMeta.getLore();
        if (Lore == null) {
            Lore = Arrays.asList("", "§7귀속된 아이템입니다");
        }
        else {
            Lore.addAll(Arrays.asList("", "§7귀속된 아이템입니다"));
        }
        itemMeta.setLore(Lore);
        this.belonging_item.setItemMeta(itemMeta);


        for (ItemStack invItems : playerInventory) {
            if (invItems == null || invItems.getType() == Material.AIR) {
                continue;
            }
            // Each stack is compared as a one-count copy, so its own size does not decide the
            // match. Its full amount is then added to the matching tally and to Amount. A stack is
            // checked against the plain item before the bound one.
            ItemStack CheckItems = invItems.clone();
            CheckItems.setAmount(1);
            if (CheckItems.equals(this.item)) {
                this.itemAmount = this.itemAmount + invItems.getAmount();
                this.Amount = this.Amount + invItems.getAmount();
            }
            else if (CheckItems.equals(this.belonging_item)) {
                this.belongingItemAmount = this.belongingItemAmount + invItems.getAmount();
                this.Amount = this.Amount + invItems.getAmount();
            }
        }
    }
}
