/*
 * Turns an AdvancedSearchObject into one query string by asking a clause function for each
 * criterion and joining the non-null results. Each clause function returns null when its criterion
 * is absent or too short, so buildQuery only has to drop the nulls, join the rest with AND and
 * wrap them in parentheses. Address fields are split with Rfc822Tokenizer, and each name and
 * address becomes its own OR'ed term.
 */
package exchange.ops

import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import androidx.annotation.VisibleForTesting
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod

/**
 * Provides functionality for constructing a search query string out of various
 * values passed into it.
 */
object SearchQueryBuilder {

    /**
     * Builds a search query out of the criteria in [filters], ANDed together and
     * wrapped in parentheses. Criteria that are not applicable are omitted.
     * Will return null if none are present.
     */
    fun buildQuery(filters: AdvancedSearchObject): String? {
        val searchFields = listOf(subjectOrBodyClause(filters.keyword),
                fromClause(filters.from),
                toClause(filters.to),
                subjectClause(filters.subject),
                hasAttachmentClause(filters.hasAttachment),
                isReadClause(filters.unread),
                hasFlagClause(filters.flagged),
                periodClause(filters.period)
                )
                .filterNotNull()

        // filterNotNull never yields null, so this only tests for emptiness; for example, setting
        // only hasAttachment and unread gives (hasattachment:true AND isread:false).
        return if (searchFields.isNullOrEmpty()) {
            null
        } else {
            "(" + searchFields.joinToString(" AND ") + ")"
        }
    }

    @VisibleForTesting
    fun hasFlagClause(unreadValue: Boolean): String? = if (unreadValue) "has:flag" else null

    @VisibleForTesting
    fun fromClause(from: String?): String? {
        return if (from.isNullOrEmpty()) null else {
            val tokens = Rfc822Tokenizer.tokenize(from)
            // An empty token list yields no clause instead of an empty pair of parentheses.
            if (tokens!!.isEmpty()) return null

            val clauses = mutableListOf<String?>()
            // A token that carries both a display name and an address adds two quoted From terms,
            // which are joined by OR.
            tokens.forEach {
                it.name?.takeIf(String::isNotEmpty)?.let {
                    clauses.add("""From:"$it"""")
                }
                it.address?.takeIf(String::isNotEmpty)?.let {
                    clauses.add("""From:"$it"""")
                }
            }

            "(" + clauses.joinToString(" OR ") + ")"
        }
    }

    @VisibleForTesting
    fun hasAttachmentClause(value: Boolean): String? = if (value) "hasattachment:true" else null

    @VisibleForTesting
    fun subjectOrBodyClause(value: String?): String? {
        return when {
            value.isNullOrEmpty() -> null
            else -> {
                // Words shorter than two characters are dropped, so "a big cat" becomes big AND
                // cat, producing (Subject:(big AND cat) OR Body:(big AND cat)).
                val combined = value.split(" ").filter({ !it.isNullOrEmpty() && it.length >= 2 })
                        .joinToString(" AND ")
                // Null when every word was too short, as with the input "a b".
                when {
                    combined.isNullOrEmpty() -> null
                    else -> {
                        // We ensure that multiple keywords are ANDed together (Could be only subject or only body if multiple keywords have been entered)
                        val contentsWithAnds = "($combined)"
                        "(Subject:$contentsWithAnds OR Body:$contentsWithAnds)"
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun periodClause(value: AdvancedSearchPeriod): String? {
        return when(value) {
            // ALL_TIME adds no restriction, so the clause is left out of the query.
            AdvancedSearchPeriod.ALL_TIME -> null
            AdvancedSearchPeriod.PAST_7_DAYS -> "Received:this week"
            // Fourteen days is approximated as this week OR last week.
            AdvancedSearchPeriod.PAST_14_DAYS -> "(Received:this week OR Received:last week)"
            AdvancedSearchPeriod.PAST_30_DAYS -> "Received:past month"
        }
    }

    @VisibleForTesting
    fun subjectClause(value: String?): String? {
        return when {
            // Subjects under two characters are dropped, the same minimum length as for keyword
            // words.
            value.isNullOrEmpty() || value!!.length < 2 -> null
            else -> "Subject:$value"
        }
    }

    @VisibleForTesting
    fun toClause(to: String?): String? {
        return if (to.isNullOrEmpty()) null else {
            val tokens = Rfc822Tokenizer.tokenize(to)
            // Tokens are handled the same way as in fromClause, but produce To: terms.
            if (tokens!!.isEmpty()) return null
            val clauses = mutableListOf<String?>()
            tokens.forEach {
                it.name?.takeIf(String::isNotEmpty)?.let {
                    clauses.add("""To:"$it"""")
                }
                it.address?.takeIf(String::isNotEmpty)?.let {
                    clauses.add("""To:"$it"""")
                }
            }

            "(" + clauses.joinToString(" OR ") + ")"
        }
    }

    /**
     * An unread filter maps to isread:false; when it is false the clause adds nothing, rather than
     * isread:true.
     */
    @VisibleForTesting
    fun isReadClause(unreadValue: Boolean): String? = if (unreadValue) "isread:false" else null
}
