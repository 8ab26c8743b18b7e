/*
 * Holds four on/off flags for one shop slot: buy, sell, and the Shift-click form of each. Each
 * flag has a getter and a toggle, and ShopCategory keeps one instance per slot in its Ban map.
 */
package com.lanvonor.shop.Class.Shop;

public class ShopBanClass {
    Boolean buy;
    Boolean sell;
    Boolean buy_Shift;
    Boolean sell_Shift;

    /**
     * The flags are boxed Booleans stored as given, so a null flag makes the matching toggle throw
     * when it is unboxed.
     */
    public ShopBanClass(Boolean buyCheck, Boolean sellCheck, Boolean buySHIFTCheck, Boolean sellSHIFTCheck){
        buy=buyCheck;
        sell=sellCheck;
        buy_Shift=buySHIFTCheck;
        sell_Shift=sellSHIFTCheck;
    }

    public Boolean getBuyCheck() {
        return buy;
    }

    public Boolean getSellCheck() {
        return sell;
    }

    public Boolean getBuySHIFTCheck() {
        return buy_Shift;
    }

    public Boolean getSellSHIFTCheck() {
        return sell_Shift;
    }

    public void toggle_buy(){
        if(buy){
            buy=false;
        }else{
            buy=true;
        }
    }

    public void toggle_sell(){
        if(sell){
            sell=false;
        }else{
            sell=true;
        }
    }

    public void toggle_buyShift(){
        if(buy_Shift){
            buy_Shift=false;
        }else{
            buy_Shift=true;
        }
    }

    public void toggle_sellShift(){
        if(sell_Shift){
            sell_Shift=false;
        }else{
            sell_Shift=true;
        }
    }
}
