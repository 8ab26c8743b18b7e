// Stand-in for PlaceholderAPI: fills each %identifier_params% from the registered expansions.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    /**
     * One public map keyed by lower-cased identifier; PlaceholderAPI itself keeps expansions in
     * its expansion manager.
     */
    public static final Map<String, PlaceholderExpansion> EXPANSIONS = new HashMap<>();

    public static String setPlaceholders(Player player, String text) {
        Matcher matcher = Pattern.compile("%([^%_]+)_([^%]+)%").matcher(text);
        StringBuilder filled = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion = EXPANSIONS.get(matcher.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(filled, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(filled);
        return filled.toString();
    }
}
