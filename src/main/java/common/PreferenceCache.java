package common;

import android.content.SharedPreferences;

import java.util.Map;

import app.preferences.secure.SDKContextHolder;

/**
 * The SDK context's cache of secure preferences by category (SDKContext.getSharedPreferencesMap,
 * filled by getPreferences(category)).
 */
public final class PreferenceCache {

    private PreferenceCache() {
    }

    /**
     * Drops the cached preference instances (as the context's release does), so that the next
     * getPreferences(category) reads its category anew from storage, after a clear.
     */
    public static void invalidate() {
        Map<String, SharedPreferences> cached = SDKContextHolder.getSDKContext().getSharedPreferencesMap();
        if (cached != null) {
            synchronized (cached) {
                cached.clear();
            }
        }
    }
}
