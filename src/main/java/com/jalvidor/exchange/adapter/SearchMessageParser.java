package com.jalvidor.exchange.adapter;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the properties of each result of a search response into a message; it reads on from the
 * stream of the {@link SearchResponseParser} that made it.
 */
public class SearchMessageParser extends EmailSyncParser {

    private static final String PARSER_NAME = "SearchMessageParser";

    /** Whether the search asked for the plain text body of the results only. */
    public final boolean onlyPlainTextBodyAllowed;

    public SearchMessageParser(@NonNull final SearchResponseParser parser, @NonNull final Context context,
                               @NonNull final ContentResolver resolver, @NonNull final Mailbox mailbox,
                               @NonNull final Account account, final boolean onlyPlainTextBodyAllowed)
            throws IOException {
        super(parser, context, resolver, mailbox, account);
        this.onlyPlainTextBodyAllowed = onlyPlainTextBodyAllowed;
    }

    @Override
    public String getParserName() {
        return PARSER_NAME;
    }

    /** Server ids (long ids) of the results whose body could not be read. */
    @NonNull
    public ArrayList<String> getFailedMessageIds() {
        return getFailedBodyServerIds();
    }

    /**
     * An encrypted S/MIME result is shown with the S/MIME placeholder until its content is
     * decrypted and processed, as {@link EmailHTMLSyncParser#finishMessage} shows an S/MIME message
     * without processed MIME data: partly loaded, placeholder snippet and body.
     */
    public static void handleEncrypted(@NonNull final Context context,
                                       @NonNull final EmailContent.Message message) {
        final String placeholder =
                context.getResources().getString(com.jalvidor.R.string.smime_processing_html);
        message.flagLoaded = 2;
        message.snippet = placeholder;
        message.html = placeholder;
        message.text = placeholder;
    }
}
