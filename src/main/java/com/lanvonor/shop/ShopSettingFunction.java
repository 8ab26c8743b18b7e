/*
 * Loads shop definitions from the Shop, Shop_Slot, Shop_Price and Shop_Stock tables into the
 * static ShopList cache. It also builds the admin inventories for editing a category's items and
 * its buy/sell bans. reload reads each shop row and turns its nine category icons into
 * ShopCategory objects through setCategory and setCategorydata, which in turn query price and
 * stock data per slot. Admin edits write to the database through executeUpdate: saveItem then
 * reloads the shop so the cache matches the tables, while ToggleItemBan changes the cached
 * ShopBanClass directly. Lookups by shop name expect reload to have filled ShopList first.
 */
package com.lanvonor.shop;

import com.lanvonor.shop.Class.Shop.ShopBanClass;
import com.lanvonor.shop.Class.Shop.ShopCategory;
import com.lanvonor.shop.Class.Shop.ShopClass;
import com.lanvonor.shop.Class.Shop.ShopPriceClass;
import com.lanvonor.shop.Class.Shop.ShopStockData;
import com.lanvonor.shop.Class.Shop.ShopStockType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopSettingFunction {

    /**
     * Cache of loaded shops keyed by shop name, cleared and refilled by reload and read by the GUI
     * builders here and by ShopStockFunction.
     */
    public static HashMap<String, ShopClass> ShopList = new HashMap<>();

    /**
     * Rebuilds the whole cache by reloading each shop named in the Shop table one at a time, each
     * with its own connection opened while this one is still held. It ends with resetDailyStock,
     * which only does work when the saved date differs from today.
     */
    public static void reload() {
        ShopList.clear();
        try (Connection connection = Sql.getConnection()) {
            Statement stmt = connection.createStatement();
            ResultSet resultSet = stmt.executeQuery("select * from Shop");
            while (resultSet.next()) {
                reload(resultSet.getString("name"));
            }
            stmt.close();
            resultSet.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        ShopStockFunction.resetDailyStock();
    }

    public static void reload(String shopName) {
        // Removing first means a shop with no row, or a failed query, ends up absent from ShopList
        // rather than stale.
        ShopList.remove(shopName);
        try (Connection connection = Sql.getConnection()) {
            PreparedStatement stmt = connection.prepareStatement("select * from Shop WHERE name = ?");
            stmt.setString(1, shopName);
            ResultSet resultSet = stmt.executeQuery();
            while (resultSet.next()) {
                ItemStack category0 = DataBase64.BaseToItem(resultSet.getString("category0"));
                ItemStack category1 = DataBase64.BaseToItem(resultSet.getString("category1"));
                ItemStack category2 = DataBase64.BaseToItem(resultSet.getString("category2"));
                ItemStack category3 = DataBase64.BaseToItem(resultSet.getString("category3"));
                ItemStack category4 = DataBase64.BaseToItem(resultSet.getString("category4"));
                ItemStack category5 = DataBase64.BaseToItem(resultSet.getString("category5"));
                ItemStack category6 = DataBase64.BaseToItem(resultSet.getString("category6"));
                ItemStack category7 = DataBase64.BaseToItem(resultSet.getString("category7"));
                ItemStack category8 = DataBase64.BaseToItem(resultSet.getString("category8"));

                String category0_sel = resultSet.getString("category0_sel");
                String category1_sel = resultSet.getString("category1_sel");
                String category2_sel = resultSet.getString("category2_sel");
                String category3_sel = resultSet.getString("category3_sel");
                String category4_sel = resultSet.getString("category4_sel");
                String category5_sel = resultSet.getString("category5_sel");
                String category6_sel = resultSet.getString("category6_sel");
                String category7_sel = resultSet.getString("category7_sel");
                String category8_sel = resultSet.getString("category8_sel");

                // The nine categoryN icons and categoryN_sel texts are paired by index, so
                // position n in both lists belongs to category n.
                ShopList.put(shopName, new ShopClass(shopName,
                        setCategory(shopName,
                                new ArrayList<>(Arrays.asList(category0, category1, category2, category3, category4, category5, category6, category7, category8)),
                                new ArrayList<>(Arrays.asList(category0_sel, category1_sel, category2_sel, category3_sel, category4_sel, category5_sel, category6_sel, category7_sel, category8_sel)))));
            }
            stmt.close();
            resultSet.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result has nine entries whose index is the category number. A null or AIR icon yields a
     * null entry, so callers must null-check getCategory().get(n). For example, an icon in
     * category3 loads the Shop_Slot rows with categoryNumber 3 and takes category3_sel as its
     * text.
     */
    public static ArrayList<ShopCategory> setCategory(String shopName, ArrayList<ItemStack> itemStacks, ArrayList<String> itemStacks_sel) {
        ArrayList<ShopCategory> category = new ArrayList<>();
        int number = 0;
        for (ItemStack itemStack : itemStacks) {
            if (itemStack == null || itemStack.getType().equals(Material.AIR))
                category.add(null);
            else
                category.add(setCategorydata(shopName, itemStack, itemStacks_sel.get(number), number));

            number++;
        }
        return category;
    }

    /**
     * Each Shop_Slot row triggers two further queries (ShopPriceSetting and ShopStockDataSetting),
     * so a category with 20 filled slots costs 41 queries. On SQLException it returns null, which
     * leaves that category null just like an empty icon.
     */
    public static ShopCategory setCategorydata(String name, ItemStack icon, String icon_sel, int categoryNumber) {
        try (Connection connection = Sql.getConnection()) {
            PreparedStatement stmt = connection.prepareStatement("select * from Shop_Slot WHERE name = ? AND categoryNumber = ?");
            stmt.setString(1, name);
            stmt.setInt(2, categoryNumber);
            ResultSet resultSet = stmt.executeQuery();
            ItemStack[] items = new ItemStack[45];
            HashMap<Integer, HashMap<Integer, ShopPriceClass>> Price = new HashMap<>();
            HashMap<Integer, Integer> MileagePercentage = new HashMap<>();
            HashMap<Integer, ShopBanClass> Ban = new HashMap<>();
            HashMap<Integer, ShopStockData> StockData = new HashMap<>();
            while (resultSet.next()) {
                int slot = resultSet.getInt("slot");
                // The item array has 45 entries to match the 45-slot GUI, so higher slots are
                // skipped.
                if (slot >= 45)
                    continue;
                items[slot] = DataBase64.BaseToItem(resultSet.getString("data"));
                Price.put(slot, ShopPriceSetting(name, categoryNumber, slot));
                ShopStockData shopStockData = ShopStockDataSetting(name, categoryNumber, slot);
                // Only slots with a Shop_Stock row get an entry; hasStockData relies on this to
                // tell limited items apart.
                if (shopStockData != null)
                    StockData.put(slot, shopStockData);
                MileagePercentage.put(slot, resultSet.getInt("MileagePercentage"));
                // A column value of 1 means true; any other value, including 0, means false.
                Ban.put(slot, new ShopBanClass(resultSet.getInt("buyCheck") == 1,
                        resultSet.getInt("sellCheck") == 1,
                        resultSet.getInt("buySHIFTCheck") == 1,
                        resultSet.getInt("sellSHIFTCheck") == 1));
            }
            stmt.close();
            resultSet.close();
            return new ShopCategory(name, icon, icon_sel, categoryNumber, items, Price, Ban, MileagePercentage, StockData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The title carries name#category, which ToggleItemBan later reads back, so name must be in
     * ShopList and the category must be non-null. Each filled slot shows a clone of the cached
     * item, so the added lore never touches the cache. Left and shift-left show the buy flags and
     * right and shift-right show the sell flags.
     */
    public static Inventory banSetting(String name, int categoryNumber) {
        ShopClass shopClass = ShopList.get(name);
        Inventory shop = Main.plug.getServer().createInventory(null, 45, "§7§l(§6§l상점§7§l)§f " + name + "#" + categoryNumber + " 금지 설정_§f" + shopClass.getCategory().get(categoryNumber).getIcon_sel());
        ShopCategory shopCategory = shopClass.getCategory().get(categoryNumber);
        ItemStack[] items = shopCategory.getItemList();
        for (int i = 0; i < shop.getSize(); i++) {
            if (items[i] != null && !items[i].getType().equals(Material.AIR)) {
                ItemStack item = items[i].clone();
                ItemMeta itemMeta = item.getItemMeta();
                ArrayList<String> newlore = new ArrayList<>(Arrays.asList("", "§7[ §6Ban §7]"));
                newlore.add(" §7§l(§6§l>§7§l) §f좌클릭§7: "+ BanCheck(shopCategory.getBan(i).getBuyCheck()) +"§7, §f쉬프트 좌클릭§7: "+ BanCheck(shopCategory.getBan(i).getBuySHIFTCheck()));
                newlore.add(" §7§l(§6§l>§7§l) §f우클릭§7: "+ BanCheck(shopCategory.getBan(i).getSellCheck()) +"§7, §f쉬프트 우클릭§7: "+ BanCheck(shopCategory.getBan(i).getSellSHIFTCheck()));

                List<String> lore = new ArrayList<>();
                if (itemMeta.hasLore())
                    lore.addAll(itemMeta.getLore());
                lore.addAll(newlore);
                itemMeta.setLore(lore);

                item.setItemMeta(itemMeta);
                shop.setItem(i, item);
            }
        }
        return shop;
    }

    /**
     * Shows the category's cached items unchanged; saveItem later reads the shop and category back
     * from this title.
     */
    public static Inventory itemSetting(String name, int categoryNumber) {
        ShopClass shopClass = ShopList.get(name);
        ShopCategory shopCategory = shopClass.getCategory().get(categoryNumber);
        Inventory shop = Main.plug.getServer().createInventory(null, 45, "§7§l(§6§l상점§7§l)§f " + name + "#" + categoryNumber + " 아이템 설정_§f" + shopCategory.getIcon_sel());
        shop.setContents(shopCategory.getItemList());
        return shop;
    }

    /**
     * Title[0] must be the shop name and Title[1] the category number; click types other than the
     * four below do nothing.
     */
    public static void ToggleItemBan(Player player, String[] Title, ClickType clickType, int slot) {
        String ShopName = Title[0];
        int categoryNumber = Integer.parseInt(Title[1]);

        if (!ShopList.containsKey(ShopName)) {
            player.sendMessage("상점 생성되지 않음 (인식된 상점 이름 " + ShopName + ")");
            return;
        }

        ShopCategory shopCategory = ShopList.get(ShopName).getCategory().get(categoryNumber);

        ShopBanClass ShopBan = shopCategory.getBan(slot);
        boolean data;
        String type;

        switch (clickType) {
            case LEFT -> {
                data = ShopBan.getBuyCheck();
                type = "buyCheck";
                ShopBan.toggle_buy();
            }
            case SHIFT_LEFT -> {
                data = ShopBan.getBuySHIFTCheck();
                type = "buySHIFTCheck";
                ShopBan.toggle_buyShift();
            }
            case RIGHT -> {
                data = ShopBan.getSellCheck();
                type = "sellCheck";
                ShopBan.toggle_sell();
            }
            case SHIFT_RIGHT -> {
                data = ShopBan.getSellSHIFTCheck();
                type = "sellSHIFTCheck";
                ShopBan.toggle_sellShift();
            }
            default -> {
                return;
            }
        }
        // data holds the flag from before the toggle, so the stored value is its negation: a flag
        // that was true is written as 0 and one that was false as 1, matching the cached object
        // after toggling.
        executeUpdate("update Shop_Slot set " + type + " = ? WHERE name = ? AND slot = ? AND categoryNumber = ?", (data ? 0 : 1), ShopName, slot, categoryNumber);
        // Reopens the view so the lore shows the new state.
        player.openInventory(banSetting(ShopName, categoryNumber));
    }

    public static void saveItem(Player player) {
        Inventory inventory = player.getOpenInventory().getTopInventory();

        String[] Title = ShopFunction.getShopData(player.getOpenInventory().getTitle());

        String ShopName = Title[0];
        int categoryNumber = Integer.parseInt(Title[1]);

        if (!ShopList.containsKey(ShopName)) {
            player.sendMessage("상점 생성되지 않음 (인식된 상점 이름 " + ShopName + ")");
            return;
        }

        // A filled slot is inserted when the cached category has no entry for it and updated
        // otherwise. An empty slot has both its Shop_Slot and Shop_Price rows deleted.
        for (int slot = 0; slot < 45; slot++) {
            if (inventory.getItem(slot) != null && !inventory.getItem(slot).getType().equals(Material.AIR)) {

                String data = DataBase64.ItemToBase64(inventory.getItem(slot));
                if (ShopList.get(ShopName).getCategory().get(categoryNumber).getSlot(slot) == null)
                    executeUpdate("insert into Shop_Slot (name, categoryNumber, slot, data) VALUES (?, ?, ?, ?);", ShopName, categoryNumber, slot, data);
                else
                    executeUpdate("update Shop_Slot set data = ? WHERE name = ? AND slot = ? AND categoryNumber = ?", data, ShopName, slot, categoryNumber);
            } else {
                executeUpdate("DELETE FROM Shop_Slot WHERE name = ? AND slot = ? AND categoryNumber = ?", ShopName, slot, categoryNumber);
                executeUpdate("DELETE FROM Shop_Price WHERE name = ? AND slot = ? AND categoryNumber = ?", ShopName, slot, categoryNumber);
            }
        }

        player.sendMessage("§7§l(§6§l상점§7§l)§f " + ShopName + " 상점의 아이템이 정상적으로 저장되었습니다!");
        // The reload makes the cache match the tables, including newly inserted slots with their
        // ban flags and prices as read back.
        reload(ShopName);
    }

    static String BanCheck(Boolean data) {
        return data ? "§a가능" : "§c불가능";
    }

    /**
     * Binds params to the ? placeholders in order, the first param to index 1. Errors are printed
     * and swallowed, so callers carry on as if the write succeeded.
     */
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


    /**
     * Builds a map keyed by the Number column. Item data is decoded only when type equals item in
     * any case; other types keep a null item. Returns null on SQLException.
     */
    static HashMap<Integer, ShopPriceClass> ShopPriceSetting(String name, int categoryNumber, int slot) {
        try (Connection connection = Sql.getConnection()) {
            PreparedStatement stmt = connection.prepareStatement("select * from Shop_Price WHERE name = ? AND slot = ? AND categoryNumber = ? ORDER BY Number ASC");
            stmt.setString(1, name);
            stmt.setInt(2, slot);
            stmt.setInt(3, categoryNumber);
            ResultSet resultSet = stmt.executeQuery();
            HashMap<Integer, ShopPriceClass> list = new HashMap<>();

            while (resultSet.next()) {
                list.put(resultSet.getInt("Number"), new ShopPriceClass(
                        resultSet.getString("type"),
                        resultSet.getInt("buy"),
                        resultSet.getInt("sell"),
                        resultSet.getString("type").equalsIgnoreCase("item") ? DataBase64.BaseToItem(resultSet.getString("data")) : null,
                        resultSet.getInt("SalePercentage")
                ));
            }
            stmt.close();
            resultSet.close();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the slot has no Shop_Stock row; with several rows, the last one read wins.
     * StockType text must equal a ShopStockType constant name for valueOf.
     */
    static ShopStockData ShopStockDataSetting(String name, int categoryNumber, int slot){
        ShopStockData shopStockData = null;
        try (Connection connection = Sql.getConnection()) {
            PreparedStatement stmt = connection.prepareStatement("select * from Shop_Stock WHERE name = ? AND slot = ? AND categoryNumber = ?");
            stmt.setString(1, name);
            stmt.setInt(2, slot);
            stmt.setInt(3, categoryNumber);
            ResultSet resultSet = stmt.executeQuery();
            while (resultSet.next())
                shopStockData = new ShopStockData(name, categoryNumber, slot, resultSet.getInt("maxStock"), resultSet.getInt("Stock"), ShopStockType.valueOf(resultSet.getString("StockType")));
            stmt.close();
            resultSet.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shopStockData;
    }

    /**
     * null and 0 both give 0; other values use default-locale grouping, e.g. 1234567 becomes
     * 1,234,567 where commas group digits.
     */
    String getComma(Integer i){
        if(i == null || i == 0)
            return "0";

        return new DecimalFormat("###,###").format(i);
    }
}
