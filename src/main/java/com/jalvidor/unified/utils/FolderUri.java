package com.jalvidor.unified.utils;

import android.net.Uri;

/**
 * The URI of a folder. Two folder URIs are equal when they name the same folder, whatever query
 * parameters they carry: {@link #getComparisonUri()} is the URI without them, {@link #fullUri}
 * the whole URI.
 */
public class FolderUri {

    /** The URI of no folder. */
    public static final FolderUri EMPTY = new FolderUri(Uri.EMPTY);
    public static final FolderUri DEFAULT = EMPTY;

    public final Uri fullUri;
    /** The URI without its query; what equality compares. */
    public final Uri uri;

    public FolderUri(Uri uri) {
        this.fullUri = uri;
        this.uri = uri.buildUpon().clearQuery().build();
    }

    public Uri getComparisonUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof FolderUri) {
            return uri.equals(((FolderUri) o).uri);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return fullUri.toString();
    }
}
