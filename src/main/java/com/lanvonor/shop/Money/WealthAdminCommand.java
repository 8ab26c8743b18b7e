package com.lanvonor.shop.Money;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class WealthAdminCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        CommandSender player = sender;
        if(!player.isOp()){
            return true;
        }
        if(args.length<4){
            player.sendMessage("");
            player.sendMessage("/계좌관리 [플레이어] [데이터] [추가,설정,감소] [수치]");
            player.sendMessage("§f골드§7, §f캐시§7, §f마일리지");
            player.sendMessage("");
            return true;
        }
        WealthFunction.setPlayerData(player, args[0],args[1],args[2],args[3]);
        return true;
    }
}
