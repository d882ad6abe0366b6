/*
 * Routes each MailMessageItem kind to the matching converter and returns the resulting
 * EmailContent.Message, or null for kinds it does not handle. Exchange items, whether wrapped as
 * EWSEmailItem or EwsItem, go through EwsItemToMessageConverter, while MessageModel values go
 * through ServerMessageConverter. When the caller passes an existing message it is handed to the
 * converter; otherwise the converter is built without one. In every path convert() is called
 * before the converter's result property is read.
 */
package ews.convert

import android.content.Context
import logging.Logger
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.ews.convert.mail.EmailMessageParseException
import app.availability.MailMessageItem
import app.availability.MessageModel
import ews.model.EWSEmailItem
import ews.model.EwsItem
import microsoft.exchange.webservices.data.core.service.item.Item

/**
 * Converts supported server message types into the application message model.
 */
class EmailMessageConverter(private val context: Context, private val account: Account, private val mailbox: Mailbox) {

    /**
     * Dispatches on the concrete type. EWSEmailItem is matched first, so it always converts its
     * emailMessage even if it also matches EwsItem.
     */
    @Throws(EmailMessageParseException::class)
    fun convert(item: MailMessageItem, existing: EmailContent.Message? = null): EmailContent.Message? {
        when(item) {
            is EWSEmailItem -> {
                return convertEwsItem(item.emailMessage, existing)
            }
            is EwsItem -> {
                return convertEwsItem(item.item, existing)
            }
            is MessageModel -> {
                return convertServerMessage(item, existing)
            }
            else -> {
                // Unsupported kinds are only logged with their class name; no exception is thrown,
                // and control falls through to return null.
                Logger.warn(SERVER_MESSAGE_LOG_TAG, "Unsupported MailMessageItem: ${item.javaClass.simpleName}")
            }
        }
        return null
    }

    private fun convertServerMessage(message: MessageModel, existing: EmailContent.Message?): EmailContent.Message {
        // Throws ClassCastException if the message is not a MessageModel.Message2.
        val baseMessage = message as MessageModel.Message2
        // The constructor is chosen by whether existing is null, so the converter receives an
        // existing message only when the caller supplied one.
        val converter = if (existing != null) {
            ServerMessageConverter(context, account, mailbox, baseMessage, existing)
        } else {
            ServerMessageConverter(context, account, mailbox, baseMessage)
        }
        // The result is read from boxerMessage only after convert() has run on this converter.
        converter.convert()
        return converter.boxerMessage
    }

    private fun convertEwsItem(item: Item, existing: EmailContent.Message?): EmailContent.Message {
        val converter = if (existing != null) {
            EwsItemToMessageConverter(context, account, mailbox, item, existing)
        } else {
            EwsItemToMessageConverter(context, account, mailbox, item)
        }
        // Same order as above: convert() first, then message is read.
        converter.convert()
        return converter.message
    }
}
