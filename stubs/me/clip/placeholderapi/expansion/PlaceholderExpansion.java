// Stand-in for PlaceholderAPI: a set of placeholders %<identifier>_<params>% answered by onRequest.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Whether the expansion stays registered across PlaceholderAPI reloads. */
    public boolean persist() {
        return false;
    }

    /** The value for params, or null when it is not one of this expansion's. */
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /** Adds this expansion to the running PlaceholderAPI; false when it is absent or the identifier is taken. */
    public boolean register() {
        PlaceholderAPIPlugin api = PlaceholderAPIPlugin.running();
        return api != null && api.register(this);
    }
}
