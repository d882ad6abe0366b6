package mail.imap.search

import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import androidx.annotation.VisibleForTesting
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Helper class to rebuild
 * [com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject] to IMAP search commands
 * that can be used by the mail server.
 */
object ImapSearchQueryHelper {
    @JvmField
    val TAG: String = LogTags.prefixTag("ImapSrchQryHelper")

    /**
     * Helper method to build the search commands that the server can recognize from the given filters.
     *
     * @param commands The list to which to add the command.
     * @param filters The search parameters contained in an AdvancedSearchObject
     */
    fun addSearchCommand(commands: MutableList<String>, filters: AdvancedSearchObject) {
        val nonBooleanFilters = collectFilters(filters)

        // Argument-less criteria (null second value) follow the search header directly, so FLAGGED
        // and UNSEEN give " FLAGGED UNSEEN" with a leading space.
        val nonBooltuples = nonBooleanFilters.filter { tuple -> tuple.second == null}.toMutableList()

        var notBooleanString = ""
        if (nonBooltuples.isNotEmpty()) {
            notBooleanString = nonBooltuples.joinToString(separator = " ", prefix = " ", transform = {tuple -> tuple.first})
        }

        val booleanFilters = nonBooleanFilters.filter { tuple -> tuple.second != null}.toMutableList()
        // FROM and TO alternatives share this list and so form a single OR chain; a message
        // matching any one of them satisfies that part.
        val orFilters: MutableList<Pair<String, String?>> = mutableListOf()
        val andFilters: MutableList<Pair<String, String?>> = mutableListOf()
        partitionFilters(booleanFilters, andFilters, orFilters)

        // Charset is chosen from the untokenized values, so one non-ASCII value switches the whole
        // command to UTF-8, matching how getBytes2 encodes that value.
        val isNonAscii = booleanFilters.firstOrNull{tuple -> ! isAscii(tuple.second!!)} != null
        val charset = if (isNonAscii) "UTF-8" else "US-ASCII"

        if (booleanFilters.isEmpty()) {
            // only argument-less criteria; no need for a CHARSET
            (commands as MutableList<String>).add("UID SEARCH" + notBooleanString)
        } else if (andFilters.size == 1 && orFilters.isEmpty()) {
            // A single search criterion that requires a charset
            val tuple = andFilters[0]
            // The command ends in a "{n}" literal marker, and the value itself becomes the next
            // list entry.
            val value = appendCriterion(commands, "UID SEARCH CHARSET $charset$notBooleanString", tuple)
            commands.add(value ?: "")
        } else {
            // Also reached when FROM/TO tokenize to nothing and both lists stay empty; then only
            // the header is added.
            addBooleanCriteria(commands, charset, notBooleanString, andFilters, orFilters)
        }
    }

    /**
     * Adds To Cc Bcc filters to appropriate lists
     * @param toTokens The parsed To tokens
     * @param orFilters The list of "ORed" filters
     */
    @VisibleForTesting
    fun addToFilters(toTokens: Array<Rfc822Token>,
                     orFilters: MutableList<Pair<String, String?>>) {

        // Every name and every address becomes three ORed criteria, so "Ann <a@x>" yields six;
        // null or empty parts add nothing.
        for (token in toTokens) {
            val name = token.name
            val address = token.address

            if (name != null && name.isNotEmpty()) {
                orFilters.add("TO" to name)
                orFilters.add("CC" to name)
                orFilters.add("BCC" to name)
            }
            if (address != null && address.isNotEmpty()) {
                orFilters.add("TO" to address)
                orFilters.add("CC" to address)
                orFilters.add("BCC" to address)
            }
        }
    }

