// Stand-in for the Bukkit API: a player who may or may not be online.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    /** The online player, or null. */
    Player getPlayer();
}
