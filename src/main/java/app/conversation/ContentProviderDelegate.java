package app.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import app.dbkey.SqlDatabase;

/**
 * A sub-provider of the mail provider: it serves some of the provider's paths (delegates, smart
 * recipients and directories, event categories) on the provider's database. The provider registers
 * the sub-provider's paths in its own matcher under one code, then hands each URI that
 * {@link #matchesUri} accepts to the sub-provider's query, insert, update or delete.
 */
public interface ContentProviderDelegate {

    /** Adds this sub-provider's paths to the provider's matcher under the code, and to its own matcher. */
    void registerUris(UriMatcher matcher, int code);

    Cursor query(Context context, SqlDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder);

    Uri insert(Context context, SqlDatabase database, Uri uri, ContentValues values);

    int update(Context context, SqlDatabase database, Uri uri, ContentValues values, String selection,
            String[] selectionArgs);

    int delete(Context context, SqlDatabase database, Uri uri, String selection, String[] selectionArgs);

    /** Whether this sub-provider serves the URI (one of the paths registerUris added). */
    boolean matchesUri(Uri uri);
}
