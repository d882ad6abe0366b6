/*
 * Defines the per-app data usage table and the selection strings that query it by bundle id and
 * send status, using column names from TableSchema.PerAppDataUsageColumns.
 */
package com.lanrilor.storage.schema;

import android.net.Uri;

/**
 * Table schema for per application data usage
 */
public class PerAppDataUsage implements TableSchema.PerAppDataUsageColumns
{
    public static final String TABLE_NAME = "perAppDataUsageTable";
    public static final String WHERE_BUNDLE_ID = BUNDLE_ID+"=?";

    /**
     * Null until setContentUri is called; it is shared by all users of the class.
     */
    public static Uri contentUri;
    /**
     * Expands to "bundleID=? and dataSentStatus=?", so callers pass two selection arguments in
     * that order.
     */
    public static final String WHERE_BUNDLE_ID_AND_STATUS = TableSchema.PerAppDataUsageColumns.BUNDLE_ID+"=? and "
            +TableSchema.PerAppDataUsageColumns.DATA_SENT_STATUS+"=?";

    /**
     * Wifi, cellular and roaming usage default to 0 when an insert leaves them out; the total and
     * the send status must be given.
     */
    public static final String CREATE_TABLE_SQL = "create table " +
            TABLE_NAME +
            "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DATE_TIME + " TEXT NOT NULL, " +
            BUNDLE_ID + " TEXT NOT NULL, " +
            TOTAL_DATA_USAGE + " NUMERIC NOT NULL, " +
            WIFI_USAGE + " NUMERIC DEFAULT 0, " +
            CELLULAR_USAGE + " NUMERIC DEFAULT 0," +
            ROAMING_USAGE + " NUMERIC DEFAULT 0," +
            DATA_SENT_STATUS + " TEXT NOT NULL);";

    public static void setContentUri(Uri contentUri)
    {
        PerAppDataUsage.contentUri = contentUri;
    }
}
