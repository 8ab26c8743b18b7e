/*
 * Loads a player's wealth row from playerWealthData and their shop stock, combines them into a
 * playerMainClass, and stores it in UserData.PlayerData keyed by the Player. The constructor runs
 * the load at once, so creating the object is the whole operation. If the query or argument
 * handling throws, the stack trace is printed and the player is kicked with a message that
 * includes the exception text.
 */
package com.lanvonor.shop.Sync;

import com.lanvonor.shop.ShopStockFunction;
import com.lanvonor.shop.Sql;
import com.lanvonor.shop.playerData.Class.playerMainClass;
import com.lanvonor.shop.playerData.Class.playerWealthClass;
import com.lanvonor.shop.playerData.UserData;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.UUID;

import org.bukkit.entity.Player;

public class load {
    Player player;
    String playerName;
    UUID playerUUID;

    public load(Player player) {
        this.player = player;
        this.playerName = player.getName();
        this.playerUUID = player.getUniqueId();
        // The load runs inside the constructor, so after `new load(player)` returns, the cache
        // entry either exists or the player has been kicked or skipped.
        load();
    }

    public void load() {
        // An offline player is skipped, so no cache entry is created for them.
        if (!player.isOnline()) return;
        try (Connection connection = Sql.getConnection()) {
            PreparedStatement stmt = connection.prepareStatement("select * from playerWealthData where playerUUID = ? LIMIT 1");
            stmt.setString(1, playerUUID.toString());
            ResultSet playerWealth = stmt.executeQuery();

            // LIMIT 1 means the loop body runs at most once; when no row matches, nothing is put
            // into the map and later UserData lookups return null.
            while (playerWealth.next()) {
                playerMainClass playerMain = new playerMainClass(playerUUID);
                playerMain.setPlayerWealth(new playerWealthClass(player, playerWealth.getInt("money"), playerWealth.getInt("cash"), playerWealth.getInt("Mileage")));
                playerMain.setPlayerShopStock(ShopStockFunction.loadPlayerStock(player));

                UserData.PlayerData.put(player, playerMain);
            }
            stmt.close();
            playerWealth.close();
        } catch (SQLException | IllegalArgumentException e) {
            e.printStackTrace();
            player.kickPlayer("데이터 오류로 인해 접속이 끊겼습니다.\n관리자에게 연락주세요 \n오류 메시지 " + e.getMessage());
        }
    }
}
