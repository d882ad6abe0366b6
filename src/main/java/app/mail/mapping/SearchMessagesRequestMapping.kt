/*
 * Converts domain search parameters into the search request model. The two enums, search mode and
 * period, are translated constant for constant by private converters. Every other field, including
 * the paging values top and offset, is copied as supplied.
 */
package app.mail.mapping

import com.jalvidor.msgraph.domain.mail.model.request.SearchMessagesModeDM
import com.jalvidor.msgraph.domain.mail.model.request.SearchPeriodDM
import com.jalvidor.msgraph.repo.mail.model.request.SearchMessagesModeRM
import com.jalvidor.msgraph.repo.mail.model.request.SearchPeriodRM
import app.mail.draft.SearchMessagesParamsDM
import app.mail.request.SearchMessagesRequest

/**
 * This is an exhaustive when with no else, so a constant added to SearchMessagesModeDM stops
 * compilation until it gets a match in SearchMessagesModeRM.
 */
private fun SearchMessagesModeDM.toSearchMessagesModeRM(): SearchMessagesModeRM = when (this) {
    SearchMessagesModeDM.ALL -> SearchMessagesModeRM.ALL
    SearchMessagesModeDM.FROM -> SearchMessagesModeRM.FROM
    SearchMessagesModeDM.TO -> SearchMessagesModeRM.TO
    SearchMessagesModeDM.SUBJECT -> SearchMessagesModeRM.SUBJECT
    SearchMessagesModeDM.BODY -> SearchMessagesModeRM.BODY
}

/**
 * Maps the period by name only, and no date range is computed here; for example, PAST_7_DAYS stays
 * PAST_7_DAYS.
 */
private fun SearchPeriodDM.toSearchPeriodRM(): SearchPeriodRM = when (this) {
    SearchPeriodDM.ALL_TIME -> SearchPeriodRM.ALL_TIME
    SearchPeriodDM.PAST_7_DAYS -> SearchPeriodRM.PAST_7_DAYS
    SearchPeriodDM.PAST_14_DAYS -> SearchPeriodRM.PAST_14_DAYS
    SearchPeriodDM.PAST_30_DAYS -> SearchPeriodRM.PAST_30_DAYS
}

/**
 * This internal extension is callable only within its module. Because period and searchMode are
 * dereferenced without a safe call, both must be non-null types in the parameters class.
 */
internal fun SearchMessagesParamsDM.mapSearchMessagesRequest(): SearchMessagesRequest {
    return SearchMessagesRequest(
        loginAccountEmail = loginAccountEmail,
        searchText = searchText,
        filter = filter,
        keyword = keyword,
        fromFilter = fromFilter,
        toFilter = toFilter,
        subjectFilter = subjectFilter,
        hasAttachment = hasAttachment,
        flagged = flagged,
        unread = unread,
        period = period.toSearchPeriodRM(),
        top = top,
        offset = offset,
        searchMode = searchMode.toSearchMessagesModeRM()
    )
}