    /**
     * Adds From filters to appropriate lists
     * @param fromTokens The parsed From tokens
     * @param andFilters The list of "ANDed" filters
     * @param orFilters The list of "ORed" filters
     */
    @VisibleForTesting
    fun addFromFilters(fromTokens: Array<Rfc822Token>,
                       andFilters: MutableList<Pair<String, String?>>,
                       orFilters: MutableList<Pair<String, String?>>) {

        // With several tokens each becomes an alternative; a lone token is ANDed unless it has
        // both name and address.
        val targetList = if(fromTokens.size> 1) {
            orFilters
        } else {
            andFilters
        }

        for (token in fromTokens) {
            val nameHasLength = (token.name?.isNotEmpty()) ?: false
            val addrHasLength = (token.address?.isNotEmpty()) ?: false

            // Name and address of one token are always ORed with each other, even when it is the
            // only token.
            if (nameHasLength && addrHasLength) {
                orFilters.add("FROM" to token.name)
                orFilters.add("FROM" to token.address)
            } else if (nameHasLength) {
                targetList.add("FROM" to token.name)
            } else if (addrHasLength) {
                targetList.add("FROM" to token.address)
            }
        }
    }

    /**
     * Add the key + boolean logic + value part of the search query
     * @param commands The list to which the new command is added
     * @param searchString The search command to which to append
     * @param current The search criterion with its value
     * @return The value of the search criterion
     */
    @VisibleForTesting
    fun appendCriterion(
            commands: MutableList<String>, searchString: String?, current: Pair<String, String?>): String? {

        // A null or empty prefix gets no leading space.
        var newSearchString = searchString ?: ""
        // separate from the previous part with a space unless this is the first part
        if (newSearchString.isNotEmpty()) {
            newSearchString += ' '
        }

        // add the search parameter; in this mth it will be something like "TO" or "SUBJECT"
        newSearchString += current.first

        // Length counts encoded bytes, not characters: "é" is one char but two UTF-8 bytes, giving
        // " {2}". A null or empty value adds no marker.
        val byteCount: Int = if (!current.second.isNullOrEmpty()) getBytes2(current.second!!).size else 0
        // only add the payload length if a value was provided; "UNSEEN" for example has no value
        if (byteCount> 0) {
            // add the byte length of the search value
            newSearchString += " {$byteCount}"
        }

        // write the command
        commands.add(newSearchString)
        // The returned value starts the next command entry, as the literal data that follows the
        // "{n}" marker.
        return current.second
    }

    /**
     * Collects the search criteria of [filters] as (key, value) pairs; criteria without an
     * argument have a null value.
     * @param filters The search parameters contained in an AdvancedSearchObject
     */
    @VisibleForTesting
    fun collectFilters(
            filters: AdvancedSearchObject): List<Pair<String, String?>> {
        // argument-less criteria keep a null second value; all other criteria store their argument there
        val notBooleanFilters: MutableList<Pair<String, String?>> = mutableListOf()

        // Argument-less criteria keep a null value; addSearchCommand relies on that null to tell
        // them apart.
        if (filters.flagged) {
            notBooleanFilters.add("FLAGGED" to null)
        }

        if (filters.hasAttachment) {
            // The quoted argument is part of the key, so this criterion counts as argument-less.
            notBooleanFilters.add("X-GM-RAW \"has:attachment\"" to null)
        }

        if (filters.unread) {
            notBooleanFilters.add("UNSEEN" to null)
        }

        if (!filters.from.isNullOrEmpty()) {
            notBooleanFilters.add("FROM" to filters.from)
        }

        if (!filters.to.isNullOrEmpty()) {
            notBooleanFilters.add("TO" to filters.to)
        }

        if (!filters.subject.isNullOrEmpty()) {
            notBooleanFilters.add("SUBJECT" to filters.subject)
        }

        if (!filters.keyword.isNullOrEmpty()) {
            notBooleanFilters.add("TEXT" to filters.keyword)
        }

        // -------- This block filters by period of time used backwards from today's date
        val backNumberOfDays: Int? = when(filters.period) {
            // Negative counts move backwards; Calendar.add rolls across month and year boundaries.
            AdvancedSearchPeriod.PAST_7_DAYS -> -7
            AdvancedSearchPeriod.PAST_14_DAYS -> -14
            AdvancedSearchPeriod.PAST_30_DAYS -> -30
            else -> null
        }

        if (backNumberOfDays != null) {

            // mm is used for minutes and MM is used for months
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_MONTH, backNumberOfDays)
            // Locale.US keeps English month abbreviations whatever the device locale; only the
            // date is sent and the time of day is dropped.
            val smf = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            val sendDate = smf.format(Date(cal.timeInMillis))
            notBooleanFilters.add("SINCE" to sendDate)
        }

