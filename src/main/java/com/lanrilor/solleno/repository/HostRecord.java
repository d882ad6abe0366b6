/*
 * Maps one row of the pinned-host table to a Java object holding its row id and hostname, and back
 * to ContentValues for inserts. Column names come from CertificatePinningHost. getCursorIndex
 * resolves their positions once, so fromCursor can read each row by index.
 */
package com.lanrilor.solleno.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.RestrictTo;

import com.lanrilor.storage.schema.CertificatePinningHost;

/**
 * Entry for pinned host. Contains the row id and the hostname.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HostRecord {
    public final long id;
    public final String host;

    /**
     * Id -1 marks an unsaved host, and toContentValues then leaves out the id column so the
     * provider assigns one.
     */
    public HostRecord(String host) {
        this(-1, host);
    }

    HostRecord(long id, String host) {
        this.id = id;
        this.host = host;
    }

    static HostRecord fromCursor(Cursor cursor, CursorIndex cursorIndex) {
        long rowId = cursor.getLong(cursorIndex.idIndex);
        String host = cursor.getString(cursorIndex.hostIndex);
        return new HostRecord(rowId, host);
    }

    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The hostname is written exactly as given, with no case change.
        values.put(CertificatePinningHost.HOST_COLUMN, host);
        /*
         * Only stored records carry an id; new records get their _id from SQLite.
         */
        if (id >= 0) {
            values.put(CertificatePinningHost.ID_COLUMN, id);
        }
        return values;
    }

    public static class CursorIndex {
        private final int idIndex;
        private final int hostIndex;

        private CursorIndex(int idIndex, int hostIndex) {
            this.idIndex = idIndex;
            this.hostIndex = hostIndex;
        }
    }

    public static CursorIndex getCursorIndex(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(CertificatePinningHost.ID_COLUMN);
        int hostIndex = cursor.getColumnIndex(CertificatePinningHost.HOST_COLUMN);
        return new CursorIndex(idIndex, hostIndex);
    }
}
