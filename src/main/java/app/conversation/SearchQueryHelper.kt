package app.conversation

import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import annotation2.Keep2
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod
import java.util.Date
import kotlin.jvm.JvmStatic

/**
 * Helper class which generates the necessary where clause and selection args components of
 * a sql statement based on what has been set to be included as part of the advanced search.
 */
object SearchQueryHelper {

    private const val VERSION = 2
    
    /**
     * Must equal the number of slots filled below.
     */
    private const val FIELD_COUNT = 8

    /**
     * Holds the list passed to the latest buildWhereClause call. Every clause method appends to
     * it, so calling one before any buildWhereClause call throws, because the lateinit property is
     * still unset.
     */
    lateinit var selectionArgs: MutableList<String>

    @JvmStatic
    fun buildWhereClause(args: MutableList<String>, filters: AdvancedSearchObject): String? {
        // Must be set before any clause helper runs, since they all append here.
        this.selectionArgs = args
        // Clauses are joined in the same order their helpers append arguments, so each "?" lines
        // up with its argument by position. Keep the call order and the slot order the same.
        val clauses = arrayOfNulls<String>(FIELD_COUNT)
        clauses[0] = fromClause(filters.fromValue)
        clauses[1] = toClause(filters.toValue)
        clauses[2] = subjectClause(filters.subjectValue)
        clauses[3] = keywordClause(filters.keywordValue)
        clauses[4] = attachmentClause(filters.hasAttachmentValue)
        clauses[5] = readClause(filters.isUnreadValue)
        clauses[6] = favoriteClause(filters.isFlaggedValue)
        clauses[7] = periodClause(filters.periodValue)

        // A filter that is not set adds neither a clause nor an argument.
        val clauseList = clauses.filterNotNull()

        if(clauseList.isEmpty()) {
            // there are no additional parameters that needs to be part of where clause, so return
            // null
            return null
        } else {
            //stitch them together, but join with AND
            return clauseList.joinToString(" AND ")
        }
    }

    @Keep2
    fun fromClause(value: String?): String? {
        if(value.isNullOrEmpty()) {
            // nothing to search for
            return null
        }

        val rfc822Tokens: Array<Rfc822Token> = Rfc822Tokenizer.tokenize(value)
        if(rfc822Tokens.isEmpty()) {
            // Need this here or an empty "()" would be returned
            return null
        }

        val components: MutableList<String> = mutableListOf()
        rfc822Tokens.forEach { token ->
            if(!token.name.isNullOrEmpty() && !token.address.isNullOrEmpty()) {
                // We have both a name and an email address, search for either of them
                selectionArgs.add("%" + token.name + "%")
                selectionArgs.add("%" + token.address + "%")
                components.add("(M.fromList like ? OR M.fromList like ?)")

            } else {
                // Either a first name wasn't supplied or an email address wasn't supplied
                // if its a name though, use it for search
                if (!token.name.isNullOrEmpty()) {
                    selectionArgs.add("%" + token.name + "%")
                    components.add("M.fromList like ?")
                }

                // add the address if it is not empty
                if (!token.address.isNullOrEmpty()) {
                    selectionArgs.add("%" + token.address + "%")
                    components.add("M.fromList like ?")
                }
            }
        }

        // A single component is returned without parentheses. Otherwise each recipient is wrapped
        // and joined with AND, so every recipient listed must match.
        if (components.size == 1) {
            // if there is only one value present then that is what gotta be used for search
            return components[0]
        }
        // generate the string which has all components joined up with AND
        return  "(" + components.joinToString(") AND (") + ")"
    }

