/*
 * Routes combat events to the checks: hits dealt by a player go to the kill-aura, reach and hitbox
 * checks, arm swings go to the auto-clicker check, and server-applied velocity goes to the
 * anti-knockback check in two steps, recorded at once and judged later.
 */
package dev.jaltezo.listeners;

import dev.jaltezo.JalteZo;
import dev.jaltezo.manager.CheckManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

public class CombatListener implements Listener {

    private final JalteZo plugin;

    public CombatListener(JalteZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        // Damage from mobs, arrows or any other non-player damager is ignored; the pattern also
        // binds the attacking player.
        if (!(event.getDamager() instanceof Player player)) return;
        CheckManager checks = plugin.getCheckManager();
        checks.getKillAuraCheck().handle(player, event.getEntity());
        checks.getReachCheck().handle(player, event.getEntity());
        checks.getHitboxCheck().handle(player, event.getEntity());
    }

    // An arm swing is a click
    @EventHandler
    public void onSwing(PlayerAnimationEvent event) {
        plugin.getCheckManager().getAutoClickerCheck().handle(event.getPlayer());
    }

    // The server pushes the player: look again once the client has had a few ticks to move
    @EventHandler
    public void onVelocity(PlayerVelocityEvent event) {
        Player player = event.getPlayer();
        plugin.getCheckManager().getAntiKnockbackCheck().recordVelocity(player);
        // Five ticks is a quarter second at 20 ticks a second; nothing cancels this task if the
        // player leaves first.
        plugin.getServer().getScheduler().runTaskLater(plugin,
                () -> plugin.getCheckManager().getAntiKnockbackCheck().handle(player), 5L);
    }
}
