package com.jalvidor.screens.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.jalvidor.analytics.AnalyticsUtils;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.email.R;
import com.jalvidor.settings.fragments.AbstractPreferenceFragmentCompat;

/**
 * The calendar's settings (the settings screen's calendar header): the first day of the week, the
 * reminder a new event gets, whether declined events are shown, whether meetings end early and
 * whether alerts vibrate. The preferences live in the calendar's own file
 * ({@link CalendarUtils#SHARED_PREFS_NAME}) under the names the calendar reads them by, so a change
 * reaches the calendar's views (AllInOneActivity listens for the week start), the event editors
 * (the default reminder, EndEarlyPreferences), the event loader (hide declined) and the alerts.
 */
public class CalendarSettingsFragment extends AbstractPreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener {

    public static final String KEY_WEEK_START_DAY = CalendarUtils.KEY_WEEK_START_DAY;
    public static final String KEY_DEFAULT_REMINDER = "preferences_default_reminder";
    public static final String KEY_HIDE_DECLINED = "preferences_hide_declined";
    public static final String KEY_END_MEETINGS_EARLY = "preferences_end_meetings_early";
    public static final String KEY_ALERTS_VIBRATE = CalendarUtils.KEY_ALERTS_VIBRATE;

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        super.onCreatePreferences(bundle, rootKey);
        addPreferencesFromResource(R.xml.calendar_preferences);

        final ListPreference weekStart = findPreference(KEY_WEEK_START_DAY);
        final ListPreference defaultReminder = findPreference(KEY_DEFAULT_REMINDER);
        weekStart.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
        defaultReminder.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
        weekStart.setOnPreferenceChangeListener(this);
        defaultReminder.setOnPreferenceChangeListener(this);
    }

    /** The calendar's preferences file, not the mail's. */
    @NonNull
    @Override
    public String getProvider() {
        return CalendarUtils.SHARED_PREFS_NAME;
    }

    /** Tracks the two list choices by their English labels; the value is always kept. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String value = String.valueOf(newValue);
        if (KEY_WEEK_START_DAY.equals(preference.getKey())) {
            userFlow("Week Start Day Changed")
                    .addAttribute("Week Start Day",
                            AnalyticsUtils.getWeekStartDayLabel(requireContext(), value))
                    .track();
        } else if (KEY_DEFAULT_REMINDER.equals(preference.getKey())) {
            userFlow("Default Reminder Changed")
                    .addAttribute("Default Reminder",
                            AnalyticsUtils.getDefaultReminderLabel(requireContext(), value))
                    .track();
        }
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.header_calendar_settings_title);
    }
}
