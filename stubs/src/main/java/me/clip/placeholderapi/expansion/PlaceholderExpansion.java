// Stand-in for PlaceholderAPI's PlaceholderExpansion: registers under its identifier and answers its placeholders.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /**
     * Always true here; PlaceholderAPI's default also needs any required plug-in to be installed.
     */
    public boolean canRegister() {
        return true;
    }

    public boolean register() {
        if (!canRegister()) return false;
        PlaceholderAPI.EXPANSIONS.put(getIdentifier().toLowerCase(), this);
        return true;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }
}
