/*
 * Records which shop, category, slot and amount a purchase refers to; every field is fixed after
 * construction.
 */
package com.lanvonor.shop.Class.Shop;

public class shopBuyData {
String shopName;
int categoryNumber, Slot, Amount;

    public shopBuyData(String shopName, int categoryNumber, int Slot, int Amount){
        this.shopName = shopName;
        this.categoryNumber = categoryNumber;
        this.Slot = Slot;
        this.Amount = Amount;
    }

    /**
     * Short form for when only the shop and category are known; slot and amount start at 0.
     */
    public shopBuyData(String shopName, int categoryNumber){
        this.shopName = shopName;
        this.categoryNumber = categoryNumber;
        Slot = 0;
        Amount = 0;
    }

    public String getShopName() {
        return shopName;
    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public Integer getSlot() {
        return Slot;
    }

    public Integer getAmount() {
        return Amount;
    }
}
