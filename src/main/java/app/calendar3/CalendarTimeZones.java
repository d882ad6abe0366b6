/*
 * Gathers static calendar helpers: day-level time-zone conversion, iCalendar date formatting and
 * parsing, yearly DST rule discovery, account-selection SQL building, and preference and feature
 * checks. The nested CalendarFormatter keeps a process-wide home-time-zone cache in static
 * volatile fields. resolveTimeZone loads that cache from shared preferences and then refreshes it
 * asynchronously through TimeZoneQueryHandler. The handler's onQueryComplete writes any change
 * back to preferences and drains the callbacks queued while the query was pending. setHomeTimeZone
 * stores the user's choice and issues provider updates under a rotating token.
 * computeDstTransitions finds each year's two daylight-saving switch points by binary search in
 * findDstTransition, and buildRecurrenceRule turns same-month dates into a yearly RRULE.
 */
package app.calendar3;

import app.archive.ProviderQueries;
import app.account.AccountSettings;
import app.calendar.ui.CalendarRecord;
import app.calendar.provider.AttachmentAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;
import app.di4.AppComponent;
import environment.Environment2;
import app.logging11.Logger2;
import app.ui2.SharedPreferencesKt;
import app.sync.MailAppProviderExtKt;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import biweekly.util.ICalDateFormat;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.MailAppProvider;

import exchange.protocol.EasProtocol;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.jalvidor.calendar.CalendarUtils;

/**
 * Common calendar utility methods.
 */
public class CalendarTimeZones {
    /**
     * Log tag for the Logger2 calls in this class and in its nested formatter.
     */
    public static final String TAG = "CalendarUtils";

    public static final String ACTION_AVAILABILITY = "com.jalvidor.calendar.AVAILABILITY";
    public static final String ACTION_CALINVITE = "com.jalvidor.calendar.CALINVITE";

    public static final String DATA_KEY = "data";
    public static final String SUBJECT_KEY = "subject";
    public static final String AVAILABILITY_KEY = "availability";
    public static final String INVITE_EVENT_URI_KEY = "invite_event_uri";
    public static final String INVITE_EVENT_TITLE_KEY = "invite_event_title";
    public static final String ACCOUNT_NAME_KEY = "account_name";

    public static final String PRODID = "-//Example Vendor//Mail Client for Android//EN";
    public static final String ATTENDEES_TABLE = "calendar_attendees";

    /**
     * Shared UTC zone that toUtcTime, toLocalTime and normalizeOriginalInstanceTime compare
     * against or compute in.
     */
    public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");

