/*
 * Pairs a shop name with its ordered list of categories; the list is stored and returned as the
 * same instance.
 */
package com.lanvonor.shop.Class.Shop;

import java.util.ArrayList;

public class ShopClass {
    String shopName;
    ArrayList<ShopCategory> category;

    public ShopClass(String shopName, ArrayList<ShopCategory> category){
        this.shopName=shopName;
        this.category=category;
    }

    public String getShopName(){
        return shopName;
    }
    public ArrayList<ShopCategory> getCategory(){
        return category;
    }

}
