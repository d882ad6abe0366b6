/*
 * A process-wide string cache whose entries expire 60 seconds after they are put. Age is measured
 * on the elapsedRealtime clock, so wall-clock changes do not shift expiry. Expired entries are
 * removed lazily when read, and the stored string carries its own timestamp ahead of the value.
 */
package com.lanrilor.proxy;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignatureCache {

    public static final int MAX_ENTRIES = 25;
    public static final long EXPIRY_MS = 60000;

    public static SignatureCache instance;

    public Map<String, String> entries = new ConcurrentHashMap<>();

    public static SignatureCache getInstance() {
        if (instance == null) {
            instance = new SignatureCache();
        }
        return instance;
    }

    public void clear() {
        entries.clear();
    }

    public String get(String key) {
        // ConcurrentHashMap rejects null keys, so a null key is answered here before the map is
        // touched.
        if (key == null) {
            return null;
        }

        String value = entries.get(key);
        if (value == null) {
            return null;
        }
        // stored as "<elapsedRealtime>@-@<value>"
        String[] tokens = value.split("@-@");
        // Example: a put at elapsedRealtime 10000 stores "10000@-@v". A get at 70000 (difference
        // 60000, not above the limit) returns v, while a get at 70001 removes the entry and
        // returns null.
        long timestamp = Long.parseLong(tokens[0]);
        long currentTime = SystemClock.elapsedRealtime();

        if (currentTime - timestamp > EXPIRY_MS) {
            entries.remove(key);
            return null;
        }
        return tokens[1];
    }

    public void put(String key, String value) {
        long timestamp = SystemClock.elapsedRealtime();
        // Putting an existing key replaces its value and restarts its 60 second lifetime.
        String valueToCache = timestamp + "@-@" + value;
        entries.put(key, valueToCache);
    }
}
