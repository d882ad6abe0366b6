package app.core.ui.openin;

import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

/**
 * Told which app the user picked in the "open in" list, so that it can launch that app.
 */
public interface AppSelectedListener {

    void launchSelectedApp(@NonNull ResolveInfo appInfo);
}
