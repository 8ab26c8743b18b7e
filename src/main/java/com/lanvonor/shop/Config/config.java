/*
 * Loads the plugin configuration into a static map from each top-level key to its string list,
 * with every & replaced by the section sign for colour codes. It also keeps the lastDailyStock
 * value.
 */
package com.lanvonor.shop.Config;

import com.lanvonor.shop.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;

public class config {
    public static HashMap<String, ArrayList<String>> configMessage = new HashMap<>();
    public static String lastDailyStock;

    public static void reload(){
        // Clearing first drops keys that were removed from the file since the last reload.
        configMessage.clear();
        Main.plug.saveDefaultConfig();
        Main.plug.reloadConfig();
        FileConfiguration config = Main.plug.getConfig();

        lastDailyStock=config.getString("lastDailyStock");

        for(String key : config.getKeys(false)){
            ArrayList<String> messages = new ArrayList<String>();
            for (String s: config.getStringList(key)) {
                s = s.replaceAll("&", "§");
                messages.add(s);
            }
            configMessage.put(key, messages);

        }
    }

    public static ArrayList<String> getMessage(String key){
        if(!configMessage.containsKey(key)){
            // An unknown key yields a fresh list holding one empty string rather than null.
            return new ArrayList<>(Arrays.asList(""));
        }
        return configMessage.get(key);
    }
}
