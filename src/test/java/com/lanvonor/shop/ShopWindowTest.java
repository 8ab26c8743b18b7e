/*
 * Drives the shop window that players open with 오픈. It covers category switching, buying with
 * money, cash, Mileage and item prices, sales, mileage earned, bulk buying and selling. It also
 * covers the three stock kinds, the daily reset and the per-player state in ShopFunction.Buying.
 * Category icons fill the top row, so shop slot n sits at window slot n + 9: slot 0 is clicked at
 * 9 and slot 27 at 36.
 */
package com.lanvonor.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonor.shop.playerData.Class.playerWealthClass;
import com.lanvonor.shop.playerData.UserData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ShopWindowTest extends PluginTest {

    // shop "s" with a DIAMOND in slot 0 that every click may buy and sell, open for admin
    void open(String... prices) {
        // Every click on slot 0 is allowed before the prices are set; each price is given as
        // number, type, buy and sell.
        shop();
        allow(0);
        for (String price : prices) run("admin /상점관리 가격설정 s 0 0 " + price);
        run("admin /상점관리 오픈 s");
    }

    playerWealthClass wealth(String player) {
        return UserData.getPlayerWealth(player(player));
    }

    int count(String player, Material material) {
        // Sums the amounts of one material over a copy of the storage slots, skipping empty ones.
        return Arrays.stream(player(player).getInventory().getStorageContents()).filter(item -> item != null && item.getType() == material).mapToInt(ItemStack::getAmount).sum();
    }

    String title(String player) {
        return ChatColor.stripColor(player(player).getOpenInventory().getTitle());
    }

    String stockLine(String player, int slot) {
        List<String> lore = player(player).getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore();
        // The stock text sits after ' : ' on the second-last lore line, for example 36개 ( 전체재고 ).
        return ChatColor.stripColor(lore.get(lore.size() - 2)).split(" : ")[1].trim();
    }

    @Test
    void iconClickOpensThatCategory() {
        open();
        run("hand admin BREAD", "admin /상점관리 카테고리설정 s 2", "admin /상점관리 오픈 s", "click admin 2");
        assertEquals("(상점) s#2_AA", title("admin"));
    }

    @Test
    void buyTakesEveryPriceLessItsSaleAndEarnsMileage() {
        open("1 money 100 0", "2 cash 10 0");
        run("hand admin EMERALD", "admin /상점관리 가격설정 s 0 0 3 item 2 0", "admin /상점관리 할인설정 s 0 0 1 10", "admin /상점관리 마일리지설정 s 0 0 50", "admin /상점관리 오픈 s", "give admin EMERALD");
        wealth("admin").setMoney(1000);
        wealth("admin").setCash(100);
        String said = run("click admin 9");
        // Money 100 less 10% costs 90 (1000 → 910) and cash costs 10 (100 → 90). The item price
        // takes both EMERALDs, the held one and the given one, and the 5M earned equals 50% of the
        // 10 cash.
        assertTrue(said.contains("DIAMOND 1개를 구매하셨습니다! ( - 90, 10 )") && said.contains("마일리지 5M을 적립하셨습니다!"), said);
        assertEquals(List.of(910, 90, 5), List.of(wealth("admin").getMoney(), wealth("admin").getCash(), wealth("admin").getMileage()));
        assertEquals(0, count("admin", Material.EMERALD));
        assertEquals(1, count("admin", Material.DIAMOND));
    }

    @Test
    void buyIsRefusedWhenAnythingFallsShort() {
        open("1 money 100 0");
        wealth("admin").setMoney(30);
        // Price number 1 is replaced at each step, so each refusal tests one currency; a price of
        // 100 against 30 money is 70G short.
        assertTrue(run("click admin 9").contains("골드가 70G 부족합니다!"));
        run("admin /상점관리 가격설정 s 0 0 1 cash 5 0", "admin /상점관리 오픈 s");
        assertTrue(run("click admin 9").contains("캐시가 5C 부족합니다!"));
        run("admin /상점관리 가격설정 s 0 0 1 Mileage 7 0", "admin /상점관리 오픈 s");
        assertTrue(run("click admin 9").contains("마일리지가 7M 부족합니다!"));
        run("admin /상점관리 가격설정 s 0 0 1 item 1 0", "hand admin", "admin /상점관리 오픈 s");
        assertTrue(run("click admin 9").contains("아이템이 1개 부족합니다!"));
        // 2304 STONE is 36 full stacks of 64, which leave the DIAMOND no room.
        run("give admin STONE 2304");
        assertTrue(run("click admin 9").contains("인벤토리 공간이 부족합니다!"));
        run("admin /상점관리 금지설정 s 0", "click admin 0 left", "admin /상점관리 오픈 s", "hand admin");
        // Banning left clicks again makes the buy click silent, and none of the refused buys took
        // money or gave a DIAMOND.
        assertEquals("", run("click admin 9"));
        assertEquals(30, wealth("admin").getMoney());
        assertEquals(0, count("admin", Material.DIAMOND));
    }

    @Test
    void bulkBuyOpensItsWindowAndBuysStacks() {
        open("1 money 2 0");
        item(1, "DIAMOND_SWORD");
        allow(1);
        run("admin /상점관리 가격설정 s 0 1 1 money 1 0", "admin /상점관리 오픈 s", "click admin 10 shift_left");
        // DIAMOND_SWORD stacks to 1, so the first bulk choice of 64 needs 64 free slots and is
        // refused.
        assertTrue(run("click admin 0").contains("인벤토리 공간이 부족합니다!"));
        run("admin /상점관리 오픈 s");
        wealth("admin").setMoney(1000);
        run("click admin 9 shift_left");
        assertEquals("(상점) 대량 구매", title("admin"));
        assertTrue(run("click admin 1").contains("DIAMOND 128개를 구매하셨습니다!"));
        // Bulk window slot k buys (k + 1) × 64, so slot 1 buys 128 at 2 each: 1000 − 256 = 744.
        assertEquals(744, wealth("admin").getMoney());
        assertEquals(128, count("admin", Material.DIAMOND));
        assertEquals("(상점) s#0_AA", title("admin"));
        run("admin /상점관리 가격설정 s 0 0 1 money 2000000 0", "admin /상점관리 오픈 s", "click admin 9 shift_left");
        // Slot 32 buys 33 × 64 = 2112 at 2,000,000 each, a cost of 4,224,000,000, which is above
        // Integer.MAX_VALUE. Less the 744 held, that gives this shortfall, so the cost must be
        // counted beyond the int range.
        assertTrue(run("click admin 32").contains("골드가 4,223,999,256G 부족합니다!"));
    }

    @Test
    void bulkBuyOfAStockedSlotInTheLowerRows() {
        open();
        item(27, "GOLD_INGOT");
        allow(27);
        run("admin /상점관리 가격설정 s 0 27 1 money 1 0", "admin /상점관리 재고관리 s 0 27 전체 100", "admin /상점관리 오픈 s");
        wealth("admin").setMoney(100);
        run("click admin 36 shift_left");
        assertEquals("100개 ( 전체재고 )", stockLine("admin", 0));
        run("click admin 0");
        assertEquals(36, wealth("admin").getMoney());
        assertEquals(64, count("admin", Material.GOLD_INGOT));
        // The item shows at bulk slot 0 with its whole stock of 100. Buying 64 at 1 each takes
        // money from 100 to 36 and the whole stock from 100 to 36.
        assertEquals("36개 ( 전체재고 )", stockLine("admin", 36));
    }

    @Test
    void sellPaysForOneOrForAllBoundItemsToo() {
        open("1 money 0 5", "2 cash 0 1");
        ItemStack bound = new ItemStack(Material.DIAMOND, 2);
        ItemMeta meta = bound.getItemMeta();
        meta.setLore(List.of("", "§7귀속된 아이템입니다"));
        bound.setItemMeta(meta);
        player("admin").getInventory().addItem(bound);
        run("give admin DIAMOND 3");
        // Each item sells for 5 money and 1 cash, and the two bound DIAMONDs count along with the
        // three given ones.
        assertTrue(run("click admin 9 right").contains("DIAMOND 1개를 판매하셨습니다! ( + 5, 1 )"));
        // Shift right sells the 4 left: 4 × 5 = 20 and 4 × 1 = 4.
        assertTrue(run("click admin 9 shift_right").contains("DIAMOND 4개를 판매하셨습니다! ( + 20, 4 )"));
        assertEquals(0, count("admin", Material.DIAMOND));
        assertEquals(25, wealth("admin").getMoney());
        assertTrue(run("click admin 9 right").contains("판매할 아이템이 부족합니다!"));
        run("admin /상점관리 가격설정 s 0 0 1 money 0 1000000", "admin /상점관리 오픈 s", "give admin DIAMOND 2200");
        wealth("admin").setMoney(0);
        run("click admin 9 shift_right");
        // 2200 × 1,000,000 is past the int range, and money stops at Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, wealth("admin").getMoney());
    }

    @Test
    void personalStockLimitsEachPlayer() throws Exception {
        open();
        run("admin /상점관리 재고관리 s 0 0 개인 1", "admin /상점관리 오픈 s");
        assertEquals("1개 ( 개인재고 )", stockLine("admin", 9));
        run("click admin 9");
        assertEquals("0개 ( 개인재고 )", stockLine("admin", 9));
        assertTrue(run("click admin 9").contains("재고가 부족합니다!"));
        // Shop_playerStock counts what this player bought, so b, who has bought nothing, can still
        // buy.
        assertEquals("1", sql("select Amount from Shop_playerStock"));
        run("join b op", "b /상점관리 오픈 s", "click b 9");
        assertEquals(1, count("b", Material.DIAMOND));
    }

    @Test
    void wholeStockIsSharedAndShownToOtherBuyers() {
        open();
        item(27, "GOLD_INGOT");
        allow(27);
        run("admin /상점관리 재고관리 s 0 27 전체 3", "admin /상점관리 오픈 s", "join b op", "b /상점관리 오픈 s", "click admin 36");
        // The whole stock of 3, less admin's 1, shows as 2 in b's window too.
        assertEquals("2개 ( 전체재고 )", stockLine("b", 36));
        run("click b 36 shift_left", "click admin 36");
        assertEquals(2, count("admin", Material.GOLD_INGOT));
        run("b /상점관리 오픈 s", "click b 36");
        // Admin buys while b is in the bulk window, then b buys the last one, so admin finds 3 − 3
        // = 0 left.
        assertTrue(run("click admin 36").contains("재고가 부족합니다!"));
    }

    // the last daily reset, in config.yml and as loaded
    File lastDailyStock(String date) throws Exception {
        // Sets the date both in the file and in the loaded Config, so reload and the timer each
        // see an old reset date.
        File config = new File(folder, "plugins/ShopPlugin/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("lastDailyStock: .*", "lastDailyStock: '" + date + "'"));
        com.lanvonor.shop.Config.config.lastDailyStock = date;
        return config;
    }

    @Test
    void dailyStockStartsAgainWhenTheDateChanges() throws Exception {
        open();
        run("admin /상점관리 재고관리 s 0 0 일일 1", "admin /상점관리 오픈 s", "click admin 9");
        assertTrue(run("click admin 9").contains("재고가 부족합니다!"));
        lastDailyStock("2000-01-01");
        // An old date on reload clears Shop_playerStock, so the daily limit of 1 allows a second
        // DIAMOND.
        run("admin /상점관리 리로드", "admin /상점관리 오픈 s");
        assertEquals("0", sql("select count(*) from Shop_playerStock"));
        run("click admin 9");
        assertEquals(2, count("admin", Material.DIAMOND));
        // the task resets a day whose midnight it missed, and tries again after a failed reset
        lastDailyStock("2000-01-02");
        ticks(20);
        assertEquals("0", sql("select count(*) from Shop_playerStock"));
        sql("drop table Shop_Stock");
        File config = lastDailyStock("2000-01-03");
        ticks(20);
        // With Shop_Stock dropped the reset fails, and the file keeps 2000-01-03 instead of
        // today's date.
        assertTrue(Files.readString(config.toPath()).contains("2000-01-03"));
    }

    @Test
    void leavingTheShopForgetsItsState() {
        open();
        run("hand admin BREAD", "admin /상점관리 카테고리설정 s 1", "admin /상점관리 오픈 s", "click admin 1");
        ticks(3);
        // ticks(3) lets scheduled work run. Clicking the category 1 icon moved the Buying entry to
        // category 1, and closing the window removes the entry.
        assertEquals(1, ShopFunction.Buying.get(player("admin")).getCategoryNumber());
        run("close admin");
        ticks(3);
        assertFalse(ShopFunction.Buying.containsKey(player("admin")));
    }
}
