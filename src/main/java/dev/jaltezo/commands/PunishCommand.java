/*
 * Handles the punish command by opening the punishment GUI for a staff player against an online
 * target. Checks run in order: the sender must be a player, hold jaltezo.staff, give one argument,
 * and name an online player exactly. Each failure sends a language message and stops.
 */
package dev.jaltezo.commands;

import dev.jaltezo.JalteZo;
import dev.jaltezo.gui.PunishGUI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PunishCommand implements CommandExecutor {

    private final JalteZo plugin;

    public PunishCommand(JalteZo plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player staff)) {
            sender.sendMessage(plugin.getLangManager().get("general.console-only"));
            return true;
        }
        if (!staff.hasPermission("jaltezo.staff")) {
            staff.sendMessage(plugin.getLangManager().get("general.no-permission"));
            return true;
        }
        if (args.length < 1) {
            staff.sendMessage(plugin.getLangManager().format("general.invalid-usage", "{usage}", "/punish <player>"));
            return true;
        }

        // getPlayerExact matches only an online player with that full name, so a partial or
        // offline name gives null and the not-found message.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            staff.sendMessage(plugin.getLangManager().format("general.player-not-found", "{player}", args[0]));
            return true;
        }

        new PunishGUI(plugin).open(staff, target);
        // Every path returns true, so Bukkit never prints the command's registered usage text.
        return true;
    }
}