    /**
     * iCalendar weekday codes indexed from Sunday at 0, so a Calendar.DAY_OF_WEEK value from 1 to
     * 7 maps to the index one lower, as RecurrenceRule.toString does.
     */
    public static final String[] DAY_CODES = new String[] {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * Returns true if proposing a new time can be offered for the given invite.
     */
    public static boolean isProposeNewTimeSupported(Account uiAccount, Context context, CalendarInvite invite) {
        // All six conditions must hold: both feature flags, an account-manager type equal to the
        // account_manager_type_exchange string resource, a protocol version that supports
        // proposals, no proposed time already on the invite, and the invite allowing proposals.
        // Evaluation short-circuits left to right, so the account is only dereferenced once both
        // flags are on.
        return AppComponent.getInstance().getFeatureRegistry().isEnabled("hero_card_redesign")
                && AppComponent.getInstance().getFeatureRegistry().isEnabled("propose_new_time")
                && uiAccount.getAccountManagerAccount().type.equals(context.getString(R.string.account_manager_type_exchange))
                && EasProtocol.supportsProposeNewTime(uiAccount.protocolVersion)
                && TextUtils.isEmpty(invite.getProposedTime()) && invite.isProposalAllowed();
    }

    /**
     * Returns the shared DAY_CODES array itself, which RecurrenceRule.toString indexes by weekday.
     */
    public static String[] getDayCodes() {
        return DAY_CODES;
    }

    /**
     * Helper class for building "RRULE" entries in iCalendar invites.
     */
    public static class RecurrenceRule {
        /**
         * Neither constructor produces TYPE_UNSET; each sets type to one of the other two values.
         */
        public static final int TYPE_UNSET = 0;
        public static final int TYPE_BY_DAY = 1;
        public static final int TYPE_BY_MONTH_DAY = 2;

        public final int type;
        /**
         * month is 1-based here, since buildRecurrenceRule passes Calendar.MONTH plus one,
         * matching iCalendar BYMONTH.
         */
        public final int month;
        public int dayOfMonth;
        public int dayOfWeek;
        /**
         * Occurrence of dayOfWeek within the month, 1-based, or -1 for the last one; toString
         * writes it directly before the day code, as in 2SU or -1SU.
         */
        public int week;

        /**
         * Builds a BYMONTHDAY rule, e.g. month 3 and day 14 give
         * FREQ=YEARLY;BYMONTH=3;BYMONTHDAY=14.
         */
        public RecurrenceRule(int month, int dayOfMonth) {
            this.type = TYPE_BY_MONTH_DAY;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
        }

        /**
         * Builds a BYDAY rule; dayOfWeek uses Calendar's numbering from 1 (Sunday) to 7
         * (Saturday).
         */
        public RecurrenceRule(int month, int dayOfWeek, int week) {
            this.type = TYPE_BY_DAY;
            this.month = month;
            this.dayOfWeek = dayOfWeek;
            this.week = week;
        }

        @Override
        public String toString() {
            // Example: month 3, dayOfWeek 1, week 2 give FREQ=YEARLY;BYMONTH=3;BYDAY=2SU, and
            // month 11, dayOfWeek 1, week -1 give BYMONTH=11;BYDAY=-1SU. A dayOfWeek outside 1 to
            // 7 throws ArrayIndexOutOfBoundsException.
            if (this.type == TYPE_BY_DAY) {
                return "FREQ=YEARLY;" +
                        "BYMONTH=" + (this.month) + ";" +
                        "BYDAY=" + this.week + CalendarTimeZones.getDayCodes()[this.dayOfWeek - 1];
            } else {
                // Any type other than TYPE_BY_DAY takes this branch.
                return "FREQ=YEARLY;" +
                        "BYMONTH=" + (this.month) + ";" +
                        "BYMONTHDAY=" + this.dayOfMonth;
            }
        }
    }

    /**
     * Helper class for formatting calendar dates and time.
     */
    public static class CalendarFormatter {
        /**
         * Name of the SharedPreferences file that holds the cached home-zone keys; it is passed on
         * to each TimeZoneQueryHandler this instance creates.
         */
        private final String prefsName;

        public CalendarFormatter(final String prefsName) {
            this.prefsName = prefsName;
        }

        /**
         * Preference keys for the enabled flag and the zone id, read by resolveTimeZone and
         * written by onQueryComplete and setHomeTimeZone.
         */
        public static final String HOME_TZ_ENABLED_KEY = "preferences_home_tz_enabled";
        public static final String HOME_TZ_KEY = "preferences_home_tz";

        /**
         * The single-element arrays are the selection arguments of the key=? updates in
         * setHomeTimeZone, so each names the settings row to change. KEY_VALUE_PROJECTION is the
         * projection of the refresh query, and onQueryComplete reads its two columns by name.
         */
        public static final String[] TYPE_PROJECTION = {"timezoneType"};
        public static final String[] INSTANCES_PROJECTION = {"timezoneInstances"};
        public static final String[] KEY_VALUE_PROJECTION = {"key", "value"};

        /**
         * One builder and one Formatter shared process-wide; formatDateRange locks the builder and
         * clears it before each use, because DateUtils appends to the Formatter's output. The
         * Formatter's locale is fixed when the class loads.
         */
        public static final StringBuilder sFormatBuilder = new StringBuilder(50);
        public static final Formatter sFormatter = new Formatter(sFormatBuilder,
                Locale.getDefault());
        /**
         * Created lazily in resolveTimeZone and replaced in setHomeTimeZone; one handler is shared
         * by all CalendarFormatter instances.
         */
        public static TimeZoneQueryHandler queryHandler;
        /**
         * Cache state, mostly changed while holding the sCallbacks lock and volatile so the
         * unlocked read at the end of resolveTimeZone sees current values. sRefreshNeeded starts
         * true so the first lookup loads preferences, sQueryPending marks a query in flight, and
         * sHomeTz starts as the device's current zone.
         */
        public static volatile boolean sRefreshNeeded = true;
        public static volatile boolean sQueryPending = false;
        public static volatile boolean sHomeTzEnabled = false;
        public static volatile String sHomeTz = Time.getCurrentTimezone();
        /**
         * Callbacks to run when the pending query completes; the set is also the monitor that
         * guards the cache fields.
         */
        public static final HashSet<Runnable> sCallbacks = new HashSet<>();
        /**
         * Token for setHomeTimeZone's operations, advanced on each change and kept nonzero by
         * jumping from 0 to 1.
         */
        public static int sToken = 1;

        public static String getHomeTz() {
            return sHomeTz;
        }

        public static HashSet getCallbacks() {
            return sCallbacks;
        }

        public static boolean isHomeTzEnabled() {
            return sHomeTzEnabled;
        }

        public static void setRefreshNeeded(boolean needed) {
            sRefreshNeeded = needed;
        }

        public static void setHomeTz(String tz) {
            sHomeTz = tz;
        }

        public static void setQueryPending(boolean status) {
            sQueryPending = status;
        }

        public static void setHomeTzEnabled(boolean enabled) {
            sHomeTzEnabled = enabled;
        }

        /**
         * An AsyncQueryHandler used to update time zone settings used for the
         * formatter.
         */
        public static class TimeZoneQueryHandler extends AsyncQueryHandler {
            private final String prefsName;

            /**
             * AsyncQueryHandler delivers completions on the Looper of the thread that constructs
             * it, so construction needs a thread with a Looper.
             */
            public TimeZoneQueryHandler(final @NonNull ContentResolver cr,
                                        final @NonNull String prefsName) {
                super(cr);
                this.prefsName = prefsName;
            }

            /**
             * Applies the key/value rows of a settings query to the cache, persists any change,
             * then runs and clears the queued callbacks; a null cursor instead marks the cache for
             * another refresh. resolveTimeZone and setHomeTimeZone also call it directly with a
             * null cursor when the extended settings query or update is unsupported.
             */
            @Override
            public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // The whole pass holds the sCallbacks lock, so resolveTimeZone cannot add a
                // callback between the run loop and the clear.
                synchronized (CalendarFormatter.getCallbacks()) {
                    if (cursor != null) {
                        final int indexKey = cursor.getColumnIndexOrThrow("key");
                        final int indexValue = cursor.getColumnIndexOrThrow("value");

                        // Populate the cache from the query results.
                        boolean changed = false;
                        while (cursor.moveToNext()) {
                            final String key = cursor.getString(indexKey);
                            final String value = cursor.getString(indexValue);
                            // The timezoneType row holds the mode; any value other than auto,
                            // including null, turns the home zone on.
                            if (TextUtils.equals(key, "timezoneType")) {
                                final boolean tzEnabled = !TextUtils.equals(value, "auto");
                                if (tzEnabled != CalendarFormatter.isHomeTzEnabled()) {
                                    CalendarFormatter.setHomeTzEnabled(tzEnabled);
                                    changed = true;
                                }
                            } else if (TextUtils.equals(key, "timezoneInstancesPrevious")) {
                                if (!TextUtils.isEmpty(value) &&
                                        !TextUtils.equals(CalendarFormatter.getHomeTz(), value)) {
                                    CalendarFormatter.setHomeTz(value);
                                    changed = true;
                                }
                            }
                        }
                        cursor.close();

                        // If we've changed anything, store new settings.
                        if (changed) {
                            // The cookie here is the Context that resolveTimeZone passed to
                            // startQuery; only this branch reads it.
                            final SharedPreferences p = CalendarTimeZones.getPrefs((Context) cookie, prefsName);
                            CalendarTimeZones.setBooleanPref(p, HOME_TZ_ENABLED_KEY,
                                    CalendarFormatter.isHomeTzEnabled());
                            CalendarTimeZones.setStringPref(p, HOME_TZ_KEY,
                                    CalendarFormatter.getHomeTz());
                        }

                        // Null out the query pending flag, run any
                        // subscribed callbacks.
                        CalendarFormatter.setQueryPending(false);
                        // Callbacks run on the main thread: when completion arrives on another
                        // thread each is posted to a main-looper Handler, otherwise it runs
                        // inline. A posted callback therefore runs after the set is cleared and
                        // the lock released.
                        for (Runnable r : (HashSet<Runnable>) CalendarFormatter.getCallbacks()) {
                            if (r != null) {
                                if ((Looper.getMainLooper() != null) &&
                                        (Looper.getMainLooper().getThread() !=
                                                Thread.currentThread())) {
                                    (new Handler(Looper.getMainLooper())).post(r);
                                } else {
                                    r.run();
                                }
                            }
                        }
                        // Clearing after the loop delivers each queued callback at most once per
                        // completed query.
                        CalendarFormatter.getCallbacks().clear();
                    } else {
                        // There was an error with the query, set the
                        // refresh flag to 'true' so we try again later.
                        CalendarFormatter.setQueryPending(false);
                        // Queued callbacks stay in the set on this path and run after a later
                        // successful query.
                        CalendarFormatter.setRefreshNeeded(true);
                    }
                }
            }
        }

        /**
         * Formats in UTC when FORMAT_UTC is set in flags, otherwise in the zone resolveTimeZone
         * returns without a callback, so the home-zone setting only applies to non-UTC requests.
         */
        public String formatDateRange(Context c, long startMillis, long endMillis, int flags) {
            final String tz = (flags & DateUtils.FORMAT_UTC) != 0 ?
                    Time.TIMEZONE_UTC : resolveTimeZone(c, null);
            StringBuilder sb = CalendarFormatter.sFormatBuilder;
            // The lock covers both the reset and the formatting, so concurrent callers do not mix
            // output in the shared builder.
            synchronized (sb) {
                sb.setLength(0);
                return DateUtils.formatDateRange(c, sFormatter, startMillis, endMillis,
                        flags, tz).toString();
            }
        }
        /**
         * Returns the zone to show times in: the literal auto when automatic time zone is on,
         * otherwise the cached home zone if enabled, else the device zone. On the first call, or
         * after a failed query, it reloads the cache from preferences and, on a thread with a
         * Looper, starts an asynchronous settings query; callback is queued to run when that query
         * completes.
         */
        public String resolveTimeZone(final Context context, final Runnable callback) {
            final boolean timeZoneEnabled =
                    AppComponent.getInstance().getTimeZoneSettings().isAutoTimeZone();
            if (timeZoneEnabled) {
                return "auto";
            }

            synchronized (CalendarFormatter.getCallbacks()) {
                if (CalendarFormatter.sRefreshNeeded) {
                    final SharedPreferences p = CalendarTimeZones.getPrefs(context, prefsName);
                    CalendarFormatter.setHomeTzEnabled(p.getBoolean(HOME_TZ_ENABLED_KEY, false));
                    CalendarFormatter.setHomeTz(p.getString(HOME_TZ_KEY, Time.getCurrentTimezone()));
                    // Without a Looper on this thread the flags are left unchanged, so the next
                    // call on any thread reloads preferences again.
                    if (Looper.myLooper() != null) {
                        CalendarFormatter.setQueryPending(true);
                        CalendarFormatter.setRefreshNeeded(false);

                        // The handler is created once, bound to the first Looper thread that
                        // reaches here, using that call's preferences name.
                        if (CalendarFormatter.queryHandler == null) {
                            CalendarFormatter.queryHandler =
                                    new TimeZoneQueryHandler(context.getContentResolver(),
                                            prefsName);
                        }

                        // When the extended settings query is unsupported, completion is simulated
                        // with a null cursor, which clears sQueryPending and sets sRefreshNeeded
                        // back to true, so every later call repeats the preference reload.
                        if (AppComponent.getInstance().getCalendarSettings().
                                supportsExtendedSettingsQuery(context)) {
                            CalendarFormatter.queryHandler.startQuery(
                                    0,
                                    context,
                                    AttachmentAuthority.ExtendedUris.getUri(),
                                    KEY_VALUE_PROJECTION,
                                    null, null, null);
                        } else {
                            CalendarFormatter.queryHandler.onQueryComplete(0, context, null);
                        }
                    }
                }

                // A callback is queued only while a query is still pending; after a simulated
                // completion nothing is pending, so the callback is not queued and does not run.
                if (CalendarFormatter.sQueryPending && (callback != null)) {
                    CalendarFormatter.getCallbacks().add(callback);
                }
            }

            // Both volatile fields are read after the lock is released.
            return CalendarFormatter.isHomeTzEnabled() ? CalendarFormatter.getHomeTz() :
                    Time.getCurrentTimezone();
        }

        /**
         * Sets the user selected home time zone. If the home time zone is
         * enabled and changing, the calendar cache is updated as well.
         *
         * @param context The calling context.
         * @param tzId    Time zone identifier for the user selected value.
         */
        public void setHomeTimeZone(final Context context, String tzId) {
            // Null or empty ids are ignored; auto switches the home zone off, and any other value
            // is taken as a zone id and switches it on.
            if (TextUtils.isEmpty(tzId)) {
                Logger2.debug(TAG, "Empty time zone, nothing to be done.");
                return;
            }

            // Determine if anything has changed.
            boolean changed = false;
            synchronized (CalendarFormatter.getCallbacks()) {
                // For auto, changed is true only if the home zone was on; for a named zone it is
                // true if the home zone was off or held another id, e.g. enabled with
                // America/New_York then setting Europe/Paris gives true.
                if ("auto".equals(tzId)) {
                    changed = CalendarFormatter.sHomeTzEnabled;
                    CalendarFormatter.sHomeTzEnabled = false;
                } else {
                    changed = !CalendarFormatter.sHomeTzEnabled ||
                            !TextUtils.equals(CalendarFormatter.sHomeTz, tzId);
                    CalendarFormatter.sHomeTzEnabled = true;
                    CalendarFormatter.sHomeTz = tzId;
                }
            }

            if (changed) {
                // Store the new values.
                final SharedPreferences p = CalendarTimeZones.getPrefs(context, prefsName);
                CalendarTimeZones.setBooleanPref(p, HOME_TZ_ENABLED_KEY, CalendarFormatter.sHomeTzEnabled);
                CalendarTimeZones.setStringPref(p, HOME_TZ_KEY, CalendarFormatter.sHomeTz);

                // Any operation under the current token is cancelled on the old handler before it
                // is replaced, and the token then advances; incrementing past Integer.MAX_VALUE
                // gives a negative token, and only zero is skipped.
                if (CalendarFormatter.queryHandler != null) {
                    CalendarFormatter.queryHandler.cancelOperation(CalendarFormatter.sToken);
                }
                // The new handler is created on the calling thread, so this method needs a thread
                // with a Looper.
                CalendarFormatter.queryHandler = new TimeZoneQueryHandler(context.getContentResolver(),
                        prefsName);
                if (++CalendarFormatter.sToken == 0) {
                    CalendarFormatter.sToken = 1;
                }

                // The mode row is written as home or auto, and the key=? selection with
                // TYPE_PROJECTION as its argument targets the timezoneType row.
                final ContentValues v = new ContentValues(1);
                v.put("value", CalendarFormatter.sHomeTzEnabled ? "home" : "auto");
                // Without extended-update support, the handler is called with a null cursor and
                // null cookie, which clears sQueryPending and sets sRefreshNeeded, so the next
                // resolveTimeZone reloads from preferences.
                if (AppComponent.getInstance().getCalendarSettings().
                        supportsExtendedSettingsUpdate(context)) {
                    CalendarFormatter.queryHandler.startUpdate(CalendarFormatter.sToken,
                            null,
                            AttachmentAuthority.ExtendedUris.getUri(),
                            v,
                            "key=?",
                            TYPE_PROJECTION);
                } else {
                    // Proceed as though value was correctly updated
                    CalendarFormatter.queryHandler.onQueryComplete(CalendarFormatter.sToken, null, null);
                }
                // The same mode value is then written to the base settings URI under the same
                // token.
                CalendarFormatter.queryHandler.startUpdate(CalendarFormatter.sToken,
                        null,
                        AttachmentAuthority.BaseUris.getUri(),
                        v,
                        "key=?",
                        TYPE_PROJECTION);

                // The zone id row is written only when the home zone is on; switching to auto
                // leaves the stored timezoneInstances value as it was.
                if (CalendarFormatter.sHomeTzEnabled) {
                    final ContentValues v2 = new ContentValues(1);
                    v2.put("value", CalendarFormatter.sHomeTz);
                    if (AppComponent.getInstance().getCalendarSettings().
                            supportsExtendedSettingsUpdate(context)) {
                        CalendarFormatter.queryHandler.startUpdate(CalendarFormatter.sToken,
                                null,
                                AttachmentAuthority.ExtendedUris.getUri(),
                                v2,
                                "key=?",
                                INSTANCES_PROJECTION);
                    } else {
                        // Proceed as though value was correctly updated
                        CalendarFormatter.queryHandler.onQueryComplete(CalendarFormatter.sToken, null, null);
                    }
                    CalendarFormatter.queryHandler.startUpdate(CalendarFormatter.sToken,
                            null,
                            AttachmentAuthority.BaseUris.getUri(),
                            v2,
                            "key=?",
                            INSTANCES_PROJECTION);
                }
            }
        }



    }

