/*
 * Checks the balance commands 골드, 캐시 and 마일리지, and the op-only 계좌관리 command on online, offline and
 * nicknamed players. It also checks the delayed write of wealth changes and the placeholders.
 */
package com.lanvonor.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonor.shop.playerData.UserData;

import org.junit.jupiter.api.Test;

class WealthTest extends PluginTest {

    @Test
    void balancesWithThousandsSeparators() throws Exception {
        run("join a");
        sql("update playerWealthData set money = 1234567, cash = 0, Mileage = 1000");
        // Rejoining loads the values that were written straight into the table.
        run("quit a", "join a");
        String said = run("a /골드", "a /캐시", "a /마일리지");
        assertTrue(said.contains("1,234,567G") && said.contains(" 0캐시") && said.contains("1,000마일리지"), said);
    }

    @Test
    void accountCommandOnOnlineAndOfflinePlayers() throws Exception {
        run("join admin op", "join b", "quit b");
        assertTrue(run("admin /계좌관리 b 골드").contains("/계좌관리 [플레이어] [데이터] [추가,설정,감소] [수치]"));
        assertTrue(run("admin /계좌관리 nobody 골드 설정 5").contains("접속한 적이 없는 플레이어 입니다!"));
        run("admin /계좌관리 b 골드 추가 30", "admin /계좌관리 b 골드 감소 10", "console /계좌관리 b 캐시 설정 7");
        // b is offline, so the changes land in the row: 30 − 10 = 20 money, and cash is set to 7.
        assertEquals("20 7", sql("select money, cash from playerWealthData where playerName = 'b'"));
        String said = run("admin /계좌관리 admin 마일리지 설정 40", "admin /계좌관리 admin 마일리지 추가 2");
        assertTrue(said.contains("성공적으로 admin의 마일리지을 2으로(만큼) 추가 하셨습니다!"), said);
        assertEquals(42, UserData.getPlayerWealth(player("admin")).getMileage());
        assertEquals("42", sql("select Mileage from playerWealthData where playerName = 'admin'"));
        sql("create table playerApplyTitleData (playerUUID char(36), CustomNickName varchar(30))", "insert into playerApplyTitleData select playerUUID, 'nick' from playerWealthData where playerName = 'admin'");
        run("admin /계좌관리 nick 골드 설정 9");
        // The nickname table maps nick to admin's UUID, so the command finds admin through
        // CustomNickName.
        assertEquals(9, UserData.getPlayerWealth(player("admin")).getMoney());
        run("join c");
        // A player who is not op gets no output.
        assertTrue(run("c /계좌관리 b 골드 설정 1").isEmpty());
    }

    @Test
    void changeIsWrittenFiveSecondsAfterTheLast() throws Exception {
        run("join a");
        UserData.getPlayerWealth(player("a")).addCash(5);
        ticks(60);
        UserData.getPlayerWealth(player("a")).addCash(5);
        // The second addCash at tick 60 restarts the 100-tick wait. At tick 159 the row still
        // reads 0, and at 160 it holds both changes.
        ticks(99);
        assertEquals("0", sql("select cash from playerWealthData"));
        ticks(1);
        assertEquals("10", sql("select cash from playerWealthData"));
    }

    @Test
    void placeholdersShowTheBalances() {
        run("join a");
        UserData.getPlayerWealth(player("a")).setMoney(12345);
        // %Other_money% names no registered expansion and stays as written.
        assertEquals("12,345 0 0 %Other_money%\n", run("papi a %ShopPlugin_money% %ShopPlugin_cash% %ShopPlugin_mileage% %Other_money%"));
    }
}
