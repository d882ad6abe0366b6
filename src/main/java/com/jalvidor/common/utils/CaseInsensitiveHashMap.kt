package com.jalvidor.common.utils

import java.util.Locale

/**
 * [HashMap] that is case-insensitive and stores all of its keys in lower
 * case. It should be used instead for keys (not values) that represent
 * things like email addresses.
 */
open class CaseInsensitiveHashMap<T>(size: Int = 10) : HashMap<String, T>(size) {

    /**
     * Keys are lowercased with Locale.US so lookups don't depend on the device locale, for example
     * Turkish dotted and dotless i.
     */
    override fun containsKey(key: String): Boolean {
        return super.containsKey(key.lowercase(Locale.US))
    }

    /**
     * Looks up an object based on a key in a case insensitive manner.
     *
     * @param key The key to use
     * @return The associated object if found, null otherwise. You can use the [containsKey]
     * method to differentiate between a null object being in the map and
     * the absence of an object for the given key
     */
    override fun get(key: String): T? {
        return super.get(key.lowercase(Locale.US))
    }

    override fun put(key: String, value: T): T? {
        return super.put(key.lowercase(Locale.US), value)
    }

    /**
     * Null values are skipped. Keys differing only in case collapse to one entry, and the last in
     * iteration order wins.
     */
    override fun putAll(from: Map<out String, T>) {
        for (key in from.keys) {
            if (from[key] != null) {
                put(key.lowercase(Locale.US), from[key]!!)
            }
        }
    }
}
