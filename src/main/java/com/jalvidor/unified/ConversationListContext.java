/*
 * Holds an immutable account, folder and optional search query that pick a conversation list, and
 * round-trips them through a Bundle. fromBundle reads the same keys that toBundle writes, so the
 * two must change together.
 */
package com.jalvidor.unified;

import android.content.UriMatcher;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;

/**
 * An account + folder or search query.
 *
 */
public class ConversationListContext {
    private static final UriMatcher URI_MATCHER;
    public static final String QUERY_KEY = "query";

    public final Account account;
    public final String query;
    public final Folder folder;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.jalvidor.mail.providers", "account/*/folder/*", 0);
    }

    /**
     * A key missing from the bundle yields null for that field. A bundle without a query string
     * gives a plain account-and-folder context.
     */
    public static ConversationListContext fromBundle(Bundle in) {
        final Account a = in.getParcelable("account");
        final Folder f = in.getParcelable("folder");

        // either search or account/folder conversation list
        return new ConversationListContext(
                a,
                in.getString(ConversationListContext.QUERY_KEY),
                f
        );
    }

    /**
     * Leaves query null, so hasQuery returns false for the result.
     */
    public static ConversationListContext forAccountAndFolder(Account a, Folder f) {
        return new ConversationListContext(a, null, f);
    }

    public static ConversationListContext forAccountFolderQuery(Account a, Folder f, String query) {
        return new ConversationListContext(a, query, f);
    }

    private ConversationListContext(Account a, String query, Folder f) {
        this.account = a;
        this.query = query;
        this.folder = f;
    }

    /**
     * Static so that callers may pass null. A null context, a null query and an empty query all
     * count as no query.
     */
    public static final boolean hasQuery(ConversationListContext mContext) {
        return mContext != null && !TextUtils.isEmpty(mContext.query);
    }

    public Bundle toBundle() {
        final Bundle b = new Bundle();
        b.putParcelable("account", this.account);
        b.putString(QUERY_KEY, this.query);
        b.putParcelable("folder", this.folder);
        return b;
    }
}
