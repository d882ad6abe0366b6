/*
 * Pairs the login account email with requestForEmail for a categories request.
 */
package mail.request

data class GetOutlookCategoriesRequestModel(
    val loginAccountEmail: String,
    val requestForEmail: String,
)
