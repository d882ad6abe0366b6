package com.jalvidor.common.calendar.contract;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;

/**
 * Store of all of the uris that we expect to use when dealing with calendar provider managed
 * content.  These methods automatically select the native or boxer-managed Uri based on the
 * account.
 */
public final class CalendarUris {

    /**
     * Only static lookups live here, so the class cannot be instantiated.
     */
    private CalendarUris() {}

    @NonNull
    public static String getAuthority(@NonNull final Account account) {
        // Uses the same usesBoxerCalendar() test as every per-account URI getter, so an authority
        // and the URIs picked for the same account always agree.
        return account.usesBoxerCalendar() ? getBoxerAuthority() : getNativeAuthority();
    }

    /**
     * @return authority representing Boxer managed content
     */
    @NonNull
    public static String getBoxerAuthority() {
        // CalendarUrisByAuthority matches this exact string with equals(), so changing it changes
        // which URIs every authority-based lookup returns.
        return "com.jalvidor.calendar";
    }

    /**
     * @return authority representing native calendar content
     */
    @NonNull
    public static String getNativeAuthority() {
        // CalendarUrisByAuthority never compares against this value; any authority other than the
        // Boxer one is treated as native.
        return "com.android.calendar";
    }

    /**
     * Get the appropriate calendars Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     *
     * @param account account to select the Uri from
     * @return Uri for calendars
     */
    @NonNull
    public static Uri getCalendarsUri(@NonNull final Account account) {
        // Boxer-managed accounts get the Boxer calendars table and all others get the native one;
        // the other per-account getters follow the same rule.
        return account.usesBoxerCalendar() ? getBoxerCalendarsUri() : getNativeCalendarsUri();
    }

    /**
     * Boxer managed calendars Uri
     */
    @NonNull
    public static Uri getBoxerCalendarsUri() {
        return CalendarContract.BoxerCalendars.getContentUri();
    }

    /**
     * Native calendars Uri
     */
    @NonNull
    public static Uri getNativeCalendarsUri() {
        return CalendarContract.NativeCalendars.getContentUri();
    }

    /**
     * Get the appropriate events Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getEventsUri(@NonNull final Account account) {
        return account.usesBoxerCalendar() ? getBoxerEventsUri() : getNativeEventsUri();
    }

    /**
     * Get the appropriate events Uri from a unified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getUnifiedEventsUri(@NonNull final com.jalvidor.unified.providers.Account account) {
        // Takes the unified Account type rather than the email provider Account, but makes the
        // same boxer-or-native decision.
        return account.usesInternalCalendar() ? getBoxerEventsUri() : getNativeEventsUri();
    }

    /**
     * Boxer managed events Uri
     */
    @NonNull
    public static Uri getBoxerEventsUri() {
        return CalendarContract.BoxerEvents.getContentUri();
    }

    /**
     * Native events Uri
     */
    @NonNull
    public static Uri getNativeEventsUri() {
        return CalendarContract.NativeEvents.getContentUri();
    }

    /**
     * Get the appropriate attendees Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getAttendeesUri(@NonNull final Account account) {
        return account.usesBoxerCalendar() ? getBoxerAttendeesUri() : getNativeAttendeesUri();
    }

    /**
     * Get the appropriate attendees Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     *
     * @param account account to extract authority from
     * @return Uri supporting attendees
     */
    @NonNull
    public static Uri getUnifiedAttendeesUri(@NonNull final com.jalvidor.unified.providers.Account account) {
        // Same selection as getAttendeesUri, but for the unified Account type.
        return account.usesInternalCalendar() ? getBoxerAttendeesUri() : getNativeAttendeesUri();
    }

    /**
     * Boxer managed attendees Uri
     */
    @NonNull
    public static Uri getBoxerAttendeesUri() {
        return CalendarContract.BoxerAttendees.getContentUri();
    }

    /**
     * Native attendees Uri
     */
    @NonNull
    public static Uri getNativeAttendeesUri() {
        return CalendarContract.NativeAttendees.getContentUri();
    }

