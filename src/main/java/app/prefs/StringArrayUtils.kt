/*
 * Removes duplicates from a string array, comparing case-insensitively by default;
 * distinctIgnoreCase is the shortcut for that default.
 */
package app.prefs

import com.jalvidor.common.utils.CaseInsensitiveString
import j5c.a0_2

fun distinctIgnoreCase(arr: Array<String>): Array<String> {
    return distinctStrings(arr);
}

fun distinctStrings(arr: Array<String>, ignoreCase: Boolean = true): Array<String> {
    if (ignoreCase) {
        // keeps the first occurrence of each string, compared case-insensitively
        val seen = hashSetOf<CaseInsensitiveString>()
        val items = ArrayList<String>();
        for (item in arr) {
            // Wrapping lets the set compare case-insensitively while the original spelling is what
            // gets kept, e.g. ["Mail", "MAIL", "x"] gives ["Mail", "x"].
            val key =  CaseInsensitiveString(item)
            if (seen.add(key)) {
                items.add(item)
            }
        }
        return items.toTypedArray();
    } else {
        return a0_2.l9(arr).toTypedArray()
    }
}
