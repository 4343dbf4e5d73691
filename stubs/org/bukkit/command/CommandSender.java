// Stand-in for the Bukkit API: whoever runs a command, a player or the console.
package org.bukkit.command;

import java.util.List;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    /** The messages received and not yet taken; the caller may clear it. */
    List<String> getMessages();
}
