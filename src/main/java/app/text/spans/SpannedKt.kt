/*
 * Kotlin shortcuts for querying spans of a reified type over a range that defaults to the whole
 * text, and for converting any CharSequence to a Spanned.
 */
package app.text.spans

import android.text.Spanned
import android.text.SpannedString

inline fun <reified T : Any> Spanned.spansOf(start: Int = 0, end: Int = length): Array<T> = getSpans(start, end, T::class.java)

fun CharSequence.toSpanned(): Spanned = SpannedString.valueOf(this)
