package com.lanvonor.shop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

// The plug-in enabled from plugin.yml in the stand-in server, on an empty serverData and a fresh data folder.
abstract class PluginTest {
    /**
     * Kept so the real output can be restored after each test.
     */
    static final PrintStream STDOUT = System.out;
    @TempDir
    File folder;
    Console console;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void enable() throws Exception {
        // Each test starts on an empty serverData in the MySQL server that sql() reaches.
        sql("drop database serverData", "create database serverData");
        // Buying is static and outlives the plug-in between tests, so it is emptied here.
        ShopFunction.Buying.clear();
        // Console replies go to System.out, so they are captured in out.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        console = new Console(folder);
        console.load(getClass().getClassLoader());
    }

    @AfterEach
    void disable() {
        // Stop before restoring System.out, so anything printed while stopping still lands in out.
        console.stop();
        System.setOut(STDOUT);
    }

    // console lines; what they printed, colours stripped
    String run(String... lines) {
        // Only output written from here on is returned.
        int from = out.size();
        for (String line : lines) console.line(line);
        return ChatColor.stripColor(new String(out.toByteArray(), from, out.size() - from, StandardCharsets.UTF_8));
    }

    void ticks(int ticks) {
        for (int i = 0; i < ticks; i++) console.server.getScheduler().tick();
    }

    Player player(String name) {
        return console.server.getPlayer(name);
    }

    // an op "admin" holding an APPLE, the icon of category 0 of shop "s", with a DIAMOND in slot 0
    void shop() {
        run("join admin op", "admin /상점관리 생성 s");
        category();
    }

    // admin's APPLE becomes the icon of category 0 of "s", with a DIAMOND in slot 0
    void category() {
        run("hand admin APPLE", "admin /상점관리 카테고리설정 s 0");
        item(0, "DIAMOND");
    }

    // puts a new item into a slot of category 0 through the 아이템설정 window
    void item(int slot, String material) {
        run("give admin " + material, "admin /상점관리 아이템설정 s 0", "click admin 46", "click admin " + slot, "close admin");
    }

    // allows every click on a slot of category 0 through the 금지설정 window
    void allow(int slot) {
        // Each click type toggles its own flag, so calling this twice on a slot bans it again.
        run("admin /상점관리 금지설정 s 0", "click admin " + slot + " left", "click admin " + slot + " shift_left",
                "click admin " + slot + " right", "click admin " + slot + " shift_right", "close admin");
    }

    // runs statements; a query's rows come back as "a b,c d"
    static String sql(String... statements) throws SQLException {
        List<String> rows = new ArrayList<>();
        // A fresh connection outside the plug-in's pool, so it still works after the plug-in
        // stops.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/serverData", "root", "<DB_PASSWORD>");
             Statement statement = connection.createStatement()) {
            for (String s : statements) {
                // Updates return false and add no rows.
                if (!statement.execute(s)) continue;
                ResultSet result = statement.getResultSet();
                while (result.next()) {
                    List<String> row = new ArrayList<>();
                    // A null column joins as "null".
                    for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) row.add(result.getString(i));
                    rows.add(String.join(" ", row));
                }
            }
        }
        return String.join(",", rows);
    }
}
