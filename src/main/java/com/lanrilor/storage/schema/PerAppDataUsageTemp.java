/*
 * Defines a temporary per-app data usage table with the same usage columns as the main table but
 * no send-status column.
 */
package com.lanrilor.storage.schema;

import android.net.Uri;

/**
 * Table schema for temporary per application data usage
 */
public class PerAppDataUsageTemp implements TableSchema.PerAppDataUsageColumnsTemp
{
	public static final String TABLE_NAME = "perAppDataUsageTempTable";
	public static final String WHERE_BUNDLE_ID = BUNDLE_ID+"=?";

	/**
	 * Null until setContentUri is called; it is shared by all users of the class.
	 */
	public static Uri contentUri;
	
	
	/**
	 * The column interface also names DATA_SENT_STATUS, but this table leaves it out, so rows hold
	 * only the date, bundle id and usage figures.
	 */
	public static final String CREATE_TABLE_SQL = "create table " + 
														TABLE_NAME +
														"(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
														DATE_TIME + " TEXT NOT NULL, " +
														BUNDLE_ID + " TEXT NOT NULL, " +
														TOTAL_DATA_USAGE + " NUMERIC NOT NULL, " +
														WIFI_USAGE + " NUMERIC DEFAULT 0, " +
														CELLULAR_USAGE + " NUMERIC DEFAULT 0," +
														ROAMING_USAGE + " NUMERIC DEFAULT 0);";

	public static void setContentUri(Uri contentUri) {
		PerAppDataUsageTemp.contentUri = contentUri;
	}
	
}
