/*
 * On quit, players with a cache entry get WealthCommand's wealth update task run for them, and
 * then their entry is removed from UserData.PlayerData; players without an entry are ignored.
 */
package com.lanvonor.shop.Sync;

import com.lanvonor.shop.Money.WealthCommand;
import com.lanvonor.shop.playerData.UserData;

import org.bukkit.entity.Player;

public class upload {

    public upload(Player player) {
        if (!UserData.PlayerData.containsKey(player)) return;
        WealthCommand.playerHasWealthUpdateTask(player);

        UserData.PlayerData.remove(player);
    }
}
