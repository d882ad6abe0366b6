/*
 * Groups read-receipt suppression items under a single login account email.
 */
package app.mail.request

data class SuppressReadReceiptsRequestRM(
    val loginAccountEmail: String,
    val items: List<SuppressReadReceiptItemRM>
)
