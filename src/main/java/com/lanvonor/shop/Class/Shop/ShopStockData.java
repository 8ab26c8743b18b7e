/*
 * Tracks the stock of one slot, identified by shop name, category number and slot, along with a
 * maximum, a current count and a stock type. Only the current count can change after construction.
 */
package com.lanvonor.shop.Class.Shop;

public class ShopStockData {

    String shopName;
    int categoryNumber, Slot, maxStock, Stock;
    ShopStockType shopStockType;

    public ShopStockData(String shopName, int categoryNumber, int Slot, int maxStock, int Stock, ShopStockType shopStockType){
        this.shopName=shopName;
        this.categoryNumber=categoryNumber;
        this.Slot=Slot;
        this.maxStock=maxStock;
        this.Stock=Stock;
        this.shopStockType=shopStockType;
    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public int getMaxStock() {
        return maxStock;
    }

    public int getStock() {
        return Stock;
    }

    public int getSlot() {
        return Slot;
    }

    public String getShopName() {
        return shopName;
    }

    public ShopStockType getShopStockType() {
        return shopStockType;
    }

    /**
     * Stores the value as given, with no check against maxStock or zero.
     */
    public void setStock(int stock) {
        Stock = stock;
    }
}
