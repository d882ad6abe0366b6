package com.jalvidor.common.database;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * This class simply defines what data should be available to perform a query against
 * a content provider.
 */
public class QueryInfo {
    /**
     * All fields start as null and are never checked. Arrays are stored by reference, not copied,
     * so changing the caller's array afterwards changes this query.
     */
    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;

    /**
     * Returns the {@link Uri} that will be used to perform the query.
     *
     * @return The Uri for this query or {@code null}
     */
    @Nullable
    public Uri getUri() {
        // Returns null until setUri has been called.
        return uri;
    }

    /**
     * Sets the the {@link Uri} that will be used for the query.
     * @param uri this parameter must not be {@code null}.
     * @return this instance for chaining of methods
     */
    @NonNull
    public QueryInfo setUri(@NonNull Uri uri) {
        // The @NonNull annotation is only a hint to tools. A null passed here is stored as given.
        this.uri = uri;
        return this;
    }

    /**
     * Returns the projection that will be used in this query.
     *
     * @return the projection that is part of this query or {@code null} if not specified
     */
    @Nullable
    public String[] getProjection() {

        return projection;
    }

    /**
     * Sets the projection that will be used in this query.
     *
     * @param projection the projection that will be used in this query.
     * @return this instance for chaining of methods.
     */
    @NonNull
    public QueryInfo setProjection(@Nullable String[] projection) {
        // Stores the caller's array itself. Later changes to that array show up in this query.
        this.projection = projection;
        return this;
    }

    /**
     * Returns the selection statement of the query or null if not specified.
     *
     * @return the selection statement of the query.
     */
    @Nullable
    public String getSelection() {
        return selection;
    }

    /**
     * Sets the selection for the query.
     *
     * @param selection the selection that will be used in the query.
     * @return this instance for chaining of methods.
     */
    @NonNull
    public QueryInfo setSelection(@Nullable String selection) {
        this.selection = selection;
        return this;
    }

    /**
     * Gets the selectionArgs that will be used in this query.
     *
     * @return the selectionArgs for the query or null
     */
    @Nullable
    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    /**
     * Sets the selectionArgs for the query.
     *
     * @param selectionArgs the selection args to be used in the query.
     * @return this instance for chaining of methods.
     */
    @NonNull
    public QueryInfo setSelectionArgs(@Nullable String[] selectionArgs) {
        // Stores the caller's array itself, so the number of values must still match the ?s in the
        // selection when the query runs.
        this.selectionArgs = selectionArgs;
        return this;
    }

    /**
     * Gets the sort order that will be used in the query.
     *
     * @return the sort order that will be used in this query or null.
     */
    @Nullable
    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the sort order the will be used in this query.
     *
     * @param sortOrder the sort order to be used in this query.
     * @return this instance for chaining of methods.
     */
    @NonNull
    public QueryInfo setSortOrder(@Nullable String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }
}
