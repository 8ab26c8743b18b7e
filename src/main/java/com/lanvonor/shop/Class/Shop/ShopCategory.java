/*
 * Builds one category page of a shop from a raw item list of 45 slots and per-slot maps for price,
 * ban, mileage percentage and stock. At construction it renders display copies of the items into
 * shopItems and decides, for each priced slot, whether buying goes through the buy window. Every
 * map must be assigned before setting() runs, because setting() reads Price, StockData and
 * MileagePercentage for each filled slot.
 */
package com.lanvonor.shop.Class.Shop;

import com.lanvonor.shop.ShopFunction;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ShopCategory {
    String shopName;
    int categoryNumber;
    ItemStack[] shopItems;
    ItemStack icon;
    String icon_sel;
    ItemStack[] ItemList;
    HashMap<Integer, HashMap<Integer, ShopPriceClass>> Price;
    HashMap<Integer, Boolean> BuyGUIcheck; //해당 아이템을 구매창으로 이동시킬것인가 (아이템 비용의 합이 2 이상인 경우)

    HashMap<Integer, ShopBanClass> Ban;
    HashMap<Integer, Integer> MileagePercentage;
    HashMap<Integer, ShopStockData> StockData;


    /**
     * items needs at least 45 entries, since setting() reads indexes 0 to 44.
     */
    public ShopCategory(String shopName, ItemStack icon, String icon_sel, int categoryNumber, ItemStack[] items, HashMap<Integer, HashMap<Integer, ShopPriceClass>> Price, HashMap<Integer, ShopBanClass> Ban, HashMap<Integer, Integer> MileagePercentage, HashMap<Integer, ShopStockData> StockData){
        this.shopName =shopName;
        this.icon = icon;
        this.icon_sel = icon_sel;
        this.categoryNumber = categoryNumber;
        ItemList = items;
        this.Price=Price;
        this.Ban=Ban;
        this.BuyGUIcheck=new HashMap<>();
        this.MileagePercentage=MileagePercentage;
        this.StockData=StockData;
        setting();

        // For each priced slot this sums the BuyPrice of every entry whose type is item, ignoring
        // case. For example, two item entries with BuyPrice 1 each give 2, so the slot is flagged
        // true, while a single item entry of 1 gives false.
        for (Integer Slot:this.Price.keySet()) {
            int Amount=0;
            for (Integer Number:this.Price.get(Slot).keySet()) {
                if (this.Price.get(Slot).get(Number).Type().equalsIgnoreCase("item")){
                    Amount+=this.Price.get(Slot).get(Number).BuyPrice();
                }
            }
            BuyGUIcheck.put(Slot, (Amount > 1));
        }

    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public HashMap<Integer, Integer> getMileagePercentage() {
        return MileagePercentage;
    }

    public String getIcon_sel() {
        return icon_sel;
    }

    public ItemStack getIcon(){ return icon; }
    public ItemStack[] getItemList(){ return ItemList; }
    public ItemStack getSlot(int Slot){
        return ItemList[Slot];
    }

    public HashMap<Integer,ShopPriceClass> getPrice(int Slot) {
        return Price.get(Slot);
    }

    public ShopBanClass getBan(int i){
        return Ban.get(i);
    }

    public Boolean getBuyGUIcheck(int i){
        return BuyGUIcheck.get(i);
    }

    public ItemStack[] getShopItems(){return shopItems; }

    public HashMap<Integer, ShopStockData> getStockData() { return StockData; }

    void setting(){
        shopItems=new ItemStack[45];

        for (int i=0; i<45; i++){
            if (ItemList[i]!=null&&!ItemList[i].getType().equals(Material.AIR)){
                // getLoreDesign is handed a clone, so ItemList keeps the undecorated item; slots
                // that are null or air stay null in shopItems.
                ItemStack item=ItemList[i].clone();
                ShopFunction.getLoreDesign(item, Price.get(i), StockData.get(i), MileagePercentage.get(i), 1);
                shopItems[i]=item;
            }
        }
    }
}
