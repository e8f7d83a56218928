// Stands in for the Paper server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Final message here, though Bukkit's setMessage can change it.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {

    private final String message;
    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
