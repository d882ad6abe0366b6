package network.correlation

/**
 * Optional metadata attached to a correlation context.
 *
 * Example:
 * ```kotlin
 * MetaData()
 * ```
 *
 * @param metaData the metadata text, if any.
 */
data class MetaData(
    val metaData: String? = null
)
