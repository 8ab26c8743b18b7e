/*
 * Applies an admin change to a player's gold, cash or mileage. The target is looked up first by
 * custom nickname in playerApplyTitleData, then by name in playerWealthData. An online target is
 * changed in memory through UserData and the new total is written to the table. An offline target
 * is changed by an SQL update alone.
 */
package com.lanvonor.shop.Money;

import com.lanvonor.shop.Main;
import com.lanvonor.shop.Sql;
import com.lanvonor.shop.playerData.UserData;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WealthFunction {
    public static void setPlayerData(CommandSender admin, String targetPlayerName, String dataType, String option, String value){

        String targetPlayerUUID = Sql.get_String("CustomNickName", targetPlayerName, "playerApplyTitleData", "playerUUID");
        System.out.println(targetPlayerName);
        // The nickname lookup comes first, so a nickname that matches another player's name
        // resolves to the nickname's owner.
        if(targetPlayerUUID==null){
            targetPlayerUUID = Sql.get_String("playerName", targetPlayerName, "playerWealthData", "playerUUID");
        }
        if(targetPlayerUUID==null){
            admin.sendMessage("접속한 적이 없는 플레이어 입니다!");
            return;
        }
        String data;
        // Maps the Korean data name to its column name; any other name returns without a message
        // to the admin.
        switch (dataType){
            case "골드":
                data="money";
                break;
            case "캐시":
                data="cash";
                break;
            case "마일리지":
                data="Mileage";
                break;
            default:
                return;
        }

        // An online target goes through setData so the in-memory wealth and the table stay in
        // step; for an offline target only the row is changed.
        Player targetPlayer =Main.plug.getServer().getPlayer(UUID.fromString(targetPlayerUUID));
        if(targetPlayer==null){
            // 수치는 SQL 문에 직접 들어가므로 정수만 허용
            if(value==null||!value.matches("-?\\d+")){
                return;
            }
            // 설정 sets the column to the value, 추가 adds it and 감소 subtracts it; for example, 추가 500
            // on money 1000 leaves 1500.
            switch (option){
                case "설정":
                    Sql.Update("update playerWealthData set "+data+" = "+value+" where playerUUID = '"+targetPlayerUUID+"' LIMIT 1");
                    break;
                case "추가":
                    Sql.Update("update playerWealthData set "+data+" = "+data+" + "+value+" where playerUUID = '"+targetPlayerUUID+"' LIMIT 1");
                    break;
                case "감소":
                    Sql.Update("update playerWealthData set "+data+" = "+data+" - "+value+" where playerUUID = '"+targetPlayerUUID+"' LIMIT 1");
                    break;
            }
        }else{
            // Here the value is parsed with Integer.parseInt, so it must fit an int.
            setData(targetPlayer, option, data, Integer.parseInt(value) );
        }
        admin.sendMessage("성공적으로 "+targetPlayerName+"의 "+dataType+"을 "+value+"으로(만큼) " +option+" 하셨습니다!");
    }

    /**
     * Changes the cached wealth first, then writes only the affected column from the updated
     * total, so the table holds the result rather than the delta. An unknown Type leaves the value
     * unchanged but still rewrites it.
     */
    static void setData(Player player, String Type, String Data, int value){
        UUID playerUUID = player.getUniqueId();
        switch (Data){
            case "money":
                switch (Type){
                    case "설정":
                        UserData.getPlayerWealth(player).setMoney(value);
                        break;
                    case "추가":
                        UserData.getPlayerWealth(player).addMoney(value);
                        break;
                    case "감소":
                        UserData.getPlayerWealth(player).removeMoney(value);
                        break;
                }
                Sql.Update("update playerWealthData set money = "+UserData.getPlayerWealth(player).getMoney()+" WHERE playerUUID = '"+playerUUID+"' LIMIT 1");
                break;
            case "cash":
                switch (Type){
                    case "설정":
                        UserData.getPlayerWealth(player).setCash(value);
                        break;
                    case "추가":
                        UserData.getPlayerWealth(player).addCash(value);
                        break;
                    case "감소":
                        UserData.getPlayerWealth(player).removeCash(value);
                        break;
                }
                Sql.Update("update playerWealthData set cash = "+UserData.getPlayerWealth(player).getCash()+" WHERE playerUUID = '"+playerUUID+"' LIMIT 1");
                break;

            case "Mileage":
                switch (Type){
                    case "설정":
                        UserData.getPlayerWealth(player).setMileage(value);
                        break;
                    case "추가":
                        UserData.getPlayerWealth(player).addMileage(value);
                        break;
                    case "감소":
                        UserData.getPlayerWealth(player).removeMileage(value);
                        break;
                }
                Sql.Update("update playerWealthData set Mileage = "+UserData.getPlayerWealth(player).getMileage()+" WHERE playerUUID = '"+playerUUID+"' LIMIT 1");
                break;
        }
    }
}
