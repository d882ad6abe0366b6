package mapping.request

import annotations.NonNull2
import app.tortero.request.SearchMessagesRequest
import app.mail.draft.SearchMessagesParamsDM
import com.jalvidor.msgraph.domain.mail.model.request.SearchMessagesModeDM
import com.jalvidor.msgraph.domain.mail.model.request.SearchPeriodDM
import com.jalvidor.msprotocols.models.SearchMessagesModeTORTERO
import com.jalvidor.msprotocols.models.SearchPeriodTORTERO

/**
 * Maps Search Messages request parameters to a [SearchMessagesParamsDM].
 */
@NonNull2
fun SearchMessagesRequest.mapSearchRequest() =
        SearchMessagesParamsDM(
                account.email,
                searchText,
                filter,
                keyword,
                fromFilter,
                toFilter,
                subjectFilter,
                hasAttachment,
                flagged,
                unread,
                period.mapSearchPeriod(),
                top,
                offset,
                searchMode.mapSearchMode(),
                timeZone) 

/**
 * This else branch means an unmatched or newly added search mode maps to ALL instead of breaking
 * compilation. Adding a mode to SearchMessagesModeTORTERO therefore needs a deliberate branch here,
 * or it silently becomes ALL.
 */
private fun SearchMessagesModeTORTERO.mapSearchMode() = when (this) {
    SearchMessagesModeTORTERO.ALL -> SearchMessagesModeDM.ALL
    SearchMessagesModeTORTERO.FROM -> SearchMessagesModeDM.FROM
    SearchMessagesModeTORTERO.TO -> SearchMessagesModeDM.TO
    SearchMessagesModeTORTERO.SUBJECT -> SearchMessagesModeDM.SUBJECT
    SearchMessagesModeTORTERO.BODY -> SearchMessagesModeDM.BODY
    else -> SearchMessagesModeDM.ALL
}

/**
 * There is no else branch here, so a new search period stops compilation until it gets a mapping.
 */
private fun SearchPeriodTORTERO.mapSearchPeriod() = when (this) {
    SearchPeriodTORTERO.ALL_TIME -> SearchPeriodDM.ALL_TIME
    SearchPeriodTORTERO.PAST_7_DAYS ->  SearchPeriodDM.PAST_7_DAYS
    SearchPeriodTORTERO.PAST_14_DAYS ->  SearchPeriodDM.PAST_14_DAYS
    SearchPeriodTORTERO.PAST_30_DAYS ->  SearchPeriodDM.PAST_30_DAYS
}
