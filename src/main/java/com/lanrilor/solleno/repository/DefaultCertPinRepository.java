/*
 * Stores hosts and pinned keys through the app's own content provider, with one content URI per
 * table under an authority built from the package name. Each write converts a record with
 * toContentValues. Each read turns every cursor row into a record with that class's cursor
 * helpers. Query failures are logged rather than thrown, so callers get an empty or partial list.
 * Inserts, updates and clears let any ContentResolver exception propagate.
 */
package com.lanrilor.solleno.repository;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A default implementation of the {@link CertPinRepository} that uses the SDK content provider
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DefaultCertPinRepository implements CertPinRepository {

    private final static String LOG_TAG = "CertPinRepository";
    
    private final Uri hostUri;
    private final Uri keyUri;
    private final ContentResolver contentResolver;

    public DefaultCertPinRepository(Context context) {
        // The authority is the package name plus ".securepreferences", so the URIs resolve to
        // whichever provider the current app declares under that authority.
        final String urlPrefix = "content://" +
                context.getPackageName() +
                ".securepreferences";
        hostUri = Uri.parse(urlPrefix)
                .buildUpon().appendPath("CertificatePinningHost")
                .build();
        keyUri = Uri.parse(urlPrefix)
                .buildUpon().appendPath("CertificatePinningKeys")
                .build();
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insertHost(HostRecord host) {
        ContentValues values = host.toContentValues();
        // The provider returns the new row's URI, and its last path segment is parsed as the
        // generated id.
        return ContentUris.parseId(this.contentResolver
                .insert(hostUri, values));
    }

    @Override
    public long insertCertificate(CertificateRecord record) {
        ContentValues values = record.toContentValues();
        return ContentUris.parseId(this.contentResolver
                .insert(keyUri, values));
    }

    @Override
    public void clear() {
        // A null selection deletes every row; the host table is cleared first, then the key table.
        contentResolver.delete(hostUri, null, null);
        contentResolver.delete(keyUri, null, null);
    }

    @Override
    public int updateCertificate(CertificateRecord record) {
        ContentValues values = record.toContentValues();
        // Matches on _id, so a record built with the public constructor (id -1) updates no rows
        // and yields 0.
        return contentResolver.update(keyUri, values,
                "_id=?",
                new String[] { "" + record.id });
    }

    @NonNull
    @Override
    public List<CertificateRecord> queryCertificates(CertificateSpecification spec) {
        String selection = spec.getSelection();
        List<CertificateRecord> certRecords = Collections.emptyList();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(keyUri, /* table */
                    null, /* projection */
                    selection, /* selection */
                    spec.getSelectionArgs(), /* selection arg. */
                    null /* sort order */ );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Sized from the row count once moveToFirst shows at least one row. With no
                    // rows the immutable empty list is returned, so callers must not add to it.
                    certRecords = new ArrayList<>(cursor.getCount());
                    CertificateRecord.CursorIndex cursorIndex = CertificateRecord.getCursorIndex(cursor);
                    do {
                        certRecords.add(CertificateRecord.fromCursor(cursor, cursorIndex));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // An exception part-way through the loop still returns the rows read before it.
            Logger.error(LOG_TAG, "could not query host records", e);
        } finally {
            // closeQuietly accepts a null cursor, which ContentResolver.query can return.
            IOUtils.closeQuietly(cursor);
        }
        return certRecords;
    }

    @NonNull
    @Override
    public List<HostRecord> queryHosts(HostSpecification spec) {
        return queryHostRecords(spec);
    }

    @NonNull
    @Override
    public List<HostRecord> getAllHosts() {
        // A null spec selects every host row.
        return queryHostRecords((HostSpecification)null);
    }

    @NonNull
    private List<HostRecord> queryHostRecords(@Nullable HostSpecification spec) {
        List<HostRecord> hostRecords = Collections.emptyList();
        Cursor cursor = null;

        try {
            String selection = null;
            if(spec != null) {
                selection = spec.getSelection();
                cursor = contentResolver.query(hostUri, /* table */
                        null, /* projection */
                        selection, /* selection */
                        spec.getSelectionArgs(), /* selection arg. */
                        null /* sort order */ );
            }
            else{
                // Without a spec, both the selection and its arguments are null, so no WHERE
                // clause is applied.
                cursor = contentResolver.query(hostUri, /* table */
                        null, /* projection */
                        selection, /* selection */
                        null, /* selection arg. */
                        null /* sort order */ );
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    hostRecords = new ArrayList<>(cursor.getCount());
                    HostRecord.CursorIndex cursorIndex = HostRecord.getCursorIndex(cursor);
                    do {
                        hostRecords.add(HostRecord.fromCursor(cursor, cursorIndex));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "could not query host records", e);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return hostRecords;
    }
}
