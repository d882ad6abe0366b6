package com.jalvidor.settings.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.jalvidor.common.passcode.CreatePasscodeActivity;
import com.jalvidor.common.passcode.UnlockedPasscodeActivity;
import com.jalvidor.email.R;
import com.jalvidor.core.security.PasscodePolicy;
import com.jalvidor.core.security.SecuritySettings;
import com.jalvidor.core.passcode.PasscodeManager;
import com.jalvidor.core.management.policy.PasscodeChangeListener;
import com.jalvidor.core.management.policy.DevicePolicy;
import com.jalvidor.locator.ServiceLocator;

import java.util.Arrays;

/**
 * Provides the screen for displaying and altering the User's passcode settings
 */
public class PasscodeSettingsFragment extends AbstractPreferenceFragmentCompat {

    /**
     * Request code for the unlock challenge shown before the passcode is turned off;
     * onActivityResult only acts on it together with RESULT_OK.
     */
    @VisibleForTesting
    public static final int REQUEST_UNLOCK = 1;

    @VisibleForTesting
    public static final int REQUEST_CREATE_PASSCODE = 2;

    /** The result code returned when we return from a shared activity. */
    public static final int RESULT_OK = -1;

    /**
     * Preference keys must match the keys declared in R.xml.passcode_preferences, or
     * findPreference returns null.
     */
    @VisibleForTesting
    public static final String PASSCODE_ON_OFF_KEY = "passcode_on_off";

    /** Keys for interacting with preferences. */

    public static final String PASSCODE_CHANGE_KEY = "passcode_change";

    public static final String PASSCODE_TIME_INTERVAL_KEY = "passcode_time_interval";

    /**
     * Minutes represented by each time interval option.
     */
    private int[] timeoutValuesMinutes;

    /** The strings, as displayed to the user, to describe the timeout values */
    private String[] timeoutLabels;

    /**
     * The current {@link SecuritySettings}.
     */
    private SecuritySettings securitySettings = ServiceLocator.getInstance().getSecuritySettings();

    /**
     * Policy for enforcing device-wide security standards, if applicable.
     */
    @Nullable
    private DevicePolicy devicePolicy;

    /** The current {@link PasscodePolicy}. */
    @NonNull
    private PasscodePolicy passcodePolicy;

    /** The {@link PasscodeManager}. */
    private PasscodeManager passcodeManager;

    /** Simple listener to find out about passcode changes. */
    private final PasscodeChangeListener passcodeListener = () -> findPreferences();

    /** The preference used to schedule the time interval for passcode enforcement. */
    private ListPreference timeIntervalPreference;

    /** The preference used to change the current passcode. */
    private Preference changePreference;

    /** The preference used to alter the current passcode policy. */
    private Preference onOffPreference;

    /**
     * Only generate the timeoutValuesMinutes lazily since we need a context to look up the arrays
     */
    @NonNull
    private int[] getTimeoutValuesMinutes() {
        // Loaded lazily because resources need the fragment to be attached. The array must line up
        // index for index with the labels from getTimeoutLabels().
        if (timeoutValuesMinutes == null) {
            timeoutValuesMinutes = getResources().getIntArray(R.array.setting_passcode_timeout_values_minutes);
        }
        return timeoutValuesMinutes;
    }

    @Override
    public void onCreateUnlocked(final Bundle savedInstanceState) {
        super.onCreateUnlocked(savedInstanceState);
        // Any passcode change re-reads and rebuilds every preference through findPreferences().
        // The listener is removed again in onDestroy().
        securitySettings.addPasscodeChangeListener(passcodeListener);

        passcodeManager = ServiceLocator.getInstance().getPasscodeManager();
    }

    @Override
    @NonNull
    public String getTitle() {
        return getResources().getString(R.string.header_app_passcode_title);
    }

