// Stands in for the Paper server: loads the plug-in as the server does and turns typed lines into what players and the console do.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public final class Host {

    public final JavaPlugin plugin;
    private final Server server;
    private final World world;

    /** Reads plugin.yml, creates the main class it names with its data folder under pluginsFolder, enables it. */
    public Host(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        server = new Server(out);
        Bukkit.setServer(server);
        world = server.getWorld("world");
        PluginDescriptionFile description = new PluginDescriptionFile(
                Host.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        description.getCommands().keySet().forEach(name -> server.registerCommand(new PluginCommand(name, plugin)));
        plugin.init(server, description, new File(pluginsFolder, description.getName()));
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
    }

    /** One action, then one tick passes (or, for "wait N", N ticks of 50 ms). */
    public void line(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (w[0].equals("wait")) {
                for (int i = 0; i < Integer.parseInt(w[1]); i++) {
                    Thread.sleep(50);
                    server.getScheduler().tick();
                }
                return;
            }
            act(line.trim(), w);
        } catch (RuntimeException | UnknownHostException e) {
            server.show("[host] cannot do '" + line + "': " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.getScheduler().tick();
    }

    private void act(String line, String[] w) throws UnknownHostException {
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
        } else if (w[0].endsWith(":")) {
            Player player = player(w[0].substring(0, w[0].length() - 1));
            String text = line.substring(line.indexOf(':') + 1).trim();
            if (text.startsWith("/")) {
                player.performCommand(text.substring(1));
            } else {
                // Fired on the calling thread, where Paper fires this event off the main server
                // thread.
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
                call(chat);
                if (!chat.isCancelled()) server.show("<" + player.getName() + "> " + text);
            }
        } else {
            switch (w[0]) {
                case "join" -> join(w[1], InetAddress.getByName(w.length > 2 ? w[2] : "127.0.0.1"));
                case "quit" -> server.quit(player(w[1]));
                case "perm" -> player(w[1]).addPermission(w[2]);
                case "click" -> {
                    Player player = player(w[1]);
                    if (player.getOpenInventory() == null) throw new IllegalStateException(w[1] + " has no menu open");
                    call(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(w[2]), player));
                }
                case "move" -> {
                    Location from = player(w[1]).getLocation();
                    move(player(w[1]), new Location(world, num(w[2]), num(w[3]), num(w[4]), from.getYaw(), from.getPitch()),
                            !(w.length > 5 && w[5].equals("air")));
                }
                case "look" -> {
                    Location from = player(w[1]).getLocation();
                    move(player(w[1]), new Location(world, from.getX(), from.getY(), from.getZ(),
                            (float) num(w[2]), (float) num(w[3])), player(w[1]).isOnGround());
                }
                case "hit" -> call(new EntityDamageByEntityEvent(player(w[1]), player(w[2])));
                case "swing" -> call(new PlayerAnimationEvent(player(w[1])));
                case "knockback" -> {
                    player(w[1]).setVelocity(new Vector(num(w[2]), num(w[3]), num(w[4])));
                    call(new PlayerVelocityEvent(player(w[1])));
                }
                case "place" -> {
                    Block block = block(w, 2);
                    block.setType(Material.valueOf(w[5].toUpperCase()));
                    // A cancelled place is not undone here, as it would be on Paper.
                    call(new BlockPlaceEvent(block, player(w[1])));
                }
                case "break" -> {
                    Block block = block(w, 2);
                    call(new BlockBreakEvent(block, player(w[1])));
                    // Cleared even if the event was cancelled, unlike Paper, which keeps the block
                    // then.
                    block.setType(Material.AIR);
                }
                case "setblock" -> block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
                default -> throw new IllegalArgumentException("unknown line");
            }
        }
    }

    /** A player logs in: refused while their name or address is banned, else online and PlayerJoinEvent. */
    private void join(String name, InetAddress address) {
        BanList.Entry ban = server.getBanList(BanList.Type.NAME).getBanEntry(name);
        if (ban == null) ban = server.getBanList(BanList.Type.IP).getBanEntry(address.getHostAddress());
        // No login event is fired, so a plug-in cannot let a banned player in as it can on Paper.
        if (ban != null) {
            server.show("[refused " + name + "] " + ban.reason());
            return;
        }
        if (server.getPlayerExact(name) != null) throw new IllegalStateException(name + " is online already");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // Every player joins at 0, 64, 0 and with port 25565, where Paper uses the saved or spawn
        // position and the client's own port.
        Player player = new Player(server, name, uuid, new InetSocketAddress(address, 25565),
                new Location(world, 0, 64, 0, 0, 0));
        server.addPlayer(player);
        call(new PlayerJoinEvent(player));
    }

    /** The client's step: its velocity, its footing, the fall distance gathered in the air, then PlayerMoveEvent. */
    private void move(Player player, Location to, boolean onGround) {
        Location from = player.getLocation();
        player.setVelocity(to.toVector().subtract(from.toVector()));
        player.setOnGround(onGround);
        if (!onGround && to.getY() < from.getY())
            player.setFallDistance(player.getFallDistance() + (float) (from.getY() - to.getY()));
        call(new PlayerMoveEvent(player, from, to));
        // The event's cancelled state and any changed destination are not read, so the player
        // always ends at to, where Paper would send a cancelled move back to from.
        player.teleport(to);
        if (onGround) player.setFallDistance(0);
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private Block block(String[] w, int first) {
        return world.getBlockAt(Integer.parseInt(w[first]), Integer.parseInt(w[first + 1]), Integer.parseInt(w[first + 2]));
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(new File(args.length > 0 ? args[0] : "target/plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
            if (!line.isBlank()) host.line(line);
    }
}
