package com.jalvidor.common.calendar.contract;

import android.net.Uri;

/**
 * The contract of the two calendar providers the app reads: its own provider for managed
 * accounts ("Boxer", authority {@value #BOXER_AUTHORITY}, the one {@link CalendarUris#getBoxerAuthority()}
 * names), which has the tables and paths of the platform's calendar provider, and the platform's
 * provider itself ("Native", authority {@value #NATIVE_AUTHORITY}). Each table class answers its
 * URIs on one of the two.
 */
public final class CalendarContract {

    public static final String BOXER_AUTHORITY = "com.jalvidor.calendar";
    public static final String NATIVE_AUTHORITY = android.provider.CalendarContract.AUTHORITY;

    private static final Uri BOXER_AUTHORITY_URI = Uri.parse("content://" + BOXER_AUTHORITY);
    private static final Uri NATIVE_AUTHORITY_URI = android.provider.CalendarContract.CONTENT_URI;

    private CalendarContract() {
    }

    /** The app's own calendar provider (the managed accounts' calendars). */
    public static Uri getBoxerContentUri() {
        return BOXER_AUTHORITY_URI;
    }

    /** The device's calendar provider. */
    public static Uri getNativeContentUri() {
        return NATIVE_AUTHORITY_URI;
    }

    private static Uri boxer(String path) {
        return Uri.withAppendedPath(BOXER_AUTHORITY_URI, path);
    }

    private static Uri nativeUri(String path) {
        return Uri.withAppendedPath(NATIVE_AUTHORITY_URI, path);
    }

    /** The events URI as a sync adapter writes through it: changes are not marked dirty again. */
    private static Uri asSyncAdapter(Uri uri) {
        return uri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
    }

    public static final class BoxerCalendars {
        private BoxerCalendars() {
        }

        public static Uri getContentUri() {
            return boxer("calendars");
        }
    }

    public static final class NativeCalendars {
        private NativeCalendars() {
        }

        public static Uri getContentUri() {
            return nativeUri("calendars");
        }
    }

    public static final class BoxerEvents {
        private BoxerEvents() {
        }

        public static Uri getContentUri() {
            return boxer("events");
        }

        public static Uri getSyncEventsUri() {
            return asSyncAdapter(getContentUri());
        }
    }

    public static final class NativeEvents {
        private NativeEvents() {
        }

        public static Uri getContentUri() {
            return nativeUri("events");
        }

        public static Uri getSyncEventsUri() {
            return asSyncAdapter(getContentUri());
        }
    }

    public static final class BoxerAttendees {
        private BoxerAttendees() {
        }

        public static Uri getContentUri() {
            return boxer("attendees");
        }
    }

    public static final class NativeAttendees {
        private NativeAttendees() {
        }

        public static Uri getContentUri() {
            return nativeUri("attendees");
        }
    }

    public static final class BoxerReminders {
        private BoxerReminders() {
        }

        public static Uri getContentUri() {
            return boxer("reminders");
        }
    }

    public static final class NativeReminders {
        private NativeReminders() {
        }

        public static Uri getContentUri() {
            return nativeUri("reminders");
        }
    }

    public static final class BoxerInstances {
        private BoxerInstances() {
        }

        public static Uri getContentUri() {
            return boxer("instances/when");
        }

        /** Instances between a start and an end Julian day (the platform's instances/whenbyday). */
        public static Uri getContentByDayUri() {
            return boxer("instances/whenbyday");
        }

        /** Instances between two Julian days that match a search (the platform's instances/searchbyday). */
        public static Uri getSearchByDayUri() {
            return boxer("instances/searchbyday");
        }
    }

    public static final class NativeInstances {
        private NativeInstances() {
        }

        public static Uri getContentUri() {
            return nativeUri("instances/when");
        }

        /** Instances between a start and an end Julian day (the platform's instances/whenbyday). */
        public static Uri getContentByDayUri() {
            return nativeUri("instances/whenbyday");
        }

        /** Instances between two Julian days that match a search (the platform's instances/searchbyday). */
        public static Uri getSearchByDayUri() {
            return nativeUri("instances/searchbyday");
        }
    }

    public static final class BoxerExtendedProperties {
        private BoxerExtendedProperties() {
        }

        public static Uri getContentUri() {
            return boxer("extendedproperties");
        }
    }

    public static final class NativeExtendedProperties {
        private NativeExtendedProperties() {
        }

        public static Uri getContentUri() {
            return nativeUri("extendedproperties");
        }
    }

    public static final class BoxerCalendarAlerts {
        private BoxerCalendarAlerts() {
        }

        public static Uri getContentUri() {
            return boxer("calendar_alerts");
        }
    }

    public static final class NativeCalendarAlerts {
        private NativeCalendarAlerts() {
        }

        public static Uri getContentUri() {
            return nativeUri("calendar_alerts");
        }
    }

    public static final class BoxerColors {
        private BoxerColors() {
        }

        public static Uri getContentUri() {
            return boxer("colors");
        }
    }

    public static final class NativeColors {
        private NativeColors() {
        }

        public static Uri getContentUri() {
            return nativeUri("colors");
        }
    }

    public static final class BoxerSyncState {
        private BoxerSyncState() {
        }

        public static Uri getContentUri() {
            return boxer("syncstate");
        }
    }

    public static final class NativeSyncState {
        private NativeSyncState() {
        }

        public static Uri getContentUri() {
            return nativeUri("syncstate");
        }
    }
}