    @Override
    public void onResumeUnlocked() {
        super.onResumeUnlocked();
        findPreferences();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Update the state based on the completed sub-activity
        if (requestCode == REQUEST_UNLOCK && resultCode == RESULT_OK) {
            // If the passcode has been unlocked, remove the passcode and
            // update the UI state.
            onPasscodeDisabled();

        } else if (requestCode == REQUEST_CREATE_PASSCODE && resultCode == RESULT_OK) {
            // If the passcode has been successfully created lets set the options to defaults and
            // notify the policy of our changes
            onPasscodeCreated();
        }
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        devicePolicy = securitySettings.getDevicePolicy();
        passcodePolicy = securitySettings.getPasscodePolicy();

        addPreferencesFromResource(R.xml.passcode_preferences);

        if (savedInstanceState == null){
            // Reported only on first creation, so recreating the fragment after a configuration
            // change does not count a second view.
            impression("Passcode View")
                    .addProperty("Passcode Restrictions", passcodePolicy.getTimeoutMinutes() + " Minutes")
                    .report();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        securitySettings.removePasscodeChangeListener(passcodeListener);
    }

    /**
     * Sets up the behaviour of the time interval preference
     */
    private void updateTimeIntervalPreference() {
        // Update the time value in the timer
        final int storedMinuteInterval = passcodePolicy.getTimeoutMinutes();

        // A stored interval of zero or less leaves the existing summary untouched.
        if (storedMinuteInterval > 0) {
            timeIntervalPreference.setSummary(formatTimeout(storedMinuteInterval));
        }

        String[] entries = getTimeoutEntries();
        // Entry values are list positions, not minutes: with three entries they are "0", "1" and
        // "2". The change listener parses that position back into an index for the full timeout
        // arrays.
        String[] values = buildIndexEntries(entries.length);

        timeIntervalPreference.setEntries(entries);
        timeIntervalPreference.setEntryValues(values);

        timeIntervalPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // The shown entries are always a leading run of the full label array, so position
                // N here is also position N in the minute values.
                applyTimeout(Integer.parseInt((String) newValue));
                userFlow("Require Passcode Setting Changed")
                        .addProperty("Require Passcode", passcodePolicy.getTimeoutMinutes() + " Minutes")
                        .report();
                return true;
        });

        final int timeoutIndex = indexOfTimeout(storedMinuteInterval);
        // Nothing is selected when the stored minutes are not a known value, or when their
        // position lies past the entries allowed by the policy.
        if ((timeoutIndex != -1) && (timeoutIndex < entries.length)) {
            timeIntervalPreference.setValueIndex(timeoutIndex);
        }

