/*
 * Holds a search mode and its optional term, as SearchQueryModeParser produces them.
 */
package mail.search.query

import com.jalvidor.msgraph.domain.mail.model.request.SearchMessagesModeDM

data class ParsedSearchQuery(val mode: SearchMessagesModeDM, val term: String?)
