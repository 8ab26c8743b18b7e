// Stand-in for the Bukkit API's Inventory: numbered slots (null when empty) that stack items up to their material's stack size.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Bukkit's Inventory is an interface; this stub is a class built from a size and title.
 */
public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.getAmount() <= 0 ? null : item.clone();
    }

    public void setContents(ItemStack[] items) {
        for (int i = 0; i < contents.length; i++)
            setItem(i, i < items.length ? items[i] : null);
    }

    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(contents, contents.length);
    }

    // fills similar stacks first, then empty slots; returns what did not fit
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null item throws NullPointerException here, where Bukkit's addItem throws
            // IllegalArgumentException.
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack == null || !stack.isSimilar(items[i])) continue;
                int moved = Math.min(amount, stack.getMaxStackSize() - stack.getAmount());
                if (moved <= 0) continue;
                stack.setAmount(stack.getAmount() + moved);
                amount -= moved;
            }
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (contents[slot] != null) continue;
                contents[slot] = copy(items[i], Math.min(amount, items[i].getMaxStackSize()));
                amount -= contents[slot].getAmount();
            }
            if (amount > 0) left.put(i, copy(items[i], amount));
        }
        return left;
    }

    // takes the amount of each item from similar stacks; returns what was missing
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack == null || !stack.isSimilar(items[i])) continue;
                int taken = Math.min(amount, stack.getAmount());
                stack.setAmount(stack.getAmount() - taken);
                if (stack.getAmount() == 0) contents[slot] = null;
                amount -= taken;
            }
            if (amount > 0) left.put(i, copy(items[i], amount));
        }
        return left;
    }

    private static ItemStack copy(ItemStack item, int amount) {
        ItemStack copy = item.clone();
        copy.setAmount(amount);
        return copy;
    }
}
