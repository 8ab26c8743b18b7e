/*
 * Plugin entry point: on enable it stores itself in a static field, registers the command and
 * listener, opens SQL and creates the shop table, then loads config and shop data and starts
 * stock, wealth and placeholder parts; on disable it stops wealth before closing SQL.
 */
package com.lanvonor.shop;

import com.lanvonor.shop.Config.config;
import com.lanvonor.shop.Money.WealthMain;
import com.lanvonor.shop.playerData.PlaceHolderApi.Expansion;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    public static Main plug;
    @Override
    public void onEnable() {
        plug=this;
        getCommand("상점관리").setExecutor(new ShopCommand());
        getServer().getPluginManager().registerEvents(new ShopEvent(), this);
        Sql.openConnection();
        Sql.createShopDataBase();
        //config 작업
        config.reload();
        //상점 데이터 불러오기
        ShopSettingFunction.reload();
        ShopStockFunction.task();
        //재정 시스템 가동
        WealthMain.Run();
        //플레이스 홀더
        new Expansion().register();
    }

    @Override
    public void onDisable() {
        //재정 시스템 작동 끄기
        WealthMain.Stop();
        Sql.closeConnection();
    }
}
