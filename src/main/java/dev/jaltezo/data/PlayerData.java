/*
 * Holds one player's anti-cheat record in memory: a flag count for each check, a running point
 * total, last-flag times, a capped list of flag lines, ore-mining timestamps and mute state.
 * addViolation updates the count, points, last check and history together. addBonusPoints and
 * decayPoints change only the total. resetViolations clears counts and points but keeps the
 * history, flag times and ore timestamps. isMuted clears an expired mute when it is read.
 */
package dev.jaltezo.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayerData {

    private final UUID uuid;
    private final String name;
    /**
     * Flag count for each check name; it rises by one per flag, whatever the points.
     */
    private final Map<String, Integer> violations = new HashMap<>();
    /**
     * Only the setter writes here, so a check that was never stamped reads back as null, not 0.
     */
    private final Map<String, Long> lastFlagTimes = new HashMap<>();
    private final List<String> flagHistory = new ArrayList<>();
    private final List<Long> oreMineTimestamps = new ArrayList<>();

    private int totalPoints = 0;
    private long joinTime;
    private String lastCheck = "None";

    private boolean muted = false;
    private long muteExpiry = 0L;
    private String muteReason = "";

    public PlayerData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.joinTime = System.currentTimeMillis();
    }

    public UUID getUuid() {
        return uuid;
    }
    public String getName() {
        return name;
    }
    public long getJoinTime() {
        return joinTime;
    }
    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
    public String getLastCheck() {
        return lastCheck;
    }
    public int getTotalPoints() {
        return totalPoints;
    }

    public int getViolations(String check) {
        return violations.getOrDefault(check, 0);
    }

    public Map<String, Integer> getAllViolations() {
        return Collections.unmodifiableMap(violations);
    }

    public List<String> getFlagHistory() {
        return Collections.unmodifiableList(flagHistory);
    }

    /**
     * Returns the live list rather than a view, so callers add and prune entries in place.
     */
    public List<Long> getOreMineTimestamps() {
        return oreMineTimestamps;
    }

    public Long getLastFlagTimeForCheck(String check) {
        return lastFlagTimes.get(check);
    }

    public void setLastFlagTimeForCheck(String check, long time) {
        lastFlagTimes.put(check, time);
    }

    /**
     * Example: addViolation("Speed", 5) twice gives a Speed count of 2, adds 10 to totalPoints and
     * appends two history lines.
     */
    public void addViolation(String check, int points) {
        violations.merge(check, 1, Integer::sum);
        totalPoints += points;
        lastCheck = check;
        flagHistory.add("[" + new Date() + "] " + check + " (+" + points + "pts)");
        // Keeps only the newest 100 lines by dropping the oldest at index 0.
        if (flagHistory.size() > 100)
            flagHistory.remove(0);
    }

    public void addBonusPoints(int points) {
        totalPoints += points;
    }

    public void decayPoints(int amount) {
        // Clamps at zero: a total of 3 decayed by 5 becomes 0, not -2.
        totalPoints = Math.max(0, totalPoints - amount);
    }

    public void resetViolations() {
        violations.clear();
        totalPoints = 0;
        lastCheck = "None";
    }

    public boolean isMuted() {
        // An expiry of 0 or less never lapses. Once it has passed, muted is cleared for good,
        // while the expiry and reason keep their old values.
        if (muted && muteExpiry > 0L && System.currentTimeMillis() > muteExpiry) {
            muted = false;
        }
        return muted;
    }

    public void setMuted(boolean muted, long expiryMillis, String reason) {
        this.muted = muted;
        this.muteExpiry = expiryMillis;
        this.muteReason = reason;
    }

    public long getMuteExpiry() {
        return muteExpiry;
    }

    public String getMuteReason() {
        return muteReason;
    }
}
