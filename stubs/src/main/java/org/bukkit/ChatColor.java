// Stand-in for the Bukkit API's ChatColor: only stripColor is called.
package org.bukkit;

public enum ChatColor {
    ;

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)§[0-9a-fk-orx]", "");
    }
}
