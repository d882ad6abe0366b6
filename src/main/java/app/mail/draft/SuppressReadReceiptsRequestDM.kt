/*
 * Pairs the login account with the messages whose read receipts are to be suppressed.
 */
package app.mail.draft

data class SuppressReadReceiptsRequestDM(
    val loginAccountEmail: String,
    val items: List<SuppressReadReceiptItemDM>
)
