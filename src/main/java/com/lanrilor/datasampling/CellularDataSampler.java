/*
 * Attributes an app's growth past its stored temp total to the cellular counter, adding it to the
 * stored cellular value.
 */
package com.lanrilor.datasampling;

import android.content.ContentValues;
import android.content.Context;

public class CellularDataSampler extends AppDataSampler {

	public CellularDataSampler(Context context) {
		super(context);
	}

	@Override
	protected ContentValues buildUsageValues(String pkg, ContentValues values, long totalBytes) {
		
		values.put("cellularUsage", totalBytes - getTotalDataUsage(pkg) + getUsageBreakdown(pkg)[1]);
		return values;
	}

}
