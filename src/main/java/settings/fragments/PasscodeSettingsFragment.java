/*
 * Shows and edits the app passcode settings: an on/off entry, a change-passcode entry and a
 * timeout list, each enabled or disabled from the stored passcode state and the optional admin
 * policy. onCreatePreferences loads the policy and the inactivity monitor, onCreateCompat
 * registers for policy updates, and every resume, or policy update, rebuilds the three preferences
 * through initPreferences. Turning the passcode on or off opens a passcode activity for a result,
 * and onActivityResult applies the outcome to the monitor and the preferences. Timeout choices are
 * stored as list indices that map into two parallel resource arrays of labels and minute values.
 */
package settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.security4.AccountPreferences;
import com.jalvidor.common.app.InactivityMonitor;

import com.jalvidor.common.passcode.CreatePasscodeActivity;
import com.jalvidor.common.passcode.UnlockedPasscodeActivity;
import com.jalvidor.email.R;

import passcode.BasePasscodeManager;

import java.util.Arrays;

import restrictions.AccountSettings;
import app.secure.UpdateListener;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class PasscodeSettingsFragment extends SettingsFragment {

    /**
     * Request code for unlocking before the passcode is cleared; onActivityResult clears it on
     * RESULT_OK.
     */
    @k1_2
    public static final int REQUEST_UNLOCK_PASSCODE = 1;

    /**
     * Request code for creating a passcode; on RESULT_OK the timeout is set up in
     * onPasscodeCreated.
     */
    @k1_2
    public static final int REQUEST_CREATE_PASSCODE = 2;

    /**
     * Returned by indexOfTimeout when a timeout matches no entry of the minute values.
     */
    public static final int NO_VALUE = -1;

    @k1_2
    public static final String PASSCODE_ON_OFF_KEY = "passcode_on_off";
    public static final String PASSCODE_CHANGE_KEY = "passcode_change";
    public static final String TIME_INTERVAL_KEY = "passcode_time_interval";


    public Preference passcodeOnOffPref;

    public Preference passcodeChangePref;

    public ListPreference timeIntervalPref;

    public BasePasscodeManager passcodeManager;

    @n0_2
    public InactivityMonitor passcodeTimeout;

    /**
     * Lazily filled by getTimeoutValues; parallel by index to timeoutLabels.
     */
    public int[] timeoutMinuteValues;

    public String[] timeoutLabels;

    public AccountPreferences controller = AppComponent.get().accountPreferences();

    /**
     * Loaded in onCreatePreferences; when null, every policy restriction check in this class is
     * skipped.
     */
    @p0_2
    public AccountSettings devicePolicy;

    /**
     * Registered in onCreateCompat and removed in onDestroy, so the listener never outlives the
     * fragment.
     */
    public final UpdateListener policyListener = () -> {
        // A policy update may change the timeout or restrictions, so re-initialize the preferences
        initPreferences();
    };

    /**
     * Unlike disableByAdmin, this leaves the summary unchanged.
     */
    private void disablePreference(@n0_2 final Preference pref) {
        pref.setEnabled(false);
        pref.setShouldDisableView(true);
    }

    /**
     * Lookups are repeated on each call so the fields track the current preference screen before
     * the three init methods use them.
     */
    private void initPreferences() {
        passcodeOnOffPref = findPreference(PASSCODE_ON_OFF_KEY);
        passcodeChangePref = findPreference(PASSCODE_CHANGE_KEY);
        timeIntervalPref = (ListPreference) findPreference(TIME_INTERVAL_KEY);

        initOnOffPreference();
        initChangePreference();
        initTimeoutPreference();
    }

    /**
     * The index must be valid for the full arrays; it is, because the available labels are always
     * a prefix of the full label list.
     */
    public final void applyTimeoutIndex(final int entryValueIndex) {
        final int i1 = getTimeoutValues()[entryValueIndex];
        final String timeoutLabel = getTimeoutLabels()[entryValueIndex];
        timeIntervalPref.setSummary(timeoutLabel);
        passcodeTimeout.setTimeoutMinutes(i1);
        passcodeTimeout.setUserChangedTimeout(true);
    }

    @Override
    public void onCreateCompat(final Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);
        controller.addListener(policyListener);
        passcodeManager = AppComponent.get().passcodeManager();
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();
        initPreferences();
    }

    @Override
    public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        getListView().setClipToPadding(false);

        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
    }

    /**
     * Builds entry values "0", "1", ... so the selected value is the index that onTimeoutChanged
     * parses back, e.g. size 3 gives {"0","1","2"}.
     */
    @n0_2
    public final String[] createEntryValues(final int size) {
        final String[] ss = new String[size];

        for (int i1 = 0; i1 < size; i1++) {
            ss[i1] = String.valueOf(i1);
        }

        return ss;
    }

    /**
     * Disables the preference and replaces its summary with the admin notice.
     */
    public final void disableByAdmin(@n0_2 final Preference pref) {
        disablePreference(pref);
        pref.setSummary(R.string.summary_disabled_by_admin);
    }

    public final void enablePreference(@n0_2 final Preference pref) {
        pref.setEnabled(true);
        pref.setShouldDisableView(false);
    }

    @Override
    @n0_2
    public String getTitle() {
        return getResources().getString(R.string.header_app_passcode_title);
    }

    @k1_2
    @n0_2
    public String[] getTimeoutLabels() {
        if (timeoutLabels == null) {
            timeoutLabels = getResources().getStringArray(R.array.settings_passcode_timeout_values);
        }
        return timeoutLabels;
    }

    /**
     * Under a passcode restriction, keeps only the labels whose minute values come before the
     * first value above the policy maximum, e.g. values {1,5,15,30,60} with maximum 15 stop at 30
     * (index 3), giving the first three labels. If even the first value exceeds the maximum, the
     * full list is kept.
     */
    @k1_2
    @n0_2
    public String[] getAvailableTimeoutLabels() {
        final String[] timeoutLabels = getTimeoutLabels();
        if (devicePolicy != null && devicePolicy.isPasscodeRestricted()) {
            final int maxTimeout = devicePolicy.getMaxPasscodeTimeout();
            final int[] timeoutValues = getTimeoutValues();
            int len = timeoutValues.length;

            // Default to the last value
            int index = len - 1;
            for (int i = 0; i < len; i++) {
                if (maxTimeout < timeoutValues[i]) {
                    index = i;
                    break;
                }
            }

            return Arrays.copyOfRange(timeoutLabels, 0, index == 0 ? len : index);
        }
        return timeoutLabels;
    }

    /**
     * Format the unit plurality for "minute" or "hour" in units of minutes
     */
    @n0_2
    public final String formatTimeoutUnit(final int timeoutMins) {
        if (timeoutMins < 60) {
            return getResources().getQuantityString(R.plurals.settings_require_passcode_minutes, timeoutMins);
        } else {
            return getResources().getQuantityString(R.plurals.settings_require_passcode_hours, timeoutMins / 60);
        }
    }

    @n0_2
    public final int[] getTimeoutValues() {
        if (timeoutMinuteValues == null) {
            timeoutMinuteValues = getResources().getIntArray(R.array.setting_passcode_timeout_values_minutes);
        }
        return timeoutMinuteValues;
    }

    /**
     * Opens the unlock screen without waiting for a result, so nothing here reacts when it
     * finishes.
     */
    public final boolean onChangePasscodeClick(final Preference destroyPasscodePref) {
        startUnlockActivity();
        return true;
    }

    /**
     * passcodeEnabled is the state captured when the listener was installed in
     * initOnOffPreference.
     */
    public final boolean onPasscodeOnOffClick(final boolean passcodeEnabled, final Preference onOffPref) {
        if (!passcodeEnabled) {
            /*
             * If we click this and there's no passcode just take them to the setup activity
             */
            startCreatePasscode();
        } else {
            /*
             * If there is a passcode it has to be unlocked again before it is disabled.
             */
            startUnlockForResult(REQUEST_UNLOCK_PASSCODE);
        }
        return true;
    }

    public final boolean onTimeoutChanged(final Preference preference, final Object newValue) {
        // newValue is one of the index strings from createEntryValues.
        final int valueIndex = Integer.parseInt((String) newValue);
        applyTimeoutIndex(valueIndex);

        // Add the new Require Passcode Timeout to the Require Passcode Setting Changed Event Impression
        createEvent("Require Passcode Setting Changed")
                .putProperty("Require Passcode",
                        passcodeTimeout.getTimeoutMinutes() + " Minutes")
                .send();

        return true;
    }

    /**
     * Enables or disables the change preference based on the policy and the current state of the passcode
     */
    public final void initChangePreference() {
        if ((devicePolicy != null && devicePolicy.isPasscodeRestricted()) || passcodeManager.hasStoredPasscode()) {
            enablePreference(passcodeChangePref);
        } else {
            disablePreference(passcodeChangePref);
        }

        passcodeChangePref.setOnPreferenceClickListener(preference -> onChangePasscodeClick(preference));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_UNLOCK_PASSCODE && resultCode == Activity.RESULT_OK) {
            onPasscodeUnlocked();
        } else if (requestCode == REQUEST_CREATE_PASSCODE && resultCode == Activity.RESULT_OK) {
            onPasscodeCreated();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.removeListener(policyListener);
    }

    /**
     * Determines whether the "On" or "Off" set passcode preference is displayed.
     */
    public final void initOnOffPreference() {
        // This value is captured in the click listener below, so it stays fixed until the next
        // initPreferences.
        final boolean passcodePresent = passcodeManager.hasStoredPasscode();

        passcodeOnOffPref.setTitle(passcodePresent ? R.string.settings_passcode_off : R.string.settings_passcode_on);

        if (devicePolicy != null && devicePolicy.isPasscodeRestricted()) {
            /*
             * Don't allow passcode changes if admin policy prevents it.
             */
            disableByAdmin(passcodeOnOffPref);
        } else {
            enablePreference(passcodeOnOffPref);
            passcodeOnOffPref.setSummary("");
        }

        passcodeOnOffPref.setOnPreferenceClickListener(preference -> onPasscodeOnOffClick(passcodePresent, preference));
    }

    /**
     * The summary is only set for a positive timeout, and the list selection is only set when the
     * current minutes match a value whose index is still inside the available list; otherwise the
     * previous summary and selection stay.
     */
    public final void initTimeoutPreference() {
        final int timeoutVal = passcodeTimeout.getTimeoutMinutes();
        if (timeoutVal > 0) {
            final String timeoutEntry = formatTimeout(timeoutVal);
            timeIntervalPref.setSummary(timeoutEntry);
        }

        final String[] timeoutList = getAvailableTimeoutLabels();
        timeIntervalPref.setEntries(timeoutList);
        timeIntervalPref.setEntryValues(createEntryValues(timeoutList.length));
        timeIntervalPref.setOnPreferenceChangeListener((preference, newValue) -> onTimeoutChanged(preference, newValue));
        int timeoutIndex = indexOfTimeout(timeoutVal);
        if (timeoutIndex != NO_VALUE && timeoutIndex < timeoutList.length) {
            timeIntervalPref.setValueIndex(timeoutIndex);
        }

        /*
         * We disable if the policy restricts the passcode and leaves only one option.
         */
        if (devicePolicy != null && devicePolicy.isPasscodeRestricted() && timeoutList.length == 1) {
            disablePreference(timeIntervalPref);
        } else {
            enablePreference(timeIntervalPref);
        }
    }

    /**
     * Format the time in units of minutes to a human-readable format.
     */
    @n0_2
    public final String formatTimeout(final int timeInMinutes) {
        boolean isHalfHour = false;
        String timeoutEntry = "";
        final int minutes = timeInMinutes % 60;
        final int hours = timeInMinutes / 60;

        // create hours label
        if (hours > 0) {
            timeoutEntry = String.valueOf(hours);

            // Express a half hour as a fraction of an hour
            if (minutes == 30) {
                timeoutEntry += ".5";
                isHalfHour = true;
            }
            // The unit gets the full minute count because formatTimeoutUnit divides by 60 itself.
            timeoutEntry += " " + formatTimeoutUnit(timeInMinutes) + " ";
        }

        // add minutes label (>0) if present
        // Adding minutes if is not half an hour because it's not necessary
        if( minutes > 0 && !isHalfHour) {
            timeoutEntry += String.valueOf(minutes) + " " + formatTimeoutUnit(minutes);
        }

        return timeoutEntry;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // Both dependencies are set here, before any resume runs initPreferences, which reads
        // them.
        devicePolicy = controller.getAccountSettings();
        this.passcodeTimeout = AppComponent.get().getInactivityMonitor();
        addPreferencesFromResource(R.xml.passcode_preferences);

        /*
         * If no saved state, its first creation during this session / display.
         */
        if (savedInstanceState == null) {
            // Add the Passcode Restrictions to the Passcode View Impression
            createImpression("Passcode View")
                    .putProperty("Passcode Restrictions",
                            this.passcodeTimeout.getTimeoutMinutes() + " Minutes")
                    .send();
        }
    }

    /**
     * Disables the inactivity timeout and clears the list's stored value and summary, so no old
     * timeout shows after the passcode is removed.
     */
    public final void resetPasscode() {
        passcodeTimeout.disable();
        passcodeTimeout.setUserChangedTimeout(false);
        timeIntervalPref.setValue(null);
        timeIntervalPref.setSummary(null);
    }

    /**
     * Returns the first index whose minute value equals the timeout, or NO_VALUE.
     */
    public final int indexOfTimeout(final int timeout) {
        for (int i = 0; i < getTimeoutValues().length; i++) {
            if (timeout == getTimeoutValues()[i]) {
                return i;
            }
        }
        return NO_VALUE;
    }

    public final void onPasscodeCreated() {
        /*
         * If a passcode was just created initialize the time out to 15 minutes and
         * enable the timeout
         */
        passcodeTimeout.setTimeoutMinutes(15);
        passcodeTimeout.setUserChangedTimeout(true);
    }

    public final void startCreatePasscode() {
        // The true argument's meaning is defined by CreatePasscodeActivity.
        startActivityForResult(CreatePasscodeActivity.createIntent(getActivity(), true), REQUEST_CREATE_PASSCODE);
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {
        if (TIME_INTERVAL_KEY.equals(preference.getKey())) {
            // Add the Require Passcode Timeout to the Require Passcode Setting View Impression
            createImpression("Require Passcode Setting View")
                    .putProperty("Require Passcode",
                            passcodeTimeout.getTimeoutMinutes() + " Minutes")
                    .send();
        }
        // The impression is sent only for the timeout entry; all clicks still reach the default
        // handling.
        return super.onPreferenceTreeClick(preference);
    }

    public final void startUnlockActivity() {
        UnlockedPasscodeActivity.startActivity(getActivity(), true, true);
    }

    /**
     * Just starts the unlock activity for result
     */
    public final void startUnlockForResult(final int requestCode) {
        // Result is delivered to this fragment's onActivityResult with the given request code.
        UnlockedPasscodeActivity.startActivityForResult(this, false, true, requestCode);
    }

    /**
     * Runs only after a successful unlock; clears the stored passcode, notifies the observer, then
     * resets the timeout and the two dependent preferences.
     */
    public final void onPasscodeUnlocked() {
        passcodeManager.clearPasscode();
        AppComponent.get().passcodeObserver().onPasscodeCleared();

        resetPasscode();
        disablePreference(passcodeChangePref);
        passcodeOnOffPref.setTitle(R.string.settings_passcode_on);
    }
}
