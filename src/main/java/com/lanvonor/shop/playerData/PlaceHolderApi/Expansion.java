/*
 * PlaceholderAPI expansion registered under the identifier "ShopPlugin". It exposes a player's
 * cached balances as the money, cash and mileage placeholders, each formatted by
 * ShopFunction.getComma.
 */
package com.lanvonor.shop.playerData.PlaceHolderApi;

import com.lanvonor.shop.ShopFunction;
import com.lanvonor.shop.playerData.Class.playerWealthClass;
import com.lanvonor.shop.playerData.UserData;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class Expansion extends PlaceholderExpansion {
    @Override
    public String getIdentifier() {
        return "ShopPlugin";
    }

    @Override
    public String getAuthor() {
        return "ShopDeveloper";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean canRegister() {
        return super.canRegister();
    }

    @Override
    public String onPlaceholderRequest(Player p, String params) {
        // A null player, a player with no cached wealth, or an unknown parameter all produce an
        // empty string, so the placeholder renders blank instead of failing.
        if (p == null) return "";

        playerWealthClass playerWealth = UserData.getPlayerWealth(p);
        if (playerWealth == null) return "";

        // Matching is exact and lowercase, so "Money" falls through to the default and returns an
        // empty string.
        switch (params) {
            case "money":
                return ShopFunction.getComma(playerWealth.getMoney());
            case "cash":
                return ShopFunction.getComma(playerWealth.getCash());
            case "mileage":
                return ShopFunction.getComma(playerWealth.getMileage());

            default:
                return "";
        }
    }
}
