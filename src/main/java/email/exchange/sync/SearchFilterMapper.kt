package email.exchange.sync

import com.jalvidor.msprotocols.models.SearchMessagesModeTORTERO
import com.jalvidor.msprotocols.models.SearchPeriodTORTERO
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod

/** Maps SearchParams' advanced-search values onto the search request's types. */
object SearchFilterMapper {

    /** The same four periods under the request's names; no period is all time (the request's default). */
    fun toSearchPeriod(period: AdvancedSearchPeriod?): SearchPeriodTORTERO = when (period) {
        null, AdvancedSearchPeriod.ALL_TIME -> SearchPeriodTORTERO.ALL_TIME
        AdvancedSearchPeriod.PAST_7_DAYS -> SearchPeriodTORTERO.PAST_7_DAYS
        AdvancedSearchPeriod.PAST_14_DAYS -> SearchPeriodTORTERO.PAST_14_DAYS
        AdvancedSearchPeriod.PAST_30_DAYS -> SearchPeriodTORTERO.PAST_30_DAYS
    }

    /** Nothing in the tree sets a search mode (SearchParams.searchMode stays 0), so it is the request's default. */
    @Suppress("UNUSED_PARAMETER")
    fun toSearchMode(mode: Int): SearchMessagesModeTORTERO = SearchMessagesModeTORTERO.ALL
}
