/*
 * Per-player container that holds the UUID and references to the wealth and shop-stock objects.
 * Both references start null and are filled through the setters, as load does right after
 * construction.
 */
package com.lanvonor.shop.playerData.Class;

import java.util.UUID;

public class playerMainClass {
    UUID playerUUID;
    playerWealthClass playerWealth;
    playerShopStockClass playerShopStock;


    public playerMainClass(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    public playerWealthClass getPlayerWealth() {
        return playerWealth;
    }

    public void setPlayerWealth(playerWealthClass playerWealth) {
        this.playerWealth = playerWealth;
    }

    public void setPlayerShopStock(playerShopStockClass playerShopStock) {
        this.playerShopStock = playerShopStock;
    }

    public playerShopStockClass getPlayerShopStock() {
        return playerShopStock;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }
}
