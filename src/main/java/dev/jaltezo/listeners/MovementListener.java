/*
 * Sends each player move, with both of its ends, to the five movement checks, counts it for the
 * packet-flood check, and reports a pitch beyond 90 degrees either way as a bad packet.
 */
package dev.jaltezo.listeners;

import dev.jaltezo.JalteZo;
import dev.jaltezo.manager.CheckManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MovementListener implements Listener {

    private final JalteZo plugin;

    public MovementListener(JalteZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location from = event.getFrom();
        Location to = event.getTo();
        CheckManager checks = plugin.getCheckManager();
        // All checks share the same from and to objects, so a check that changes one in place, as
        // Location.subtract does to its receiver, affects the checks after it.
        checks.getSpeedCheck().handle(player, from, to);
        checks.getFlyCheck().handle(player, from, to);
        checks.getNoFallCheck().handle(player, from, to);
        checks.getJesusCheck().handle(player, from, to);
        checks.getStepCheck().handle(player, from, to);
        // Movement is the bulk of a client's packets
        checks.getPacketFloodCheck().handle(player);
        // No client can send a pitch outside -90..90
        if (Math.abs(to.getPitch()) > 90.0f)
            checks.getBadPacketCheck().handle(player, String.format("pitch=%.1f", to.getPitch()));
    }
}
