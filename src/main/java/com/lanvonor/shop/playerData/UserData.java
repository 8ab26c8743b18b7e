/*
 * Holds the global cache from Player to playerMainClass, which load fills and the quit handling
 * empties. The static helpers read the wealth or stock part and return null when the player has no
 * entry.
 */
package com.lanvonor.shop.playerData;

import com.lanvonor.shop.playerData.Class.playerMainClass;
import com.lanvonor.shop.playerData.Class.playerShopStockClass;
import com.lanvonor.shop.playerData.Class.playerWealthClass;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class UserData implements Listener {

    //player, playerMain
    public static ConcurrentHashMap<Player, playerMainClass> PlayerData = new ConcurrentHashMap<>();

    @SuppressWarnings("unused")
    public static playerMainClass getPlayerMain(Player player){
        return PlayerData.get(player);
    }

    public static playerWealthClass getPlayerWealth(Player player) {
        // The key check lets callers tell "not loaded" (null) apart from a loaded entry.
        if (!PlayerData.containsKey(player)) return null;
        return PlayerData.get(player).getPlayerWealth();
    }

    public static playerShopStockClass getPlayerShopStock(Player player) {
        if (!PlayerData.containsKey(player)) return null;
        return PlayerData.get(player).getPlayerShopStock();
    }

}
