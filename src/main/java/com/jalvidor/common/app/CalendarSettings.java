package com.jalvidor.common.app;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The calendar's settings questions (CalendarTimeZones): whether the framework calendar's time zone
 * properties may be read and written, whether the time zone is automatic, and whether device
 * calendars are shown by default.
 */
public final class CalendarSettings {

    @NonNull
    private final CalendarAccessPolicy calendarPolicy;

    public CalendarSettings(@NonNull final CalendarAccessPolicy calendarPolicy) {
        this.calendarPolicy = calendarPolicy;
    }

    /** Nothing in the tree states which devices' calendar providers have the query: no. */
    public boolean supportsExtendedSettingsQuery(@NonNull final Context context) {
        return false;
    }

    /** Nothing in the tree states which devices' calendar providers take the update: no. */
    public boolean supportsExtendedSettingsUpdate(@NonNull final Context context) {
        return false;
    }

    /**
     * Whether the calendar follows an automatic time zone instead of a zone of its own: nothing in
     * the tree sets such a mode, so no (the home or device zone applies).
     */
    public boolean isAutoTimeZone() {
        return false;
    }

    /**
     * The value written when no choice is stored: the console's local-calendars policy (as
     * DeviceAccountRestrictionsApplier writes it; true with no managed profile, as the upgrade does).
     */
    public boolean getDefaultShowDeviceAccounts(@NonNull final Context context) {
        return calendarPolicy.allowsLocalCalendars();
    }
}
