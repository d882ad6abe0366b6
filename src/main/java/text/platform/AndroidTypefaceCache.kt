/*
 * Loads typefaces and caches them by a string key. Resource fonts are keyed by "res:" plus the
 * resolved resource value string, and the other handled type is keyed by its own string.
 * loadTypeface checks the cache first, loads on a miss, and stores the result only when a key
 * exists.
 */
package text.platform

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import v2.e3_2
import z6.d_2
import z6.k_2
import z6.l1_2
import z6.x_2

@Deprecated("Duplicate cache")
internal object AndroidTypefaceCache {
    private val typefaceCache = e3_2<String, Typeface>(16, 16)

    fun resolveFontKey(context: Context, font: x_2): String? = when (font) {
        is l1_2 -> {
            val value = TypedValue()
            // The resolved value's string names the cache entry, and a null string makes the !!
            // throw.
            context.resources.getValue(font.h(), value, true)
            "res:${value.string?.toString()!!}"
        }

        is k_2 -> font.f()

        else -> throw IllegalArgumentException("Unknown font type: $font")
    }

    fun loadTypeface(context: Context, font: x_2): Typeface {
        val fontKey = resolveFontKey(context, font)

        fontKey?.let {
            typefaceCache.v(it)?.let { return it }
        }

        // Loading matches font types separately from key resolution. An unmatched type throws, and
        // so does a null load result, so nothing null is cached.
        val typeface = when (font) {
            is l1_2 -> d7.k_2.a.a(context, font.h())
            is d_2 -> font.c().b(context, font)
            else -> throw IllegalArgumentException("Unknown font type: $font")
        }
            ?: throw IllegalArgumentException("Unable to load font $font")

        fontKey?.let {
            typefaceCache.Z(it, typeface)
        }
        return typeface
    }
}
