/*
 * Handles the admin account command: non-operators get no reply, and fewer than four arguments
 * print the usage text. Otherwise the player, data, option and value arguments go to
 * WealthFunction.setPlayerData, and returning true in every branch stops Bukkit from printing its
 * own usage.
 */
package com.lanvonor.shop.Money;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class WealthAdminCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!sender.isOp()){
            return true;
        }
        if(args.length<4){
            sender.sendMessage("");
            sender.sendMessage("/계좌관리 [플레이어] [데이터] [추가,설정,감소] [수치]");
            sender.sendMessage("§f골드§7, §f캐시§7, §f마일리지");
            sender.sendMessage("");
            return true;
        }
        WealthFunction.setPlayerData(sender, args[0],args[1],args[2],args[3]);
        return true;
    }
}
