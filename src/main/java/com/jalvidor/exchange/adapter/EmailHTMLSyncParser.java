/*
 * Extends the parent email sync parsing with two additions: conversation ids taken from tag 1417,
 * and extra work after each message is finished. When tag 1417 has a value, the conversation id is
 * built from the account id and that value. After the parent finishes a message, an S/MIME message
 * with no S/MIME content gets placeholder text. The message id is then built from the account, the
 * lowercased sender, the subject and the timestamp.
 */
package com.jalvidor.exchange.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.unified.providers.Address;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.utility.ConversationIdGenerator;
import com.jalvidor.exchange.utility.MessageIdGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Parse the tags associated with the HTML specific format
 */
public class EmailHTMLSyncParser extends EmailSyncParser {

    public EmailHTMLSyncParser(@NonNull final Context context,
                               @NonNull final ContentResolver resolver,
                               @NonNull final InputStream in, @NonNull final Mailbox mailbox,
                               @NonNull final Account account)
            throws IOException {
        super(context, resolver, in, mailbox, account);
    }

    /**
     * Takes an existing Parser and passes it to the parent constructor.
     */
    public EmailHTMLSyncParser(@NonNull final Parser parser, @NonNull final Context context,
                               @NonNull final ContentResolver resolver,
                               @NonNull final Mailbox mailbox,
                               @NonNull final Account account) throws IOException {
        super(parser, context, resolver, mailbox, account);
    }

    /**
     * {@inheritDoc}
     *
     * Handle the conversation GUID tag
     */
    @Override
    protected void parseElement(@NonNull final EmailContent.Message msg, final int tag) throws IOException {
        switch (tag) {
            case 1417:
                // The return value is dropped; the code below reads the inherited text field
                // instead.
                getValue();
                if (text != null) {
                    //if we have the conversation guid, use it as the conversation identifier,
                    //else keep the identifier from the parent class
                    msg.conversationId = ConversationIdGenerator
                            .generate(account.id, text);
                }
                break;

            default:
                // Every tag other than 1417 keeps the parent's handling.
                super.parseElement(msg, tag);
                break;
        }
    }

    @Override
    public void finishMessage(@NonNull final EmailContent.Message message, final int commandId) throws
            IOException {
        // The parent runs first. The S/MIME branch below can then overwrite the snippet, html and
        // text the parent set.
        super.finishMessage(message, commandId);
        // S/MIME message without processed MIME data: show a placeholder text
        if (processSmime && message.isSmime() && message.smimeContent == null) {
            message.flagLoaded = 2;
            // The same placeholder string goes into snippet, html and text.
            message.snippet =
                    context.getResources().getString(com.jalvidor.R.string.smime_processing_html);
            message.html =
                    context.getResources().getString(com.jalvidor.R.string.smime_processing_html);
            message.text =
                    context.getResources().getString(com.jalvidor.R.string.smime_processing_html);
        }

        final Address address = Address.parseFirst(message.from);
        // If no address can be parsed, the sender is an empty string and the id is still
        // generated. Lowercasing with Locale.US means senders that differ only in letter case give
        // the same id.
        final String sender = address == null ? "" : address.getAddress().toLowerCase(Locale.US);
        // make the message id here to group conversations after the conversation id parsing
        message.messageId = MessageIdGenerator.generate(account.id, sender,
                message.subject, message.timeStamp);
    }
}
