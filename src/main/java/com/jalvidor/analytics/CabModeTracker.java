/*
 * Contract for tracking contextual action bar actions, entry events and dismissal.
 */
package com.jalvidor.analytics;

import android.support.annotation.NonNull;

public interface CabModeTracker {

    void trackCabModeAction(boolean enabled, int numItems);

    void trackCabModeEvent(@NonNull String entry, @NonNull String name);

    void onCabModeDismissed();
}
