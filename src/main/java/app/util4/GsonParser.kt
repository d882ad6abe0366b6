/*
 * Parses JSON into a reified type with Gson, giving null for null, blank or unparsable input.
 */
package app.util4

import com.google.gson.Gson

inline fun <reified T : Any> parseOrNull(json: String?, onError: (Exception) -> Unit): T? {
    // A parse exception is passed to onError before null is returned.
    return when {
        (json == null || json.isBlank()) -> null
        else -> try { Gson().fromJson(json, T::class.java) } catch (e: Exception) { onError(e); null }
    }
}
