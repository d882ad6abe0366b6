package com.lanrilor.storage.schema;

import android.provider.BaseColumns;

/**
 * Base interface containing the common fields for the different tables. 
 */
public abstract class TableSchema 
{
	
	/**
	 * Uses the same column names as PerAppDataUsageColumns, so rows can be copied between the temp
	 * and main tables by name. _ID from BaseColumns is the primary key.
	 */
	public interface PerAppDataUsageColumnsTemp extends BaseColumns
	{
		String BUNDLE_ID = "bundleID";
		String DATE_TIME = "dateTime";
		String TOTAL_DATA_USAGE = "totalDataUsage";
		String WIFI_USAGE = "wifiUsage";
		String CELLULAR_USAGE = "cellularUsage";
		String ROAMING_USAGE = "roamingUsage";
		/**
		 * Declared here, but the temp table never creates this column, so queries on it fail
		 * there.
		 */
		String DATA_SENT_STATUS = "dataSentStatus";
	}
	
	/**
	 * Base interface column fields of to track the per application data usage. 
	 */
	public interface PerAppDataUsageColumns extends BaseColumns
	{
		String BUNDLE_ID = "bundleID";
		String DATE_TIME = "dateTime";
		String TOTAL_DATA_USAGE = "totalDataUsage";
		String WIFI_USAGE = "wifiUsage";
		String CELLULAR_USAGE = "cellularUsage";
		String ROAMING_USAGE = "roamingUsage";
		String DATA_SENT_STATUS = "dataSentStatus";
	}
}
