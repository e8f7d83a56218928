// Stands in for the Paper server API: the players online, ban lists, commands, scheduler and one world.
package org.bukkit;

import java.io.PrintStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<BanList.Type, BanList> banLists = new EnumMap<>(BanList.Type.class);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World("world");
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { show("[to CONSOLE] " + message); }
        public boolean hasPermission(String permission) { return true; }
        public String getName() { return "CONSOLE"; }
    };

    public Server(PrintStream out) {
        this.out = out;
        for (BanList.Type type : BanList.Type.values()) banLists.put(type, new BanList());
    }

    /** Prints what people would see, colour codes removed. */
    public void show(String line) {
        // Only the one world named world exists here; any other name gives null, whereas Bukkit
        // looks through every loaded world.
        out.println(line.replaceAll("\u00a7.", ""));
    }

    public List<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
    }

    /** The player leaves: gone from the online list, then PlayerQuitEvent. */
    public void quit(Player player) {
        if (players.remove(player.getName().toLowerCase()) != null) pluginManager.callEvent(new PlayerQuitEvent(player));
    }

    public BanList getBanList(BanList.Type type) {
        return banLists.get(type);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /**
     * Always 20 here, whereas Paper reports the ticks per second measured over the last 1, 5 and
     * 15 minutes.
     */
    public double[] getTPS() {
        return new double[] {20.0, 20.0, 20.0};
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = java.util.Arrays.copyOfRange(words, 1, words.length);
        try {
            return command.getExecutor().onCommand(sender, command, words[0], args);
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            command.getPlugin().getLogger().log(Level.SEVERE, "Exception executing command '" + commandLine + "'", e);
            return false;
        }
    }
}
