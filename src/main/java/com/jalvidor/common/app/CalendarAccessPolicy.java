package com.jalvidor.common.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalvidor.sdk.LanriLorFrameworkProfileReader;

import profile.ProfileBundle;

/**
 * Whether the app may use the device's own calendars (the non-managed, local ones) besides its managed
 * calendars: the console's local-calendars policy of the managed profile (allowed when no managed
 * profile is in force) and, to read them, the READ_CALENDAR permission. It reads the profile on each
 * call, so it answers with the policy in force.
 */
public final class CalendarAccessPolicy {

    @NonNull
    private final LanriLorFrameworkProfileReader profileReader;

    public CalendarAccessPolicy(@NonNull LanriLorFrameworkProfileReader profileReader) {
        this.profileReader = profileReader;
    }

    /** @return whether the console lets the app use local calendars */
    public boolean allowsLocalCalendars() {
        final ProfileBundle profile = profileReader.getProfile(false);
        return profile == null || profile.isEmpty() || profile.getAppSettings().isLocalCalendarsAllowed();
    }

    /** @return whether local calendars are allowed and the app may read the device's calendars */
    public boolean canReadNativeCalendars(@NonNull Context context) {
        return allowsLocalCalendars() && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the console keeps the app off the device's calendars (local calendars not allowed), so
     * no calendar permission is asked for (GarsaVoInfoFragment.finishIfNotPermitted).
     */
    public boolean isRestricted(@NonNull Context context) {
        return !allowsLocalCalendars();
    }

    /** {@link #canReadNativeCalendars} under its other callers' name. */
    public boolean canAccessNonManagedCalendars(@NonNull Context context) {
        return canReadNativeCalendars(context);
    }
}
