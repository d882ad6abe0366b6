/*
 * Translates an advanced search object into an EWS search filter tree. buildFilterCollection calls
 * one builder per field; each builder returns null when its field is unset or too short, so only
 * filled fields constrain the search. The sender, recipient and keyword builders return nested
 * collections of their own. The period builder reads the current time when it is called, so its
 * cutoff is fixed at the moment the filter is built.
 */
package ews.search

import android.text.util.Rfc822Tokenizer
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod
import ews.convert.EwsMessageConverterUtil
import microsoft.exchange.webservices.data.core.enumeration.property.MapiPropertyType
import microsoft.exchange.webservices.data.core.enumeration.search.LogicalOperator
import microsoft.exchange.webservices.data.property.definition.ExtendedPropertyDefinition
import microsoft.exchange.webservices.data.core.service.schema.EmailMessageSchema
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.Body
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.DateTimeReceived
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.DisplayCc
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.DisplayTo
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.Subject
import microsoft.exchange.webservices.data.search.filter.SearchFilter
import microsoft.exchange.webservices.data.search.filter.SearchFilter.ContainsSubstring
import microsoft.exchange.webservices.data.search.filter.SearchFilter.IsGreaterThanOrEqualTo
import microsoft.exchange.webservices.data.search.filter.SearchFilter.SearchFilterCollection
import org.joda.time.DateTime

/**
 * Builds filters for search query.
 * Accepts advanced search object as a single parameter.
 *
 * All non-null [SearchFilter] objects are put into a [SearchFilterCollection] joined by an "And" LogicalOperator.
 * Filters that match several values are first grouped into their own collection using an "Or" LogicalOperator
 * and then added to the main collection.
 */
object EwsSearchQueryHelper {

    /**
     * When every field is unset, the returned And collection is empty.
     */
    fun buildFilterCollection(filters: AdvancedSearchObject): SearchFilterCollection {
        SearchFilterCollection(LogicalOperator.And).let { searchFilterCollection ->
            listOf(
                    senderFilter(filters.from),
                    recipientFilter(filters.to),
                    subjectFilter(filters.subject),
                    bodySubjectFilter(filters.keyword),
                    attachmentFilter(filters.hasAttachment),
                    unreadFilter(filters.unread),
                    flaggedFilter(filters.flagged),
                    periodFilter(filters.period)
            ).forEach { filter ->
                filter?.let(searchFilterCollection::add)
            }
            return searchFilterCollection
        }
    }

    /**
     * An unchecked flag option adds no condition rather than requiring unflagged messages.
     */
    fun flaggedFilter(flagged: Boolean): SearchFilter? =
            if (flagged) {
                // The flag status MAPI property; 2 is Flagged.
                SearchFilter.IsEqualTo(
                        ExtendedPropertyDefinition(EwsMessageConverterUtil.FLAG_STATUS_PROPERTY_ID, MapiPropertyType.Integer),
                        2
                )
            } else {
                null
            }

    /**
     * Search filter objects are ANDed together from different types. If from has multiple names/emails (multiple
     * recipients), then join them on one filter collection.
     */
    fun senderFilter(sender: String?): SearchFilter? {

        if (sender.isNullOrEmpty()) return null

        val tokens = Rfc822Tokenizer.tokenize(sender)
        if (tokens.isEmpty()) return null

        val senderFilters = SearchFilterCollection(LogicalOperator.Or)

        tokens.forEach { token ->

            token.name?.takeIf { name -> name.isNotEmpty() }?.let { tokenName ->
                senderFilters.add(ContainsSubstring(EmailMessageSchema.From, "\"${tokenName}\""))
            }

            token.address?.takeIf { address -> address.isNotEmpty() }?.let { tokenAddress ->
                senderFilters.add(ContainsSubstring(EmailMessageSchema.From, "\"${tokenAddress}\""))
            }
        }

        // If no token had a non-empty name or address, an empty Or collection is returned rather
        // than null.
        return senderFilters
    }

    /**
     * False adds no condition; it does not restrict the search to messages without attachments.
     */
    fun attachmentFilter(hasAttachments: Boolean): SearchFilter? =
            if (hasAttachments) {
                SearchFilter.IsEqualTo(
                        ItemSchema.HasAttachments,
                        true
                )
            } else {
                null
            }

