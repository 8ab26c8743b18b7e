/*
 * Checks start, stop, join and quit against the MySQL serverData database, which is emptied before
 * each test. Enabling creates the tables, the config, the command executors and the placeholder
 * expansion. Stopping writes wealth that is still held only in memory and closes the connection
 * pool. Joining loads a player's wealth and stock, and quitting writes them back.
 */
package com.lanvonor.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonor.shop.playerData.UserData;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

class LifeCycleTest extends PluginTest {

    @Test
    void enableCreatesTablesConfigCommandsAndExpansion() throws Exception {
        // sql() joins the sorted table names with commas, so exactly these six tables must exist.
        assertEquals("playerWealthData,Shop,Shop_playerStock,Shop_Price,Shop_Slot,Shop_Stock",
                sql("select table_name from information_schema.tables where table_schema = 'serverData' order by table_name"));
        String config = Files.readString(new File(folder, "plugins/ShopPlugin/config.yml").toPath());
        assertTrue(config.contains("lastDailyStock: '" + LocalDate.now() + "'"), config);
        for (String command : List.of("상점관리", "골드", "캐시", "마일리지", "계좌관리"))
            assertNotNull(Main.plug.getCommand(command).getExecutor(), command);
        assertNotNull(PlaceholderAPI.EXPANSIONS.get("shopplugin"));
    }

    @Test
    void disableWritesPendingWealthAndClosesThePool() throws Exception {
        run("join a");
        UserData.getPlayerWealth(player("a")).addMoney(70);
        // addMoney only changes memory, so the row keeps 0 until stop writes it.
        assertEquals("0", sql("select money from playerWealthData"));
        console.stop();
        assertEquals("70", sql("select money from playerWealthData"));
        // The pool is closed, so Sql.getConnection throws; load then enables the plug-in again so
        // the @AfterEach stop finds it running.
        assertThrows(SQLException.class, Sql::getConnection);
        console.load(getClass().getClassLoader());
    }

    @Test
    void joinAddsARowAndLoadsWealthAndStockQuitWritesAtOnce() throws Exception {
        run("join a");
        String uuid = player("a").getUniqueId().toString();
        run("quit a");
        assertEquals("a 0 0 0", sql("select playerName, money, cash, Mileage from playerWealthData"));
        // Sets 500 money and a stock amount of 2 for shop s, category 0, slot 3 while a is
        // offline, so the next join must load both.
        sql("update playerWealthData set money = 500", "insert into Shop_playerStock values ('" + uuid + "', 's', 0, 3, 2)");
        assertTrue(run("join a", "a /골드").contains("500G"));
        assertEquals(2, UserData.getPlayerShopStock(player("a")).getShopStockAmount("s", 0, 3));
        UserData.getPlayerWealth(player("a")).addMoney(1);
        run("quit a");
        // A count of 1 shows the rejoin reused the row, and 501 shows quit wrote the extra 1
        // without any ticks passing.
        assertEquals("501 1", sql("select money, count(*) from playerWealthData"));
    }
}
