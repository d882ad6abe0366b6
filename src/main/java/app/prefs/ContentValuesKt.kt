/*
 * Returns default whenever getAsLong gives null, for example when the key is missing.
 */
package app.prefs

import android.content.ContentValues

internal fun ContentValues.getLongOrDefault(key: String, default: Long): Long {
    return getAsLong(key) ?: default
}
