package com.jalvidor.common.calendar.contract;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Store of all of the uris that we expect to use when dealing with calendar provider managed
 * content.  These methods automatically select the native or boxer-managed Uri based on passed in
 * authority.
 */
public class CalendarUrisByAuthority {

    /**
     * Get the appropriate calendars Uri from the specified authority.  This will
     * return either the boxer or native Uri based on supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for calendars
     */
    @NonNull
    public static Uri getCalendarsUri(@NonNull final String authority) {
        // Exact, case-sensitive match on the Boxer authority; any other string, including an empty
        // or unknown one, selects the native URI. A null authority throws NullPointerException.
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerCalendars.getContentUri() : CalendarContract.NativeCalendars.getContentUri();
    }

    /**
     * Get the appropriate events Uri from the specified authority.  This will return either the
     * boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for events
     */
    @NonNull
    public static Uri getEventsUri(@NonNull final String authority) {
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerEvents.getContentUri() : CalendarContract.NativeEvents.getContentUri();
    }

    /**
     * Get the appropriate attendees Uri from the specified authority.  This will return either the
     * boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for attendees
     */
    @NonNull
    public static Uri getAttendeesUri(@NonNull final String authority) {
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerAttendees.getContentUri() : CalendarContract.NativeAttendees.getContentUri();
    }

    /**
     * Get the appropriate reminders Uri from the specified authority.  This will return either the
     * boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for reminders
     */
    @NonNull
    public static Uri getRemindersUri(@NonNull final String authority) {
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerReminders.getContentUri() : CalendarContract.NativeReminders.getContentUri();
    }

    /**
     * Get the appropriate colors Uri from the specified authority.  This will return either the
     * boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for colors
     */
    @NonNull
    public static Uri getColorsUri(@NonNull final String authority) {
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerColors.getContentUri() : CalendarContract.NativeColors.getContentUri();
    }

    /**
     * Get the appropriate calendar alerts Uri from the specified authority.  This will return
     * either the boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for calendar alerts
     */
    @NonNull
    public static Uri getCalendarAlertsUri(@NonNull final String authority) {
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerCalendarAlerts.getContentUri() :
                CalendarContract.NativeCalendarAlerts.getContentUri();
    }

    /**
     * Get the appropriate sync events Uri from the specified authority.  This will return either the
     * boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for sync events
     */
    @NonNull
    public static Uri getSyncEventsUri(@NonNull final String authority) {
        // Uses getSyncEventsUri() rather than getContentUri(), so this is a different URI from
        // getEventsUri for the same authority.
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerEvents.getSyncEventsUri() : CalendarContract.NativeEvents.getSyncEventsUri();
    }

    /**
     * Get the appropriate instances Uri from the specified authority.  This will
     * return either the boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for instances
     */
    @NonNull
    public static Uri getInstancesUri(@NonNull final String authority) {
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerInstances.getContentUri() :
                CalendarContract.NativeInstances.getContentUri();
    }

    /**
     * Get the appropriate extended properties Uri from the specified authority.  This will return
     * either the boxer or native Uri based on the supplied authority.
     *
     * @param authority authority to select the Uri from
     * @return Uri for extended properties
     */
    @NonNull
    public static Uri getExtendedPropertiesUri(@NonNull final String authority) {
        return authority.equals(CalendarUris.getBoxerAuthority()) ?
                CalendarContract.BoxerExtendedProperties.getContentUri() :
                CalendarContract.NativeExtendedProperties.getContentUri();
    }
}
