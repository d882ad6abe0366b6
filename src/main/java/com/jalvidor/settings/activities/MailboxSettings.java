package com.jalvidor.settings.activities;

import android.content.Context;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.preference.ListPreference;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the sync window ("lookback") lists of the account and mailbox settings. A list offers the
 * windows up to the maximum a managed account's policy allows (a maximum of 0 or less: no cap),
 * and also the current window when it lies above that maximum, so that a window stored before the
 * policy applied stays selectable until the user picks another one.
 */
public final class MailboxSettings {

    private MailboxSettings() {
    }

    /**
     * The mail window list (values 1 to 6, 6 being no limit).
     *
     * @param updateSummary whether the preference's summary is set to the selected entry here
     *                      (the account screen sets it itself)
     */
    public static void setupMailLookbackPreference(@NonNull final Context context,
            @NonNull final ListPreference preference, final int maxLookback, final int value,
            final boolean updateSummary) {
        setupLookbackPreference(context, preference, R.array.account_settings_mail_window_entries,
                R.array.account_settings_mail_window_values, maxLookback, value);
        if (updateSummary) {
            preference.setSummary(preference.getEntry());
        }
    }

    /** The calendar window list (values 4 to 8, 8 being no limit). */
    public static void setupCalendarLookbackPreference(@NonNull final Context context,
            @NonNull final ListPreference preference, final int maxLookback, final int value) {
        setupLookbackPreference(context, preference,
                R.array.account_settings_calendar_window_entries,
                R.array.account_settings_calendar_window_values, maxLookback, value);
    }

    private static void setupLookbackPreference(final Context context,
            final ListPreference preference, @ArrayRes final int entriesRes,
            @ArrayRes final int valuesRes, final int maxLookback, final int value) {
        final CharSequence[] entries = context.getResources().getTextArray(entriesRes);
        final CharSequence[] values = context.getResources().getTextArray(valuesRes);
        final List<CharSequence> keptEntries = new ArrayList<>(entries.length);
        final List<CharSequence> keptValues = new ArrayList<>(values.length);
        for (int i = 0; i < values.length && i < entries.length; i++) {
            final int window = Integer.parseInt(values[i].toString());
            if (maxLookback <= 0 || window <= maxLookback || window == value) {
                keptEntries.add(entries[i]);
                keptValues.add(values[i]);
            }
        }
        preference.setEntries(keptEntries.toArray(new CharSequence[0]));
        preference.setEntryValues(keptValues.toArray(new CharSequence[0]));
        preference.setValue(String.valueOf(value));
    }
}
