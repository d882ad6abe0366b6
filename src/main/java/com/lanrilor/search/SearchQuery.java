/*
 * Value object carrying a search's text. Two queries are equal when their texts are equal, so a
 * result's query can be compared with the one that was sent.
 */
package com.lanrilor.search;

/**
 * Search query instance sent on every search and is returned on SearchCursor {@link com.lanrilor.search.SearchCursor#getQuery()} on
 * result.
 */
public class SearchQuery {

    private String text;

    public static class QueryBuilder {

        /**
         * Each builder wraps a single query instance. build returns that same object every time,
         * and a later setText also changes queries already built.
         */
        private final SearchQuery query = new SearchQuery();

        public QueryBuilder setText(String text) {
            query.text = text;
            return this;
        }

        public SearchQuery build() {
            return query;
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof SearchQuery)) {
            return false;
        }
        return getText().equals(((SearchQuery) object).getText());
    }

    @Override
    public int hashCode() {
        return getText().hashCode();
    }
}
