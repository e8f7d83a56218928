/*
 * Parses durations such as 2h30m into seconds, prints seconds back as d, h, m and s text, and
 * formats timestamps for the log files.
 */
package dev.jaltezo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeUtil {

    // A number and its unit, chained: 10m, 7d, 2h30m, 1mo (a month is 30 days)
    private static final Pattern PART = Pattern.compile("(\\d{1,9})(mo|s|m|h|d)");

    private TimeUtil() {}

    /** The duration in seconds, or 0 when the text is not a duration. */
    public static long parseDuration(String text) {
        String input = text.trim().toLowerCase();
        Matcher matcher = PART.matcher(input);
        long seconds = 0;
        int end = 0;
        // Each match must start where the last one ended; a gap or a trailing extra stops the loop
        // short of the length, so 0 is returned. For 1h30m: 3600 + 1800 = 5400.
        while (matcher.find() && matcher.start() == end) {
            long unit = switch (matcher.group(2)) {
                case "s" -> 1L;
                case "m" -> 60L;
                case "h" -> 3600L;
                case "d" -> 86400L;
                // Only mo reaches here, giving 30 × 86400 seconds; PART lists mo before m, so 1mo
                // is never read as one minute.
                default -> 2592000L;
            };
            seconds += Long.parseLong(matcher.group(1)) * unit;
            end = matcher.end();
        }
        // Blank text also gives 0, since nothing matches.
        return end == input.length() ? seconds : 0;
    }

    /** Readable text such as "2h 30m". */
    public static String formatDuration(long seconds) {
        // Months are not a unit here, so 30 days prints as 30d; 9000 seconds gives 2h 30m, with
        // zero units left out.
        if (seconds <= 0) return "0s";
        long[] units = {86400L, 3600L, 60L, 1L};
        String[] names = {"d", "h", "m", "s"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < units.length; i++) {
            if (seconds >= units[i]) {
                text.append(seconds / units[i]).append(names[i]).append(' ');
                seconds %= units[i];
            }
        }
        return text.toString().trim();
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