    fun bodySubjectFilter(text: String?): SearchFilter? {

        if (text.isNullOrEmpty()) return null

        // Splits on single spaces and drops words shorter than two characters; for example, "a big
        // plan" keeps "big" and "plan", and runs of spaces produce empty words that are dropped
        // too.
        val tokenizedKeywords = text?.split(" ")?.filter { keyword -> keyword.length >= 2 }

        // Input made only of one-character words gives no filter.
        if (tokenizedKeywords.isNullOrEmpty()) return null

        val bodyFilters = SearchFilterCollection(LogicalOperator.And)
        val subjectFilters = SearchFilterCollection(LogicalOperator.And)

        tokenizedKeywords.forEach { token ->
            bodyFilters.add(ContainsSubstring(Body, token))
            subjectFilters.add(ContainsSubstring(Subject, token))
        }

        // Matches when the body holds every keyword or the subject holds every keyword; a message
        // with one keyword only in the subject and another only in the body does not match.
        val bodyOrSubjectFilters = SearchFilterCollection(LogicalOperator.Or)
        bodyOrSubjectFilters.add(bodyFilters)
        bodyOrSubjectFilters.add(subjectFilters)

        return bodyOrSubjectFilters
    }

    /**
     * Each cutoff is computed from DateTime.now() at call time; for example, PAST_7_DAYS keeps
     * items received at or after the moment exactly seven days before the call.
     */
    fun periodFilter(period: AdvancedSearchPeriod): SearchFilter? =
            when (period) {
                AdvancedSearchPeriod.PAST_30_DAYS -> IsGreaterThanOrEqualTo(
                        DateTimeReceived,
                        DateTime.now().minusDays(30).toDate()
                )
                AdvancedSearchPeriod.PAST_14_DAYS -> IsGreaterThanOrEqualTo(
                        DateTimeReceived,
                        DateTime.now().minusDays(14).toDate()
                )
                AdvancedSearchPeriod.PAST_7_DAYS -> IsGreaterThanOrEqualTo(
                        DateTimeReceived,
                        DateTime.now().minusDays(7).toDate()
                )
                AdvancedSearchPeriod.ALL_TIME -> null
            }

    /**
     * The subject is matched as one whole substring, spaces included, unlike the split keyword
     * filter; null, empty or one-character input gives no filter.
     */
    fun subjectFilter(subject: String?): SearchFilter? =
            if (subject == null || subject.length < 2) {
                null
            } else {
                ContainsSubstring(
                        Subject,
                        subject
                )
            }

    /**
     * Tokenizes like senderFilter, but each name or address becomes two alternatives, DisplayTo
     * and DisplayCc, so a token with both name and address adds four conditions to the Or
     * collection.
     */
    fun recipientFilter(recipient: String?): SearchFilter? {

        if (recipient.isNullOrEmpty()) return null

        val tokens = Rfc822Tokenizer.tokenize(recipient)
        if (tokens.isEmpty()) return null

        val recipientFilters = SearchFilterCollection(LogicalOperator.Or)

        tokens.forEach { token ->

            token.name?.takeIf { name -> name.isNotEmpty() }?.let { tokenName ->
                recipientFilters.add(ContainsSubstring(DisplayTo, "\"${tokenName}\""))
                recipientFilters.add(ContainsSubstring(DisplayCc, "\"${tokenName}\""))
            }

            token.address?.takeIf { address -> address.isNotEmpty() }?.let { tokenAddress ->
                recipientFilters.add(ContainsSubstring(DisplayTo, "\"${tokenAddress}\""))
                recipientFilters.add(ContainsSubstring(DisplayCc, "\"${tokenAddress}\""))
            }
        }

        return recipientFilters
    }

    /**
     * A checked unread option requires IsRead to be false; unchecked adds no condition.
     */
    fun unreadFilter(unread: Boolean): SearchFilter? =
            if (unread) SearchFilter.IsEqualTo(
                    EmailMessageSchema.IsRead,
                    false
            ) else {
                null
            }
}
