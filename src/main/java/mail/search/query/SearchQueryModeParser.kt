/*
 * Splits a raw search query into a mode and a term, letting a leading case-insensitive prefix such
 * as "from:" replace the caller's mode.
 */
package mail.search.query

import com.jalvidor.msgraph.domain.mail.model.request.SearchMessagesModeDM

object SearchQueryModeParser {

    private val MODE_PREFIXES = listOf(
        "to:" to SearchMessagesModeDM.TO,
        "from:" to SearchMessagesModeDM.FROM,
        "subject:" to SearchMessagesModeDM.SUBJECT,
        "body:" to SearchMessagesModeDM.BODY
    )

    fun parse(rawQuery: String?, incomingMode: SearchMessagesModeDM): ParsedSearchQuery {
        val query = rawQuery
        if (query.isNullOrBlank()) {
            return ParsedSearchQuery(incomingMode, query)
        }

        // A leading mode prefix overrides the incoming mode; the rest becomes the term.
        val trimmed = query.trim()
        val lower = trimmed.lowercase()
        // Matching uses the lowercased text, so "FROM:bob" selects FROM.
        val matchedPrefix = MODE_PREFIXES.firstOrNull { lower.startsWith(it.first) }
        if (matchedPrefix != null) {
            // Slicing the trimmed original keeps the term's case: "from: Bob " yields "Bob", while
            // a bare "to:" gives TO with a null term.
            val extracted = trimmed.substring(matchedPrefix.first.length).trim()
            val term = extracted.takeIf { it.isNotEmpty() }
            return ParsedSearchQuery(matchedPrefix.second, term)
        }

        // Without a prefix, the query passes through untrimmed.
        return ParsedSearchQuery(incomingMode, query)
    }
}
