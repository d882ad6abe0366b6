package com.lanrilor.datasampling;

import android.content.ContentValues;
import android.content.Context;

/**Class used to fetched data for Wifi network of applications available on device.
 *This class extends {@linkplain AppDataSampler}
 *
 */
public class WifiDataSampler extends AppDataSampler {

	public WifiDataSampler(Context context) {
		super(context);
	}

	@Override
	protected ContentValues buildUsageValues(String uid, ContentValues values, long total_bytes) {
		long wifi_bytes = 0;
	   /*Wifi usage is the total minus the stored total usage,
	    * plus the stored wifi usage.
	    */
		wifi_bytes = total_bytes - getTotalDataUsage(uid)
				+ getUsageBreakdown(uid)[0];
		// For example, a total of 500 with a stored total of 400 and a stored wifi usage of 100
		// gives 200.
		values.put("wifiUsage", wifi_bytes);
		return values;
	}

}
