package exchange.ops;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.SearchParams;
import com.jalvidor.exchange.adapter.SearchResponseParser;
import com.jalvidor.exchange.eas.EasSearch;

import java.io.IOException;
import java.io.InputStream;

import app.event.WbxmlRequestBuilder;

/**
 * EAS mail search whose body options and response parser are chosen by the subclass
 * (HtmlMailSearchSync). The request, the run and the body fetch are those of {@link EasSearch}.
 */
public abstract class ComposeDependency extends EasSearch {

    /** The account the search runs under; handed to the subclass' search options. */
    private final Account account;

    /** How the search is performed; nothing in the tree sets it (the JVM default). */
    private int searchMode;

    /** Whether HTML bodies were asked for; nothing in the tree sets it (the JVM default). */
    private boolean htmlRequested;

    public ComposeDependency(@NonNull final Context context, @NonNull final Account account,
                             @NonNull final SearchParams searchParams, final long destMailboxId) {
        super(context, account, searchParams, destMailboxId);
        this.account = account;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public boolean isHtmlRequested() {
        return htmlRequested;
    }

    /** Writes the body options of the search and leaves one tag open, as addSearchOptions does. */
    public abstract void writeSearchOptions(@NonNull Account account, @NonNull WbxmlRequestBuilder builder)
            throws IOException;

    /** Makes the parser of the server's search response. */
    @NonNull
    public abstract SearchResponseParser createResponseParser(@NonNull InputStream response, @NonNull String filter,
                                                              int searchMode, @NonNull Mailbox searchMailbox,
                                                              @NonNull Account account) throws IOException;

    @Override
    protected void addSearchOptions(@NonNull final WbxmlRequestBuilder s) throws IOException {
        writeSearchOptions(account, s);
    }

    @NonNull
    @Override
    protected SearchResponseParser createParser(@NonNull final InputStream inputStream,
                                                @NonNull final String searchString,
                                                @NonNull final Mailbox toAll,
                                                @NonNull final Account account) throws IOException {
        return createResponseParser(inputStream, searchString, searchMode, toAll, account);
    }
}