        // There is only 1 value available in the admin mandated list, disable this preference
        if (devicePolicy != null && devicePolicy.isPasscodeEnforced() && entries.length == 1) {
            disablePreference(timeIntervalPreference);
        } else {
            enablePreference(timeIntervalPreference);
        }
    }

    /**
     * Based on whether or not passcodes are enabled enable/disable the change preference.
     */
    private void updateChangePreference() {
        // The change entry is enabled only when no policy enforces a passcode and no passcode is
        // currently set.
        if ((devicePolicy != null && devicePolicy.isPasscodeEnforced()) || passcodeManager.isPasscodeEnabled()) {
            disablePreference(changePreference);
        } else {
            enablePreference(changePreference);
        }

        changePreference.setOnPreferenceClickListener(preference -> {
            launchUnlockPasscode();
            return true;
        });
    }

    /**
     * Disable the current passcode and update the UI to reflect the new state.
     */
    private void onPasscodeDisabled() {
        // The passcode is cleared and the app lock is told before the policy is reset, and only
        // after the unlock challenge returned RESULT_OK.
        passcodeManager.clearPasscode();
        ServiceLocator.getInstance().getAppLockManager().onPasscodeCleared();
        resetPasscodeSettings();
        disablePreference(changePreference);

        // With no passcode left, the next tap on this entry creates one, so it shows the "on"
        // title.
        onOffPreference.setTitle(R.string.settings_passcode_on);
    }

    /** Sets the view state for displaying passcode settings */
    private void updateOnOffPreference() {
        // The click listener below captures this value. Title and action stay consistent until the
        // next findPreferences() call, on resume or on a passcode change.
        final boolean isPasscodeEnabled = passcodeManager.isPasscodeEnabled();

        onOffPreference.setTitle(isPasscodeEnabled ? R.string.settings_passcode_off : R.string.settings_passcode_on);

        if (devicePolicy != null && devicePolicy.isPasscodeEnforced()) {
            disableForAdmin(onOffPreference);
        } else {
            enablePreference(onOffPreference);
            onOffPreference.setSummary("");
        }

        onOffPreference.setOnPreferenceClickListener(preference -> {

            if (isPasscodeEnabled) {
                // Challenge the current password to turn off.
                launchUnlockActivity(REQUEST_UNLOCK);
            } else {
                // If not enabled, create a password.
                startCreatePasscode();
            }
            return true;
        });
    }

    /**
     * Find and cache references to the various preferences and setup onPreferenceChangeListeners
     * for each one
     */
    private void findPreferences() {
        // All three fields must be set before the update methods run, because each of them reads
        // these fields.
        onOffPreference = findPreference(PASSCODE_ON_OFF_KEY);
        changePreference = findPreference(PASSCODE_CHANGE_KEY);
        timeIntervalPreference = (ListPreference) findPreference(PASSCODE_TIME_INTERVAL_KEY);

        updateOnOffPreference();
        updateChangePreference();
        updateTimeIntervalPreference();
    }

    /**
     * Reset the passcode settings to their default values; passcode enforcement is off.
     */
    private void resetPasscodeSettings() {
        passcodePolicy.reset();
        passcodePolicy.setEnabled(false);

        // Clear the stale value and summary of the time interval preference.
        timeIntervalPreference.setValue(null);
        // Without this, the list and its summary would still show the interval from before the
        // passcode was removed.
        timeIntervalPreference.setSummary(null);

    }

    private void startCreatePasscode() {
        final Intent chooseLock = CreatePasscodeActivity.createIntent(getActivity(), true);
        startActivityForResult(chooseLock, REQUEST_CREATE_PASSCODE);
    }

    /**
     * A new passcode starts at 15 minutes. If 15 is not among the configured values, no list entry
     * is selected on the next refresh.
     */
    private void onPasscodeCreated() {
        // By default, stamp the time interval against the policy and toggle the policy on
        passcodePolicy.setTimeoutMinutes(15);
        passcodePolicy.setEnabled(true);
    }

    /**
     * Returns the labels, as displayed to the user, for all of the timeout values. The labels are
     * loaded lazily.
     *
     * @see #getTimeoutEntries()
     */
    @NonNull
    @VisibleForTesting
    public String[] getTimeoutLabels() {
        if (timeoutLabels != null) {
            return timeoutLabels;
        }

        timeoutLabels = getResources().getStringArray(R.array.settings_passcode_timeout_values);

        return timeoutLabels;
    }

    /**
     * Returns the labels the UI should use as its option strings. If a device policy enforces the
     * passcode, only the leading labels up to the policy's maximum timeout are returned.
     */
    @NonNull
    @VisibleForTesting
    public String[] getTimeoutEntries() {
        final String[] entries = getTimeoutLabels();
        final int[] values = getTimeoutValuesMinutes();

        if(devicePolicy == null || !devicePolicy.isPasscodeEnforced()){
            // If there is no admin, just return all of the entries
            return entries;
        }

        // Determine how many of the entries are allowed by policy
        final int maxMinutes = devicePolicy.getMaxTimeoutMinutes();
        // The loop finds the first value above the policy maximum. Example: values 1, 5, 15, 60
        // with a maximum of 15 stop at index 3, so the first three labels are kept. Cutting off a
        // prefix like this matches the policy only when the values are in ascending order.
        int maxIndex = values.length - 1;
        for (int i = 0; i < values.length; i++) {
            if (maxMinutes < values[i]) {
                maxIndex = i;
                break;
            }
        }

        // If maxIndex is 0 then all values are okay so don't bother copying
        return Arrays.copyOfRange(entries, 0, (maxIndex == 0) ? values.length : maxIndex);
    }

    /**
     * Builds an array of the form ("0", "1", "2" ... "n-1") where n is the length it
     * is passed, to be used as the entry values of a {@link ListPreference}.
     */
    @NonNull
    private String[] buildIndexEntries(final int totalEntries) {
        final String[] indexValues = new String[totalEntries];
        for (int i = 0; i < totalEntries; i++) {
            indexValues[i] = String.valueOf(i);
        }
        return indexValues;
    }

    @NonNull
    private String getUnitLabel(final int quantity) {
        // Under 60 minutes the minutes plural is used. Otherwise the hours plural is chosen by
        // whole hours, so 90 minutes picks the form for 1.
        return (quantity < 60)
                ? getResources().getQuantityString(R.plurals.settings_require_passcode_minutes, quantity)
                : getResources().getQuantityString(R.plurals.settings_require_passcode_hours, quantity / 60);
    }

    /**
     * Creates a string describing the quantity of time specified by the argument
     * ex. formatTimeout(80) returns "1 hour 20 minutes"
     */
    @NonNull
    private String formatTimeout(final int minutes) {

        // Examples: 80 gives "1 <hours> 20 <minutes>", 90 gives "1.5 <hours> " with a trailing
        // space, 45 gives "45 <minutes>", and 0 gives an empty string.
        final int minutePart = minutes % 60;
        final int hourPart = minutes / 60;

        boolean halfHours = false;
        String usedTimePortion = "";
        if (hourPart > 0) {
            usedTimePortion += String.valueOf(hourPart);

            // Express an extra 30 minutes as a half hour marker.
            if (minutePart == 30) {
                usedTimePortion += ".5";
                halfHours = true;
            }

            usedTimePortion += " " + getUnitLabel(minutes) + " ";
        }
        if (minutePart > 0 && !halfHours) {
            usedTimePortion += String.valueOf(minutePart) + " " + getUnitLabel(minutePart);
        }
        return usedTimePortion;
    }

    /**
     * A simple test to see if any of the entries line up with the argument provided.
     *
     * @return The int array index of the argument, if there is no match -1 is returned.
     */
    private int indexOfTimeout(final int timeoutInMinutes) {
        for (int i = 0; i < getTimeoutValuesMinutes().length; i++) {
            if (timeoutInMinutes == getTimeoutValuesMinutes()[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Launch the unlock activity for a given request code.
     */
    private void launchUnlockActivity(final int requestCode) {
        UnlockedPasscodeActivity.startForResult(this, false, true, requestCode);
    }

    /** Launch the unlock screen. */
    private void launchUnlockPasscode() {
        UnlockedPasscodeActivity.start(getActivity(), true, true);
    }

    /** Apply and store the timeout at the specified index. */
    private void applyTimeout(final int index) {
        // The index comes from the entry values built by buildIndexEntries(), so it is always
        // within the full arrays. Picking any interval also turns the policy on.
        final int timeoutInMinutes = getTimeoutValuesMinutes()[index];
        final String timeoutLabel = getTimeoutLabels()[index];

        timeIntervalPreference.setSummary(timeoutLabel);

        // Apply these values and store the policy.
        passcodePolicy.setTimeoutMinutes(timeoutInMinutes);
        passcodePolicy.setEnabled(true);
    }

    private void disableForAdmin(@NonNull final Preference preference) {
        disablePreference(preference);
        preference.setSummary(R.string.summary_disabled_by_admin);
    }

    private void disablePreference(@NonNull final Preference preference) {
        preference.setEnabled(false);
        // setShouldDisableView makes the row appear greyed out as well as ignoring taps.
        preference.setShouldDisableView(true);
    }

    private void enablePreference(@NonNull final Preference preference) {
        preference.setEnabled(true);
        preference.setShouldDisableView(false);
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {

        // Opening the interval list is reported as a view. The click is still passed to super so
        // the list dialog opens.
        if (PASSCODE_TIME_INTERVAL_KEY.equals(preference.getKey())) {
            impression("Require Passcode Setting View")
                    .addProperty("Require Passcode", passcodePolicy.getTimeoutMinutes() + " Minutes")
                    .report();
        }

        return super.onPreferenceTreeClick(preference);
    }
}
