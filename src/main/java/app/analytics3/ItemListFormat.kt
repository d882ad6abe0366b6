/*
 * Joins cached event payloads into one bracketed, comma-separated array string.
 */
package app.analytics3

import app.events.CachedEvent

internal fun List<CachedEvent>.formatList(): String {
    // An empty list gives "[]"; payloads p1 and p2 give "[p1, p2]".
    return "[${joinToString {
        it.payload
    }}]"
}
