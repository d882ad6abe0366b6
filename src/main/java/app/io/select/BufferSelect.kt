package app.io.select

import java.io.IOException
import okio.BufferedSource
import okio.TypedOptions

/**
 * Selects the first [TypedOptions] entry that matches the upcoming bytes in this [BufferedSource].
 * Returns the mapped value or null when nothing matches.
 */
@Throws(IOException::class)
fun <T : Any> BufferedSource.select(options: TypedOptions<T>): T? {
    // Consumes the matched prefix; returns -1 and consumes nothing when none match.
    val index = this.select(options.options)
    // Indexes align with the typed values.
    return if (index == -1) null else options[index]
}
