/*
 * Holds one price entry for a shop slot: its type, buy and sell amounts, an item and a sale
 * percentage.
 */
package com.lanvonor.shop.Class.Shop;

import org.bukkit.inventory.ItemStack;

public class ShopPriceClass {
    Integer BuyPrice;
    Integer SellPrice;
    String Type;
    ItemStack Data;
    int SalePercentage;

    public ShopPriceClass(String Type, Integer BuyPrice, Integer SellPrice, ItemStack Data, int SalePercentage){
        this.Type=Type;
        this.BuyPrice=BuyPrice;
        this.SellPrice=SellPrice;
        this.Data=Data;
        this.SalePercentage=SalePercentage;
    }

    public int getSalePercentage() {
        return SalePercentage;
    }

    public Integer BuyPrice(){
        return BuyPrice;
    }
    public ItemStack ItemData(){
        return Data;
    }
    public Integer SellPrice() { return SellPrice; }
    /**
     * A null type is reported as 없음, so callers such as ShopCategory can call equalsIgnoreCase on
     * the result without a null check.
     */
    public String Type(){
        if(Type==null){
            return "없음";
        }
        return Type;
    }
}
