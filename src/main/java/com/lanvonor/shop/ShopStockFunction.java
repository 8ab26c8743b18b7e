/*
 * Tracks purchase limits for shop slots that have a Shop_Stock row. For 개인 and 일일 types the used
 * amount is counted per player in UserData, while 전체 keeps one shared Stock count on the cached
 * ShopStockData and in Shop_Stock. canBuy checks a purchase against maxStock, Buy records it, and
 * guiItemUpdate rewrites the remaining-stock lore in open shop windows. A repeating task and
 * resetDailyStock clear 일일 per-player counts once per calendar day, keyed on a lastDailyStock date
 * in the plugin config.
 */
package com.lanvonor.shop;

import com.lanvonor.shop.Class.Shop.ShopStockData;
import com.lanvonor.shop.Class.Shop.ShopStockType;
import com.lanvonor.shop.Config.config;
import com.lanvonor.shop.playerData.Class.playerShopStockClass;
import com.lanvonor.shop.playerData.UserData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopStockFunction {
    /**
     * Loaded rows are passed to addShopStockData with false as the last argument, while Buy passes
     * true.
     */
    public static playerShopStockClass loadPlayerStock(Player player) {
        UUID playerUUID = player.getUniqueId();
        playerShopStockClass playerShopStock = new playerShopStockClass(playerUUID);
        try (Connection connection = Sql.getConnection()) {
            Statement stmt = connection.createStatement();
            ResultSet resultSet = stmt.executeQuery("select name, categoryNumber, slot, Amount from Shop_playerStock WHERE playerUUID = '"+playerUUID+"'");

            while (resultSet.next()) {
                String shopName = resultSet.getString("name");
                int categoryNumber = resultSet.getInt("categoryNumber");
                int slot = resultSet.getInt("slot");
                int Amount = resultSet.getInt("Amount");
                playerShopStock.addShopStockData(shopName, categoryNumber, slot, Amount, false);
            }
            stmt.close();
            resultSet.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return playerShopStock;
    }


    /**
     * Records a purchase after the fact; slots without stock data are ignored. Stock counts what
     * was used, not what is left.
     */
    public static void Buy(Player player, String shopName, int categoryNumber, int slot, int Amount) {
        if (!hasStockData(shopName, categoryNumber, slot))
            return;

        ShopStockData shopStockData = ShopSettingFunction.ShopList.get(shopName).getCategory().get(categoryNumber).getStockData().get(slot);

        switch (shopStockData.getShopStockType()) {
            case 개인, 일일 -> UserData.getPlayerShopStock(player).addShopStockData(shopName, categoryNumber, slot, Amount, true);
            case 전체 -> {
                // Other players browsing the same shop and category get their slot refreshed,
                // except those in the bulk-purchase window whose title contains 대량 구매.
                shopStockData.setStock(shopStockData.getStock() + Amount);
                executeUpdate("update Shop_Stock set Stock = ? WHERE name = ? AND categoryNumber = ? AND slot = ?", shopStockData.getStock(), shopName, categoryNumber, slot);
                ShopFunction.Buying.forEach((buyer, buyData) -> {
                    if (buyData.getShopName().equalsIgnoreCase(shopName) && buyData.getCategoryNumber() == categoryNumber)
                        if (!buyer.equals(player) && !buyer.getOpenInventory().getTitle().contains("대량 구매"))
                            guiItemUpdate(buyer.getOpenInventory().getTopInventory(), slot, buyer, shopStockData);
                });
            }
        }

        if (!player.getOpenInventory().getTitle().contains("대량 구매"))
            guiItemUpdate(player.getOpenInventory().getTopInventory(), slot, player, shopStockData);
    }

    /**
     * Slots without stock data are always allowed. For example, maxStock 10 with 8 used allows 2
     * (10 ≤ 10) but not 3 (11 > 10).
     */
    public static boolean canBuy(Player player, String shopName, int categoryNumber, int slot, int Amount) {
        if (!hasStockData(shopName, categoryNumber, slot))
            return true;

        ShopStockData shopStockData = ShopSettingFunction.ShopList.get(shopName).getCategory().get(categoryNumber).getStockData().get(slot);

        int maxStock = shopStockData.getMaxStock();
        int playerStock = getPlayerStock(player, shopStockData);

        return (playerStock + Amount) <= maxStock;
    }

    /**
     * shopName must be in ShopList; a null category counts as having no stock data.
     */
    public static boolean hasStockData(String shopName, int categoryNumber, int slot) {
        if (ShopSettingFunction.ShopList.get(shopName).getCategory().get(categoryNumber) == null)
            return false;

        return ShopSettingFunction.ShopList.get(shopName).getCategory().get(categoryNumber).getStockData().containsKey(slot);
    }

    /**
     * Remaining amount, e.g. 10 − 8 = 2.
     */
    public static int getPlayerStockAmount(Player player, ShopStockData shopStockData) {
        int maxStock = shopStockData.getMaxStock();
        int playerStock = getPlayerStock(player, shopStockData);
        return maxStock - playerStock;
    }

    /**
     * Gives the player's own count for 개인 and 일일, the shared Stock for 전체, and 0 for any other
     * type.
     */
    public static int getPlayerStock(Player player, ShopStockData shopStockData) {
        switch (shopStockData.getShopStockType()) {
            case 개인, 일일 -> {
                return UserData.getPlayerShopStock(player).getShopStockAmount(shopStockData.getShopName(), shopStockData.getCategoryNumber(), shopStockData.getSlot());
            }
            case 전체 -> {
                return shopStockData.getStock();
            }
        }
        return 0;
    }

    /**
     * Clears counts in memory for online players and in the table for every player, including
     * offline ones.
     */
    public static void removeStockData(String shopName, int categoryNumber, int slot) {
        for (Player onlinePlayer : Main.plug.getServer().getOnlinePlayers()) {
            UserData.getPlayerShopStock(onlinePlayer).removeShopStockData(shopName, categoryNumber, slot);
        }
        executeUpdate("DELETE FROM Shop_playerStock WHERE name = ? AND categoryNumber = ? AND slot = ?", shopName, categoryNumber, slot);
    }

    private static void executeUpdate(String sql, Object... params) {
        try (Connection connection = Sql.getConnection();
             PreparedStatement stmt = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                stmt.setObject(i + 1, params[i]);
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteStockData(String shopName, int categoryNumber, int slot) {
        removeStockData(shopName,categoryNumber,slot);
        executeUpdate("DELETE FROM Shop_Stock WHERE name = ? AND categoryNumber = ? AND slot = ?", shopName, categoryNumber, slot);
        // The reload drops the slot's ShopStockData from the cached category.
        ShopSettingFunction.reload(shopName);
    }

    public static void createStockData(String shopName, int categoryNumber, int slot, ShopStockType shopStockType, int maxStock) {
        // Deleting first clears old per-player counts and the old row, so the slot ends with just
        // the newly inserted row.
        deleteStockData(shopName, categoryNumber, slot);
        executeUpdate("insert into Shop_Stock (name, categoryNumber, slot, StockType, maxStock) VALUES (?, ?, ?, ?, ?);", shopName, categoryNumber, slot, shopStockType.name(), maxStock);
    }

    /**
     * The shop item for slot sits 9 positions further in gui. It must exist and have at least two
     * lore lines, since the second-to-last line is replaced. Colours run 0–2 §c, 3–5 §6 and 6–10
     * §e, and anything else, including negatives, gets §a.
     */
    public static void guiItemUpdate(Inventory gui, int slot, Player player, ShopStockData shopStockData) {

        ItemStack itemStack = gui.getItem(slot + 9).clone();
        ItemMeta itemMeta = itemStack.getItemMeta();
        List<String> lore = itemMeta.getLore();

        int number = lore.size() - 2;
        int amount = getPlayerStockAmount(player, shopStockData);

        String colorCode;
        if (amount >= 0 && amount <= 2) colorCode = "§c";
        else if (amount >= 3 && amount <= 5) colorCode = "§6";
        else if (amount >= 6 && amount <= 10) colorCode = "§e";
        else colorCode = "§a";

        lore.set(number, "§7  ▪ §fĒ 남은재고 : " + colorCode + amount + "개 §7( " + shopStockData.getShopStockType() + "재고 )  ");
        itemMeta.setLore(lore);
        itemStack.setItemMeta(itemMeta);

        gui.setItem(slot + 9, itemStack);

    }

    public static void task() {
        // Polls every 20 ticks from the first tick; same-day calls to resetDailyStock return early
        // after its own date check.
        Main.plug.getServer().getScheduler().runTaskTimer(Main.plug, () -> {
            // 날짜가 바뀌면 (00시 00분 00초를 놓쳐도) 일일 재고 초기화
            if (!LocalDate.now().toString().equals(config.lastDailyStock))
                resetDailyStock();
        }, 0L, 20L);
    }

    /**
     * Returns if the reloaded lastDailyStock already equals today's date as LocalDate.toString
     * gives it (yyyy-MM-dd). Otherwise it saves the new date first, then removes per-player counts
     * for every Shop_Stock slot of type 일일.
     */
    public static void resetDailyStock(){
        config.reload();

        // 오늘 날짜 구하기
        String now = LocalDate.now().toString();
        if(!config.lastDailyStock.equalsIgnoreCase(now)){
            FileConfiguration config = Main.plug.getConfig();
            config.set("lastDailyStock", now);
            Main.plug.saveConfig();
        }
        else
            return;

        try (Connection connection = Sql.getConnection()) {
            Statement stmt = connection.createStatement();
            ResultSet resultSet = stmt.executeQuery("select name, categoryNumber, slot from Shop_Stock WHERE StockType = '일일'");

            while (resultSet.next()) {
                String shopName = resultSet.getString("name");
                int categoryNumber = resultSet.getInt("categoryNumber");
                int slot = resultSet.getInt("slot");
                removeStockData(shopName, categoryNumber, slot);
            }
            stmt.close();
            resultSet.close();
        } catch (SQLException e) {
            // 초기화 실패: 날짜를 되돌려 다시 시도
            e.printStackTrace();
            // config here is the config class again, because the local FileConfiguration was
            // scoped to the if block; it still holds the previous date, so restoring it lets the
            // next timer tick retry.
            Main.plug.getConfig().set("lastDailyStock", config.lastDailyStock);
            Main.plug.saveConfig();
            return;
        }
        System.out.println("일일 제고가 초기화 되었습니다.");
    }
}
