// Stand-in for the Bukkit API's Player: a command sender with an inventory and an open window.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView crafting = new InventoryView(new Inventory(5, "Crafting"), inventory);
    private InventoryView view = crafting;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    // offline-mode identity: the same name always has the same UUID
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return server.getPlayer(getUniqueId()) == this;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void kickPlayer(String message) {
        sendMessage("kicked: " + message);
        server.quit(this);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent is fired, unlike Bukkit, where a listener can cancel the opening.
        closeInventory();
        view = new InventoryView(inventory, this.inventory);
        return view;
    }

    public void closeInventory() {
        if (view == crafting) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view, this));
        if (view.getCursor() != null) inventory.addItem(view.getCursor());
        view = crafting;
    }
}
