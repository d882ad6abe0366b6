package app.mailsearch

import android.content.Context
import app.archive.RecipientFormatter
import app.availability.MessageModel
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent.Message
import com.jalvidor.emailcommon.provider.EmailContent.MessageToMailbox
import com.jalvidor.emailcommon.provider.Mailbox
import ews.convert.ServerMessageConverter
import javax.inject.Inject

/**
 * Saves the messages a server search returned (DelegatedMailboxService's Graph search) into the
 * search mailbox, as EwsSearchCommand saves the results of its EWS search.
 */
class MailSearchResultPersister @Inject constructor(private val context: Context) {

    /**
     * Converts each item into a message of the search mailbox, highlights [queryString] in its HTML
     * and tags it with [cursorCacheKey] (the search mode followed by the search text, the tag
     * EwsSearchCommand gives its results), then saves the ones the account does not hold yet.
     *
     * @return the number of items the server returned.
     */
    fun persist(account: Account, searchMailbox: Mailbox, queryString: String, cursorCacheKey: String,
                items: List<MessageModel>): Int {
        for (item in items) {
            // As EmailMessageConverter converts a server message (a MessageModel.Message2).
            val converter = ServerMessageConverter(context, account, searchMailbox, item as MessageModel.Message2)
            converter.convert()
            val message = converter.boxerMessage
            if (!message.html.isNullOrBlank()) {
                message.html = RecipientFormatter.highlight(message.html, queryString)
            }
            message.searchQuery = cursorCacheKey
            save(account, message, searchMailbox)
        }
        return items.size
    }

    /** A message the account already holds (same messageId) is skipped; a saved one is linked to the search mailbox (MessageToMailbox). */
    private fun save(account: Account, message: Message, searchMailbox: Mailbox) {
        if (Message.findByMessageId(context, account.id, message.messageId) != null) return
        message.saveOrUpdate(context)
        if (!message.isSaved) return
        val link = MessageToMailbox()
        link.messageId = message.id
        link.mailboxKey = searchMailbox.id
        link.save(context)
    }
}
