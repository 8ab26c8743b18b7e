/*
 * Lists the three kinds of stock a ShopStockData can carry.
 */
package com.lanvonor.shop.Class.Shop;

public enum ShopStockType {
    개인, 일일, 전체
}
