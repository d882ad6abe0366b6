/*
 * Wraps one key and value in an immutable single-entry map; Map.ofEntries rejects null keys or
 * values.
 */
package com.jalvidor.email.prefs;

import java.util.AbstractMap;
import java.util.Map;


public final class SingletonMaps {

    public static Map singletonMap(Object k, Object v) {
        //noinspection unchecked
        return Map.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(k, v)});
    }
}
