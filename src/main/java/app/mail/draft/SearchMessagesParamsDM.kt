/*
 * Describes one message search: text or filter, optional field filters, a period and mode, and
 * paging through top and offset.
 */
package app.mail.draft

import com.jalvidor.msgraph.domain.mail.model.request.SearchMessagesModeDM
import com.jalvidor.msgraph.domain.mail.model.request.SearchPeriodDM
import java.util.TimeZone

/**
 * Omitted toggles default to false, the period to ALL_TIME, and timeZone to the JVM default read
 * at construction.
 */
data class SearchMessagesParamsDM(
    val loginAccountEmail: String,
    val searchText: String?,
    val filter: String?,
    val keyword: String? = null,
    val fromFilter: String? = null,
    val toFilter: String? = null,
    val subjectFilter: String? = null,
    val hasAttachment: Boolean = false,
    val flagged: Boolean = false,
    val unread: Boolean = false,
    val period: SearchPeriodDM = SearchPeriodDM.ALL_TIME,
    val top: Int,
    val offset: Int,
    val searchMode: SearchMessagesModeDM,
    val timeZone: TimeZone = TimeZone.getDefault(),
)
