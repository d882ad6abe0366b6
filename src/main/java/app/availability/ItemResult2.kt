/*
 * Models a per-item outcome as one of three closed cases, and every case carries the originalId it
 * refers to.
 */
package app.availability

sealed class ItemResult2 {
    abstract val originalId: String

    data class Success(
        override val originalId: String
    ) : ItemResult2()

    data class ErrorItemNotFound(
        override val originalId: String
    ) : ItemResult2()

    /**
     * Both the error message and the error code default to null, so either may be absent.
     */
    data class Error(
        override val originalId: String,
        val errorMessage: String? = null,
        val errorCode: String? = null
    ) : ItemResult2()
}