        return notBooleanFilters
    }

    /**
     * Separate the compound (v1+v2) filters into filters that are ANDed versus those
     * that are ORed
     * @param nonBooleanFilters All the search filters
     * @param andFilters The filters that are ANDed
     * @param orFilters The filters that are ORed
     */
    @VisibleForTesting
    fun partitionFilters(nonBooleanFilters: List<Pair<String, String?>>,
                         andFilters: MutableList<Pair<String, String?>>,
                         orFilters: MutableList<Pair<String, String?>>) {
        // Only valued criteria are passed in, so the !! in the else branch holds for
        // collectFilters output.
        for (filterTuple in nonBooleanFilters) {
            val searchTag = filterTuple.first
            val searchValue = filterTuple.second
            // Rfc822Tokenizer splits FROM and TO values on commas into name/address tokens, which
            // replace the original criterion; other keys are ANDed unchanged.
            when(searchTag) {
                "FROM" -> {
                    val fromTokens = Rfc822Tokenizer.tokenize(searchValue)
                    addFromFilters(fromTokens, andFilters, orFilters)
                }
                "TO" -> {
                    val toTokens = Rfc822Tokenizer.tokenize(searchValue)
                    addToFilters(toTokens, orFilters)
                }
                else -> andFilters.add(searchTag to searchValue!!)
            }
        }
    }

    /**
     * Adds boolean-operated criteria to the command.
     * @param commands The command to which to append the search criterion
     * @param charset The charset to include in the highest level search command
     * @param booleanFilters The portion of the command that represents the terms without
     *     arguments.
     * @param andFilters The criteria that will be boolean-linearized using "AND"
     * @param orFilters The criteria that will be boolean-linearized using "OR"
     */
    @VisibleForTesting
    fun addBooleanCriteria(
            commands: MutableList<String>, charset: String, booleanFilters: String,
            andFilters: MutableList<Pair<String, String?>>, orFilters: MutableList<Pair<String, String?>>) {

        var nestingLevel = 0

        // Construct the syntax correctly -- a UID SEARCH must have a CHARSET,
        // there are no parenthesis when there is a single OR, and there are parenthesis
        // for each AND when there are 3 or more ANDs
        var orCommands: String? = "UID SEARCH CHARSET $charset$booleanFilters"

        orFilters.forEachIndexed {idx, filter ->
            if (idx != orFilters.size - 1) {
                // OR takes exactly two keys, so every alternative but the last opens "( OR"; N
                // alternatives use N-1 nested ORs.
                orCommands += " ( OR"
                nestingLevel++
            }
            orCommands = appendCriterion(commands, orCommands, filter)
        }

        // A null or empty last value leaves only the closing parentheses.
        if (orCommands.isNullOrEmpty()) {
            Logger2.warn(TAG, "Search command ending with empty value")
            orCommands = ")".repeat(nestingLevel)
        } else {
            orCommands += ")".repeat(nestingLevel)
        }

        // ANDed criteria follow the OR group; adjacent IMAP search keys are ANDed implicitly.
        var andCommands = orCommands
        nestingLevel = 0

        // open a "(" for each AND criterion except the first and the last
        andFilters.forEachIndexed {idx, filter ->
            if (idx != 0 && idx != andFilters.size - 1) {
                andCommands += " ("
                nestingLevel++
            }
            andCommands = appendCriterion(commands, andCommands, filter)
        }

        if (andCommands.isNullOrEmpty()) {
            Logger2.warn(TAG, "Search command ending with empty value")
            andCommands = ")".repeat(nestingLevel)
        } else {
            andCommands += ")".repeat(nestingLevel)
        }

        // send the last value with its closing parens after the command that was "{nnn}"-finished
        // Don't need to worry about the field getting the space because a space was already added before
        // the "{nnn}"
        commands.add(andCommands as String)
    }
}
