package app.availability

/**
 * Result from operations that return a single item.
 */
sealed class ItemResult {
    /** Operation succeeded and returned the item. */
    data class Success(val item: AccountInfo) : ItemResult()

    /** Operation failed with an error. */
    data class Error(
        val errorMessage: String? = null,
        val errorCode: String? = null
    ) : ItemResult()

    /** Item was not found. */
    data object ErrorItemNotFound : ItemResult()
}
