/*
 * Wraps one key and one value into an immutable single-entry map through Map.ofEntries, which
 * throws NullPointerException if either is null.
 */
package com.lanrilor.sdk.configuration;

import java.util.AbstractMap;
import java.util.Map;

public final class MapHelper{
    public static Map pairToMap(Object o, Object o2){
        return Map.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(o, o2)});
    }
}
