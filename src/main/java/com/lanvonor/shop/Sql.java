/*
 * Wraps a single shared Hikari connection pool to a MySQL database named serverData and offers
 * static helpers that run statements on it. openConnection must run before any other method,
 * because every query borrows a connection from the pool and returns it through
 * try-with-resources. The typed getters bind one value to a single "column = ?" filter. get_Object
 * instead builds a whole statement from text pieces and shapes the rows into a value, list or map.
 * createShopDataBase uses these helpers to create the shop tables when they are absent.
 */
package com.lanvonor.shop;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Sql {

    /**
     * Set only by openConnection. Until then it is null, and every query helper depends on it.
     */
    private static HikariDataSource dataSource;

    public static void openConnection() {
        HikariConfig config = new HikariConfig();

        // The statement cache properties below are passed through to the MySQL driver.
        config.setDriverClassName("com.mysql.jdbc.Driver");
        config.setJdbcUrl("jdbc:mysql://localhost:3306/serverData?useUnicode=true&useSSL=false&characterEncoding=UTF-8"); // 서버의 메세지를 UTF8로 지원하는 설정 추가

        config.setUsername("root");
        config.setPassword("<DB_PASSWORD>");

        config.addDataSourceProperty("cachePrepStmts", "true");
        config.addDataSourceProperty("prepStmtCacheSize", "500");
        config.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
        dataSource = new HikariDataSource(config);
        // The maximum pool size is set on the data source after it is built rather than on the
        // config.
        dataSource.setMaximumPoolSize(30);
        System.out.println("DB 접속 성공 Hikari cp");
    }

    // 현재 HikariCp 사용중
    public static Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    public static void closeConnection() {
        dataSource.close();
        System.out.println("DB 드라이버 정상 해제");
    }

    /**
     * Runs the given text exactly as written, with no bound parameters. An SQLException is printed
     * along with the statement and then swallowed, so callers cannot tell that the update failed.
     */
    public static void Update(String sql) {
        try (Connection connection = getConnection()) {
            PreparedStatement preparedStatement;

            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.executeUpdate();
            preparedStatement.close();
        } catch (SQLException e) {
            System.out.println("");
            System.out.println("데이터 업데이트 중 에러 발생 : " + e.getMessage());
            System.out.println("Sql : " + sql);
            System.out.println("");
        }
    }

    /**
     * Builds, for example, "select buy from Shop_Price where name = ? LIMIT 1" from
     * get_Integer("name", x, "Shop_Price", "buy"). S1 is always bound as a string through
     * String.valueOf. The column and table names are spliced in as text, so they must be valid
     * identifiers. The result is null when no row matches, and 0 when an SQLException occurs.
     */
    public static Integer get_Integer(String Where, Object S1, String Table, String colName) {
        Integer int_Data;
        int_Data = null;
        String Sql1 = "select " + colName + " from " + Table + " where " + Where + " = ?" + " LIMIT 1" ;
        try (Connection connection = getConnection()){
            PreparedStatement stmt = connection.prepareStatement(Sql1);
            stmt.setString(1, String.valueOf(S1));
            ResultSet resultSet = stmt.executeQuery();
            while(resultSet.next()) {
                // getInt returns 0 for an SQL NULL, so a NULL cell comes back as 0, not null.
                int_Data = resultSet.getInt(colName);
            }

            stmt.close();
            resultSet.close();
            return int_Data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * There is no LIMIT here, so when several rows match, the last one read wins. The result is
     * null both when no row matches and when an SQLException occurs.
     */
    public static String get_String(String Where, Object S1, String Table, String colName) {
        String Data;
        Data = null;
        String Sql1 = "select " + colName + " from " + Table + " where " + Where + " = ?";
        try(Connection connection = getConnection()) {
            PreparedStatement stmt = connection.prepareStatement(Sql1);
            stmt.setString(1, String.valueOf(S1));
            ResultSet resultSet = stmt.executeQuery();
            while(resultSet.next()) {
                Data = resultSet.getString(colName);
            }

            stmt.close();
            resultSet.close();
            return Data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as get_String. The result is null for no row and for an error, and an SQL NULL
     * cell reads as 0.
     */
    public static Long get_Long(String Where, Object S1, String Table, String colName) {
        Long long_Data;
        long_Data = null;
        String Sql1 = "select " + colName + " from " + Table + " where " + Where + " = ?";
        try (Connection connection = getConnection()){
            PreparedStatement stmt = connection.prepareStatement(Sql1);
            stmt.setString(1, String.valueOf(S1));
            ResultSet resultSet = stmt.executeQuery();
            while(resultSet.next()) {
                long_Data = resultSet.getLong(colName);
            }

            stmt.close();
            resultSet.close();
            return long_Data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a primitive, so "no row", "NULL cell" and "query failed" all come back as 0 and
     * cannot be told apart.
     */
    public static int get_Int(String Where, Object S1, String Table, String colName) {
        int int_Data;
        int_Data = 0;
        String Sql1 = "select " + colName + " from " + Table + " where " + Where + " = ?";
        try (Connection connection = getConnection()){
            PreparedStatement stmt = connection.prepareStatement(Sql1);
            stmt.setString(1, String.valueOf(S1));
            ResultSet resultSet = stmt.executeQuery();
            while(resultSet.next()) {
                int_Data = resultSet.getInt(colName);
            }

            stmt.close();
            resultSet.close();
            return int_Data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds "select Select from Table Where Condition" plus " LIMIT n" when Limit is above 0,
     * where Where is keyword text such as "where". Class1 and colName are parallel lists that give
     * each column's label and Java type. With Limit 1, the result is one value, or an ArrayList
     * when there are several columns, and null when no row matches. Any other Limit gives a
     * HashMap keyed 0..n-1 in row order, which is empty when there are no rows. The result is null
     * on error.
     */
    public static Object get_Object(List<Class> Class1, String Select, String Table, String Where, String Condition, List<String> colName, int Limit) {
        Object object;
        object = null;
        String Sql1 = "select " + Select + " from " + Table + " " + Where + " " + Condition + (Limit > 0 ? " LIMIT " + Limit : "");
        try (Connection connection = getConnection()) {
            Statement stmt = connection.createStatement();
            ResultSet resultSet = stmt.executeQuery(Sql1);
            // Even with Limit 1, the loop overwrites the result on each row, so the last row read
            // is kept.
            if (Limit == 1) {
                while (resultSet.next()) {
                    if (colName.size() > 1) {
                        object = getDataList(Class1, colName, resultSet);
                    }
                    else {
                        object = resultSet.getObject(colName.get(0), Class1.get(0));
                    }
                }
            }
            else {
                if (colName.size() > 1) {
                    HashMap<Integer, ArrayList<Object>> listHashMap = new HashMap<>();
                    while (resultSet.next()) {
                        // The key is the map size before the put, so rows get the keys 0, 1, 2 and
                        // so on in the order they are read.
                        listHashMap.put(listHashMap.size(), (ArrayList<Object>) getDataList(Class1, colName, resultSet));
                    }
                    object = listHashMap;
                }
                else {
                    HashMap<Integer, Object> listHashMap = new HashMap<>();
                    while (resultSet.next()) {
                        listHashMap.put(listHashMap.size(), resultSet.getObject(colName.get(0), Class1.get(0)));
                    }
                    object = listHashMap;
                }
            }
            stmt.close();
            resultSet.close();
            return object;
        }
        catch (SQLException e) {
            System.out.println("");
            System.out.println("데이터 불러오는 중 에러 발생 : " + e.getMessage());
            System.out.println("Class : " + Class1);
            System.out.println("Select : " + Select);
            System.out.println("Condition : " + Condition);
            System.out.println("colName : " + colName);
            System.out.println("Limit : " + Limit);
            System.out.println("Sql : " + Sql1);
            System.out.println("");
        }
        return null;
    }

    /**
     * Reads the columns in colName order, each converted to the class at the same index. Class1
     * must have at least as many entries as colName.
     */
    static Object getDataList(List<Class> Class1, List<String> colName, ResultSet resultSet) throws SQLException {
        ArrayList<Object> Datalist = new ArrayList<>();
        for (int i = 0; colName.size() > i; i++) {
            Datalist.add(resultSet.getObject(colName.get(i), Class1.get(i)));
        }
        return Datalist;
    }

    /**
     * Counts the rows in information_schema.tables for this table name in the serverData schema.
     * With Limit 1 and one column, get_Object returns that count as an Integer, and a value of 1
     * or more means the table exists.
     */
    public static Boolean checkTable(String tableName) {
        Integer count = (Integer) get_Object(Arrays.asList(Integer.class),
                "count(*)",
                "information_schema.tables",
                "where",
                "table_schema = 'serverData' and table_name = '" + tableName + "'",
                Arrays.asList("count(*)"),
                1);
        return count >= 1;
    }

    /**
     * Creates each of the five shop tables only when checkTable reports it missing; existing
     * tables are left unchanged. After each create, the name column is switched to a utf8
     * character set. This must run after openConnection.
     */
    public static void createShopDataBase() {
        if (!checkTable("Shop")) {
            // Holds nine category columns, numbered 0 to 8, each with a matching _sel column whose
            // default is 'AA'.
            Update("create table Shop (name varchar(30), design longtext, category0 longtext, category1 longtext, category2 longtext, category3 longtext, category4 longtext, category5 longtext, category6 longtext, category7 longtext, category8 longtext, category0_sel varchar(8) DEFAULT 'AA', category1_sel varchar(8) DEFAULT 'AA', category2_sel varchar(8) DEFAULT 'AA', category3_sel varchar(8) DEFAULT 'AA', category4_sel varchar(8) DEFAULT 'AA', category5_sel varchar(8) DEFAULT 'AA', category6_sel varchar(8) DEFAULT 'AA', category7_sel varchar(8) DEFAULT 'AA', category8_sel varchar(8) DEFAULT 'AA');");
            Update("Alter table Shop modify column name varchar(30) character set utf8 collate utf8_general_ci;");
        }

        if (!checkTable("Shop_Slot")) {
            // Rows are identified by name, categoryNumber and slot. The four check flags are
            // TINYINT columns that default to 0.
            Update("create table Shop_Slot (name varchar(30), categoryNumber TINYINT, slot TINYINT, buyCheck TINYINT DEFAULT 0, sellCheck TINYINT DEFAULT 0, buySHIFTCheck TINYINT DEFAULT 0, sellSHIFTCheck TINYINT DEFAULT 0, data longtext, MileagePercentage int DEFAULT 0);");
            Update("Alter table Shop_Slot modify column name varchar(30) character set utf8 collate utf8_general_ci;");
        }

        if (!checkTable("Shop_Price")) {
            Update("create table Shop_Price (name varchar(30), categoryNumber TINYINT, slot TINYINT, Number TINYINT, type varchar(9), buy int, sell int, data longtext, SalePercentage int DEFAULT 0);");
            Update("Alter table Shop_Price modify column name varchar(30) character set utf8 collate utf8_general_ci;");
        }

        if (!checkTable("Shop_Stock")) {
            // Besides name, StockType is also converted to utf8 here.
            Update("create table Shop_Stock (name varchar(30), categoryNumber TINYINT, slot TINYINT, StockType varchar(9), maxStock int DEFAULT 0, Stock int DEFAULT 0);");
            Update("Alter table Shop_Stock modify column name varchar(30) character set utf8 collate utf8_general_ci;");
            Update("Alter table Shop_Stock modify column StockType varchar(9) character set utf8 collate utf8_general_ci;");
        }

        if (!checkTable("Shop_playerStock")) {
            // char(36) matches the length of a UUID's standard string form, which is 36 characters
            // including hyphens.
            Update("create table Shop_playerStock (playerUUID char(36), name varchar(30), categoryNumber TINYINT, slot TINYINT, Amount TINYINT);");
            Update("Alter table Shop_playerStock modify column name varchar(30) character set utf8 collate utf8_general_ci;");
        }
    }

}
