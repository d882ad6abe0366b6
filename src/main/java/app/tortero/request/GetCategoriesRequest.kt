package app.tortero.request

import app.availability.CalendarSyncData
import app.availability.CommonProtAPIAccount

data class GetCategoriesRequest(
    val mainAccount: CommonProtAPIAccount,
    val categoriesOwnerEmail: String,
    val syncData: CalendarSyncData? = null
) {
    /**
     * Logs under a TORTERO-suffixed label; a missing syncData prints as null.
     */
    override fun toString(): String =
        "GetCategoriesRequestTORTERO(mainAccount=$mainAccount, categoriesOwnerEmail=$categoriesOwnerEmail, syncData=$syncData)"
}
