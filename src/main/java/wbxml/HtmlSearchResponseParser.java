package wbxml;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.adapter.SearchResponseParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the server response to a search that asked for HTML bodies (HtmlMailSearchSync).
 */
public class HtmlSearchResponseParser extends SearchResponseParser {

    /**
     * @param htmlRequested whether HTML bodies were asked for; when they were not, only the plain
     *                      text body is kept (SearchResponseParser's onlyPlainTextBodyAllowed).
     */
    public HtmlSearchResponseParser(@NonNull final Context context, @NonNull final ContentResolver resolver,
                                    @NonNull final InputStream is, @NonNull final String query, final int searchMode,
                                    @NonNull final Mailbox mailbox, @NonNull final Account account,
                                    final boolean htmlRequested) throws IOException {
        super(context, resolver, is, query, searchMode, mailbox, account, !htmlRequested);
    }
}
