// Stand-in for the Bukkit API: a task that a plug-in hands to the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs after delay ticks, then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // No already-scheduled check, unlike Bukkit.
        plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}
