/*
 * Feeds block events to the checks: each placement goes to the scaffold and fast-place checks, and
 * each break goes to the fast-break and x-ray checks, with the block's location or material.
 */
package dev.jaltezo.listeners;

import dev.jaltezo.JalteZo;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockListener implements Listener {

    private final JalteZo plugin;

    public BlockListener(JalteZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        // The checks get only the player and block data, not the event, so nothing here can cancel
        // the placement.
        plugin.getCheckManager().getScaffoldCheck().handle(event.getPlayer(), event.getBlockPlaced().getLocation());
        plugin.getCheckManager().getFastPlaceCheck().handle(event.getPlayer());
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        plugin.getCheckManager().getFastBreakCheck().handle(event.getPlayer(), block.getType());
        plugin.getCheckManager().getXRayCheck().handle(event.getPlayer(), block.getType(), block.getLocation());
    }
}
