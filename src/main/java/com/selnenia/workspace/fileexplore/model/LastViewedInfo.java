/*
 * Records, per path key, the time a path was last marked viewed, in a preferences file whose
 * handle is cached statically after the first call.
 */
package com.selnenia.workspace.fileexplore.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores last-viewed timestamps in SharedPreferences.
 */
public class LastViewedInfo {

	private static SharedPreferences prefs;

	public static void markViewed(Context context, String path) {
		SharedPreferences.Editor localEditor = getPreferences(context).edit();
		// Marking the same path again overwrites the earlier time; commit writes synchronously
		// before returning.
		localEditor.putLong(path, System.currentTimeMillis());
		localEditor.commit();
	}

	public static long getLastViewed(String paramString, Context paramContext) {
		// A path never marked reads as 0, earlier than any recorded time.
		return getPreferences(paramContext).getLong(paramString, 0L);
	}

	private static SharedPreferences getPreferences(Context paramContext) {
		if (prefs == null) {
			// The application context keeps the cached handle from holding the caller's activity;
			// mode 0 is MODE_PRIVATE.
			prefs = paramContext.getApplicationContext().getSharedPreferences("last_viewed_preference", 0);
		}
		return prefs;
	}
}
