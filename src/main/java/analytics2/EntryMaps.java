package analytics2;

import java.util.LinkedHashMap;
import java.util.Map;

final class EntryMaps {
    private EntryMaps() {
    }

    /** A map of the entries in their order; a later entry with the same key replaces the earlier value. */
    static <K, V> Map<K, V> of(Map.Entry<? extends K, ? extends V>... entries) {
        Map<K, V> map = new LinkedHashMap<>(entries.length * 2);
        for (Map.Entry<? extends K, ? extends V> entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
