// Stands in for the Paper server API: bans by name or address, with their expiry.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {

    public enum Type { NAME, IP }

    public record Entry(String reason, Date expires, String source) {}

    private final Map<String, Entry> bans = new HashMap<>();

    public void addBan(String target, String reason, Date expires, String source) {
        bans.put(target.toLowerCase(), new Entry(reason, expires, source));
        Bukkit.getServer().show("[ban " + target + "] " + (expires == null ? "permanent" : "until " + expires)
                + " by " + source);
    }

    public void pardon(String target) {
        bans.remove(target.toLowerCase());
    }

    /** The ban in force on the target, or null when there is none or it has expired. */
    public Entry getBanEntry(String target) {
        Entry entry = bans.get(target.toLowerCase());
        return entry == null || entry.expires() != null && entry.expires().before(new Date()) ? null : entry;
    }
}