    /**
     * Wraps a runnable in a weak reference so that it can be removed when a
     * reference to it no longer exists.
     */
    public static class TimeZoneCallback implements Runnable {
        /**
         * Holds the wrapped runnable weakly, so its place in sCallbacks does not keep it
         * reachable; once it is collected, run does nothing.
         */
        private final WeakReference<Runnable> runnableRef;

        public TimeZoneCallback(final @NonNull Runnable r) {
            this.runnableRef = new WeakReference<>(r);
        }

        @Override
        public void run() {
            final Runnable runnable = this.runnableRef.get();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * The time zone id of an account's local calendar event: the event row's EVENT_TIMEZONE, read
     * through the tree's CalendarTypeMapper.loadEvent (so with its gates); null when the event is
     * not found or has no zone.
     */
    public static String resolveTimeZone(final Context context,
            final com.jalvidor.emailcommon.provider.Account account, final long eventId) {
        final app.calendar.ical.CalDavEvent event =
                app.calendar.ical.CalendarTypeMapper.loadEvent(account, context, eventId);
        final TimeZone zone = event == null ? null : event.getTimeZone();
        return zone == null ? null : zone.getID();
    }

    /**
     * apply makes the value visible in memory at once and writes it to disk asynchronously;
     * setBooleanPref does the same.
     */
    public static void setStringPref(final SharedPreferences p,
                                                             final String key, final String value) {
        final SharedPreferences.Editor editor = p.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setBooleanPref(final SharedPreferences p,
                                  final String key, final boolean value) {
        final SharedPreferences.Editor editor = p.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The settings of the current account (the mail provider's current account), or null when
     * there is none.
     */
    @Nullable
    private static AccountSettings getCurrentAccountSettings() {
        // Builds a new AccountSettings on each call; null when the provider singleton or its
        // current account is absent.
        final MailAppProvider provider = MailAppProvider.getInstance();
        final Account account = provider != null ? provider.getCurrentAccount() : null;
        return account != null
                ? new AccountSettings(account, AppComponent.getInstance().calendarPolicy()) : null;
    }

    /**
     * Returns true if there is a current account and sync is enabled for it.
     */
    public static boolean hasActiveAccount(){
        // Short-circuits, so with no current account the settings are built once; otherwise they
        // are built twice.
        return (getCurrentAccountSettings() != null &&
                getCurrentAccountSettings()
                        .isSyncEnabled());
    }

    /**
     * Whether events may go to calendars other than the managed account's: the calendar policy's
     * answer, as IcsFileAttachmentViewer asks it (RedesignedEditEventCalendarsRepository takes the
     * same two branches: any calendar when allowed, else the managed account's).
     */
    public static boolean usesManagedCalendar(final @NonNull Context context) {
        return AppComponent.getInstance().calendarPolicy().canAccessNonManagedCalendars(context);
    }

    public static boolean isShowDeviceAccounts(final @NonNull Context context) {
        final SharedPreferences prefs = CalendarUtils.getSharedPreferences(context);
        return readShowDeviceAccounts(prefs);
    }

    /**
     * The default is only used when the key has never been written, but defaultShowDeviceAccounts
     * is evaluated on every read because it is an argument.
     */
    public static boolean readShowDeviceAccounts(final @NonNull SharedPreferences prefs) {
        return prefs.getBoolean("preferences_show_device_accounts", defaultShowDeviceAccounts());
    }

    /**
     * Writes the same key that readShowDeviceAccounts and isDeviceCalendarVisible read.
     */
    public static void setShowDeviceAccounts(final @NonNull Context context, final boolean showDeviceAccounts) {
        final SharedPreferences prefs = CalendarUtils.getSharedPreferences(context);
        prefs.edit().putBoolean("preferences_show_device_accounts", showDeviceAccounts).apply();
    }

    /**
     * Compares calUri with each record's uri string exactly; an empty list gives false.
     */
    public static boolean containsCalendarUri(final @NonNull String calUri, final @NonNull List<CalendarRecord> calRecords) {
        for (CalendarRecord calRecord : calRecords) {
            if (calUri.equals(calRecord.uri.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the original instance time of an all-day exception to midnight UTC.
     */
    public static void normalizeOriginalInstanceTime(@NonNull ContentValues cv, @NonNull TimeZone timeZone) {
        // Acts only when both keys are present and originalAllDay is a nonzero integer; otherwise
        // cv is left untouched.
        if (cv.containsKey("originalInstanceTime") && cv.containsKey("originalAllDay")) {
            final Integer originalAllDay = cv.getAsInteger("originalAllDay");
            if (originalAllDay != null && originalAllDay != 0) {
                final long originalInstanceTime = cv.getAsLong("originalInstanceTime");
                final Calendar calendar = new GregorianCalendar(UTC_ZONE);
                // toUtcTime already yields midnight UTC of the day the instance falls on in
                // timeZone, e.g. 23:30 on 4 March in UTC-5 gives 00:00 UTC on 4 March; the hour,
                // minute and second resets matter when timeZone is UTC, where toUtcTime returns
                // the time unchanged.
                calendar.setTimeInMillis(toUtcTime(originalInstanceTime, timeZone));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                cv.put("originalInstanceTime", calendar.getTimeInMillis());
            }
        }
    }

    @NonNull
    public static Calendar toDefaultTimeZone(final @NonNull Calendar calendar) {
        // Takes the zone ProviderQueries.getZoneAt gives for the instant, finds midnight UTC of
        // that day there, then midnight of the same calendar date in the device zone, so the
        // result is a date-aligned instant rather than the same instant shifted. The calendar
        // passed in is modified and returned.
        final TimeZone tz = ProviderQueries.getZoneAt(calendar.getTimeInMillis());
        final long utcTime = CalendarTimeZones.toUtcTime(calendar.getTimeInMillis(), tz);
        calendar.setTimeInMillis(CalendarTimeZones.toLocalTime(utcTime, TimeZone.getDefault()));
        return calendar;
    }

    @NonNull
    public static String getAccountColumn(final @NonNull Uri uri) {
        // The two calendar-list URIs filter by account_name and any other URI by ownerAccount;
        // buildAccountSelection picks its column here.
        if (uri.equals(CalendarUris.getBoxerCalendarsUri()) || uri.equals(CalendarUris.getNativeCalendarsUri())) {
            return "account_name";
        } else {
            return "ownerAccount";
        }
    }

    @NonNull
    public static Calendar parseEventTime(final @Nullable String eventTimeZone,
                                          final boolean isAllDay,
                                          final @NonNull String eventTime) {
        // Only all-day events with a named zone are moved to the device zone's midnight; timed
        // events and zoneless all-day events keep the parsed instant.
        final Calendar eventCal = ProviderQueries.parseCalendar(eventTime);
        if (isAllDay && !TextUtils.isEmpty(eventTimeZone)) {
            CalendarTimeZones.toDefaultTimeZone(eventCal);
        }
        return eventCal;
    }

    @VisibleForTesting
    public static boolean defaultShowDeviceAccounts() {
        // With multiple managed accounts, device accounts show by default only when there is no
        // primary account, and a missing provider logs and hides them; otherwise they show only
        // when there is no default account.
        if (AppComponent.getInstance().getFeatureRegistry().isEnabled("multiple_managed_account_support")) {
            final MailAppProvider provider = MailAppProvider.getInstance();
            if (provider == null) {
                Logger2.wtf(TAG, "MailAppProvider was null while checking default value for device accounts");
                return false;
            }
            final boolean hasPrimaryAccounts = MailAppProviderExtKt.hasPrimaryAccounts(provider);
            return !hasPrimaryAccounts;
        } else {
            final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
            final Account defaultAccount = mailAppProvider.getDefaultAccount();
            return defaultAccount == null;
        }
    }

    /**
     * Strings exactly 24 characters long, the length of the millisecond UTC form, get a new
     * SimpleDateFormat on each call; every other length uses the library's extended UTC date-time
     * format.
     */
    @NonNull
    public static DateFormat getIcalDateFormat(@NonNull final String icalDate) {
        // Extended UTC date-time with milliseconds, e.g. 2010-02-25T20:00:00.000Z
        if (icalDate.length() == 24) {
            final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
        return ICalDateFormat.UTC_TIME_EXTENDED.getDateFormat();
    }

    @Nullable
    public static String buildAccountSelection(final @NonNull Uri uri,
                                           @Nullable String query,
                                           final int numAccounts) {
        // With zero accounts the query is returned as it is, possibly null.
        if (numAccounts == 0) {
            return query;
        }
        final StringBuilder accountSelection = new StringBuilder();
        // The parentheses keep OR terms in the query from binding to the account clause; e.g.
        // deleted=0 with three accounts on a calendar-list URI gives (deleted=0) AND account_name
        // IN (?, ?, ?).
        if (!TextUtils.isEmpty(query)) {
            accountSelection.append("(").append(query).append(") AND ");
        }

        final String accountNameColumn = getAccountColumn(uri);

        accountSelection.append(accountNameColumn).append(" IN (");
        for (int ii = 0; ii < numAccounts; ii++) {
            if (ii == numAccounts - 1) {
                accountSelection.append("?");
            } else {
                accountSelection.append("?, ");
            }
        }
        accountSelection.append(")");
        return accountSelection.toString();
    }

    /**
     * Opens the preferences from the application context with mode 0, so the same file is used
     * whichever component calls.
     */
    public static SharedPreferences getPrefs(final Context c,
                                                                    final String prefsName) {
        return SharedPreferencesKt.sharedPreferences(c.getApplicationContext(), prefsName, 0);
    }

    /**
     * Returns the sync data of an event, taken from its original event if it is an exception.
     */
    @WorkerThread
    @Nullable
    public static String getEventSyncData(@NonNull Context context,
                                          @NonNull com.jalvidor.emailcommon.provider.Account account,
                                          long eventId) {
        // Ids of zero or below return null without querying. A positive original_id marks an
        // exception, so the series row supplies sync_data2; otherwise the event's own row does.
        if (eventId > 0L) {
            final long originalId = ProviderQueries.getFirstRowLong(context, CalendarUris.getEventsUri(account),
                    new String[]{"original_id"}, "_id = ? ", new String[]{Long.toString(eventId)}, null, 0, -1L);
            final long id = originalId > 0L ? originalId : eventId;
            return ProviderQueries.getFirstRowString(context, CalendarUris.getEventsUri(account),
                    new String[]{"sync_data2"}, "_id = ? ", new String[]{Long.toString(id)}, null, 0, null);
        }
        return null;
    }

    /**
     * Parses an iCalendar UTC date-time string.
     * @param icalDate the string to parse
     * @return time in milliseconds, or 0 if it cannot be parsed
     */
    public static long parseIcalDateTime(final String icalDate) {
        // A ParseException, which is logged, and a null date both give 0L.
        try {
            final Date date = getIcalDateFormat(icalDate).parse(icalDate);
            if (date != null) {
                return date.getTime();
            }
            return 0L;
        } catch (ParseException e) {
            Logger2.errorWithThrowable(TAG, e, "An exception occurred parsing an iCalendar date/time string");
            return 0L;
        }
    }

    public static boolean hasSettingsKey(@NonNull Context context, @NonNull String key) {
        return CalendarUtils.getSharedPreferences(context).contains(key);
    }

    /**
     * Formats the given time in milliseconds to iCalendar standard date-time
     * output to zulu time.
     * @param milliseconds Date-time in milliseconds.
     * @return An iCal string of the format date-time in zulu (GMT)
     */
    public static String formatIcalDateTimeUtc(final long milliseconds) {
        // Goes through formatIcalDate's UTC branch, giving the basic UTC date-time form.
        return formatIcalDate(milliseconds, TimeZone.getTimeZone("UTC"), true);
    }

    /**
     * Returns an iCalendar date for Date-only types of iCalendar events (VALUE=DATE;)
     * @param milliseconds Date-time in milliseconds
     * @return the date in the default time zone followed by a midnight UTC time
     */
    public static String icalDateOnlyUtc(final long milliseconds) {
        // The date part is the calendar day in the device zone, e.g. 23:00 UTC on 1 May on a UTC+2
        // device gives 2 May, and the midnight-UTC suffix is appended as fixed text.
        return formatIcalDate(milliseconds, TimeZone.getDefault(), false) + "T000000Z";
    }

    /**
     * Formats the given time in milliseconds as an iCalendar date or date-time.
     * @param milliseconds Date-time in milliseconds.
     * @param tz Timezone
     * @param dateTime true to include the time, false for a date only
     * @return An iCal string in UTC for UTC or GMT zones, else in local time of tz
     */
    public static String formatIcalDate(final long milliseconds, final TimeZone tz, boolean dateTime) {
        final Date date = new Date(milliseconds);

        // A date-only request drops the time and uses tz only to choose the calendar day.
        if (!dateTime) {
            return ICalDateFormat.DATE_BASIC.format(date, tz);
        }
        // Zones equal to UTC or GMT get the UTC form; any other zone gets wall-clock time in tz
        // with no zone marker in the string.
        if (!TimeZone.getTimeZone("UTC").equals(tz) &&
                !TimeZone.getTimeZone("GMT").equals(tz)) {
            return ICalDateFormat.DATE_TIME_BASIC_WITHOUT_TZ.format(date, tz);
        }
        return ICalDateFormat.UTC_TIME_BASIC.format(date);
    }

    /**
     * Non-UTC input is reduced to midnight UTC of its calendar day in tz via
     * convertAcrossTimeZone; UTC input is returned unchanged, time of day included.
     */
    public static long toUtcTime(final long oldTime, final TimeZone tz) {
        TimeZone utcTZ = UTC_ZONE;
        if (!utcTZ.equals(tz)) {
            return CalendarTimeZones.convertAcrossTimeZone(oldTime, tz, utcTZ);
        } else {
            return oldTime;
        }
    }

    /**
     * For a zone other than UTC, returns midnight in newTZ of the UTC calendar day, e.g. 15:00 UTC
     * on 4 March to UTC+9 gives 00:00 on 4 March in UTC+9, which is 15:00 UTC on 3 March.
     */
    public static long toLocalTime(final long oldTime, final TimeZone newTZ) {
        TimeZone oldTZ = UTC_ZONE;
        if (!oldTZ.equals(newTZ)) {
            return CalendarTimeZones.convertAcrossTimeZone(oldTime, oldTZ, newTZ);
        } else {
            return oldTime;
        }
    }

    /**
     * Returns midnight in the new time zone of the day that the given time falls on in the
     * current time zone.
     */
    public static long convertAcrossTimeZone(long oldMillis, TimeZone currentTimeZone, TimeZone newTimeZone){
        // Example: 02:00 UTC on 5 March read in UTC-5 is 4 March, so with a UTC target the result
        // is 00:00 UTC on 4 March. Every field is set explicitly, milliseconds included, because a
        // new GregorianCalendar starts at the current time.
        Calendar old = new GregorianCalendar(currentTimeZone);
        old.setTimeInMillis(oldMillis);

        Calendar newTz = new GregorianCalendar(newTimeZone);
        newTz.set(old.get(Calendar.YEAR),
                old.get(Calendar.MONTH),
                old.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        newTz.set(Calendar.MILLISECOND, 0);
        return newTz.getTimeInMillis();
    }

    /**
     * For the year i years after the current one, fills daylight[i] and standard[i] with the
     * switches into and out of daylight time, searching from 1 January in tz across one average
     * year. Returns false when the arrays differ in length or when either switch is not found in
     * some year, as for a zone without DST, leaving entries from earlier years filled.
     */
    public static boolean computeDstTransitions(
            final TimeZone tz, final GregorianCalendar[] daylight, final GregorianCalendar[] standard) {

        final int len1 = daylight.length;
        final int len2 = standard.length;
        if (len1 != len2) {
            return false;
        }

        for (int i = 0; i < len1; i++) {
            // calendar is in tz, while the current year comes from a calendar in the device's
            // default zone.
            final GregorianCalendar calendar = new GregorianCalendar(tz);
            final GregorianCalendar currentTime = new GregorianCalendar();
            final int year = currentTime.get(Calendar.YEAR) + i;
            calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
            final long startTimeMillis = calendar.getTimeInMillis();
            // One average Julian year later
            final long endTimeMillis = startTimeMillis + 31557600000L;
            final TimeZone tmpTimeZone = tz;
            final Date startDate = new Date(startTimeMillis);
            final boolean startsInDaylight = tmpTimeZone.inDaylightTime(startDate);
            GregorianCalendar transition1 = findDstTransition(tz, startTimeMillis, endTimeMillis, startsInDaylight);
            if (transition1 == null) {
                return false;
            }

            // When 1 January is already in daylight time, as in southern-hemisphere zones, the
            // first switch found leads into standard time and the second back into daylight.
            if (startsInDaylight) {
                standard[i] = transition1;
            } else {
                daylight[i] = transition1;
            }

            GregorianCalendar transition2 = findDstTransition(tz, startTimeMillis, endTimeMillis, !startsInDaylight);
            if (transition2 == null) {
                return false;
            }

            if (startsInDaylight) {
                daylight[i] = transition2;
            } else {
                standard[i] = transition2;
            }
        }
        return true;
    }

    /**
     * Binary search, to within a minute, for the last instant at which tz is still in the state
     * given by startsInDaylight, assuming that state holds at startTimeMillis. Returns null when
     * end never moves, meaning no instant tested had the other state.
     */
    public static GregorianCalendar findDstTransition(
            final TimeZone tz, final long startTimeMillis,
            final long endTimeMillis, final boolean startsInDaylight) {

        long end = endTimeMillis;
        long start = startTimeMillis;
        // Each pass halves the range, so one year narrows to a minute in about nineteen passes.
        while (end - start > 60000) {
            long mid = (start + end) / 2 + 1;
            final Date date = new Date(mid);
            final boolean inDaylightTime = tz.inDaylightTime(date);
            if (inDaylightTime != startsInDaylight) {
                end = mid;
            } else {
                start = mid;
            }
        }
        if (end == endTimeMillis) {
            return null;
        }
        final GregorianCalendar calendar = new GregorianCalendar(tz);
        // start is the last tested instant still in the original state, so the actual switch lies
        // less than a minute after it.
        calendar.setTimeInMillis(start);
        return calendar;
    }

    /**
    * Builds a recurrence rule for the supplied dates in the order they are
    * supplied.
    */
    public static RecurrenceRule buildRecurrenceRule(final GregorianCalendar[] dates) {
       // dates[0] fixes the reference month, weekday, week in month and day of month; an empty
       // array throws, and a null entry anywhere gives null.
       GregorianCalendar date = dates[0];
       if (date == null) return null;

       final int month = date.get(Calendar.MONTH);

       // dayOfWeek is 1-based (Sunday = 1)
       final int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);

       // weekOfMonth is 1-based, but -1 is also supported to be last week
       int week = date.get(Calendar.DAY_OF_WEEK_IN_MONTH);

       // dayOfMonth is 1-based, used for BYMONTHDAY
       final int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);

       // Count of this weekday's occurrences in the reference month, used to tell whether its week
       // number is the last one.
       final int lastDayDef = date.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH);

       boolean dayOfWeekNeeded = false;
       boolean dayOfMonthNeeded = false;

       // Each later date must share the month; a date on the same weekday supports a BYDAY rule,
       // one on another weekday must share the day of month and supports BYMONTHDAY, and mixing
       // the two kinds gives null.
       for (int ii = 1; ii < dates.length; ii++) {
           date = dates[ii];
           if (date == null) return null;

           // check that the month is the same
           final int testMonth = date.get(Calendar.MONTH);
           if (testMonth != month) return null;

           final int testDayOfWeek = date.get(Calendar.DAY_OF_WEEK);
           if (dayOfWeek == testDayOfWeek) {
               if (dayOfMonthNeeded) {
                   return null;
               }

               // check if we're using the last week of month for repeat rule
               final int testWeek = date.get(Calendar.DAY_OF_WEEK_IN_MONTH);
               // Different week numbers are accepted only as last occurrences: the last Sunday of
               // March can be the 4th one year and the 5th another, so both must be final in their
               // month, and week becomes -1.
               if (week != testWeek) {
                   if (week >= 0 && week != lastDayDef
                           || testWeek != date.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH)) {
                       return null;
                   } else {
                       week = -1; // change to -1 for last day definition
                   }
               }

               dayOfWeekNeeded = true;
           } else {
               final int testDayOfMonth = date.get(Calendar.DAY_OF_MONTH);
               if (dayOfMonth != testDayOfMonth) return null;

               if (dayOfWeekNeeded) {
                   return null;
               }

               dayOfMonthNeeded = true;
           }
       }

       // Calendar's 0-based month becomes iCalendar's 1-based month; when no date needed a
       // day-of-month match, including a single date, a BYDAY rule is built.
       if (dayOfMonthNeeded) {
           return new RecurrenceRule(month + 1, dayOfMonth);
       } else {
           return new RecurrenceRule(month + 1, dayOfWeek, week);
       }
    }

    /**
     * Helper method to check if a String represents a local account type
     */
    public static boolean isLocalAccountType(final String accountType) {
        // Exact, case-sensitive match; null gives false.
        return "LOCAL".equals(accountType);
    }

    /**
     * Returns true if device calendars should be shown.
     */
    public static boolean isDeviceCalendarVisible(@NonNull final Context context) {
        // The stored preference takes precedence over the settings default, except where device
        // calendars are unsupported, where the default applies whatever was stored. The result is
        // then cleared if the current account disables the device calendar; with no current
        // account only the first value decides.
        boolean isVisible = CalendarUtils.getSharedPreferences(context).getBoolean(
                "preferences_show_device_accounts",
                AppComponent.getInstance().getCalendarSettings().getDefaultShowDeviceAccounts(context));

        if (!Environment2.isDeviceCalendarSupported()) {
            isVisible = AppComponent.getInstance().getCalendarSettings().getDefaultShowDeviceAccounts(context);
        }
        boolean deviceCalEnabled = true;
        // If the current account has the device calendar disabled, don't show it
        AccountSettings currentAccount = getCurrentAccountSettings();
        if (currentAccount != null && !currentAccount.isDeviceCalendarEnabled()) {
            deviceCalEnabled = false;
        }

        return isVisible && deviceCalEnabled;
    }

    /**
     * Whether the app has a calendar to use besides the accounts' own: the console allows the
     * device's local calendars and the app may read them (the calendar access policy).
     */
    public static boolean isCalendarEnabled(@NonNull final Context context) {
        return AppComponent.getInstance().getCalendarAccessPolicy().canReadNativeCalendars(context);
    }

    /**
     * Returns true if device calendars are supported and the current account has them disabled.
     */
    public static boolean hasExchangeCalendar() {
        // Short-circuits when device calendars are unsupported or there is no current account;
        // otherwise the account settings are built twice.
        return Environment2.isDeviceCalendarSupported()
                && getCurrentAccountSettings() != null
                && !getCurrentAccountSettings().isDeviceCalendarEnabled();
    }
}
