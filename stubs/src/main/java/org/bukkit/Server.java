// Stand-in for the Bukkit API's Server: the online players, events, scheduler and inventories.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        // Exact, case-sensitive lookup; Bukkit also matches a case-insensitive name prefix.
        return players.get(name);
    }

    public Player getPlayer(UUID uuid) {
        for (Player player : players.values())
            if (player.getUniqueId().equals(uuid)) return player;
        return null;
    }

    public Inventory createInventory(Object holder, int size, String title) {
        // Holder ignored, size unchecked; Bukkit keeps the holder and rejects a size not a
        // multiple of 9.
        return new Inventory(size, title);
    }

    public Player join(String name, boolean op) {
        Player player = new Player(this, name, op);
        players.put(name, player);
        System.out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        System.out.println(player.getName() + " left the game");
    }
}
