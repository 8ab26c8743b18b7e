/*
 * Starts and stops the wealth feature. Run registers the balance and admin commands and the
 * join/quit listener, makes sure the table exists, then loads data for players already online.
 * Stop uploads data for every online player.
 */
package com.lanvonor.shop.Money;

import com.lanvonor.shop.Main;
import com.lanvonor.shop.Sql;
import com.lanvonor.shop.Sync.load;
import com.lanvonor.shop.Sync.upload;
import com.lanvonor.shop.playerData.JoinQuitEvent;

import org.bukkit.entity.Player;

public class WealthMain {
    public static void Run(){
        Main.plug.getCommand("골드").setExecutor(new WealthCommand());
        Main.plug.getCommand("캐시").setExecutor(new WealthCommand());
        Main.plug.getCommand("마일리지").setExecutor(new WealthCommand());
        Main.plug.getCommand("계좌관리").setExecutor(new WealthAdminCommand());
        Main.plug.getServer().getPluginManager().registerEvents(new JoinQuitEvent(), Main.plug);

        createDataTable();

        // Covers players who are already online when Run is called and so fire no join event.
        for (Player onlinePlayer : Main.plug.getServer().getOnlinePlayers()) {
            new load(onlinePlayer);
        }
    }

    public static void Stop(){
        for(Player onlinePlayer : Main.plug.getServer().getOnlinePlayers()){
            new upload(onlinePlayer);
        }
    }

    private static void createDataTable(){
        if(!Sql.checkTable("playerWealthData")){
            // Columns default to 0, so a new row starts with no gold, cash or mileage.
            Sql.Update("create table playerWealthData (playerUUID char(36), playerName varchar(17), money INT DEFAULT 0, cash INT DEFAULT 0, Mileage INT DEFAULT 0);" );
        }
    }
}
