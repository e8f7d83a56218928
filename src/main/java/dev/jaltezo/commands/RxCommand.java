/*
 * Dispatches the /rx staff subcommands. onCommand checks a base permission, lowercases the first
 * argument and hands the sender and arguments to one private handler. Each handler sends its
 * replies, mostly through the plugin's language manager. Several handlers repeat an admin
 * permission check of their own, and those that need a target look up an online player by exact
 * name. Player data comes from the violation manager and settings from the plugin configuration,
 * while the spectating set is shared state between the spectate and stopspectate handlers.
 */
package dev.jaltezo.commands;

import dev.jaltezo.JalteZo;
import dev.jaltezo.data.PlayerData;
import dev.jaltezo.utils.ColorUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RxCommand implements CommandExecutor {

    private final JalteZo plugin;
    /**
     * Staff UUIDs are added by handleSpectate and removed by handleStopSpectate; the set is held
     * in memory on this executor instance.
     */
    private final Set<UUID> spectating = new HashSet<>();

    public RxCommand(JalteZo plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Either admin or staff permission is enough to reach the dispatcher; reload, reset,
        // bypass and debug then require admin themselves, so a staff-only sender is stopped inside
        // those handlers.
        if (!sender.hasPermission("jaltezo.admin") && !sender.hasPermission("jaltezo.staff")) {
            sender.sendMessage(plugin.getLangManager().get("general.no-permission"));
            return true;
        }
        // With no arguments the version banner and enabled-check count are shown instead of the
        // help list.
        if (args.length == 0) { sendInfo(sender); return true; }

        // Lowercasing makes subcommand names case-insensitive, so RELOAD and Reload both match;
        // any unknown word falls to the usage hint pointing at /rx help.
        switch (args[0].toLowerCase()) {
            case "help"        -> sendHelp(sender);
            case "reload"      -> handleReload(sender);
            case "alerts"      -> handleAlerts(sender);
            case "info"        -> handleInfo(sender, args);
            case "logs"        -> handleLogs(sender, args);
            case "top"         -> handleTop(sender);
            case "reset"       -> handleReset(sender, args);
            case "spectate"    -> handleSpectate(sender, args);
            case "stopspectate"-> handleStopSpectate(sender);
            case "bypass"      -> handleBypass(sender, args);
            case "debug"       -> handleDebug(sender);
            default -> sender.sendMessage(plugin.getLangManager().format(
                    "general.invalid-usage", "{usage}", "/rx help"));
        }
        // Always true because every branch has already sent its own message.
        return true;
    }

    // ── Sub-commands ──────────────────────────────────────────────────────

    private void sendInfo(CommandSender sender) {
        sender.sendMessage(ColorUtil.color(
                "&8&m---&r &cJalteZo &8| &7v" + plugin.getDescription().getVersion()
                + " &8| &7by &eMarlowe &8&m---"));
        // The count comes from countEnabledChecks, so it reflects the configuration each time the
        // banner is shown.
        sender.sendMessage(ColorUtil.color("&7Checks Active: &a"
                + countEnabledChecks() + " &8| &7Type &e/rx help &7for commands."));
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(plugin.getLangManager().get("help.header"));
        // Each row pairs a usage string with a description, fed as {cmd} and {desc} into the
        // help.line template; the descriptions are hard-coded rather than read from the language
        // file.
        String[][] cmds = {
            {"/rx reload",          "Reload config and lang.yml"},
            {"/rx alerts",          "Toggle your personal alerts on/off"},
            {"/rx info <player>",   "View player violation data"},
            {"/rx logs <player>",   "View player flag history"},
            {"/rx top",             "Most flagged players"},
            {"/rx reset <player>",  "Reset player violations"},
            {"/rx spectate <player>","Secretly spectate a player"},
            {"/rx stopspectate",    "Stop spectating"},
            {"/rx bypass <player>", "Toggle bypass for player"},
            {"/rx debug",           "Toggle debug mode"},
            {"/punish <player>",    "Open punishment GUI"}
        };
        for (String[] c : cmds)
            sender.sendMessage(plugin.getLangManager().format("help.line",
                    "{cmd}", c[0], "{desc}", c[1]));
        sender.sendMessage(plugin.getLangManager().get("help.footer"));
    }

    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("jaltezo.admin")) {
            sender.sendMessage(plugin.getLangManager().get("general.no-permission")); return;
        }
        // The success message is fetched after reloadPlugin returns, so it comes from whatever
        // language data the reload leaves in place.
        plugin.reloadPlugin();
        sender.sendMessage(plugin.getLangManager().getWithPrefix("general.reload-success"));
    }

    private void handleAlerts(CommandSender sender) {
        if (!(sender instanceof Player staff)) {
            sender.sendMessage(plugin.getLangManager().get("general.console-only")); return;
        }
        // toggleAlerts returns the new state, which selects the enabled or disabled message.
        boolean enabled = plugin.getAlertManager().toggleAlerts(staff);
        if (enabled) staff.sendMessage(plugin.getLangManager().getWithPrefix("alerts.alerts-enabled"));
        else staff.sendMessage(plugin.getLangManager().getWithPrefix("alerts.alerts-disabled"));
    }

    private void handleInfo(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(plugin.getLangManager().format(
                    "general.invalid-usage", "{usage}", "/rx info <player>")); return;
        }
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(plugin.getLangManager().format(
                    "general.player-not-found", "{player}", args[1])); return;
        }
        PlayerData data = plugin.getViolationManager().getPlayerData(target.getUniqueId());
        // A player whose data exists but totals zero points gets the same no-data message as one
        // with no data at all.
        if (data == null || data.getTotalPoints() == 0) {
            sender.sendMessage(plugin.getLangManager().format("info.no-data", "{player}", args[1]));
            return;
        }
        sender.sendMessage(plugin.getLangManager().format("info.header", "{player}", target.getName()));
        sender.sendMessage(plugin.getLangManager().format("info.total-vl",
                "{points}", String.valueOf(data.getTotalPoints())));
        sender.sendMessage(plugin.getLangManager().format("info.last-check",
                "{check}", data.getLastCheck()));
        sender.sendMessage(plugin.getLangManager().get("info.checks-header"));
        // One check-line is sent per entry of getAllViolations, in that map's iteration order.
        data.getAllViolations().forEach((check, vl) ->
                sender.sendMessage(plugin.getLangManager().format("info.check-line",
                        "{check}", check, "{vl}", String.valueOf(vl))));
        sender.sendMessage(plugin.getLangManager().get("info.footer"));
    }

    private void handleLogs(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(plugin.getLangManager().format(
                    "general.invalid-usage", "{usage}", "/rx logs <player>")); return;
        }
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(plugin.getLangManager().format(
                    "general.player-not-found", "{player}", args[1])); return;
        }
        PlayerData data = plugin.getViolationManager().getPlayerData(target.getUniqueId());
        // The header is sent before the emptiness check, so the no-logs message appears under it.
        sender.sendMessage(plugin.getLangManager().format("logs.header", "{player}", target.getName()));
        if (data == null || data.getFlagHistory().isEmpty()) {
            sender.sendMessage(plugin.getLangManager().format("logs.no-logs", "{player}", args[1])); return;
        }
        List<String> history = data.getFlagHistory();
        // Only the 20 most recent entries
        int start = Math.max(0, history.size() - 20);
        for (int i = start; i < history.size(); i++)
            sender.sendMessage(plugin.getLangManager().format("logs.line", "{entry}", history.get(i)));
    }

    private void handleTop(CommandSender sender) {
        sender.sendMessage(plugin.getLangManager().get("top.header"));
        // A one-element array acts as a counter the lambda can increment, since captured locals
        // must be effectively final; after the stream it still reads 1 only if nothing was
        // printed.
        int[] rank = {1};
        // Draws from all stored data rather than only online players: zero-point entries are
        // dropped, the rest ordered by points descending via b minus a, and at most ten are
        // printed with ranks 1 to 10.
        plugin.getViolationManager().getAllData().values().stream()
                .filter(d -> d.getTotalPoints() > 0)
                .sorted((a, b) -> b.getTotalPoints() - a.getTotalPoints())
                .limit(10)
                .forEach(d -> sender.sendMessage(plugin.getLangManager().format(
                        "top.line", "{rank}", String.valueOf(rank[0]++),
                        "{player}", d.getName(), "{points}", String.valueOf(d.getTotalPoints()))));
        // rank still at 1 means the filter left no entries, so the empty message replaces the
        // list.
        if (rank[0] == 1)
            sender.sendMessage(plugin.getLangManager().get("top.empty"));
    }

    private void handleReset(CommandSender sender, String[] args) {
        if (!sender.hasPermission("jaltezo.admin")) {
            sender.sendMessage(plugin.getLangManager().get("general.no-permission")); return;
        }
        if (args.length < 2) {
            sender.sendMessage(plugin.getLangManager().format(
                    "general.invalid-usage", "{usage}", "/rx reset <player>")); return;
        }
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(plugin.getLangManager().format(
                    "general.player-not-found", "{player}", args[1])); return;
        }
        // The target must be online for the lookup, even though the data is keyed by UUID.
        PlayerData data = plugin.getViolationManager().getPlayerData(target.getUniqueId());
        // When the player has no data the reset is skipped, but the confirmation below is sent
        // either way.
        if (data != null) data.resetViolations();
        // The confirmation echoes the name as typed in args[1], not the target's actual name.
        sender.sendMessage(plugin.getPrefix() + ColorUtil.color(
                "&aViolations reset for &e" + args[1]));
    }

    private void handleSpectate(CommandSender sender, String[] args) {
        if (!(sender instanceof Player staff)) {
            sender.sendMessage(plugin.getLangManager().get("general.console-only")); return;
        }
        if (args.length < 2) {
            staff.sendMessage(plugin.getLangManager().format(
                    "general.invalid-usage", "{usage}", "/rx spectate <player>")); return;
        }
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            staff.sendMessage(plugin.getLangManager().format(
                    "general.player-not-found", "{player}", args[1])); return;
        }
        // Switches the sender to spectator, then teleports to where the target stands at this
        // moment, and records the sender's UUID.
        staff.setGameMode(GameMode.SPECTATOR);
        staff.teleport(target.getLocation());
        spectating.add(staff.getUniqueId());
        staff.sendMessage(plugin.getLangManager().format(
                "spectate.started", "{player}", target.getName()));
    }

    private void handleStopSpectate(CommandSender sender) {
        if (!(sender instanceof Player staff)) {
            sender.sendMessage(plugin.getLangManager().get("general.console-only")); return;
        }
        // Sets survival whether or not the sender is in the spectating set; removing an absent
        // UUID leaves the set unchanged.
        staff.setGameMode(GameMode.SURVIVAL);
        spectating.remove(staff.getUniqueId());
        staff.sendMessage(plugin.getLangManager().get("spectate.stopped"));
    }

    private void handleBypass(CommandSender sender, String[] args) {
        if (!sender.hasPermission("jaltezo.admin")) {
            sender.sendMessage(plugin.getLangManager().get("general.no-permission")); return;
        }
        if (args.length < 2) {
            sender.sendMessage(plugin.getLangManager().format(
                    "general.invalid-usage", "{usage}", "/rx bypass <player>")); return;
        }
        // Changes no state; it only tells the sender which permission node governs bypass for the
        // named player, who need not be online.
        sender.sendMessage(plugin.getPrefix() + ColorUtil.color(
                "&7Bypass permissions must be managed via your permissions plugin "
                + "(e.g. LuckPerms).\n&7Grant/revoke: &ejaltezo.bypass &7for &e" + args[1]));
    }

    private void handleDebug(CommandSender sender) {
        if (!sender.hasPermission("jaltezo.admin")) {
            sender.sendMessage(plugin.getLangManager().get("general.no-permission")); return;
        }
        // Reads verbose with a default of false when absent, writes the inverse into the loaded
        // configuration, and reports the new value, so two calls return it to its starting state.
        boolean current = plugin.getConfig().getBoolean("verbose", false);
        plugin.getConfig().set("verbose", !current);
        sender.sendMessage(plugin.getPrefix() + ColorUtil.color(
                "&7Debug mode: " + (!current ? "&aENABLED" : "&cDISABLED")));
    }

    private int countEnabledChecks() {
        // Each name is looked up as checks.<name>.enabled and a missing key counts as enabled
        // because the default is true; with all sixteen absent the count is 16, and setting only
        // speed and fly to false gives 14.
        String[] checks = {"killaura","reach","autoclicker","antiknockback","hitbox",
                           "speed","fly","nofall","jesus","step","scaffold",
                           "fastplace","fastbreak","xray","badpacket","packetflood"};
        int count = 0;
        for (String c : checks)
            if (plugin.getConfig().getBoolean("checks." + c + ".enabled", true)) count++;
        return count;
    }
}
