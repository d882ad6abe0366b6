package app.mail.request

import com.jalvidor.msgraph.repo.mail.model.request.SearchMessagesModeRM
import com.jalvidor.msgraph.repo.mail.model.request.SearchPeriodRM

/**
 * The properties without defaults (top, offset, searchMode) come after defaulted ones, so callers
 * that leave out any optional filter must pass them by name.
 */
data class SearchMessagesRequest(
        /**
         * Account email address which we are loading messages from.
         */
        val loginAccountEmail: String,
        /**
         * Query search text.
         */
        val searchText: String?,
        /**
         * Folder query filter, if needed.
         */
        val filter: String?,
        /**
         * Keywords string.
         */
        val keyword: String? = null,
        /**
         * From filter (null if none).
         */
        val fromFilter: String? = null,
        /**
         * To filter (null if none).
         */
        val toFilter: String? = null,
        /**
         * Subject filter (null if none).
         */
        val subjectFilter: String? = null,
        /**
         * Whether only messages with attachments should be returned.
         */
        val hasAttachment: Boolean = false,
        /**
         * Whether only flagged messages should be returned.
         */
        val flagged: Boolean = false,
        /**
         * Whether only unread messages should be returned.
         */
        val unread: Boolean = false,
        /**
         * Search period. Defaults to all time.
         */
        val period: SearchPeriodRM = SearchPeriodRM.ALL_TIME,
        /**
         * Max number of messages to fetch.
         */
        val top: Int,
        /**
         * Search offset for pagination.
         */
        val offset: Int,
        /**
         * Search mode.
         */
        val searchMode: SearchMessagesModeRM
) {
        /**
         * Prints all fourteen properties in declaration order under the label
         * SearchMessagesRequestRM, matching the generated format apart from the name.
         */
        override fun toString(): String {
                return "SearchMessagesRequestRM(loginAccountEmail=$loginAccountEmail, searchText=$searchText, " +
                        "filter=$filter, keyword=$keyword, fromFilter=$fromFilter, toFilter=$toFilter, " +
                        "subjectFilter=$subjectFilter, hasAttachment=$hasAttachment, flagged=$flagged, " +
                        "unread=$unread, period=$period, top=$top, offset=$offset, searchMode=$searchMode)"
        }
}
