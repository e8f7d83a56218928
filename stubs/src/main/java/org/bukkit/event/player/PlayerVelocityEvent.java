// Stands in for the Paper server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerVelocityEvent extends PlayerEvent {

    public PlayerVelocityEvent(Player player) {
        super(player);
    }
}
