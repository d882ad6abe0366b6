/*
 * Maps one row of the pinned-key table to a Java object and back. fromCursor reads a row using
 * column positions that getCursorIndex resolves once per cursor. toContentValues builds the values
 * used for both inserts and updates. The certificate bytes are mutable, so a stored record can be
 * filled in once a handshake presents a certificate.
 */
package com.lanrilor.solleno.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

/**
 * Entry for cert pinning key. Contains the computed pin, x509 certificate and a reference
 * to the associated host.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CertificateRecord {
    public final long id;
    public final long hostId;
    public final String pin;

    /*
     * DER Encoded X.509 certificate
     */
    public @Nullable byte[] certificate;


    /**
     * Id -1 marks a record not yet stored, so toContentValues omits _id and the provider assigns
     * one.
     */
    public CertificateRecord(long hostId, String pin, @Nullable byte[] certificate) {
        this(-1, hostId, pin, certificate);
    }

    CertificateRecord(long id, long hostId, String pin, @Nullable byte[] certificate) {
        this.id = id;
        this.hostId = hostId;
        this.pin = pin;
        this.certificate = certificate;
    }

    static CertificateRecord fromCursor(Cursor cursor, CursorIndex cursorIndex) {
        long rowId = cursor.getLong(cursorIndex.idIndex);
        long hostId = cursor.getLong(cursorIndex.hostIdIndex);
        String pin = cursor.getString(cursorIndex.pinIndex);
        byte[] certificate = cursor.getBlob(cursorIndex.certificateIndex);
        return new CertificateRecord(rowId, hostId, pin, certificate);
    }

    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        /*
         * Only stored records carry an id; new records get their _id from SQLite.
         */
        if (id >= 0) {
            values.put("_id", id);
        }
        values.put("host_id", hostId);
        // Pins are stored uppercased to match the uppercase values used by the trust manager's
        // lookups.
        values.put("key", pin.toUpperCase());
        /*
         * Leave the certificate column out when no certificate is known.
         */
        if (certificate != null) {
            values.put("cert", certificate);
        }
        return values;
    }

    /**
     * Holds column positions resolved once per cursor, so reading each row avoids repeated name
     * lookups.
     */
    static class CursorIndex {
        private final int idIndex;
        private final int pinIndex;
        private final int certificateIndex;
        private final int hostIdIndex;

        private CursorIndex(int idIndex, int pinIndex, int certificateIndex, int hostIdIndex) {
            this.idIndex = idIndex;
            this.pinIndex = pinIndex;
            this.certificateIndex = certificateIndex;
            this.hostIdIndex = hostIdIndex;
        }
    }

    /**
     * getColumnIndex returns -1 for an absent column, so the cursor must come from a query whose
     * result includes _id, key, cert and host_id.
     */
    static CursorIndex getCursorIndex(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("_id");
        int pinIdex = cursor.getColumnIndex("key");
        int certIndex = cursor.getColumnIndex("cert");
        int hostIdIndex = cursor.getColumnIndex("host_id");
        return new CursorIndex(idIndex, pinIdex, certIndex, hostIdIndex);
    }
}
