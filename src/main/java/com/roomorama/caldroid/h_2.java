package com.roomorama.caldroid;

import app.di4.AppComponent;
import app.ui2.SharedPreferencesKt;
import settings.PurebredCertificate;

/**
 * The date picker calendar's preferences under their shrunk name, as the unlock preload
 * (LockedStateIntentService.preloadSecurePrefs) makes them after the calendar preferences:
 * constructing it opens the calendar preferences file the picker's screens read, through the
 * application context of the graph, so later readers find it loaded. Nothing is read or written.
 */
public final class h_2 {

    public h_2() {
        SharedPreferencesKt.sharedPreferences(AppComponent.get().getContext(),
                PurebredCertificate.SHARED_PREFS_NAME, 0);
    }
}