    /**
     * Get the appropriate reminders Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getRemindersUri(@NonNull final Account account) {
        return account.usesBoxerCalendar() ? getBoxerRemindersUri() : getNativeRemindersUri();
    }

    /**
     * Boxer managed reminders Uri
     */
    @NonNull
    public static Uri getBoxerRemindersUri() {
        return CalendarContract.BoxerReminders.getContentUri();
    }

    /**
     * Native reminders Uri
     */
    @NonNull
    public static Uri getNativeRemindersUri() {
        return CalendarContract.NativeReminders.getContentUri();
    }

    /**
     * Get the appropriate extended properties Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getExtendedPropertiesUri(@NonNull final Account account) {
        // Boxer-managed accounts read extended properties from the Boxer table and all others from
        // the native one.
        return account.usesBoxerCalendar() ? getBoxerExtendedPropertiesUri() : getNativeExtendedPropertiesUri();
    }

    /**
     * Boxer managed extended properties Uri
     */
    @NonNull
    public static Uri getBoxerExtendedPropertiesUri() {
        return CalendarContract.BoxerExtendedProperties.getContentUri();
    }

    /**
     * Native extended properties Uri
     */
    @NonNull
    public static Uri getNativeExtendedPropertiesUri() {
        return CalendarContract.NativeExtendedProperties.getContentUri();
    }


    /**
     * Get the appropriate sync state Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getSyncStateUri(@NonNull final Account account) {
        // Sync state follows the same boxer-or-native split, so sync data stays with the table set
        // the account's events use.
        return account.usesBoxerCalendar() ? getBoxerSyncStateUri() : getNativeSyncStateUri();
    }

    /**
     * Boxer managed sync state Uri
     */
    @NonNull
    public static Uri getBoxerSyncStateUri() {
        return CalendarContract.BoxerSyncState.getContentUri();
    }

    /**
     * Native sync state Uri
     */
    @NonNull
    public static Uri getNativeSyncStateUri() {
        return CalendarContract.NativeSyncState.getContentUri();
    }

    /**
     * Get the appropriate colors Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getColorsUri(@NonNull final Account account) {
        return account.usesBoxerCalendar() ? getBoxerColorsUri() : getNativeColorsUri();
    }

    /**
     * Boxer managed colors Uri
     */
    @NonNull
    public static Uri getBoxerColorsUri() {
        return CalendarContract.BoxerColors.getContentUri();
    }

    /**
     * Native colors Uri
     */
    @NonNull
    public static Uri getNativeColorsUri() {
        return CalendarContract.NativeColors.getContentUri();
    }

    /**
     * Get the appropriate instances Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getInstancesUri(@NonNull final Account account) {
        return account.usesBoxerCalendar() ? getBoxerInstancesUri() : getNativeInstancesUri();
    }

    /**
     * Get the appropriate instances Uri from a unified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getUnifiedInstancesUri(@NonNull final com.jalvidor.unified.providers.Account account) {
        // Same selection as getInstancesUri, but for the unified Account type.
        return account.usesInternalCalendar() ? getBoxerInstancesUri() : getNativeInstancesUri();
    }

    /**
     * Boxer managed instances Uri
     */
    @NonNull
    public static Uri getBoxerInstancesUri() {
        return CalendarContract.BoxerInstances.getContentUri();
    }

    /**
     * Native instances Uri
     */
    @NonNull
    public static Uri getNativeInstancesUri() {
        return CalendarContract.NativeInstances.getContentUri();
    }

    /**
     * Get the appropriate calendar alerts Uri from the specified account.  This will
     * return either the boxer or native Uri based on the account.
     */
    @NonNull
    public static Uri getCalendarAlertsUri(@NonNull final Account account) {
        return account.usesBoxerCalendar() ? getBoxerCalendarAlertsUri() : getNativeCalendarAlertsUri();
    }

    /**
     * Boxer managed calendar alerts Uri
     */
    @NonNull
    public static Uri getBoxerCalendarAlertsUri() {
        return CalendarContract.BoxerCalendarAlerts.getContentUri();
    }

    /**
     * Native calendar alerts Uri
     */
    @NonNull
    public static Uri getNativeCalendarAlertsUri() {
        return CalendarContract.NativeCalendarAlerts.getContentUri();
    }
}
