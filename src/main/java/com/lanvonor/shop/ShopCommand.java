/*
 * Handles the operator-only shop administration command, where the first argument picks a
 * subcommand that creates or deletes shops, sets category icons and selection markers, edits
 * per-slot prices, discounts, mileage and stock, opens setting inventories or the shop itself, or
 * reloads. Most write subcommands follow one order: check the argument count, confirm the shop is
 * in ShopSettingFunction.ShopList, check category and slot ranges, write to the Shop, Shop_Slot or
 * Shop_Price tables through Sql.Update, then call ShopSettingFunction.reload for that shop so the
 * cached list matches the database. Shop names and selection text enter SQL through escape, prices
 * through number, and indices as parsed ints.
 */
package com.lanvonor.shop;

import com.lanvonor.shop.Class.Shop.ShopCategory;
import com.lanvonor.shop.Class.Shop.ShopStockType;
import com.lanvonor.shop.Config.config;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import java.math.BigDecimal;

/**
 * Implements both Listener and CommandExecutor, but only onCommand is defined here, so all of its
 * behavior runs through the command path.
 */
public class ShopCommand implements Listener, CommandExecutor {

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escape(String value) {
        // For example, it's becomes it''s, so the SQL literal 'it''s' is read back as it's.
        return value.replace("'", "''");
    }

