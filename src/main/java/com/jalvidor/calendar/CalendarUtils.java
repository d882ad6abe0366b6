package com.jalvidor.calendar;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.calendar3.CalendarTimeZones;
import app.di4.AppComponent;

import com.jalvidor.email.R;
import com.jalvidor.common.calendar.contract.CalendarUris;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helpers of the calendar screens: the calendar's preferences, the time zone the calendar shows
 * (the home zone or the device's), the updates at midnight and on time changes, and the layout
 * questions (tablet, landscape) the screens ask.
 */
public final class CalendarUtils {

    /** The calendar's preferences file. */
    public static final String SHARED_PREFS_NAME = "com.android.calendar_preferences";

    public static final String KEY_WEEK_START_DAY = "preferences_week_start_day";
    public static final String KEY_DEFAULT_VIEW = "preferred_startView";
    public static final String KEY_ALERTS_VIBRATE = "preferences_alerts_vibrate";
    public static final String KEY_ALERTS_RINGTONE = "preferences_alerts_ringtone";

    /** The week start preference's value that follows the locale. */
    public static final String WEEK_START_DEFAULT = "-1";

    /** The view shown when none was stored (as AllInOneActivity reads preferred_startView). */
    public static final int DEFAULT_VIEW_TYPE = 2;

    /** The formatter of the calendar's dates, in the zone the calendar shows. */
    private static final CalendarTimeZones.CalendarFormatter FORMATTER =
            new CalendarTimeZones.CalendarFormatter(SHARED_PREFS_NAME);

    private static volatile boolean multiPaneConfig = false;

    private CalendarUtils() {
    }

    // --- Preferences

    public static SharedPreferences getSharedPreferences(Context context) {
        return CalendarTimeZones.getPrefs(context, SHARED_PREFS_NAME);
    }

    public static String getSharedPreference(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setSharedPreference(Context context, String key, String value) {
        CalendarTimeZones.setStringPref(getSharedPreferences(context), key, value);
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return getSharedPreference(context, key, defaultValue);
    }

    public static void setStringPreference(Context context, String key, String value) {
        setSharedPreference(context, key, value);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** The view the calendar opens in (as last left); view 2 if none was stored. */
    public static int getDefaultViewType(Context context) {
        return getSharedPreferences(context).getInt(KEY_DEFAULT_VIEW, DEFAULT_VIEW_TYPE);
    }

    public static void setDefaultView(Context context, int viewType) {
        getSharedPreferences(context).edit().putInt(KEY_DEFAULT_VIEW, viewType).apply();
    }

    /**
     * The first day of the week, Sunday being 0 (as Time.SUNDAY): the preference's, else the
     * locale's.
     */
    public static int getFirstDayOfWeek(Context context) {
        final String pref = getSharedPreference(context, KEY_WEEK_START_DAY, WEEK_START_DEFAULT);
        final int startDay = WEEK_START_DEFAULT.equals(pref)
                ? Calendar.getInstance().getFirstDayOfWeek() : Integer.parseInt(pref);
        // Calendar counts Sunday as 1.
        return startDay - Calendar.SUNDAY;
    }

    /** Whether event alerts vibrate: always on a Purebred device, else as the user set it. */
    public static boolean isVibrationEnabled(Context context, boolean isPurebred) {
        return isPurebred || getSharedPreferences(context).getBoolean(KEY_ALERTS_VIBRATE, false);
    }

    /** The sound of event alerts: the user's choice, else the device's notification sound. */
    public static String getSoundUri(Context context) {
        return getSharedPreference(context, KEY_ALERTS_RINGTONE,
                Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }

    // --- Time zones and time

    /**
     * The zone the calendar shows: the home zone if set, else the device's. The callback runs when
     * a pending look-up of the home zone changes the answer.
     */
    public static String getTimeZone(Context context, Runnable callback) {
        final String timeZone = FORMATTER.resolveTimeZone(context, callback);
        // With the automatic zone on, the calendar shows the device's zone.
        return "auto".equals(timeZone) ? TimeZone.getDefault().getID() : timeZone;
    }

    /** The id of the zone the calendar shows (see {@link #getTimeZone}). */
    public static String getTimeZoneId(Context context, Runnable callback) {
        return getTimeZone(context, callback);
    }

    /** True when times are shown on the 24-hour clock (the device's setting). */
    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /** A valid range ends after it starts. */
    public static boolean isValidTimeRange(long startMillis, long endMillis) {
        return startMillis < endMillis;
    }

    /** A valid range ends after it starts. */
    public static boolean isValidRange(long startMillis, long endMillis) {
        return isValidTimeRange(startMillis, endMillis);
    }

    public static CalendarTimeZones.CalendarFormatter getDateFormatter() {
        return FORMATTER;
    }

    public static Calendar createCalendar(long timeMillis, String timeZoneId) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public static Calendar toCalendar(long timeMillis, String timeZoneId) {
        return createCalendar(timeMillis, timeZoneId);
    }

    /**
     * The end of an event given by its start and its RFC 5545 DURATION (a recurring event holds a
     * duration in place of an end): weeks and days are added as calendar days in the event's time
     * zone, hours, minutes and seconds as elapsed time. Without a duration the event ends at its
     * start (RFC 5545 3.6.1, a date-time start without an end).
     */
    public static long computeEndTime(long startMillis, String duration, String timeZoneId) {
        if (duration == null || duration.trim().isEmpty()) {
            return startMillis;
        }
        final biweekly.util.Duration parsed = biweekly.util.Duration.parse(duration.trim());
        final int sign = parsed.isPrior() ? -1 : 1;
        final Calendar end = createCalendar(startMillis, timeZoneId);
        end.add(Calendar.DAY_OF_MONTH, sign * (7 * valueOf(parsed.getWeeks()) + valueOf(parsed.getDays())));
        end.add(Calendar.SECOND, sign * (3600 * valueOf(parsed.getHours())
                + 60 * valueOf(parsed.getMinutes()) + valueOf(parsed.getSeconds())));
        return end.getTimeInMillis();
    }

    private static int valueOf(Integer part) {
        return part == null ? 0 : part;
    }

    /**
     * Sets the time to the same date and clock time in the given zone as the all-day time (stored
     * in UTC) has in UTC.
     */
    public static void convertAllDayToLocal(Time time, long utcMillis, String timeZoneId) {
        time.timezone = Time.TIMEZONE_UTC;
        time.set(utcMillis);
        time.timezone = timeZoneId;
        time.normalize(true);
    }

    /**
     * The event's start as shown in the zone: an all-day start (stored in UTC) is taken as that
     * date's midnight in the zone; time is the scratch object of the conversion.
     */
    public static long getEventStartMillis(Time time, Event event, String timeZoneId) {
        if (!event.allDay) {
            return event.beginTime;
        }
        convertAllDayToLocal(time, event.beginTime, timeZoneId);
        return time.toMillis(true);
    }

    /** The event's end as shown in the zone, as {@link #getEventStartMillis} does for the start. */
    public static long getEventEndMillis(Time time, Event event, String timeZoneId) {
        if (!event.allDay) {
            return event.endTime;
        }
        convertAllDayToLocal(time, event.endTime, timeZoneId);
        return time.toMillis(true);
    }

    /** The time an intent asks to show: its "beginTime" extra or its time URI; else now. */
    public static long timeFromIntentInMillis(Intent intent) {
        final Uri data = intent.getData();
        long millis = intent.getLongExtra("beginTime", -1);
        if (millis == -1 && data != null && data.isHierarchical()) {
            final java.util.List<String> path = data.getPathSegments();
            if (path.size() == 2 && path.get(0).equals("time")) {
                try {
                    millis = Long.parseLong(data.getLastPathSegment());
                } catch (NumberFormatException e) {
                    millis = -1;
                }
            }
        }
        return millis <= 0 ? System.currentTimeMillis() : millis;
    }

    /** The next midnight after the time, in the zone. */
    public static long getNextMidnight(long timeMillis, String timeZoneId) {
        final Calendar calendar = createCalendar(timeMillis, timeZoneId);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /** Runs the task at the next midnight of the zone (the date the calendar shows changes). */
    public static void scheduleTimeZoneUpdate(Handler handler, Runnable task, String timeZoneId) {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(task);
        final long now = System.currentTimeMillis();
        handler.postDelayed(task, getNextMidnight(now, timeZoneId) - now);
    }

    public static void cancelTimeZoneUpdate(Handler handler, Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    /** Runs the task whenever the device's time, date or zone changes; returns the receiver. */
    public static BroadcastReceiver registerTimeChangeReceiver(Context context, final Runnable task) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                task.run();
            }
        };
        final IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregisterTimeChangeReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * A day's header in the agenda: "Today", "Tomorrow" or "Yesterday" before the date where the
     * day is one of those, else the date alone.
     */
    public static String formatDayHeader(Context context, int day, int today, long timeMillis,
            int flags) {
        final String date = FORMATTER.formatDateRange(context, timeMillis, timeMillis, flags);
        final int dayName;
        if (day == today) {
            dayName = R.string.agenda_today;
        } else if (day == today + 1) {
            dayName = R.string.agenda_tomorrow;
        } else if (day == today - 1) {
            dayName = R.string.agenda_yesterday;
        } else {
            return date;
        }
        return context.getString(dayName, date);
    }

    // --- The calendar's data

    /** Notifies observers (but the given one) that the calendar's data behind the URI changed. */
    public static void notifyCalendarChange(ContentObserver observer, Uri uri) {
        AppComponent.get().getContext().getContentResolver().notifyChange(uri, observer);
    }

    /** Whether the calendar's provider can be reached on this device. */
    public static boolean isCalendarAvailable(Context context) {
        return context.getPackageManager().resolveContentProvider(
                CalendarUris.getBoxerAuthority(), 0) != null;
    }

    /**
     * The colour a calendar's colour is shown in: more saturated and darker, as on the event
     * chips.
     */
    public static int getDisplayColor(int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.min(hsv[1] * 1.3f, 1.0f);
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The calendar colour as shown (see {@link #getDisplayColor}). */
    public static int toDisplayColor(int color) {
        return getDisplayColor(color);
    }

    /** The colour darkened by the same step as {@link #getDisplayColor} darkens. */
    public static int darkenColor(int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The status bar's colour over a toolbar of the given colour: that colour darkened. */
    public static int getStatusBarColor(int toolbarColor) {
        return darkenColor(toolbarColor);
    }

    // --- Layout

    /** The tablet layout (see {@link #isTablet}). */
    public static boolean isTabletLayout(Context context) {
        return isTablet(context);
    }

    /** True when the context's layout runs right to left. */
    public static boolean isRtlLocale(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection()
                == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean getConfigBool(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }

    public static void setMultiPaneConfig(boolean multiPane) {
        multiPaneConfig = multiPane;
    }

    public static boolean isMultiPaneConfig() {
        return multiPaneConfig;
    }

    /** A tablet: the smallest screen width is at least 600dp. */
    public static boolean isTablet(Context context) {
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setMenuItemsVisible(Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
    }

    /** Shows today's date in the "today" icon (its today_icon_day layer, a DayOfMonthDrawable). */
    public static void setTodayIcon(LayerDrawable icon, Context context, String timeZoneId) {
        final Drawable current = icon.findDrawableByLayerId(R.id.today_icon_day);
        final DayOfMonthDrawable dayOfMonth;
        if (current instanceof DayOfMonthDrawable) {
            dayOfMonth = (DayOfMonthDrawable) current;
        } else {
            dayOfMonth = new DayOfMonthDrawable(context);
        }
        dayOfMonth.setDayNumber(
                createCalendar(System.currentTimeMillis(), timeZoneId).get(Calendar.DAY_OF_MONTH));
        icon.mutate();
        icon.setDrawableByLayerId(R.id.today_icon_day, dayOfMonth);
    }

    /** Makes the search view search the calendar (the activity's searchable). */
    public static void setUpSearchView(SearchView searchView, Activity activity) {
        final SearchManager searchManager =
                (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        }
        searchView.setQueryRefinementEnabled(true);
    }

    /** Gives the search view's text the theme's primary text colour. */
    public static void applySearchViewStyle(Context context, SearchView searchView) {
        final TextView text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (text == null) {
            return;
        }
        final TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            text.setTextColor(value.resourceId != 0
                    ? context.getColor(value.resourceId) : value.data);
        }
    }

    /**
     * Whether an existing event can end early: it is longer than the offset that ending early
     * takes off it (the longer offset from 60 minutes on, else the shorter one, as
     * EndEarlyPreferences computes the end time of an existing event), so a span is left.
     */
    public static boolean isWithinEndEarlyWindow(long startMillis, long endMillis,
            int longerEndEarlyMinutes, int shorterEndEarlyMinutes) {
        final long minutes = (endMillis - startMillis) / DateUtils.MINUTE_IN_MILLIS;
        final int offset = minutes >= 60 ? longerEndEarlyMinutes : shorterEndEarlyMinutes;
        return offset > 0 && minutes > offset;
    }
}