    @Keep2
    fun toClause(value: String?): String? {
        if (value.isNullOrEmpty()) {
            // nothing to search for
            return null
        }

        val rfc822Tokens: Array<Rfc822Token> = Rfc822Tokenizer.tokenize(value)
        if(rfc822Tokens.isEmpty()) {
            // Need this here or an empty "()" would be returned
            return null
        }

        val components: MutableList<String> = mutableListOf()
        rfc822Tokens.forEach { token ->
                if(!token.name.isNullOrEmpty() && !token.address.isNullOrEmpty()) {
                    // We have both a name and an email address, search for either of them
                    selectionArgs.add("%" + token.name + "%")
                    selectionArgs.add("%" + token.address + "%")
                    components.add("(M.toList like ? OR M.toList like ?)")
                } else {
                    // Either a first name wasn't supplied or an email address wasn't supplied
                    // if its a name though, use it for search
                    if(!token.name.isNullOrEmpty()) {
                        selectionArgs.add( "%" + token.name + "%")
                        components.add("M.toList like ?")
                    }

                    // add the address if it is not empty
                    if(!token.address.isNullOrEmpty()) {
                        selectionArgs.add("%" + token.address + "%")
                        components.add("M.toList like ?")
                    }
                }
        }

        if (components.size == 1) {
            // if there is only one value present then that is what gotta be used for search
            return components[0]
        }

        // generate the string which has all components joined up with AND
        return  "(" + components.joinToString(") AND (") + ")"
    }

    @Keep2
    fun subjectClause(value: String?): String? {
        // One-character subjects add no argument, so the arguments stay aligned with the
        // placeholders.
        if (value == null || value.length < 2) {
            // subject search values shorter than 2 characters are ignored
            return null
        }
        // add value as string
        selectionArgs.add("%" + value + "%")
        return "M.subject like ?"
    }

    @Keep2
    fun keywordClause(value: String?): String? {
        if(value.isNullOrEmpty()) {
            // no rules will be added for search
            return null
        }

        // Splitting on a single space leaves empty strings where spaces repeat, and the length
        // filter drops them. For example, "ab  c de" becomes ["ab", "de"].
        val keywords: List<String> = value.split( " ").filter { it.length >= 2 }

        val components: MutableList<String> = mutableListOf()
        keywords.forEach {
            // Each keyword takes three arguments, one per placeholder. Keywords are joined with
            // AND, so every keyword must appear, and any of the three columns may hold it. The
            // query must define the aliases M and B.
            keyword -> components.add("(M.subject like ? OR B.htmlContent like ? OR B.textContent like ? )")
            selectionArgs.add("%$keyword%")
            selectionArgs.add("%$keyword%")
            selectionArgs.add("%$keyword%")
        }

        return if (components.isEmpty()) {
            // There were keywords but the keywords did not meet the requirements (length in this case)
            // so we have nothing to add to the where clause
            null
        } else {
            components.joinToString(" AND ")
        }
    }

    @Keep2
    fun attachmentClause(value: Boolean): String?  {
        if (!value) {
            // If not asked to update the clause there will have been no additions to the selectionArgs
            // so just return null
            return null
        }

        selectionArgs.add("1")

        return "M.flagAttachment = ?"
    }

    @Keep2
    fun readClause(value: Boolean): String?  {
        if (!value) {
            // If not asked to update the clause there will have been no additions to the selectionArgs
            // so just return null
            return null
        }

        selectionArgs.add("0")

        return "M.flagRead = ?"
    }

    @Keep2
    fun favoriteClause(value: Boolean): String?  {
        if (!value) {
            // If not asked to update the clause there will have been no additions to the selectionArgs
            // so just return null
            return null
        }

        // Flagged means any non-zero flagFavorite value.
        selectionArgs.add("0")

        return "M.flagFavorite != ?"
    }

    @Keep2
    fun periodClause(period: AdvancedSearchPeriod): String? {
        // determine search period
        val threshold: Long = when(period) {
            // The L suffixes keep the product a Long. 30 days is 2,592,000,000 ms, which is more
            // than Int's maximum of 2,147,483,647.
            AdvancedSearchPeriod.PAST_30_DAYS -> 1000L*60L*60L*24L*30L // 30 days
            AdvancedSearchPeriod.PAST_14_DAYS -> 1000L*60L*60L*24L*14L // two weeks
            AdvancedSearchPeriod.PAST_7_DAYS -> 1000L*60L*60L*24L*7L // 24 hours * 7
            else -> return null
        }

        // Cutoff in epoch milliseconds, measured from the moment the clause is built.
        val timestamp = Date().time - threshold

        selectionArgs.add(timestamp.toString())

        return "M.timeStamp >= ?"
    }
}
