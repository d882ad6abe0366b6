/*
 * Models the outcome of moving an item as one of three cases keyed by originalId; only the success
 * case also carries a newId.
 */
package app.availability

sealed class MoveItemResult {
    abstract val originalId: String

    data class MoveSuccessResult(
        override val originalId: String,
        val newId: String
    ) : MoveItemResult()

    data class MoveItemNotFoundResult(
        override val originalId: String
    ) : MoveItemResult()

    /**
     * The message and the code both default to null, so a failure can be reported with neither.
     */
    data class MoveErrorResult(
        override val originalId: String,
        val errorMessage: String? = null,
        val errorCode: String? = null
    ) : MoveItemResult()
}