    // Parses a numeric argument and renders it as a plain SQL number literal
    private static String number(String value) {
        // BigDecimal throws NumberFormatException on non-numeric text. toPlainString never uses
        // exponent notation, so " 1.5e2 " becomes 150 and " 12.50 " becomes 12.50, each a bare
        // numeric literal.
        return new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * Every path returns true, so Bukkit never falls back to printing the usage text registered
     * for the command.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Non-operators get no reply at all, because returning true suppresses any default
        // message.
        if (!sender.isOp()) return true;

        // The first entry of the "prefix" message list from config is put in front of nearly every
        // reply below.
        String Prefix = config.getMessage("prefix").get(0);

        // With no arguments, prints the help listing of every subcommand plus the accepted price
        // and stock types, then stops.
        if (args.length==0){
            sender.sendMessage("");
            sender.sendMessage(Prefix + " /상점관리 [생성, 삭제, 오픈] (상점)");
            sender.sendMessage("");
            sender.sendMessage(Prefix + " /상점관리 카테고리설정 (상점) (카테고리번호) - 카테고리의 아이콘을 설정합니다.");
            sender.sendMessage(Prefix + " /상점관리 카테고리선택설정 (상점) (카테고리번호) (특수문자) - 카테고리의 아이콘을 설정합니다.");
            sender.sendMessage("");
            sender.sendMessage(Prefix + " /상점관리 아이템설정 (상점) (카테고리번호) - 카테고리의 아이템을 설정합니다.");
            sender.sendMessage(Prefix + " /상점관리 금지설정 (상점) (카테고리번호)");
            sender.sendMessage("");
            sender.sendMessage(Prefix + " /상점관리 가격설정 (상점) (카테고리번호) (슬롯) (판매번호) (가격타입) (구매가격) (판매가격)");
            sender.sendMessage(Prefix + " /상점관리 가격삭제 (상점) (카테고리번호) (슬롯)");
            sender.sendMessage(Prefix + " /상점관리 마일리지설정 (상점) (카테고리번호) (슬롯) (%) - 마일리지 포인트를 설정합니다.");
            sender.sendMessage(Prefix + " /상점관리 할인설정 (상점) (카테고리번호) (슬롯) (가격번호) (%) - 할인율을 설정합니다.");
            sender.sendMessage("");
            sender.sendMessage(Prefix + " /상점관리 재고관리 (상점) (카테고리) (슬롯) (타입) (갯수)");
            sender.sendMessage(Prefix + " /상점관리 재고삭제 (상점) (카테고리) (슬롯)");
            sender.sendMessage("");
            sender.sendMessage(Prefix + " /상점관리 목록");
            sender.sendMessage(Prefix + " /상점관리 리로드");
            sender.sendMessage("");
            sender.sendMessage("카테고리 번호는 0번부터 시작하고 상점을 처음오픈하면 0번의 카테고리부터 열립니다.");
            sender.sendMessage("가격 타입은 money, cash, mileage, item 총 4가지 입니다.");
            sender.sendMessage("재고 종류는 개인, 일일, 전체 총 3가지 입니다.");
            sender.sendMessage("");
            return true;
        }
        // Subcommands are matched as exact strings. An unknown word reaches default and does
        // nothing.
        switch (args[0]){
            case "생성":
                if (args.length<2){
                    sender.sendMessage(Prefix + " /상점관리 생성 (상점)"); return true;
                }
                // The cached ShopList, not the database, decides whether the name already exists.
                // The reload after the insert keeps the two in step.
                if (ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 이미 존재하는 상점 입니다!"); return true;
                }
                // Inserts a row holding just the name. reload(args[1]) then brings the new shop
                // into ShopList, so later subcommands can find it.
                Sql.Update("insert into Shop (name) VALUES ('"+escape(args[1])+"');");
                sender.sendMessage(Prefix + " '"+args[1]+"' 상점을 생성하셨습니다!");
                ShopSettingFunction.reload(args[1]);
                break;
            case "삭제":
                if (args.length<2){
                    sender.sendMessage(Prefix + " /상점관리 삭제 (상점)" ); return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                // Removes the shop's rows from all three tables by name, so no slot or price rows
                // remain tied to a deleted name. The reload then refreshes that name's cache
                // entry.
                Sql.Update("DELETE FROM Shop WHERE name = '"+escape(args[1])+"'");
                Sql.Update("DELETE FROM Shop_Slot WHERE name = '"+escape(args[1])+"'");
                Sql.Update("DELETE FROM Shop_Price WHERE name = '"+escape(args[1])+"'");
                sender.sendMessage(Prefix + " '"+args[1]+"' 상점을 삭제하셨습니다!");
                ShopSettingFunction.reload(args[1]);
                break;
            case "목록":
                if (ShopSettingFunction.ShopList.isEmpty()){
                    sender.sendMessage(Prefix + " 생성된 상점이 존재하지 않습니다!"); return true;
                }
                sender.sendMessage(Prefix + " 상점 목록");
                // Names are listed in whatever order the ShopList key set iterates.
                for (String list : ShopSettingFunction.ShopList.keySet()) {
                    sender.sendMessage(" §7§l(§6§l>§7§l)§f " + list );
                }
                sender.sendMessage("");
                break;
            case "카테고리설정":
                if (args.length<3){
                    sender.sendMessage(Prefix + " /상점관리 카테고리설정 (상점) (카테고리번호) - 카테고리의 아이콘을 설정합니다.");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }

                // categoryNumber, col, Slot and shopCategory are declared in this case but share
                // the switch scope. Later cases reuse them and reassign each before use.
                int categoryNumber = Integer.parseInt(args[2]);
                // The range 0 to 8 gives nine categories, one per column from category0 to
                // category8.
                if (categoryNumber<0||categoryNumber>8){
                    sender.sendMessage(Prefix + " 카테고리는 0부터 8번까지만 설정하실 수 있습니다!"); return true;
                }
                // The item in the sender's main hand becomes the category icon, which assumes the
                // sender is a player.
                ItemStack itemStack = ((Player) sender).getInventory().getItemInMainHand();
                // The column name is built from the checked number, so 3 gives category3. The
                // range check above limits it to the nine existing names.
                String col = "category"+categoryNumber;
                // An empty hand (AIR) clears the icon column to null instead of storing an item.
                if (itemStack.getType().equals(Material.AIR)){
                    Sql.Update("update Shop set "+col+" = null WHERE name = '"+escape(args[1])+"'");
                    sender.sendMessage(Prefix + " 손에 든 아이템을 "+args[1]+" 상점의 "+categoryNumber+"번 카테고리를 삭제하셨습니다!");
                }else {
                    // The icon is stored as the string returned by DataBase64.ItemToBase64 for the
                    // held stack.
                    Sql.Update("update Shop set "+col+" = '"+DataBase64.ItemToBase64(itemStack)+"' WHERE name = '"+escape(args[1])+"'");
                    sender.sendMessage(Prefix + " 손에 든 아이템을 " + args[1]+" 상점의 "+categoryNumber+"번 카테고리로 설정하셨습니다!");
                }
                ShopSettingFunction.reload(args[1]);
                break;
            case "카테고리선택설정":
                if (args.length<4){
                    sender.sendMessage(Prefix + " /상점관리 카테고리선택설정 (상점) (카테고리번호) (특수문자) - 카테고리의 아이콘을 설정합니다.");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                // The category must already exist in the cached shop before a selection marker can
                // be set on it.
                if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                    sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                }

                categoryNumber = Integer.parseInt(args[2]);
                if (categoryNumber<0||categoryNumber>8){
                    sender.sendMessage(Prefix + " 카테고리는 0부터 8번까지만 설정하실 수 있습니다!"); return true;
                }
                // For example, category 2 with marker ▶ writes the escaped text into the column
                // category2_sel.
                col = "category"+categoryNumber+"_sel";

                Sql.Update("update Shop set "+col+" = '"+escape(args[3])+"' WHERE name = '"+escape(args[1])+"'");
                sender.sendMessage(Prefix + " "+args[1]+" 상점의 "+categoryNumber+"번 카테고리 선택 "+args[3]+"으로 설정하셨습니다!");

                ShopSettingFunction.reload(args[1]);
                break;
            case "리로드":
                sender.sendMessage(Prefix + " 상점을 리로드하셨습니다!");
                // Reloads config first and then every shop through the no-argument reload. The
                // confirmation is sent before either one runs.
                config.reload();
                ShopSettingFunction.reload();
                break;
            case "아이템설정":
                if (args.length<3){
                    sender.sendMessage(Prefix + " /상점관리 아이템설정 (상점) (카테고리번호)");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                // The editing inventory comes from ShopSettingFunction.itemSetting for this shop
                // and category. This case writes nothing to the database itself.
                if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                    sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                }
                ((Player) sender).openInventory(ShopSettingFunction.itemSetting(args[1], Integer.parseInt(args[2])));
                break;
            case "금지설정":
                if (args.length<3){
                    sender.sendMessage(Prefix + " /상점관리 금지설정 (상점) (카테고리번호)");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                    sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                }
                ((Player) sender).openInventory(ShopSettingFunction.banSetting(args[1], Integer.parseInt(args[2])));
                break;
            case "가격설정":
                // Needs all seven values after the subcommand: shop, category, slot, price number,
                // price type, buy price and sell price.
                if (args.length<8){
                    sender.sendMessage(Prefix + " /상점관리 가격설정 (상점) (카테고리번호) (슬롯) (판매번호) (가격타입) (구매가격) (판매가격)");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                    sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                }
                ShopCategory shopCategory = ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]));
                int Slot = Integer.parseInt(args[3]);
                // Slots 0 to 44 are 45 positions, five rows of nine.
                if (Slot<0||Slot>44){
                    sender.sendMessage(Prefix + " 0 ~ 44번 까지만 설정하실 수 있습니다!"); return true;
                }
                // A price can only be attached to a slot whose cached item is present and not AIR.
                if (shopCategory.getSlot(Slot)==null||shopCategory.getSlot(Slot).getType().equals(Material.AIR)){
                    sender.sendMessage(Prefix + " 해당 슬롯에는 아이템이 적용되어있지 않습니다!"); return true;
                }
                // Only these four exact strings pass, and the match is case-sensitive, so "Money"
                // is rejected and the command stops.
                switch (args[5]){
                    case "money": case "cash": case "Mileage": case "item":
                        break;
                    default:
                        sender.sendMessage(Prefix + " item, money, cash, Mileage 중 하나만 입력해주세요!"); return true;
                }
                // The category and price number stay as ints. Buy and sell go through number, so
                // "1.5e2" is written as 150.
                int PriceCategory = Integer.parseInt(args[2]);
                int PriceNo = Integer.parseInt(args[4]);
                String BuyPrice = number(args[6]);
                String SellPrice = number(args[7]);

