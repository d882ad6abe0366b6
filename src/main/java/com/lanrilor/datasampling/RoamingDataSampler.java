package com.lanrilor.datasampling;

import android.content.ContentValues;
import android.content.Context;

/**
 * Attributes an app's growth past its stored temp total to the roaming counter, adding it to the
 * stored roaming value.
 */
public class RoamingDataSampler extends AppDataSampler {

	public RoamingDataSampler(Context context) {
		super(context);
	}

	@Override
	protected ContentValues buildUsageValues(String pkg, ContentValues values, long totalBytes) {
		values.put("roamingUsage", totalBytes - getTotalDataUsage(pkg) + getUsageBreakdown(pkg)[2]);
		return values;
	}

}
