/*
 * Stores a list-typed property as one comma-joined SharedPreferences string. Reading splits that
 * string on commas and parses each part by the requested element type. Writing joins each
 * element's toString with commas and applies the edit asynchronously.
 */
package app.prefs

import android.content.SharedPreferences
import android.util.Base64
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import java.nio.charset.StandardCharsets
import kotlin.reflect.KProperty

class KListPreferencesDelegate<T>(
    val prefs: SharedPreferences,
    val key: String,
    val defaultValue: List<T> = emptyList()
) {

    @Suppress("UNCHECKED_CAST")
    inline operator fun <reified T : Any> getValue(thisRef: Any, property: KProperty<*>): List<T> {
        // A missing or empty string yields defaultValue. For example, a stored "1,2,3" read as Int
        // gives [1, 2, 3].
        return prefs.getString(key, "")?.takeIf { it.isNotEmpty() }?.let { listStr ->
            when (T::class) {
                String::class -> {
                    // Each String entry is Base64-decoded to UTF-8 text on read.
                    listStr.split(",").map { String(Base64.decode(it, Base64.DEFAULT), StandardCharsets.UTF_8) }
                }

                Long::class -> {
                    // A part that is not a valid number throws NumberFormatException from the
                    // parse.
                    listStr.split(",").map { it.toLong() }
                }

                Float::class -> {
                    listStr.split(",").map { it.toFloat() }
                }

                Boolean::class -> {
                    listStr.split(",").map { it.toBoolean() }
                }

                Double::class -> {
                    listStr.split(",").map { it.toDouble() }
                }

                Int::class -> {
                    listStr.split(",").map { it.toInt() }
                }

                else -> {
                    // An unsupported element type gets an empty list, not defaultValue.
                    Logger2.warn(tag, "Type ${T::class} not supported!")
                    emptyList<Any>()
                }
            }.toList() as List<T>
        } ?: defaultValue as List<T>
    }

    inline operator fun <reified T : Any> setValue(thisRef: Any?, property: KProperty<*>, value: List<T>) {
        prefs.edit().putString(key, value
            .map { "$it" }
            .joinToString(",")).apply()
    }

    companion object {
        val tag: String = LogTags.prefixTag("KListPrefDel")
    }
}
