/*
 * Defines the table of pinned keys, each row tied by host_id to a host row's id, with an optional
 * certificate blob.
 */
package com.lanrilor.storage.schema;

/**
 * Table schema for certificate pinning keys
 */

public class CertificatePinningKeys
{
    public static final String TABLE_NAME = "CertificatePinningKeys";
    public static final String ID_COLUMN = "_id";
    /**
     * A plain integer column with no foreign key clause, so the database does not check that the
     * host row exists.
     */
    public static final String HOST_ID_COLUMN = "host_id";
    public static final String KEY_COLUMN = "key";
    public static final String CERT_COLUMN = "cert";

    public static final String CREATE_TABLE_SQL = "create table " +
            TABLE_NAME +
            "(" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            HOST_ID_COLUMN + " INTEGER NOT NULL," +
            KEY_COLUMN + " TEXT NOT NULL," +
            CERT_COLUMN + " BLOB" +
            ");";

    // DB Upgrades go here...
    public static final String[] ALTER_TABLE_STATEMENTS =
            new String[]{"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + CERT_COLUMN + " BLOB;"};
}
