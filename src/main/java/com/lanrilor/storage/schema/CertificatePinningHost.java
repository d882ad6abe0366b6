/*
 * Defines the table of pinned host names, one row per host, each with an auto-increment id.
 */
package com.lanrilor.storage.schema;

/**
 * Table schema for certificate pinning host
 */

public class CertificatePinningHost
{
    public static final String TABLE_NAME = "CertificatePinningHost";
    public static String ID_COLUMN = "_id";
    public static String HOST_COLUMN = "host";

    /**
     * Built once when the class loads, from the column fields; UNIQUE rejects a second row with
     * the same host.
     */
    public static final String CREATE_TABLE_SQL = "create table " +
            TABLE_NAME +
            "(" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            HOST_COLUMN + " TEXT UNIQUE NOT NULL" + ");";
}
