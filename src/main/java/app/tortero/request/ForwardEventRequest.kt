/*
 * Holds an account, a calendar owner email, an AccountInfo item, recipient addresses, an optional
 * comment and a body format, with comment defaulting to null and bodyType to HTML.
 */
package app.tortero.request

import app.availability.AccountInfo
import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.BodyFormatTORTERO

/**
 * toRecipients is stored as given, with no check for an empty list or duplicate addresses.
 */
data class ForwardEventRequest(
    val account: CommonProtAPIAccount,
    val calendarOwnerEmail: String,
    val item: AccountInfo,
    val toRecipients: List<String>,
    val comment: String? = null,
    val bodyType: BodyFormatTORTERO = BodyFormatTORTERO.HTML
) {
    /**
     * Prints under a TORTERO-suffixed label.
     */
    override fun toString(): String =
        "ForwardEventRequestTORTERO(account=$account, calendarOwnerEmail=$calendarOwnerEmail, item=$item, toRecipients=$toRecipients, comment=$comment, bodyType=$bodyType)"
}
