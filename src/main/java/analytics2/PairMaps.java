/*
 * Builds a Map from exactly ten key/value pairs passed as separate arguments. Each pair is wrapped
 * in an AbstractMap.SimpleEntry, and the array goes to EntryMaps.of, which decides how duplicate
 * or null keys are treated.
 */
package analytics2;

import java.util.AbstractMap;
import java.util.Map;

public final class PairMaps {
    public static Map buildMap(Object key0, Object value0, Object key1, Object value1, Object key2, Object value2, Object key3, Object value3, Object key4, Object value4, Object key5, Object value5, Object key6, Object value6, Object key7, Object value7, Object key8, Object value8, Object key9, Object value9) {
        // Entries are placed in argument order, pair 0 first through pair 9 last.
        Map.Entry[] entries = new Map.Entry[]{new AbstractMap.SimpleEntry(key0, value0),
                new AbstractMap.SimpleEntry(key1, value1),
                new AbstractMap.SimpleEntry(key2, value2),
                new AbstractMap.SimpleEntry(key3, value3),
                new AbstractMap.SimpleEntry(key4, value4),
                new AbstractMap.SimpleEntry(key5, value5),
                new AbstractMap.SimpleEntry(key6, value6),
                new AbstractMap.SimpleEntry(key7, value7),
                new AbstractMap.SimpleEntry(key8, value8),
                new AbstractMap.SimpleEntry(key9, value9)};
        return EntryMaps.of(entries);
    }
}
