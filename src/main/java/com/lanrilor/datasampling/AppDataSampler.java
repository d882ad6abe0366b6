/*
 * Samples each app's cumulative traffic from TrafficStats into a temp table and keeps one row per
 * package there. A subclass turns the growth since the last sample into its own network's counter.
 * When the day changes, or on flushTempUsage, temp counters are added into ACTIVE rows of the main
 * usage table. The temp per-network counters are then zeroed, while totalDataUsage stays as the
 * baseline for the next delta. Rows then move from ACTIVE to PENDING when their day passes or when
 * sampleAll runs. The SamplingUtility records the network mode and the time of the last move,
 * which the day check reads.
 */
package com.lanrilor.datasampling;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;

import com.lanrilor.storage.schema.PerAppDataUsage;
import com.lanrilor.storage.schema.PerAppDataUsageTemp;
import com.lanrilor.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class AppDataSampler {

	protected AppDataSampler(Context localContext) {
		this.context = localContext;
		samplingUtility = new SamplingUtility(localContext);
	}
	
	private Context context;
	
	/**
	 * Holds the saved network mode and the last data-move time that isNewDay compares against.
	 */
	private SamplingUtility samplingUtility;
	
	public void sampleApps(List<String> bundleIds) {
		for (String pkg : bundleIds) {
			ApplicationInfo info = findApplicationInfo(context, pkg);
			// Packages the PackageManager cannot resolve are skipped silently.
			if (info == null)
				continue;
			else {
				int uid = info.uid;
				
				// Cumulative bytes for the uid, not a delta; buildUsageValues subtracts the stored
				// total.
				long totalBytes = getUidTotalBytes(uid);
				recordUsage(pkg, totalBytes);
			}
		}
		
		syncSamplingState();
		
		// The day check runs after all apps are sampled, so the flush includes this round.
		if(isNewDay()) {
			flushTempUsage(context);
		}
	}
	
	private boolean isNewDay() {
		String lastMoved = samplingUtility.getLastDataMoveTime();
		// With no recorded move time this returns false, so no day-change flush happens until
		// flushTempUsage has been called some other way.
		if(lastMoved != null) {
			//dateTime = "2011-03-04 11:11:11"
			int lastMoveDay = Integer.parseInt(lastMoved.substring(lastMoved.lastIndexOf('-'), lastMoved.indexOf(' ', lastMoved.lastIndexOf('-'))));
			String currentDateTime = formatNow();
			int currentDay = Integer.parseInt(currentDateTime.substring(lastMoved.lastIndexOf('-'), currentDateTime.indexOf(' ', lastMoved.lastIndexOf('-'))));
			
			// The day is parsed from the last '-' up to the space: "2011-03-04 11:11:11" gives
			// substring(7,10) = "-04", which parses to -4. Only equality is compared, so the sign
			// does not matter. The current string is cut at lastMoved's index, which relies on
			// both having formatNow's layout.
			if(currentDay != lastMoveDay) {
				// Every main row becomes PENDING, so the flush that follows finds no ACTIVE row
				// and inserts fresh ones.
				ContentValues values = new ContentValues();
				values.put("dataSentStatus", "PENDING");
				context.getContentResolver().update(PerAppDataUsage.contentUri, values, null, null);
				return true;
			}
		}
		return false;
	}
	
	private void syncSamplingState() {
		samplingUtility.saveNetworkMode(context);
	}
	
	private long getUidTotalBytes(int uid) {
		// On devices without per-uid stats each call returns TrafficStats.UNSUPPORTED (-1).
		return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
	}

	private void recordUsage(String pkg, long totalBytes) {
		ContentValues values = new ContentValues();
		String now = formatNow();
		values.put("dateTime", now);
		values.put("bundleID", pkg);
		values.put("totalDataUsage", totalBytes);
		// The subclass reads the stored total and breakdown before the upsert overwrites
		// totalDataUsage, so this order is needed for the delta.
		upsertTempUsage(buildUsageValues(pkg, values, totalBytes));
	}

	
	/**
	 * Returns 0 when the package has no temp row, so a first sample counts the whole cumulative
	 * total as new usage.
	 */
	public long getTotalDataUsage(String pkg) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PerAppDataUsageTemp.contentUri, new String[] { "totalDataUsage" }, "bundleID=?", new String[] { pkg }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return cursor.getLong(cursor.getColumnIndex("totalDataUsage"));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Keeps one temp row per package by updating an existing row rather than inserting a second.
	 */
	private void upsertTempUsage(ContentValues values) {
		if (hasTempRecord((String) values.get("bundleID"))) {
			updateRows(PerAppDataUsageTemp.contentUri, values, "bundleID=?", new String[] { values.getAsString("bundleID") });
		} else {
			context.getContentResolver().insert(PerAppDataUsageTemp.contentUri, values);
		}

	}

	private void updateRows(Uri contentUri, ContentValues values, String condition, String[] args) {
		context.getContentResolver().update(contentUri, values, condition, args);
	}

	/**
	 * True when at least one temp row has this bundleID.
	 */
	protected boolean hasTempRecord(String pkg) {
		Cursor cursor = null;

		try 
		{
			cursor = context.getContentResolver().query(PerAppDataUsageTemp.contentUri, null, "bundleID=?", new String[] { pkg }, null);
			if (cursor.getCount() == 0) 
				return false;
			else
				return true;
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
	}

	/**
	 * Returns {wifi, cellular, roaming} from the package's first temp row, or all zeros when there
	 * is none.
	 */
	protected long[] getUsageBreakdown(String pkg) {
		long[] usageData = {0, 0, 0};//WiFi, Cellular, Roaming
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PerAppDataUsageTemp.contentUri, null, "bundleID=?", new String[] { pkg }, null);
			if (cursor != null && cursor.moveToFirst()) 
			{
				usageData[0] = cursor.getLong(cursor.getColumnIndex("wifiUsage"));
				usageData[1] = cursor.getLong(cursor.getColumnIndex("cellularUsage"));
				usageData[2] = cursor.getLong(cursor.getColumnIndex("roamingUsage"));
			}
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return usageData;
	}

	/**
	 * Adds every temp row into the main table, through the context argument's resolver, and then
	 * clears the temp per-network counters. Finally it resets the network mode and stamps the move
	 * time that isNewDay compares against.
	 */
	public void flushTempUsage(Context context) {
		Cursor cursor = context.getContentResolver().query(PerAppDataUsageTemp.contentUri, null, null, null, null);
		try 
		{
			if (cursor != null) 
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						mergeUsageRecord(context, cursor);
					} while (cursor.moveToNext());
				}
			}
		} finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}

		// totalDataUsage is left alone so the next sample's delta is measured from the last
		// cumulative reading.
		ContentValues values = new ContentValues();
		values.put("wifiUsage", 0);
		values.put("cellularUsage", 0);
		values.put("roamingUsage", 0);
		this.context.getContentResolver().update(PerAppDataUsageTemp.contentUri, values, null, null);
		
		samplingUtility.resetNetworkMode();
		samplingUtility.setLastDataMoveTime(formatNow());
	}

	/**
	 * Returns a cursor already on the first ACTIVE row, which the caller must close. When no row
	 * matches, the cursor is closed here and null is returned.
	 */
	private Cursor findActiveUsage(Context context, String pkg) {
		Cursor activeCursor = context.getContentResolver().query(PerAppDataUsage.contentUri, null, "bundleID=? and dataSentStatus=?", new String[] { pkg, "ACTIVE" }, null);

		if (activeCursor != null) 
		{
			if (activeCursor.moveToFirst()) 
			{
				return activeCursor;
			} 
			else 
			{
				activeCursor.close();
			}
		}

		return null;
	}

	private void mergeUsageRecord(Context context, Cursor cursor) 
	{
		String pkg = cursor.getString(cursor.getColumnIndex("bundleID"));
		Cursor activeCursor = null;
		try 
		{
			activeCursor = findActiveUsage(context, pkg);
			if (activeCursor != null) 
			{
				// An existing ACTIVE row gets the temp counters added to it; otherwise a new
				// ACTIVE row is created from them.
				accumulateActiveUsage(cursor, activeCursor, pkg);
			} 
			else 
			{
				insertActiveUsage(cursor);
			}
		} finally 
		{
			if (activeCursor != null) 
			{
				activeCursor.close();
			}
		}
	}

	/**
	 * dateTime is always reset to now, so markStaleAsPending dates each main row from its last
	 * merge.
	 */
	private ContentValues buildValues(long totalUsage, long wifiUsage,
			long cellularUsage, long roamingUsage) 
	{
		ContentValues values = new ContentValues();
		values.put("totalDataUsage", totalUsage);
		values.put("wifiUsage", wifiUsage);
		values.put("cellularUsage", cellularUsage);
		values.put("roamingUsage", roamingUsage);
		values.put("dateTime", formatNow());
		return values;
	}

	/**
	 * Column-by-column sum of the temp row and the ACTIVE row; for example temp wifi 200 plus
	 * active wifi 500 stores 500 + 200 = 700.
	 */
	private void accumulateActiveUsage(Cursor cursor, Cursor activeCursor,
			String pkg) 
	{
		long mergedTotalUsage = cursor.getLong(cursor.getColumnIndex("totalDataUsage")) 
				+ activeCursor.getLong(activeCursor.getColumnIndex("totalDataUsage"));
		long mergedWifiUsage = cursor.getLong(cursor.getColumnIndex("wifiUsage")) 
				+ activeCursor.getLong(activeCursor.getColumnIndex("wifiUsage"));
		long mergedCellularUsage = cursor.getLong(cursor.getColumnIndex("cellularUsage")) 
				+ activeCursor.getLong(activeCursor.getColumnIndex("cellularUsage"));
		long mergedRoamingUsage = cursor.getLong(cursor.getColumnIndex("roamingUsage")) 
				+ activeCursor.getLong(activeCursor.getColumnIndex("roamingUsage"));
		
		ContentValues values = buildValues(mergedTotalUsage, mergedWifiUsage, mergedCellularUsage, mergedRoamingUsage);
		// Writes to every ACTIVE row of the package, though only the first one's values were
		// summed.
		updateRows(PerAppDataUsage.contentUri, values, "bundleID=? and dataSentStatus=?", new String[] { pkg, "ACTIVE" });
	}

	/**
	 * Copies the temp row's counters into a new ACTIVE main row for its bundle.
	 */
	private void insertActiveUsage(Cursor cursor) 
	{
		long totalUsage = cursor.getLong(cursor.getColumnIndex("totalDataUsage"));
		long wifiUsage = cursor.getLong(cursor.getColumnIndex("wifiUsage"));
		long cellularUsage = cursor.getLong(cursor.getColumnIndex("cellularUsage"));
		long roamingUsage = cursor.getLong(cursor.getColumnIndex("roamingUsage"));
		ContentValues usageValues = buildValues(totalUsage, wifiUsage, cellularUsage, roamingUsage);
		usageValues.put("bundleID", cursor.getString(cursor.getColumnIndex("bundleID")));
		usageValues.put("dataSentStatus", "ACTIVE");
		context.getContentResolver().insert(PerAppDataUsage.contentUri, usageValues);
	}
	
	protected String formatNow() 
	{		
		// This layout is what both day-parsing routines cut apart, so a change here changes their
		// substring positions.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	    return sdf.format(new Date()); 
	}
	
	/**
	 * With the baseline at zero, the next sample's delta equals the full cumulative counter.
	 */
	public void resetTempUsage() {
		ContentValues values = new ContentValues();
		values.put("totalDataUsage", 0);
		context.getContentResolver().update(PerAppDataUsageTemp.contentUri, values, null, null);
	}
	
	/**
	 * Marks a bundle PENDING when an ACTIVE row's dateTime falls on a different day than now.
	 */
	public void markStaleAsPending(Context context)
	{
		Cursor cursor = context.getContentResolver().query(PerAppDataUsage.contentUri, null, "dataSentStatus=?", new String[] { "ACTIVE" }, null);
		try 
		{
			if (cursor != null) 
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						String bundleId = cursor.getString(cursor.getColumnIndex("bundleID"));
						//dateTime = "2011-03-04 11:11:11"
						String lastMoveTime = cursor.getString(cursor.getColumnIndex("dateTime"));
						// Same day parsing as isNewDay, but from this row's dateTime.
						int lastMoveDay = Integer.parseInt(lastMoveTime.substring(lastMoveTime.lastIndexOf('-'), lastMoveTime.indexOf(' ', lastMoveTime.lastIndexOf('-'))));
						String currentDateTime = formatNow();
						int currentDay = Integer.parseInt(currentDateTime.substring(lastMoveTime.lastIndexOf('-'), currentDateTime.indexOf(' ', lastMoveTime.lastIndexOf('-'))));
						
						if(currentDay != lastMoveDay) {
							ContentValues values = new ContentValues();
							values.put("dataSentStatus", "PENDING");
							// Updates every row of the bundle, whatever its current status.
							context.getContentResolver().update(PerAppDataUsage.contentUri, values, "bundleID=?", new String[] { bundleId });
						}
					} while (cursor.moveToNext());
				}
			}
		} finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
	}
	
	/**
	 * Samples, flushes at once, then makes every main row PENDING regardless of its day.
	 */
	public void sampleAll(List<String> list, Context context) {
		sampleApps(list);
		flushTempUsage(context);
		markAllPending(context);
	}

	private void markAllPending(Context context2) {
		ContentValues values = new ContentValues();
		values.put("dataSentStatus", "PENDING");
		context2.getContentResolver().update(PerAppDataUsage.contentUri, values, null, null);
	}
	public void sampleInstalledApps(List<String> pkgsList) {
		for(String pkg : pkgsList) {
			sampleApp(pkg);
		}
		
	}

	public void sampleApp(String pkg)
	{
		PackageManager pm = context.getPackageManager();
		try 
		{
			ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			long totalDataBytes = getUidTotalBytes(info.uid);
			// Unlike sampleApps, this only stores the raw total, with no per-network column.
			insertTempUsage(pkg, totalDataBytes);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			Logger.error("AppDataSampler", pkg + " not installed");
		}
	}
	
	/**
	 * Inserts without checking for an existing row, so a repeat call can leave two temp rows for
	 * the same bundle.
	 */
	private void insertTempUsage(String pkg, long totalBytes) 
	{
		ContentValues values = new ContentValues();
		values.put("totalDataUsage", totalBytes);
		values.put("bundleID", pkg);
		values.put("dateTime", formatNow());
		context.getContentResolver().insert(PerAppDataUsageTemp.contentUri, values);
	}
	
	private ApplicationInfo findApplicationInfo(Context context, String pkg) 
	{
		ApplicationInfo ret = null;
		try {
			// Any failure, not only a missing package, yields null.
			ret = context.getPackageManager().getApplicationInfo(pkg, 0);
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Subclasses add their network's column to values and return it; the map already holds
	 * dateTime, bundleID and totalDataUsage.
	 */
	protected abstract ContentValues buildUsageValues(String pkg,
			ContentValues values, long totalBytes);
}
