/*
 * A Bukkit listener that makes sure a playerWealthData row exists when a player joins and then
 * loads their data into the cache. When the player quits, it passes them to upload and then clears
 * their cache entry.
 */
package com.lanvonor.shop.playerData;

import com.lanvonor.shop.Sql;
import com.lanvonor.shop.Sync.load;
import com.lanvonor.shop.Sync.upload;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuitEvent implements Listener {

    @EventHandler
    public void join(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();
        String playerName = player.getName();

        // A null playerName for this UUID means there is no row. The new row is then inserted with
        // only the UUID and the name, and the other columns take whatever the table gives them.
        String playervalue = Sql.get_String("playerUUID", playerUUID, "playerWealthData", "playerName");
        if (playervalue == null) {
            try (Connection connection = Sql.getConnection();
                 PreparedStatement stmt = connection.prepareStatement("insert into playerWealthData (playerUUID, playerName) VALUES (?, ?)")) {
                stmt.setString(1, playerUUID.toString());
                stmt.setString(2, playerName);
                stmt.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The load runs after the insert so that its query finds the row. If the insert failed,
        // load finds no row and caches nothing.
        new load(player);
    }

    @EventHandler
    public void quit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        new upload(player);
        // This removal also runs when upload returned early; removing a key that is absent does
        // nothing.
        UserData.PlayerData.remove(player);
    }
}
