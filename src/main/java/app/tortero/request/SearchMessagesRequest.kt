package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.SearchMessagesModeTORTERO
import com.jalvidor.msprotocols.models.SearchPeriodTORTERO
import java.util.TimeZone

/**
 * A request for searching messages matching the provided [filter].
 *
 * @property account the main, primary account from which the API call will be invoked.
 * @property top the max number of messages to include in the search result.
 * @property offset the offset (zero-based) from which the messages will start being from the messages
 *           which match the specified [filter].
 * @property destMailboxId the internal id of the destination dummy mailbox.
 * @property timeZone the time zone of the receiver Device
 * @property searchText free text search string
 * @property filter filter to select specific messages
 * @property keyword search keyword
 * @property fromFilter filters messages by a string specified in the From field
 * @property toFilter filters messages by a string specified in the To field
 * @property subjectFilter filters messages by a string specified in the Subject field
 * @property hasAttachment filter messages to show only those with or without an attachment(s)
 * @property flagged filter messages to show only flagged messages or not flagged messages
 * @property unread filter messages to show only read or unread messages
 * @property period period of time within which messages were received
 * @property searchMode the search mode
 */
data class SearchMessagesRequest(
    val account: CommonProtAPIAccount,
    val top: Int,
    val offset: Int,
    val destMailboxId: Long,
    val timeZone: TimeZone,
    val searchText: String? = null,
    val filter: String? = null,
    val keyword: String? = null,
    val fromFilter: String? = null,
    val toFilter: String? = null,
    val subjectFilter: String? = null,
    val hasAttachment: Boolean = false,
    val flagged: Boolean = false,
    val unread: Boolean = false,
    val period: SearchPeriodTORTERO = SearchPeriodTORTERO.ALL_TIME,
    val searchMode: SearchMessagesModeTORTERO = SearchMessagesModeTORTERO.ALL
) {
    /**
     * This overrides the generated data-class text, so the label reads SearchMessagesRequestTORTERO
     * rather than the class name. Each property is listed by hand, so one added to the constructor
     * won't appear in this output until it is added here too. Null filters print as "null", and
     * period and searchMode always print, even at their defaults.
     */
    override fun toString() = "SearchMessagesRequestTORTERO(account=$account, top=$top, offset=$offset, destMailboxId=$destMailboxId, " +
            "timeZone=$timeZone, searchText=$searchText, filter=$filter, keyword=$keyword, fromFilter=$fromFilter, toFilter=$toFilter, " +
            "subjectFilter=$subjectFilter, hasAttachment=$hasAttachment, flagged=$flagged, unread=$unread, period=$period, searchMode=$searchMode)"
}