                // For the item type, the held stack is stored Base64-encoded in the data column,
                // so the player must hold something.
                if (args[5].equalsIgnoreCase("item")){
                    if (((Player) sender).getInventory().getItemInMainHand().getType().equals(Material.AIR)){
                        sender.sendMessage(Prefix + " 손에 아이템을 들어주세요!");
                        return true;
                    }
                    // Whether this price number is already in the cached price map for the slot
                    // decides between an insert and an update. Rows are keyed by shop name,
                    // category, slot and Number.
                    if (shopCategory.getPrice(Slot).get(Integer.parseInt(args[4]))==null){
                        Sql.Update("insert into Shop_Price (name, categoryNumber, slot, Number, type, buy, sell, data) " +
                                "VALUES ('"+escape(args[1])+"', "+PriceCategory+","+Slot+", "+PriceNo+", '"+
                                args[5]+"', "+BuyPrice+", "+SellPrice+", '"+ DataBase64.ItemToBase64(((Player) sender).getInventory().getItemInMainHand())+"');");
                    }else {
                        // The update overwrites type, both prices and data on the one row matching
                        // all four keys.
                        Sql.Update("update Shop_Price set type = '"+args[5]+"', buy = "+BuyPrice+", sell = "+SellPrice+", data = '"+ DataBase64.ItemToBase64(((Player) sender).getInventory().getItemInMainHand())+"'  " +
                                "WHERE name = '"+escape(args[1])+"' AND Number = "+PriceNo+" AND slot = "+Slot+" AND categoryNumber = "+PriceCategory);
                    }
                }else {
                    // The same insert-or-update choice for non-item types. data is set to null
                    // here, so switching a price from item to money clears the stored item.
                    if (shopCategory.getPrice(Slot).get(Integer.parseInt(args[4]))==null){
                        Sql.Update("insert into Shop_Price (name, categoryNumber, slot, Number, type, buy, sell, data) " +
                                "VALUES ('"+escape(args[1])+"', "+PriceCategory+","+Slot+", "+PriceNo+", '"+
                                args[5]+"', "+BuyPrice+", "+SellPrice+", null);");
                    }else {
                        Sql.Update("update Shop_Price set type = '"+args[5]+"', buy = "+BuyPrice+", sell = "+SellPrice+", data = null " +
                                "WHERE name = '"+escape(args[1])+"' AND Number = "+PriceNo+" AND slot = "+Slot+" AND categoryNumber = "+PriceCategory);
                    }
                }

