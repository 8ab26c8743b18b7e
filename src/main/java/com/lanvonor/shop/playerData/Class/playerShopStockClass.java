/*
 * Keeps a player's stock counts in memory as shop name to category number to slot to amount.
 * Additions can also be written to the Shop_playerStock table. dataCheck creates any missing shop
 * or category map, so every accessor can chain get calls without null checks. Reads and removals
 * only touch memory.
 */
package com.lanvonor.shop.playerData.Class;

import com.lanvonor.shop.Sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

public class playerShopStockClass {
    UUID playerUUID;
    //shopName, categoryNumber, Slot, Amount
    HashMap<String, HashMap<Integer, HashMap<Integer, Integer>>> StockData;

    public playerShopStockClass(UUID playerUUID) {
        this.playerUUID = playerUUID;
        this.StockData = new HashMap<>();
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    /**
     * Returns the live nested map rather than a copy, so a caller's edits change this player's
     * stock directly.
     */
    public HashMap<String, HashMap<Integer, HashMap<Integer, Integer>>> getShopStockData() {
        return StockData;
    }

    /**
     * A slot with no entry reads as 0. Calling this also leaves empty shop and category maps
     * behind as a side effect of dataCheck.
     */
    public int getShopStockAmount(String shopName, int categoryNumber, int slot) {
        dataCheck(shopName, categoryNumber);
        return StockData.get(shopName).get(categoryNumber).getOrDefault(slot, 0);
    }

    //shopStock Add
    public void addShopStockData(String shopName, int categoryNumber, int slot, int Amount, boolean SqlUpdate) {
        dataCheck(shopName, categoryNumber);

        // Example: a stored 3 plus Amount 2 gives 5, while an absent slot plus Amount 2 gives 0 +
        // 2 = 2.
        Integer result = StockData.get(shopName).get(categoryNumber).getOrDefault(slot, 0) + Amount;
        StockData.get(shopName).get(categoryNumber).put(slot, result);

        if (SqlUpdate) {
            // The Integer result is unboxed for comparison with the int. It equals Amount only
            // when the previous value was 0 or absent, and that case takes the INSERT path; any
            // other value takes the UPDATE path. An absent slot with Amount 0 also inserts.
            if (result == Amount) {
                //INSERT
                try (Connection connection = Sql.getConnection();
                     PreparedStatement stmt = connection.prepareStatement("insert into Shop_playerStock (playerUUID, name, categoryNumber, slot, Amount) VALUES (?, ?, ?, ?, ?)")) {
                    stmt.setString(1, playerUUID.toString());
                    stmt.setString(2, shopName);
                    stmt.setInt(3, categoryNumber);
                    stmt.setInt(4, slot);
                    stmt.setInt(5, result);
                    stmt.executeUpdate();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                //UPDATE
                try (Connection connection = Sql.getConnection();
                     PreparedStatement stmt = connection.prepareStatement("update Shop_playerStock set Amount = ? WHERE playerUUID = ? AND name = ? AND categoryNumber = ? AND slot = ?")) {
                    stmt.setInt(1, result);
                    stmt.setString(2, playerUUID.toString());
                    stmt.setString(3, shopName);
                    stmt.setInt(4, categoryNumber);
                    stmt.setInt(5, slot);
                    stmt.executeUpdate();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Only the in-memory entry is removed; the database row is not changed here.
     */
    public void removeShopStockData(String shopName, int categoryNumber, int slot) {
        dataCheck(shopName, categoryNumber);

        StockData.get(shopName).get(categoryNumber).remove(slot);
    }

    /**
     * Creates the shop map, then the category map, only when they are missing, so existing data is
     * never replaced.
     */
    void dataCheck(String shopName, int categoryNumber) {
        if (!StockData.containsKey(shopName)) StockData.put(shopName, new HashMap<>());
        if (!StockData.get(shopName).containsKey(categoryNumber)) StockData.get(shopName).put(categoryNumber, new HashMap<>());
    }
}
