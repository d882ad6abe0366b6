package app.attachment

import annotation.Keep2
import app.event.WbxmlRequestBuilder
import java.io.IOException

/**
 * Writes tag 1352 to the [builder] unless [options] is present with its flag set.
 */
@Keep2
@Throws(IOException::class)
fun writeOptions(options: EntityOptions?, builder: WbxmlRequestBuilder) {
    // Both a null options and an options with includeOptions false write tag 1352.
    if (options != null) {
        if (!options.includeOptions) {
            builder.tag(1352)
        }
    } else {
        builder.tag(1352)
    }
}