                // The confirmation echoes the raw buy and sell arguments, not the normalized
                // values written to the table.
                sender.sendMessage(""); sender.sendMessage(Prefix + " "+args[1]+" 상점의 "+args[2]+"번 카테고리 §6"+Slot+"§f을 설정하셨습니다!");
                sender.sendMessage(Prefix + " 가격 타입: " + args[5]);
                sender.sendMessage(Prefix + " 구매가격: " + args[6]+", 판매가격:" + args[7]); sender.sendMessage("");
                // Reloading puts the new row into the cached price map, so a second call with the
                // same price number takes the update path.
                ShopSettingFunction.reload(args[1]);
                break;
            case "가격삭제":
                if (args.length<4){
                    sender.sendMessage(Prefix + " /상점관리 가격삭제 (상점) (카테고리번호) (슬롯)");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                    sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                }

                Slot = Integer.parseInt(args[3]);
                if (Slot<0||Slot>44){
                    sender.sendMessage(Prefix + " 0 ~ 44번 까지만 설정하실 수 있습니다!"); return true;
                }
                shopCategory = ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]));

                if (shopCategory.getSlot(Slot)==null||shopCategory.getSlot(Slot).getType().equals(Material.AIR)){
                    sender.sendMessage(Prefix + " 해당 슬롯에는 아이템이 적용되어있지 않습니다!"); return true;
                }

                // No price number is given, so every price row of this slot is deleted, whatever
                // its Number.
                Sql.Update("DELETE FROM Shop_Price WHERE name = '"+escape(args[1])+"' AND slot = "+Slot+" AND categoryNumber = "+Integer.parseInt(args[2]));
                sender.sendMessage(Prefix + " "+args[1]+" 상점의 "+args[2]+"번 카테고리의 "+args[3]+"번 슬롯 가격을 삭제하셨습니다!");

                ShopSettingFunction.reload(args[1]);
                break;
            case "할인설정":
                if (args.length<6){
                    sender.sendMessage(Prefix + " /상점관리 할인설정 (상점) (카테고리번호) (슬롯) (가격번호) (%) - 할인율을 설정합니다.");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                    sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                }
                categoryNumber = Integer.parseInt(args[2]);
                if (categoryNumber<0||categoryNumber>8){
                    sender.sendMessage(Prefix + " 카테고리는 0부터 8번까지만 설정하실 수 있습니다!"); return true;
                }
                shopCategory = ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]));
                Slot = Integer.parseInt(args[3]);
                if (Slot<0||Slot>44){
                    sender.sendMessage(Prefix + " 0 ~ 44번 까지만 설정하실 수 있습니다!"); return true;
                }
                if (shopCategory.getSlot(Slot)==null||shopCategory.getSlot(Slot).getType().equals(Material.AIR)){
                    sender.sendMessage(Prefix + " 해당 슬롯에는 아이템이 적용되어있지 않습니다!"); return true;
                }
                // A discount can only target a price number already present in the cached map for
                // the slot.
                int PriceNumber = Integer.parseInt(args[4]);

                if (shopCategory.getPrice(Slot).get(PriceNumber)==null){
                    sender.sendMessage(Prefix + " 존재하지 않는 가격 번호 입니다!"); return true;
                }
                int SalePercentage = Integer.parseInt(args[5]);
                // Only values below 0 are rejected here. For example, 20 stores SalePercentage 20
                // on that single price row.
                if (SalePercentage<0){
                    sender.sendMessage(Prefix + " 할인율의 최솟값은 0입니다!"); return true;
                }

                // Updates exactly one Shop_Price row, matched by name, category, slot and Number.
                Sql.Update("update Shop_Price set SalePercentage = "+SalePercentage+" WHERE name = '"+escape(args[1])+"' AND categoryNumber = "+categoryNumber+" AND slot = "+Slot+" AND Number = "+PriceNumber);

                // In this case the reload runs before the confirmation is sent.
                ShopSettingFunction.reload(args[1]);
                sender.sendMessage(Prefix + " "+args[1]+" 상점의 "+categoryNumber+"번 카테고리 "+Slot+"번 슬롯 "+PriceNumber+"번 가격번호의 할인율을 "+SalePercentage+"%로 설정하셨습니다!");

                break;
            case "마일리지설정":
                if (args.length<5){
                    sender.sendMessage(Prefix + " /상점관리 마일리지설정 (상점) (카테고리번호) (슬롯) (%) - 마일리지 포인트를 설정합니다.");
                    return true;
                }
                if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                    sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                }
                if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                    sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                }
                categoryNumber = Integer.parseInt(args[2]);
                if (categoryNumber<0||categoryNumber>8){
                    sender.sendMessage(Prefix + " 카테고리는 0부터 8번까지만 설정하실 수 있습니다!"); return true;
                }
                shopCategory = ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]));
                Slot = Integer.parseInt(args[3]);
                if (Slot<0||Slot>44){
                    sender.sendMessage(Prefix + " 0 ~ 44번 까지만 설정하실 수 있습니다!"); return true;
                }
                if (shopCategory.getSlot(Slot)==null||shopCategory.getSlot(Slot).getType().equals(Material.AIR)){
                    sender.sendMessage(Prefix + " 해당 슬롯에는 아이템이 적용되어있지 않습니다!"); return true;
                }

                int MileagePercentage = Integer.parseInt(args[4]);
                if (MileagePercentage<0){
                    sender.sendMessage(Prefix + " 마일리지 포인트의 최솟값은 0입니다!"); return true;
                }

                // Mileage is written to Shop_Slot, so it is one value per slot rather than one per
                // price number.
                Sql.Update("update Shop_Slot set MileagePercentage = "+MileagePercentage+" WHERE name = '"+escape(args[1])+"' AND categoryNumber = "+categoryNumber+" AND slot = "+Slot);

                ShopSettingFunction.reload(args[1]);
                sender.sendMessage(Prefix + " "+args[1]+" 상점의 "+categoryNumber+"번 카테고리 "+Slot+"번 슬롯의 마일리지 퍼센트를 "+MileagePercentage+"%로 설정하셨습니다!");
                break;
            case "재고관리":
                // With too few arguments, only the usage line is sent. Control then reaches break
                // and the final return true.
                if (args.length<6){
                    sender.sendMessage(Prefix + " /상점관리 재고관리 (상점) (카테고리) (슬롯) (타입) (갯수)");
                } else {
                    if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                        sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                    }
                    if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                        sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                    }
                    categoryNumber = Integer.parseInt(args[2]);
                    if (categoryNumber<0||categoryNumber>8){
                        sender.sendMessage(Prefix + " 카테고리는 0부터 8번까지만 설정하실 수 있습니다!"); return true;
                    }
                    shopCategory = ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]));
                    Slot = Integer.parseInt(args[3]);
                    if (Slot<0||Slot>44){
                        sender.sendMessage(Prefix + " 0 ~ 44번 까지만 설정하실 수 있습니다!"); return true;
                    }
                    if (shopCategory.getSlot(Slot)==null||shopCategory.getSlot(Slot).getType().equals(Material.AIR)){
                        sender.sendMessage(Prefix + " 해당 슬롯에는 아이템이 적용되어있지 않습니다!"); return true;
                    }
                    // valueOf needs the exact name of a ShopStockType constant. Any other text
                    // throws IllegalArgumentException.
                    ShopStockType shopStockType = ShopStockType.valueOf(args[4]);
                    int Amount = Integer.parseInt(args[5]);
                    // The base stock must be at least 1, so 0 or any negative count stops the
                    // command.
                    if (Amount<=0){
                        sender.sendMessage(Prefix + " 기본 재고값은 0이하일 수 없습니다!"); return true;
                    }
                    // Stock setup is handed to ShopStockFunction.createStockData with shop,
                    // category, slot, type and amount. The reply tells the operator that earlier
                    // stock data is replaced.
                    ShopStockFunction.createStockData(args[1], categoryNumber, Slot, shopStockType, Amount);
                    ShopSettingFunction.reload(args[1]);
                    sender.sendMessage(Prefix + " "+args[1]+" 상점의 "+categoryNumber+"번 카테고리 "+Slot+"번 슬롯의 재고 타입을 "+shopStockType.name()+", 기본 재고 갯수를 "+Amount+"로 설정하셨습니다!" +
                            " ( 기존 데이터는 삭제됩니다. )");
                }
                break;
            case "재고삭제":
                if (args.length<4){
                    sender.sendMessage(Prefix + " /상점관리 재고삭제 (상점) (카테고리) (슬롯)");
                }else {
                    if (!ShopSettingFunction.ShopList.containsKey(args[1])){
                        sender.sendMessage(Prefix + " 생성되지 않은 상점 입니다!"); return true;
                    }
                    if (ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]))==null){
                        sender.sendMessage(Prefix + " 존재하지 않은 카테고리 입니다."); return true;
                    }
                    categoryNumber = Integer.parseInt(args[2]);
                    if (categoryNumber<0||categoryNumber>8){
                        sender.sendMessage(Prefix + " 카테고리는 0부터 8번까지만 설정하실 수 있습니다!"); return true;
                    }
                    shopCategory = ShopSettingFunction.ShopList.get(args[1]).getCategory().get(Integer.parseInt(args[2]));
                    Slot = Integer.parseInt(args[3]);
                    if (Slot<0||Slot>44){
                        sender.sendMessage(Prefix + " 0 ~ 44번 까지만 설정하실 수 있습니다!"); return true;
                    }
                    if (shopCategory.getSlot(Slot)==null||shopCategory.getSlot(Slot).getType().equals(Material.AIR)){
                        sender.sendMessage(Prefix + " 해당 슬롯에는 아이템이 적용되어있지 않습니다!"); return true;
                    }
                    // Stock rows for this slot are removed through
                    // ShopStockFunction.deleteStockData, followed by a reload of the shop.
                    ShopStockFunction.deleteStockData(args[1], categoryNumber, Slot);
                    ShopSettingFunction.reload(args[1]);
                    sender.sendMessage(Prefix + " "+args[1]+" 상점의 "+categoryNumber+"번 카테고리 "+Slot+"번 슬롯의 재고 데이터를 삭제하셨습니다.");
                }
                break;
            case "오픈":
                if (args.length<2){
                    sender.sendMessage(Prefix + " /상점관리 오픈 (상점)");
                } else {
                    // Opens the named shop for the sender at category 0, the page the help text
                    // says every shop starts on.
                    ShopFunction.openShop((Player) sender, args[1], 0);
                }
                break;
            default:
                break;
        }
        // Every subcommand that reaches break ends here with true.
        return true;
    }

}
