package com.lanrilor.search;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * All search results returned in {@link SearchResultListener#onSearchResult(Cursor)}
 * are wrapped in this cursor.
 */
public class SearchCursor extends CursorWrapper {

    /**
     * The query this result answers, so listeners can match results to requests.
     */
    private SearchQuery query;

    public SearchCursor(Cursor cursor, SearchQuery query) {
        super(cursor);
        this.query = query;
    }

    public SearchQuery getQuery() {
        return query;
    }

}
