/*
 * Models one item's outcome as an error, a not-found or a success, and every case carries the item
 * id through the shared abstract property.
 */
package app.availability

sealed class ItemResult3 {
    abstract val id: String

    data class Error(
        override val id: String,
        val errorMessage: String? = null,
        val errorCode: String? = null
    ) : ItemResult3() {
        override fun toString(): String {
            return "Error(id=$id, errorMessage=$errorMessage, errorCode=$errorCode)"
        }
    }

    data class ItemNotFound(override val id: String) : ItemResult3() {
        /**
         * This prints as ErrorItemNotFound, which differs from the class name.
         */
        override fun toString(): String = "ErrorItemNotFound(id=$id)"
    }

    data class Success(override val id: String) : ItemResult3() {
        override fun toString(): String = "Success(id=$id)"
    }
}
