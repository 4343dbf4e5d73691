// Stand-in for the Bukkit API: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_HURT_FREEZE, ENTITY_PLAYER_BREATH
}
