/*
 * Handles inventory events for shop menus, found by "(상점)" in the color-stripped title. Closing an
 * item-setting menu saves its items. Closing any other view while the player is in
 * ShopFunction.Buying schedules a check that drops that entry unless a shop menu is open again.
 * Clicks in shop menus are cancelled and then routed by title and slot to bulk purchase, ban
 * toggling, category switching or buying and selling.
 */
package com.lanvonor.shop;

import com.lanvonor.shop.Class.Shop.ShopCategory;
import com.lanvonor.shop.Class.Shop.shopBuyData;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class ShopEvent implements Listener {

    //인벤토리 닫히는 이벤트
    @EventHandler
    public void closeEvent(InventoryCloseEvent event){
        String InvName = ChatColor.stripColor(event.getView().getTitle());
        //아이템 또는 카테고리 설정중
        if(InvName.contains("(상점)")&&InvName.contains("아이템 설정")){
            //아이템 등록 함수
            ShopSettingFunction.saveItem((Player)event.getPlayer());
        }
        else {
            Player player = (Player) event.getPlayer();
            UUID playerUUID = player.getUniqueId();
            if(ShopFunction.Buying.containsKey(player)){
                // The 3-tick delay lets a shop menu that closes and reopens, such as on a category
                // switch, keep its pending purchase entry.
                Main.plug.getServer().getScheduler().runTaskLater(Main.plug, () -> {
                    // Skips the check if the player is no longer online.
                    if (Main.plug.getServer().getPlayer(playerUUID) == null) {
                        return;
                    }
                    String title = ChatColor.stripColor(player.getOpenInventory().getTitle());
                    //상점에 다시 들어 간 경우
                    if (title.contains("(상점)")) {
                    }
                    else{
                        //아님 상점 벗어남
                        ShopFunction.Buying.remove(player);
                    }
                }, 3L);
            }
        }
    }
    //인벤토리 클릭 이벤트
    @EventHandler
    public void clickEvent(InventoryClickEvent event){
        //클릭 인벤토리 존재 하지 않음
        if(event.getClickedInventory()==null){
            return;
        }
        String title = ChatColor.stripColor(event.getView().getTitle());
        //그냥 상점
        if(title.contains("(상점)")&&!title.contains("아이템 설정")){
            // Cancelled before any early return, so no shop click moves items, even one in the
            // player's own inventory.
            event.setCancelled(true);
            //플레이어 인벤토리 클릭함
            if(event.getClickedInventory().equals(event.getView().getBottomInventory())){
                // Bottom-inventory clicks stay cancelled but trigger nothing.
                return;
            }
            ItemStack clickItem = event.getCurrentItem();
            //클릭 아이템이 null 또는 air
            if(clickItem==null||clickItem.getType()== Material.AIR){
                return;
            }
            Player player = (Player) event.getWhoClicked();
            int slot = event.getSlot();
            //개수 정하는 인벤토리
            if(title.contains("대량 구매")){
                ShopFunction.multipleBuyProceed(player,clickItem);
                return;
            }
            //타이틀 데이터 (인덱스(카테고리 이름) 0,0)
            String[] shopData = ShopFunction.getShopData(title);
            //카테고리
            ShopCategory shopCategory = ShopSettingFunction.ShopList.get(shopData[0]).getCategory().get(Integer.parseInt(shopData[1]));
            //금지 설정하는경우
            if(title.contains("금지 설정")){
                // In ban-setting mode every top slot, including the category row, toggles a ban
                // instead of buying or selling.
                ShopSettingFunction.ToggleItemBan(player,shopData,event.getClick(),event.getSlot());
                return;
            }
            //카테고리 클릭시
            if(slot>=0&&slot<=8){
                //카테고리 이동 및 카테고리 인덱스 변경
                ShopFunction.openShop(player,shopData[0],slot);
                return;
            }
            // Shifts to an item index: raw slot 9 becomes item 0 and raw slot 20 becomes item 11,
            // so 0 to 44 covers the last five rows of a six-row chest.
            slot-=9;
            //카테고리 아이템
            if(slot>=0&&slot<=44){
                //왼클릭시
                if(event.isLeftClick()){
                    // A shift-left click needs both the shift-buy and the plain-buy permission,
                    // because the next check also applies.
                    if(event.isShiftClick()){
                        if(!shopCategory.getBan(slot).getBuySHIFTCheck()){
                            return;
                        }
                    }
                    //대량 구매도 일반 구매 금지를 따름
                    if(!shopCategory.getBan(slot).getBuyCheck()){
                        return;
                    }
                    if(event.isShiftClick()){
                        // Starts the bulk purchase with quantity 1 and hands it to the quantity
                        // menu.
                        shopBuyData shopBuyData = new shopBuyData(shopData[0],Integer.parseInt(shopData[1]),slot,1);
                        ShopFunction.multipleBuy(player,shopBuyData);
                    }
                    else {
                        //구매 처리
                        ShopFunction.BuyProceed(player, shopData[0], shopCategory, slot, 1);
                    }
                }
                //우 클릭일때
                else if(event.isRightClick()){
                    // Right clicks check only one flag: shift needs shift-sell, plain needs sell.
                    if(event.isShiftClick()){
                        //슬롯이 판매 불가하면
                        if(!shopCategory.getBan(slot).getSellSHIFTCheck()){
                            return;
                        }
                    }
                    else {
                        //슬롯이 판매 불가하면
                        if (!shopCategory.getBan(slot).getSellCheck()) {
                            return;
                        }
                    }
                    // The shift flag is passed on so the sale can use the shift path.
                    ShopFunction.SellProceed(player,shopCategory,slot,event.isShiftClick());
                }
                return;
            }
        }
    }
}
