package com.jalvidor.calendar;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents to the app store.
 */
public final class StoreUtils {

    private StoreUtils() {
    }

    /** Views the store page of the app with the given package name (market scheme). */
    public static Intent getStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
