/*
 * Shows a player's gold, cash or mileage balance for whichever command was run, and batches writes
 * of in-memory wealth back to the playerWealthData table. playerWealthUpdate schedules one delayed
 * write per player and replaces any write still pending. playerHasWealthUpdateTask runs a pending
 * write at once. Both write the values the player's wealth object holds at the moment the SQL
 * runs.
 */
package com.lanvonor.shop.Money;

import com.lanvonor.shop.Main;
import com.lanvonor.shop.Sql;
import com.lanvonor.shop.playerData.Class.playerWealthClass;
import com.lanvonor.shop.playerData.UserData;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class WealthCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // One executor serves all three balance commands, so the branch is chosen by the command's
        // registered name rather than the label typed.
        String Cmd = cmd.getName();
        Player player=(Player)sender;
        playerWealthClass playerWealth =UserData.getPlayerWealth(player);

        if(Cmd.equalsIgnoreCase("골드")){
            player.sendMessage("");
            player.sendMessage("§7§l(§6§lWealth§7§l)§f §e"+getComma(playerWealth.getMoney())+"§6§lG");
            player.sendMessage("§7§l(§6§lTip§7§l)§f /캐시 §7or §f/마일리지 - 을(를) 입력해보세요!");
            player.sendMessage("");
        }else if(Cmd.equalsIgnoreCase("캐시")){
            player.sendMessage("");
            player.sendMessage("§7§l(§6§lWealth§7§l)§f §6"+getComma(playerWealth.getCash())+"§f캐시");
            player.sendMessage("§7§l(§6§lTip§7§l)§f /골드 §7or §f/마일리지 - 을(를) 입력해보세요!");
            player.sendMessage("");
        }else if(Cmd.equalsIgnoreCase("마일리지")){
            player.sendMessage("");
            player.sendMessage("§7§l(§6§lWealth§7§l)§f §6"+getComma(playerWealth.getMileage())+"§f마일리지");
            player.sendMessage("§7§l(§6§lTip§7§l)§f /골드 §7or §f/캐시 - 을(를) 입력해보세요!");
            player.sendMessage("");
        }


        return true;
    }

    /**
     * Formats with thousands separators, so 1234567 becomes 1,234,567; null and 0 both return "0"
     * directly.
     */
    public static String getComma(Integer i){
        if(i==null){
            return "0";
        }
        if(i==0){
            return "0";
        }
        DecimalFormat df = new DecimalFormat("###,###");
        return df.format(i);
    }

    /**
     * Maps each player to the pending delayed save task; the entry is removed when the task runs
     * or is flushed.
     */
    public static HashMap<UUID,BukkitTask> WealthUpdate = new HashMap<>();
    public static void playerWealthUpdate(Player player){
        playerWealthClass playerWealth = UserData.getPlayerWealth(player);
        UUID playerUUID=player.getUniqueId();

        // Cancelling the older task means repeated changes within the delay lead to a single
        // write, 5 seconds (100 ticks) after the last call.
        if(WealthUpdate.containsKey(playerUUID)){
            WealthUpdate.get(playerUUID).cancel();
        }
        WealthUpdate.put(playerUUID, Main.plug.getServer().getScheduler().runTaskLater(Main.plug, () -> {
            Sql.Update("update playerWealthData set money = "+playerWealth.getMoney()+", cash = "+playerWealth.getCash()+", Mileage = '"+playerWealth.getMileage()+"' WHERE playerUUID = '"+playerUUID+"' LIMIT 1");
            WealthUpdate.remove(playerUUID);
        }, 5*20));
    }

    /**
     * Returns without writing when no save is pending; otherwise it cancels the task, removes its
     * entry and writes immediately.
     */
    public static void playerHasWealthUpdateTask(Player player){
        UUID playerUUID=player.getUniqueId();
        if(!WealthUpdate.containsKey(playerUUID)){
            return;
        }
        WealthUpdate.get(playerUUID).cancel();
        WealthUpdate.remove(playerUUID);
        playerWealthClass playerWealth = UserData.getPlayerWealth(player);
        Sql.Update("update playerWealthData set money = "+playerWealth.getMoney()+", cash = "+playerWealth.getCash()+", Mileage = '"+playerWealth.getMileage()+"' WHERE playerUUID = '"+playerUUID+"' LIMIT 1");
    }

}
