package com.jalvidor.unified.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;

import java.util.ArrayList;

import app.lifecycle.ClassificationHeaders;

import annotation2.NonNull2;

import app.logging11.Logger2;

import app.contacts.ContactsUris;

/**
 * Merges recent-search suggestions with contact matches. For a multi-word query only the last word
 * is looked up, and the earlier words are held in previousTerms.
 */
public class SuggestionsProvider extends SearchRecentSuggestionsProvider {

    public static String authority2 = "com.jalvidor.mail.suggestionsprovider";

    public static final String LOG_TAG22 = LogTags.prefixTag("/SuggPrvdr");

    public static final String[] DEFAULT_PROJECTION = new String[] {
            "_id",
            "suggest_text_1",
            "suggest_intent_query",
            "suggest_icon_1"
    };

    public static final String[] NAME_PROJECTION = {
            "data4",
            "data1"
    };

    public static final int SUGGESTIONS_CODE = 1;
    public static final int SEARCH_SUGGEST_CODE = 2;

    public ArrayList<String> previousTerms;


    public final Object lock = new Object();

    /**
     * Prepend a multi-term value with the terms that have already been retrieved from this query.
     *
     * @param query the search term (could also be multiple terms)
     * @return a query String with the previous terms prepended
     */
    public final String withPreviousTerms(String query) {
        // Example: previousTerms [john, smith] and query "doe" give "john smith doe". A null or
        // empty previousTerms returns the query unchanged. The list is read under lock, as query
        // and querySuggestions write it.
        final StringBuilder sb = new StringBuilder();

        if (previousTerms != null) {
            synchronized (lock) {
                final int count = previousTerms.size();

                for (int i = 0; i < count; i++) {
                    sb.append(previousTerms.get(i));
                    sb.append(" ");
                }
            }
        }

        sb.append(query);

        return sb.toString();
    }

    public static String[] getDefaultProjection() {
        return DEFAULT_PROJECTION;
    }

    public static String[] getNameProjection() {
        return NAME_PROJECTION;
    }

    @Override
    public boolean onCreate() {

        String authority2 = getContext().getString(R.string.suggestions_authority);
        configure(authority2, SUGGESTIONS_CODE);

        super.onCreate();
        return true;
    }

    /**
     * Query for suggestions. {@code selection}, {@code sort} get passed to the internal
     * cursor. {@code selectionArgs[0]} is the search prefix. The cursors are merged and returned.
     *
     * Contact names represent the displayed text in the dropdown.
     */
    @Override
    public Cursor query(@NonNull2 Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sort) {

        switch (matchUri(uri)) {
            case SUGGESTIONS_CODE:
                // Each new suggestions request drops terms left by an earlier multi-word query
                // before splitting its own.
                synchronized (lock) {
                    previousTerms = null;
                    super.setTerms(null);
                }

                // Requires selectionArgs with at least one element. A null query yields a null
                // cursor, not an empty one.
                final String query = selectionArgs[0];

                if (query != null) {
                    return querySuggestions(uri, projection, selection, sort, query);
                } else {
                    return null;
                }

            case SEARCH_SUGGEST_CODE:
                return super.query(uri, projection, selection, selectionArgs, sort);
            default:
                Logger2.logWtf(LOG_TAG22, "Unknown Uri " + uri);
                return null;
        }
    }

    /**
     * Submit query based on user search input.
     *
     * @param uri Uri.
     * @param projection Projection.
     * @param selection Selection.
     * @param sort Sort
     * @param query Query parameter.
     *
     * @return Cursor for the merged query.
     */
    @NonNull2
    public final MergeCursor querySuggestions(@NonNull2 Uri uri, String[] projection, String selection,
                                         String sort, @NonNull2 String query) {
        // Example: "john sm" gives terms "sm" and previousTerms [john]. "john " gives terms ""
        // because the split keeps the trailing empty piece, so only recent searches are queried.
        // An empty query splits into no pieces and takes the trim branch.
        final String[] subTerms = TextUtils.split(query, " ");

        final String terms;

        if (subTerms != null && subTerms.length > 1) {
            terms = subTerms[subTerms.length - 1];

            synchronized (lock) {
                // The last item will be used as the new term below and the others will
                // be prepended to it
                previousTerms = new ArrayList<String>();

                for (int i = 0, count = subTerms.length - 1; i < count; i++) {
                    previousTerms.add(subTerms[i]);
                }

                super.setTerms(previousTerms);
            }
        } else {
            terms = query.trim();
        }

        ArrayList<Cursor> cursors = new ArrayList<Cursor>();
        // Recent searches come first in the merged cursor, so they list before contact rows.
        cursors.add(super.query(uri, projection, selection, new String[]{terms}, sort));

        // Give the people search a request of at least two characters
        final int length = terms.length();
        // Single-character and empty terms skip the contacts lookup.
        if (length >= 2) {
            cursors.add(new SuggestionRows().loadSuggestions(terms));
        }

        return new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
    }

    public final class SuggestionRows extends ClassificationHeaders {
        private static final int TYPE_CONTACT = 0;

        public final Context context;

        public SuggestionRows() {
            super(SuggestionsProvider.getDefaultProjection());

            context = SuggestionsProvider.this.getContext();
        }

        /**
         * Adds one row per matching contact in DEFAULT_PROJECTION order. Every row gets
         * TYPE_CONTACT as its _id.
         */
        public SuggestionRows loadSuggestions(String term) {
            // Build the query
            final Uri uri = Uri.withAppendedPath(
                    ContactsUris.Contacts.Lookup.getFilterUri(), Uri.encode(term));

            final Cursor matchingContacts = context.getContentResolver().query(uri,
                    SuggestionsProvider.getNameProjection(), null, null, null);

            String iconUriString = "android.resource://"
                    + context.getPackageName() + "/"
                    + R.drawable.ic_search_black_24dp;

            if (matchingContacts != null) {
                final int nameIndex = matchingContacts
                        .getColumnIndex("data4");
                final int addressIndex = matchingContacts
                        .getColumnIndex("data1");
                while (matchingContacts.moveToNext()) {
                    // First try to get the name
                    String name = matchingContacts.getString(nameIndex);

                    // Then try to get email addresses
                    if (TextUtils.isEmpty(name)) {
                        // Falls back to data1 when data4 is null or empty.
                        name = matchingContacts.getString(addressIndex);
                    }

                    // The shown text is the bare name, but the intent query puts the earlier words
                    // back in front. Picking a contact therefore keeps the whole multi-word
                    // search.
                    this.addRow(new Object[]{TYPE_CONTACT, name,
                            SuggestionsProvider.this.withPreviousTerms(name),
                            iconUriString});
                }
                matchingContacts.close();
            }

            return this;
        }
    }
}
