/*
 * Drives the 상점관리 admin command through console lines and checks what each sub-command did, both
 * in the in-memory ShopSettingFunction.ShopList and in the database tables. Most tests begin with
 * shop(), which leaves shop s with an APPLE icon for category 0 and a DIAMOND in its slot 0. The
 * slot numbers in the commands therefore refer to that category's slots.
 */
package com.lanvonor.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ShopSetupTest extends PluginTest {

    /**
     * Admin's open window title without colour codes, naming the window that a command or click
     * opened.
     */
    String title() {
        return ChatColor.stripColor(player("admin").getOpenInventory().getTitle());
    }

    @Test
    void helpListsTheSubCommandsToOpsOnly() {
        run("join admin op", "join b");
        String said = run("admin /상점관리");
        for (String sub : new String[]{"[생성, 삭제, 오픈]", "카테고리설정", "아이템설정", "금지설정", "가격설정", "가격삭제", "마일리지설정", "할인설정", "재고관리", "재고삭제", "목록", "리로드"})
            assertTrue(said.contains("/상점관리 " + sub), sub);
        // A player who is not op gets no output from either the help or the list.
        assertEquals("", run("b /상점관리", "b /상점관리 목록"));
    }

    @Test
    void createRefusesAnExistingName() throws Exception {
        run("join admin op");
        assertTrue(run("admin /상점관리 생성 s").contains("'s' 상점을 생성하셨습니다!"));
        assertTrue(run("admin /상점관리 생성 s").contains("이미 존재하는 상점 입니다!"));
        // The console gets the same refusal, and the Shop table still holds one row.
        assertTrue(run("console /상점관리 생성 s").contains("[console] (상점) 이미 존재하는 상점 입니다!"));
        assertEquals("s", sql("select name from Shop"));
    }

    @Test
    void deleteRemovesSlotsAndPricesAndRefusesAnUnknownShop() throws Exception {
        shop();
        // A price exists before the deletion, so the counts show Shop_Price is cleared along with
        // Shop and Shop_Slot.
        run("admin /상점관리 가격설정 s 0 0 1 money 10 5");
        assertTrue(run("admin /상점관리 삭제 s").contains("'s' 상점을 삭제하셨습니다!"));
        assertEquals("0 0 0", sql("select (select count(*) from Shop), (select count(*) from Shop_Slot), (select count(*) from Shop_Price)"));
        assertTrue(run("admin /상점관리 삭제 s").contains("생성되지 않은 상점 입니다!"));
    }

    @Test
    void listSaysNoneOrListsTheShops() {
        run("join admin op");
        assertTrue(run("admin /상점관리 목록").contains("생성된 상점이 존재하지 않습니다!"));
        run("admin /상점관리 생성 상점1", "admin /상점관리 생성 상점2");
        String said = run("admin /상점관리 목록");
        assertTrue(said.contains("(>) 상점1") && said.contains("(>) 상점2"), said);
    }

    @Test
    void categoryIconIsTheHeldItemAndAnEmptyHandClearsIt() {
        run("join admin op", "admin /상점관리 생성 s", "hand admin BREAD 1 빵");
        run("admin /상점관리 카테고리설정 s 2");
        // The display name 빵 from the hand line becomes the name of category 2's icon.
        assertEquals("빵", ShopSettingFunction.ShopList.get("s").getCategory().get(2).getIcon().getItemMeta().getDisplayName());
        // Category numbers run 0 to 8, so 9 is refused.
        assertTrue(run("admin /상점관리 카테고리설정 s 9").contains("0부터 8번까지만"));
        // A hand line with no material empties the hand, and setting the category then removes
        // category 2.
        run("hand admin", "admin /상점관리 카테고리설정 s 2");
        assertNull(ShopSettingFunction.ShopList.get("s").getCategory().get(2));
    }

    @Test
    void selectionMarkerShowsInTheTitle() {
        shop();
        run("admin /상점관리 카테고리선택설정 s 0 ★", "admin /상점관리 오픈 s");
        // The marker ★ takes the place of the AA that follows s#0_ when no marker is set.
        assertEquals("(상점) s#0_★", title());
    }

    @Test
    void itemWindowSavesWhatIsLeftAndEmptiedSlotsLosePrices() throws Exception {
        shop();
        run("admin /상점관리 가격설정 s 0 0 1 money 10 5", "give admin EMERALD", "admin /상점관리 아이템설정 s 0");
        assertEquals(Material.DIAMOND, player("admin").getOpenInventory().getTopInventory().getItem(0).getType());
        // Clicking 0 then 44 moves the DIAMOND to slot 44, and 46 then 3 puts the given EMERALD in
        // slot 3. Closing saves, so Shop_Slot lists 3 and 44, and slot 0 and its price are gone.
        run("click admin 0", "click admin 44", "click admin 46", "click admin 3", "close admin");
        assertEquals("3,44", sql("select slot from Shop_Slot order by slot"));
        assertEquals(Material.EMERALD, ShopSettingFunction.ShopList.get("s").getCategory().get(0).getSlot(3).getType());
        assertEquals("0", sql("select count(*) from Shop_Price"));
    }

    @Test
    void banWindowTogglesEachClickOfASlot() throws Exception {
        shop();
        run("admin /상점관리 금지설정 s 0");
        // A new slot starts with left and shift-left clicks banned.
        assertTrue(run("view admin").contains("좌클릭: 불가능, 쉬프트 좌클릭: 불가능"));
        allow(0);
        assertEquals("1 1 1 1", sql("select buyCheck, buySHIFTCheck, sellCheck, sellSHIFTCheck from Shop_Slot"));
        // allow(0) set all four flags to 1; one right click now flips only sellCheck back to 0,
        // and the ban window stays open.
        run("admin /상점관리 금지설정 s 0", "click admin 0 right");
        assertEquals("(상점) s#0 금지 설정_AA", title());
        assertEquals("1 1 0 1", sql("select buyCheck, buySHIFTCheck, sellCheck, sellSHIFTCheck from Shop_Slot"));
        assertTrue(run("view admin").contains("우클릭: 불가능, 쉬프트 우클릭: 가능"));
    }

    @Test
    void priceOfMoneyOrOfTheHeldItem() throws Exception {
        shop();
        assertTrue(run("admin /상점관리 가격설정 s 0 0 1 gold 1 1").contains("item, money, cash, Mileage 중 하나만"));
        assertTrue(run("admin /상점관리 가격설정 s 0 5 1 money 1 1").contains("해당 슬롯에는 아이템이 적용되어있지 않습니다!"));
        // Price number 1 is set twice and the second replaces the first, while number 2 of type
        // item takes the held APPLE as its price item.
        run("admin /상점관리 가격설정 s 0 0 1 money 100 50", "admin /상점관리 가격설정 s 0 0 1 money 120 60", "admin /상점관리 가격설정 s 0 0 2 item 3 0");
        assertEquals("1 money 120 60,2 item 3 0", sql("select Number, type, buy, sell from Shop_Price order by Number"));
        assertEquals(Material.APPLE, ShopSettingFunction.ShopList.get("s").getCategory().get(0).getPrice(0).get(2).ItemData().getType());
        run("hand admin", "admin /상점관리 가격설정 s 0 0 2 item 3 0");
        // Once the hand is emptied, an item price is refused.
        assertTrue(run("admin /상점관리 가격설정 s 0 0 3 item 1 0").contains("손에 아이템을 들어주세요!"));
    }

    @Test
    void priceDeleteRemovesEveryPriceOfTheSlot() throws Exception {
        shop();
        run("admin /상점관리 가격설정 s 0 0 1 money 1 1", "admin /상점관리 가격설정 s 0 0 2 cash 1 1");
        // Takes no price number, so every price of slot 0 goes.
        assertTrue(run("admin /상점관리 가격삭제 s 0 0").contains("0번 슬롯 가격을 삭제하셨습니다!"));
        assertEquals("0", sql("select count(*) from Shop_Price"));
        assertTrue(ShopSettingFunction.ShopList.get("s").getCategory().get(0).getPrice(0).isEmpty());
    }

    @Test
    void salePercentageOfAPrice() throws Exception {
        shop();
        run("admin /상점관리 가격설정 s 0 0 1 money 100 0");
        // Only price number 1 exists, so a sale on number 2 is refused.
        assertTrue(run("admin /상점관리 할인설정 s 0 0 2 10").contains("존재하지 않는 가격 번호 입니다!"));
        run("admin /상점관리 할인설정 s 0 0 1 10", "admin /상점관리 오픈 s");
        assertEquals("10", sql("select SalePercentage from Shop_Price"));
        // A 10% sale on a buy price of 100 shows as 90G, since 100 less 10 is 90.
        assertTrue(run("view admin").contains("→ 90G (-10%)"));
    }

    @Test
    void mileagePercentageOfOneSlot() throws Exception {
        shop();
        item(1, "EMERALD");
        assertTrue(run("admin /상점관리 마일리지설정 s 0 1 -1").contains("최솟값은 0입니다!"));
        run("admin /상점관리 마일리지설정 s 0 1 20");
        // Slot 0 keeps 0 and only slot 1 gets 20, so mileage is set per slot.
        assertEquals("0 0,1 20", sql("select slot, MileagePercentage from Shop_Slot order by slot"));
        assertEquals(20, ShopSettingFunction.ShopList.get("s").getCategory().get(0).getMileagePercentage().get(1));
    }

    @Test
    void stockIsGivenAndRemoved() throws Exception {
        shop();
        assertTrue(run("admin /상점관리 재고관리 s 0 0 전체 0").contains("0이하일 수 없습니다!"));
        // The second command on the same slot replaces the first, leaving only the 개인 row with
        // maxStock 3.
        run("admin /상점관리 재고관리 s 0 0 일일 5", "admin /상점관리 재고관리 s 0 0 개인 3");
        assertEquals("개인 3 0", sql("select StockType, maxStock, Stock from Shop_Stock"));
        assertEquals(3, ShopSettingFunction.ShopList.get("s").getCategory().get(0).getStockData().get(0).getMaxStock());
        assertTrue(run("admin /상점관리 재고삭제 s 0 0").contains("재고 데이터를 삭제하셨습니다."));
        assertEquals("0", sql("select count(*) from Shop_Stock"));
        assertTrue(ShopSettingFunction.ShopList.get("s").getCategory().get(0).getStockData().isEmpty());
    }

    @Test
    void reloadReadsConfigAndEveryShop() throws Exception {
        run("join admin op");
        File config = new File(folder, "plugins/ShopPlugin/config.yml");
        // The config prefix and a Shop row are both changed outside the plug-in, so the list shows
        // that reload rereads the file and the table.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("&7&l(&6&l상점&7&l)&f", "[새 상점]"));
        sql("insert into Shop (name) values ('밖에서')");
        run("admin /상점관리 리로드");
        String said = run("admin /상점관리 목록");
        assertTrue(said.contains("[새 상점] 상점 목록") && said.contains("밖에서"), said);
    }

    @Test
    void openShowsCategoryZeroOrRefuses() {
        run("join admin op");
        assertTrue(run("admin /상점관리 오픈 없음").contains("생성되지 않은 상점 입니다!"));
        run("admin /상점관리 생성 s");
        assertTrue(run("admin /상점관리 오픈 s").contains("카테고리가 설정되지 않았습니다."));
        category();
        // Only category 0 was set, so category 3 is refused.
        assertTrue(run("admin /상점관리 아이템설정 s 3").contains("존재하지 않은 카테고리 입니다."));
        String view = run("admin /상점관리 오픈 s", "view admin");
        // Category icons fill the top row, so category 0's slot 0 shows at window slot 9.
        assertTrue(view.contains("== (상점) s#0_AA\n0: 1 APPLE\n9: 1 DIAMOND"), view);
    }
}
