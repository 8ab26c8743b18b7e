/*
 * Runs the player-facing shop: it builds the shop and bulk-buy chests, charges players for
 * purchases, pays them for sales, and turns prices into item lore. openShop and multipleBuy store
 * the player's current shop, category and, for bulk buys, slot in the shared Buying map.
 * multipleBuyProceed later reads that map to know what a click in the bulk-buy chest refers to.
 * Purchases go through BuyProceed, which checks inventory room, stock and the prices before taking
 * anything, then deducts currencies, stock and item costs and hands over the goods. SellProceed
 * takes the items first and then pays out the configured prices, while getLoreDesign, getComma and
 * getItemName supply the text on icons and in messages.
 */
package com.lanvonor.shop;

import com.lanvonor.shop.Class.ItembelongCheckClass;
import com.lanvonor.shop.Class.Shop.ShopCategory;
import com.lanvonor.shop.Class.Shop.ShopClass;
import com.lanvonor.shop.Class.Shop.ShopPriceClass;
import com.lanvonor.shop.Class.Shop.ShopStockData;
import com.lanvonor.shop.Class.Shop.shopBuyData;
import com.lanvonor.shop.Config.config;
import com.lanvonor.shop.playerData.Class.playerWealthClass;
import com.lanvonor.shop.playerData.UserData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopFunction {

    /**
     * Keyed by the Player object, so each player has at most one pending entry. A later put from
     * openShop or multipleBuy replaces the earlier one.
     */
    public static HashMap<Player, shopBuyData> Buying = new HashMap<>();

    /**
     * Opens a 36-slot chest where slot i shows the item with stack size i+1, priced for 64*(i+1)
     * units; for example, slot 3 shows 4 items and prices for 256. The buyData is stored first so
     * that a click can be resolved by multipleBuyProceed.
     */
    public static void multipleBuy(Player player, shopBuyData buyData) {
        Buying.put(player, buyData);

        Inventory inventory = Main.plug.getServer().createInventory(null, 9*4, "§7§l(§6§l상점§7§l)§f 대량 구매");

        ShopCategory shopCategory = ShopSettingFunction.ShopList.get(buyData.getShopName()).getCategory().get(buyData.getCategoryNumber());
        ItemStack buyItem = shopCategory.getSlot(buyData.getSlot());
        int slot = buyData.getSlot();
        // Reads the mileage percentage, stock data and price map for this one slot, so every tile
        // in the chest describes the same shop item.
        int MileagePercentage = shopCategory.getMileagePercentage().get(slot);

        ShopStockData shopStockData = shopCategory.getStockData().get(slot);

        HashMap<Integer, ShopPriceClass> shopPrices = shopCategory.getPrice(slot);

        for (int i = 0; i < 9*4; i++) {
            // Each tile is a fresh clone, because getLoreDesign appends lore to the stack it is
            // given and the original shop item must stay unchanged.
            ItemStack slotItem = buyItem.clone();
            slotItem.setAmount(i+1);
            getLoreDesign(slotItem, shopPrices, shopStockData, MileagePercentage, (64*(i+1)));

            inventory.setItem(i, slotItem);
            //남은재고 표시 (guiItemUpdate 는 slot+9 칸을 고침)
            if (shopStockData != null) ShopStockFunction.guiItemUpdate(inventory, i - 9, player, shopStockData);
        }

        player.openInventory(inventory);
    }

    /**
     * Turns a click in the bulk-buy chest into a purchase of stack size times 64 units. Clicks on
     * empty slots, or from players without a Buying entry, do nothing.
     */
    public static void multipleBuyProceed(Player player, ItemStack clickItem) {
        if (clickItem == null || clickItem.getType().equals(Material.AIR)) return;
        if (!Buying.containsKey(player)) return;

        shopBuyData buyData = Buying.get(player);
        ShopClass shop = ShopSettingFunction.ShopList.get(buyData.getShopName());
        ShopCategory shopCategory = shop.getCategory().get(buyData.getCategoryNumber());
        // This matches the 64*(i+1) pricing in multipleBuy: a clicked stack of 4 buys 256 units.
        int amount =  clickItem.getAmount() * 64;

        // The shop reopens and the entry is removed only when the purchase succeeds. On failure
        // the player stays in the bulk-buy chest with the entry kept, so they can click again.
        if (BuyProceed(player, shop.getShopName(),shopCategory, buyData.getSlot(), amount)) {
            openShop(player, buyData.getShopName(), buyData.getCategoryNumber());

            Buying.remove(player);
        }
    }

    /**
     * Builds a 54-slot chest: category icons in the top row and the category's 45 item slots in
     * rows two to six. The chest title carries the shop name and category number, in the format
     * that getShopData parses.
     */
    public static void openShop(Player player, String shopName, int categoryNumber) {
        ShopClass shop = ShopSettingFunction.ShopList.get(shopName);
        if(shop == null){
            player.sendMessage("생성되지 않은 상점 입니다!");
            return;
        }
        // Category 0 is used as a sign that any categories are configured at all. Only after that
        // is the requested index checked.
        if(shop.getCategory().get(0) == null){
            player.sendMessage("카테고리가 설정되지 않았습니다.");
            return;
        }
        if(shop.getCategory().get(categoryNumber) == null){
            player.sendMessage("존재하지 않은 카테고리 입니다.");
            return;
        }

        // The title follows the pattern "(상점) name#number_icon", with colour codes in between. For
        // example, shop "A" with category 2 gives "... A#2_..." which getShopData splits back into
        // "A" and "2".
        Inventory gui = Main.plug.getServer().createInventory(null, 9 * 6, "§7§l(§6§l상점§7§l)§f " + shopName + "#" + categoryNumber + "_§f" + shop.getCategory().get(categoryNumber).getIcon_sel());

        for (ShopCategory shopCategory : shop.getCategory()) {
            if (shopCategory == null) continue;
            if (shopCategory.getIcon() == null) continue;
            if (shopCategory.getIcon().getType().equals(Material.AIR)) continue;

            // Icons are placed at their own category number, so that number is also the slot the
            // icon sits in the top row.
            gui.setItem(shopCategory.getCategoryNumber(),shopCategory.getIcon());
        }

        ItemStack[] shopItems = shop.getCategory().get(categoryNumber).getShopItems();
        // Item i goes to slot i+9, so shopItems index 0 lands on the first slot of row two. The
        // array needs at least 45 entries.
        for (int i = 0; i < 9 * 5; i++) {
            gui.setItem((i+9), shopItems[i]);
        }

        // Lets the stock display refresh the icon of every slot that has stock data, after the
        // items are placed.
        shop.getCategory().get(categoryNumber).getStockData().forEach((slot, shopStockData) -> {
            ShopStockFunction.guiItemUpdate(gui, slot, player, shopStockData);
        });

        player.openInventory(gui);
        // The entry is stored only after the chest opens, and it records just the shop and
        // category, with no slot.
        Buying.put(player, new shopBuyData(shopName, categoryNumber));
    }

    /**
     * Returns true only when the whole purchase completes. Each check that fails sends its
     * configured message and returns false before anything is deducted, because currency totals
     * are only added up during the loop and charged after it.
     */
    public static Boolean BuyProceed(Player player, String shopName, ShopCategory shopCategory, int slot, int Amount) {
        HashMap<ItembelongCheckClass, Integer> PriceList = new HashMap<>();
        ItemStack[] playerInventory = player.getInventory().getStorageContents();

        int money = 0;
        int cash = 0;
        int Mileage = 0;
        int PlusMileagePoint = 0;

        // Stock is checked and consumed only for slots that have stock data. Slots without it are
        // treated as unlimited.
        boolean hasStockData = ShopStockFunction.hasStockData(shopName, shopCategory.getCategoryNumber(), slot);
        ItemStack buyItem = shopCategory.getSlot(slot).clone();

        // invAirCheck returns true when there is not enough room, so this branch is the failure
        // case.
        if (invAirCheck(player, buyItem, Amount)) {
            config.getMessage("buy_인벤토리_공간_부족").forEach(message -> {
                player.sendMessage(message);
            });
            return false;
        }

        if(hasStockData && !ShopStockFunction.canBuy(player, shopName, shopCategory.getCategoryNumber(), slot, Amount)){
            config.getMessage("buy_재고_부족").forEach(message -> {
                player.sendMessage(message);
            });
            return false;
        }

        playerWealthClass playerWealth = UserData.getPlayerWealth(player);

        // The loop checks each price entry against the player's current balance and adds it to a
        // running total. Item costs are kept in PriceList so they can be removed after all checks
        // pass.
        for (ShopPriceClass price : shopCategory.getPrice(slot).values()) {
            long BuyPrice = (long) price.BuyPrice()*Amount;
            // The sale percentage is taken from the total and truncated toward zero. For example,
            // 100 per unit times 64 is 6400, and a 10% sale subtracts 640, giving 5760.
            BuyPrice -= (long)((BuyPrice * (price.getSalePercentage() /100.0)));

            switch (price.Type()){
                case "money":
                    if (playerWealth.getMoney() < BuyPrice) {
                        for (String buy_골드_부족 : config.getMessage("buy_골드_부족")) {
                            player.sendMessage(buy_골드_부족.replace("%amount%", getComma(BuyPrice -playerWealth.getMoney())));
                        }
                        return false;
                    }

                    money += BuyPrice;
                    break;
                case "cash":
                    if (playerWealth.getCash() < BuyPrice) {
                        for (String buy_캐시_부족 : config.getMessage("buy_캐시_부족")) {
                            player.sendMessage(buy_캐시_부족.replace("%amount%", getComma(BuyPrice -playerWealth.getCash())));
                        }
                        return false;
                    }

                    // Mileage is earned only on cash prices, as a share of the discounted cash
                    // cost. For example, 5% of 5760 adds 288 points.
                    if (shopCategory.getMileagePercentage().get(slot) > 0)
                        PlusMileagePoint += (int) (BuyPrice * (shopCategory.getMileagePercentage().get(slot)/100.0));
                    cash += BuyPrice;
                    break;
                case "Mileage":
                    if (playerWealth.getMileage() < BuyPrice) {
                        for (String buy_마일리지_부족 : config.getMessage("buy_마일리지_부족")) {
                            player.sendMessage(buy_마일리지_부족.replace("%amount%", getComma(BuyPrice -playerWealth.getMileage())));
                        }
                        return false;
                    }
                    Mileage += BuyPrice;
                    break;

                case "item":
                    // Counts how many of the priced item the player holds in storage slots. The
                    // same object later removes the cost.
                    ItembelongCheckClass ItemCheck = new ItembelongCheckClass(price.ItemData().clone(), playerInventory);

                    if (ItemCheck.getAmount() < BuyPrice) {
                        for (String buy_아이템_부족 : config.getMessage("buy_아이템_부족")) {
                            player.sendMessage(buy_아이템_부족.replace("%amount%", getComma(BuyPrice -ItemCheck.getAmount())));
                        }
                        return false;
                    }

                    PriceList.put(ItemCheck, (int) BuyPrice);
                    break;
                default:
                    player.sendMessage("에러 발생, 관리자에게 문의해주세요!");
                    return false;
            }
        }

        // Stock is consumed before any currency is taken, and only after all the checks above have
        // passed.
        if(hasStockData) ShopStockFunction.Buy(player ,shopName,shopCategory.getCategoryNumber(), slot, Amount);

        if (money > 0) UserData.getPlayerWealth(player).removeMoney(money);
        if (cash > 0) UserData.getPlayerWealth(player).removeCash(cash);
        if (Mileage > 0) UserData.getPlayerWealth(player).removeMileage(Mileage);

        // Bonus mileage is credited after the mileage cost is removed, so mileage earned from cash
        // does not pay for this same purchase.
        if (PlusMileagePoint > 0) UserData.getPlayerWealth(player).addMileage(PlusMileagePoint);

        PriceList.keySet().forEach(ItemCheck -> ItemCheck.removeItems(player, PriceList.get(ItemCheck)));
        // Builds a summary such as "- 5,760, 288": the minus sign comes before the first non-zero
        // amount and commas separate the rest. The summary is wrapped in grey brackets, or left
        // empty when nothing was charged.
        String message = "";
        if (money > 0) message += "- " +getComma(money);
        if (cash > 0) {
            if (!message.equalsIgnoreCase("")) {
                message += ", " + getComma(cash);
            } else {
                message += "- " +getComma(cash);
            }
        }
        if (Mileage > 0) {
            if (!message.equalsIgnoreCase("")) {
                message += ", " + getComma(Mileage);
            } else {
                message += "- " +getComma(Mileage);
            }
        }
        if (!message.equalsIgnoreCase("")) {
            message = " §7§l( " + message + " )";
        }

        // The clone's amount is set to the full purchase size, and addItem spreads it across
        // slots. invAirCheck has already confirmed there is room.
        buyItem.setAmount(Amount);
        player.getInventory().addItem(buyItem);

        for (String m : config.getMessage("buy")) {
            player.sendMessage(m.replace("%amount%",String.valueOf(Amount)).replace("%itemname%", getItemName(buyItem)).replace("%price%", message));
        }

        if(PlusMileagePoint > 0){
            for (String m : config.getMessage("buy_마일리지_획득")) {
                player.sendMessage(m.replace("%amount%",String.valueOf(PlusMileagePoint)));
            }
        }

        return true;
    }

    /**
     * Sells one unit of the slot's item, or with Shift every matching unit in storage. The items
     * are removed before the prices are worked out and paid.
     */
    public static void SellProceed(Player player, ShopCategory shopCategory, int slot, Boolean Shift) {
        Inventory inv = player.getInventory();

        ItemStack item = shopCategory.getSlot(slot).clone();
        ItembelongCheckClass ItemCheck = new ItembelongCheckClass(item, inv.getStorageContents());

        // With none of the item held, the player gets the configured message and nothing changes.
        if(ItemCheck.getAmount() < 1) {
            config.getMessage("sell_아이템_부족").forEach(message -> {
                player.sendMessage(message);
            });

            return;
        }

        int Amount = 1;
        if (Shift) Amount = ItemCheck.getAmount();

        ItemCheck.removeItems(player, Amount);

        HashMap<ItemStack, Integer> ItemList = new HashMap<>();

        int money = 0;
        int cash = 0;
        int Mileage = 0;

        for (ShopPriceClass price : shopCategory.getPrice(slot).values()) {
            // The product is worked out as a long and capped at Integer.MAX_VALUE, so a large
            // price times amount cannot wrap negative.
            int SellPrice = (int) Math.min(Integer.MAX_VALUE, (long) price.SellPrice() * Amount);

            switch (price.Type()) {
                case "money":
                    money += SellPrice;
                    break;
                case "cash":
                    cash += SellPrice;
                    break;
                case "Mileage":
                    Mileage += SellPrice;
                    break;
                case "item":
                    // Item rewards are keyed by a fresh clone, so setting the amount later does
                    // not change the price definition.
                    ItemList.put(price.ItemData().clone(), SellPrice);
                    break;
                default:
                    player.sendMessage("에러 발생, 관리자에게 문의해주세요!");
                    return;
            }
        }

        if (money > 0) UserData.getPlayerWealth(player).addMoney(money);
        if (cash > 0) UserData.getPlayerWealth(player).addCash(cash);
        if (Mileage > 0) UserData.getPlayerWealth(player).addMileage(Mileage);

        // Same summary format as in BuyProceed, but with "+" signs. For example, 320 money and 15
        // cash give " §7( + 320, 15 )".
        String message = "";
        if (money > 0) message += "+ " +getComma(money);
        if (cash > 0) {
            if (!message.equalsIgnoreCase("")) {
                message += ", " + getComma(cash);
            } else {
                message += "+ " +getComma(cash);
            }
        }
        if (Mileage > 0) {
            if (!message.equalsIgnoreCase("")) {
                message += ", " + getComma(Mileage);
            } else {
                message += "+ " +getComma(Mileage);
            }
        }
        if (!message.equalsIgnoreCase("")) {
            message = " §7( " + message + " )";
        }

        // Each reward stack gets the full sell amount as its size before it is added to the
        // inventory.
        for (ItemStack Item : ItemList.keySet()) {
            Item.setAmount(ItemList.get(Item));
            inv.addItem(Item);
        }

        for (String m : config.getMessage("sell")) {
            player.sendMessage(m.replace("%amount%", getComma(Amount)).replace("%itemname%", getItemName(item)).replace("%price%", message));
        }
    }

    /**
     * Returns true when the storage slots cannot hold amount more of itemStack. Each empty slot
     * counts as a full max stack, and each matching partial stack counts as its free space. For
     * example, two empty slots with a max of 64 give 128, so a request for 192 returns true.
     */
    public static boolean invAirCheck(Player player, ItemStack itemStack, int amount) {
        int can = 0;
        for (ItemStack inventoryItem : player.getInventory().getStorageContents()) {
            if (inventoryItem == null) {
                can += itemStack.getMaxStackSize();
            } else {
                // The held stack is compared at amount 1, so stacks of different sizes of the same
                // item still match, provided itemStack itself has amount 1.
                ItemStack checkItem = inventoryItem.clone();
                checkItem.setAmount(1);

                if (checkItem.getType().equals(itemStack.getType())) {
                    if (checkItem.equals(itemStack)) {
                        if (inventoryItem.getAmount() != itemStack.getMaxStackSize()) {
                            can += itemStack.getMaxStackSize() - inventoryItem.getAmount();
                        }
                    }
                }

            }
        }

        return can < amount;
    }

    // Extracts the shop name and category number from an inventory title
    public static String[] getShopData(String Title) {
        // The text before the first "_" is taken, colour codes and the known title prefixes and
        // suffixes are removed, and the rest is split on "#". The result is the shop name followed
        // by the category number.
        return ChatColor.stripColor(Title.split("_")[0]).replace("(상점) ", "").replace(" 아이템 설정", "").replace(" 금지 설정", "").split("#");
    }

    public static String getComma(Number i) {
        // Null and zero both give "0" without building a formatter.
        if (i == null || i.longValue() == 0) return "0";

        // The pattern groups digits by thousands, so 1234567 becomes "1,234,567". Non-integer
        // values are rounded to whole numbers.
        return new DecimalFormat("###,###").format(i);
    }


    /**
     * Returns the custom display name if there is one, otherwise the material's enum name such as
     * DIAMOND_SWORD. Null and air give an empty string.
     */
    public static String getItemName(ItemStack itemStack) {
        if (itemStack == null || itemStack.getType().equals(Material.AIR)) return "";

        if (itemStack.getItemMeta() != null && itemStack.getItemMeta().hasDisplayName()) {
            return itemStack.getItemMeta().getDisplayName();
        }


        return itemStack.getType().name();
    }

    /**
     * Appends price lore for amount units to itemStack, after any lore it already has. The order
     * is buy lines (with an earned-mileage line before them if any), then sell lines, then
     * exchange lines, then stock. Type names are matched without regard to case.
     */
    public static void getLoreDesign(ItemStack itemStack, HashMap<Integer, ShopPriceClass> shopPrices, ShopStockData shopStockData, int MileagePer, int amount) {
        ArrayList<String> newlore = new ArrayList<>();
        // Without a price map the item is returned unchanged, with no blank lines added.
        if (shopPrices == null) return;

        ArrayList<String> buyMessage = new ArrayList<>();
        ArrayList<String> sellMessage = new ArrayList<>();
        ArrayList<String> exchangeMessage = new ArrayList<>();
        int saveMileage = 0;

        for (ShopPriceClass value : shopPrices.values()) {
            String type = value.Type();

            if (value.BuyPrice() > 0) {
                long price = (long) value.BuyPrice()*amount;

                if (value.getSalePercentage() > 0) {
                    // The struck-through line shows the full price next to the discounted one. For
                    // example, 6400 with 10% off shows 6400 crossed out, then 5760, then "(-10%)".
                    long saleValue = price - (long)(price * (value.getSalePercentage()/100.0));

                    if (type.equalsIgnoreCase("item")) {
                        exchangeMessage.add("  §f\u0112 교환대상 : §f" + getItemName(value.ItemData()) + " §7( " +getComma(price) + "개 )  ");
                    } else if(type.equalsIgnoreCase("cash")) {
                        // The mileage preview uses the discounted cash price, the same base that
                        // BuyProceed uses when it credits mileage.
                        if (MileagePer  > 0) saveMileage += (int) (saleValue * ((double) MileagePer/100));
                        buyMessage.add("  §f\ua415 구매가격 §f: §7§m" + getComma(price) + "§§lC§f →§b "+getComma(saleValue)+"§3§lC §7(-"+value.getSalePercentage()+"%)  ");
                    } else if(type.equalsIgnoreCase("money")) {
                        buyMessage.add("  §f\ua414 구매가격 §f: §7§m" + getComma(price) + "§§lG§f →§e "+getComma(saleValue)+"§6§lG §7(-"+value.getSalePercentage()+"%)  ");
                    } else if(type.equalsIgnoreCase("Mileage")) {
                        buyMessage.add("  §f\ua413 구매가격 §f: §7§m" + getComma(price) + "§§lM§f →§a " + getComma(saleValue) + "§2§lM §7(-"+value.getSalePercentage()+"%)  ");
                    }
                } else {
                    if(type.equalsIgnoreCase("item")) {
                        exchangeMessage.add("  §f\u0112 교환대상 : §f" + getItemName(value.ItemData()) + " §7( " + getComma(price) + "개 )  ");
                    } else if(type.equalsIgnoreCase("cash")) {
                        if (MileagePer  > 0) saveMileage += (int) (price * ((double) MileagePer/100));
                        buyMessage.add("  §f\ua415 구매가격 §f: §b" + getComma(price) + "§3§lC  ");
                    } else if(type.equalsIgnoreCase("money")) {
                        buyMessage.add("  §f\ua414 구매가격 §f: §e"+getComma(price)+"§6§lG  ");
                    } else if(type.equalsIgnoreCase("Mileage")) {
                        buyMessage.add("  §f\ua413 구매가격 §f: §a" + getComma(price) + "§2§lM  ");
                    }
                }
            }

            if (value.SellPrice() > 0) {
                // Sell prices are scaled by the same amount as buy prices. An item-type price with
                // both buy and sell values adds two exchange lines.
                long price = (long) value.SellPrice()*amount;

                if(type.equalsIgnoreCase("item")) {
                    exchangeMessage.add("  §f\u0112 교환대상 : §f" + getItemName(value.ItemData()) + " §7( " +getComma(price) + "개 )  ");
                    continue;
                } else if(type.equalsIgnoreCase("cash")) {
                    sellMessage.add("  §f\ua415 판매가격 §f: §b" +getComma(price) + "§3§lC  ");
                    continue;
                } else if(type.equalsIgnoreCase("money")) {
                    sellMessage.add("  §f\ua414 판매가격 §f: §e" +getComma(price)+"§6§lG  ");
                    continue;
                } else if(type.equalsIgnoreCase("Mileage")) {
                    sellMessage.add("  §f\ua413 판매가격 §f: §a" +getComma(price) + "§2§lM  ");
                    continue;
                }
            }
        }

        if (!buyMessage.isEmpty()) {
            newlore.add("");
            if (saveMileage  > 0) {
                newlore.add("  §f\ua413 마일리지 §f: §a+" + getComma(saveMileage) + "§2§lM §7(적립) ");
                newlore.add("");
            }
            newlore.addAll(buyMessage);
        }

        // A sell block gets its own leading blank line only when no buy block came before it.
        if (!sellMessage.isEmpty()) {
            if (newlore.isEmpty()) {
                newlore.add("");
            }
            newlore.addAll(sellMessage);
        }

        if (!exchangeMessage.isEmpty()) {
            newlore.addAll(exchangeMessage);
        }

        if (shopStockData != null) {
            newlore.add("");
            // The stock line keeps %stockAmount% as a literal token in the lore, with the stock
            // type shown beside it.
            newlore.add("  §f\u0112 남은재고 : §a%stockAmount%개 §7( " + shopStockData.getShopStockType() + "재고 )  ");
        }

        if (!newlore.isEmpty()) {
            newlore.add("");
        }

        List<String> lore = new ArrayList<>();
        ItemMeta itemMeta = itemStack.getItemMeta();

        // Existing lore is kept and the new lines go after it, so calling this twice on the same
        // stack adds the price block twice.
        if (itemStack.getItemMeta().hasLore()) lore.addAll(itemStack.getItemMeta().getLore());
        lore.addAll(newlore);

        itemMeta.setLore(lore);
        itemStack.setItemMeta(itemMeta);
    }
}
