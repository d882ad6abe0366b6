package app.availability

/**
 * Only Success carries newId; failures report originalId alone, with optional message and code.
 */
sealed class MoveItemResult {
    abstract val originalId: String

    data class Success(
        override val originalId: String,
        val newId: String
    ) : MoveItemResult()

    data class ErrorItemNotFound(
        override val originalId: String
    ) : MoveItemResult()

    data class Error(
        override val originalId: String,
        val errorMessage: String? = null,
        val errorCode: String? = null
    ) : MoveItemResult()
}
