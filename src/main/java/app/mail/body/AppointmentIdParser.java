package app.mail.body;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The calendar data of a meeting message (a message's meetingInfo / calendarData column): a list
 * of key/value pairs, keyed by the names of {@link CalendarPropertyNames}, packed into one string.
 * Each pair is written as key, {@link #DELIMITER_TAG}, value; pairs are separated by
 * {@link #DELIMITER_ELEMENT}. The parser reads such a string; {@link CalendarEventBuilder} writes one.
 */
public class AppointmentIdParser {

    /** Separates the pairs. */
    private static final char DELIMITER_ELEMENT = '\u0002';

    /** Separates a key from its value. */
    private static final char DELIMITER_TAG = '\u0001';

    private final Map<String, String> values;

    /**
     * @param packed the packed calendar data; null or empty gives no values
     */
    public AppointmentIdParser(String packed) {
        values = explode(packed);
    }

    /**
     * @return the value stored under the key, or null when the data holds none
     */
    public String getValue(String key) {
        return values.get(key);
    }

    /**
     * The calendar data of a message merged with that of a newer invite for it: the message's
     * values, each replaced by the invite's value of the same key, and the invite's other values
     * added; null when the invite changes nothing (the message's data stays as it is).
     */
    public static String merge(String existing, String update) {
        final Map<String, String> merged = explode(existing);
        merged.putAll(explode(update));
        final CalendarEventBuilder builder = new CalendarEventBuilder();
        for (Map.Entry<String, String> entry : merged.entrySet()) {
            builder.put(entry.getKey(), entry.getValue());
        }
        final String packed = builder.toString();
        return packed.equals(existing == null ? "" : existing) ? null : packed;
    }

    private static Map<String, String> explode(String packed) {
        final Map<String, String> map = new LinkedHashMap<>();
        if (packed == null || packed.isEmpty()) {
            return map;
        }
        int start = 0;
        final int length = packed.length();
        while (start <= length) {
            int end = packed.indexOf(DELIMITER_ELEMENT, start);
            if (end < 0) {
                end = length;
            }
            final String element = packed.substring(start, end);
            final int tag = element.indexOf(DELIMITER_TAG);
            if (tag > 0) {
                map.put(element.substring(0, tag), element.substring(tag + 1));
            }
            start = end + 1;
        }
        return map;
    }

    /**
     * Collects the calendar values of a meeting and packs them into the string that
     * {@link AppointmentIdParser} reads.
     */
    public static class CalendarEventBuilder {

        private final Map<String, String> values = new LinkedHashMap<>();

        /**
         * Stores the value under the key, replacing an earlier one; a null value removes the key.
         */
        public void put(String key, String value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        /** The packed string of all values put so far. */
        @Override
        public String toString() {
            final StringBuilder packed = new StringBuilder();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (packed.length() > 0) {
                    packed.append(DELIMITER_ELEMENT);
                }
                packed.append(entry.getKey()).append(DELIMITER_TAG).append(entry.getValue());
            }
            return packed.toString();
        }
    }
}
