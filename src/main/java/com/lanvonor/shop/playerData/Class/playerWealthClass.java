/*
 * Holds a player's three balances (Money, cash, Mileage) as ints. Every mutator changes one field
 * and then calls WealthCommand.playerWealthUpdate for the player, so callers do not notify
 * separately. Nothing bounds the values, so removing more than the balance leaves it negative.
 */
package com.lanvonor.shop.playerData.Class;

import com.lanvonor.shop.Money.WealthCommand;

import org.bukkit.entity.Player;

public class playerWealthClass {
    Player player;
    int Money, cash, Mileage;

    public playerWealthClass(Player player, int Money, int cash, int Mileage) {
        this.player = player;
        this.Money = Money;
        this.cash = cash;
        this.Mileage = Mileage;
    }

    public Player getPlayer() {
        return player;
    }

    public int getCash() {
        return  cash;
    }

    public int getMileage() {
        return Mileage;
    }

    public int getMoney() {
        return Money;
    }

    /**
     * Example: with Money at 100, addMoney(50) gives 150, and then the update call runs.
     */
    public void addMoney(int i) {
        Money += i;
        WealthCommand.playerWealthUpdate(player);
    }

    public void removeMoney(int i) {
        Money -= i;
        WealthCommand.playerWealthUpdate(player);
    }

    /**
     * A set replaces the value instead of adjusting it, but it still triggers the same update call
     * as add and remove.
     */
    public void setMoney(int i) {
        Money = i;
        WealthCommand.playerWealthUpdate(player);
    }

    public void addCash(int i) {
        cash += i;
        WealthCommand.playerWealthUpdate(player);
    }

    public void removeCash(int i) {
        cash -= i;
        WealthCommand.playerWealthUpdate(player);
    }

    public void setCash(int i) {
        cash = i;
        WealthCommand.playerWealthUpdate(player);
    }

    public void addMileage(int i) {
        Mileage += i;
        WealthCommand.playerWealthUpdate(player);
    }

    public void removeMileage(int i) {
        Mileage -= i;
        WealthCommand.playerWealthUpdate(player);
    }

    /**
     * Like the other mutators, the Mileage change is made before the update call, so the update
     * sees the new value.
     */
    public void setMileage(int i) {
        Mileage = i;
        WealthCommand.playerWealthUpdate(player);
    }
}
