/*
 * Builds the swipe settings screen, where four list preferences pick an action for a left or
 * right, short or long swipe and a reset entry opens SwipeResetDialogFragment. initPreferences
 * fills every list with the same label-sorted actions, sets values and summaries from
 * AvatarPreferenceController and wires the listeners. onCreatePreferences runs it once, and
 * onResumeUnlocked runs it again only after an onPause. onPreferenceChange writes each pick to the
 * controller, updates the summary and reports analytics, and onPause notifies
 * EmailProvider.NOTIFIER_URI when anything changed since the last resume.
 */
package com.jalvidor.settings.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.jalvidor.analytics.AccountTypes;
import com.jalvidor.common.text.DateUtils;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.mail.preferences.AvatarPreferenceController;
import com.jalvidor.mail.providers.actions.ActionList;
import app.di4.AppComponent;
import com.jalvidor.unified.providers.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/*
 * Swipe action settings
 */
public class SwipeSettingsFragment extends AbstractPreferenceFragmentCompat implements Preference
        .OnPreferenceChangeListener {

    public static final String LEFT_SHORT_KEY = "left_short_action";

    public static final String LEFT_LONG_KEY = "left_long_action";

    public static final String RIGHT_SHORT_KEY = "right_short_action";

    public static final String RIGHT_LONG_KEY = "right_long_action";

    public static final String RESET_KEY = "reset_swipe_action";

    /**
     * Bundle key for the sorted action list; it is written only when the list is non-empty, so an
     * empty or missing list is rebuilt from the ActionList on restore.
     */
    public static final String ACTIONS_STATE_KEY = "SwipeSettingsFragment.ACTIONS";

    private ListPreference leftShortPreference;

    private ListPreference leftLongPreference;

    private ListPreference rightShortPreference;

    private ListPreference rightLongPreference;

    private AvatarPreferenceController swipeActionPrefs;

    /**
     * Backs every ListPreference; null until restored or loaded in initPreferences, after which it
     * is reused instead of fetched again.
     */
    private ArrayList<Action> actions;

    /**
     * Cleared on each resume and set by onPreferenceChange, so onPause sends a change notification
     * only for edits made during the current resumed period.
     */
    private boolean actionsChanged = false;

    private SwipeResetDialogFragment resetDialog = null;

    /**
     * Flag that indicates if the specified preferences needs to be loaded.
     */
    private boolean needsReload = true;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        super.onCreatePreferences(bundle, s);

        swipeActionPrefs = AvatarPreferenceController.getInstance(getActivity());

        addPreferencesFromResource(R.xml.swipe_preferences);

        // The bundle is non-null only when the fragment is being recreated, so the saved action
        // list and a still-showing reset dialog are recovered here.
        if (bundle != null) {
            if (bundle.containsKey(ACTIONS_STATE_KEY)) {
                actions = bundle.getParcelableArrayList(ACTIONS_STATE_KEY);
            }

            // The fragment manager recreates the dialog without its listener, so it is looked up
            // by the same tag used in show and given resetCallbacks again.
            resetDialog = (SwipeResetDialogFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag("SwipeResetDialogFragment");

            if (resetDialog != null) {
                resetDialog.setCallback(resetCallbacks);
            }
        }

        // Cleared before the first initPreferences so the first onResumeUnlocked after creation
        // does not load everything a second time.
        needsReload = false;
        initPreferences();
    }

    @Override
    public void onPause() {
        super.onPause();

        needsReload = true;

        if (actionsChanged) {
            getActivity().getContentResolver()
                    .notifyChange(EmailProvider.NOTIFIER_URI, null, false);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        actionsChanged = true;
        switch (preference.getKey()) {
            case LEFT_SHORT_KEY:
                swipeActionPrefs.setLeftShortAction((String) o);
                preference.setSummary(summaryFor((String) o));
                trackSwipeChange("Left Short Swipe", (String) o);
                break;
            case LEFT_LONG_KEY:
                swipeActionPrefs.setLeftLongAction((String) o);
                preference.setSummary(summaryFor((String) o));
                trackSwipeChange("Left Long Swipe", (String) o);
                break;
            case RIGHT_SHORT_KEY:
                swipeActionPrefs.setRightShortAction((String) o);
                preference.setSummary(summaryFor((String) o));
                trackSwipeChange("Right Short Swipe", (String) o);
                break;
            case RIGHT_LONG_KEY:
                swipeActionPrefs.setRightLongAction((String) o);
                preference.setSummary(summaryFor((String) o));
                trackSwipeChange("Right Long Swipe", (String) o);
                break;
            // Any other key, including RESET_KEY, which is also given this listener, returns false
            // so the preference keeps its old value.
            default:
                return false;
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (actions != null && actions.size() > 0) {
            outState.putParcelableArrayList(ACTIONS_STATE_KEY, actions);
        }
    }

    @Override
    public void onResumeUnlocked() {
        // reload the preferences only if they need to be loaded
        if (needsReload) {
            needsReload = false;
            // init preferences once they are actually need to be initialized
            // this will result in reloading preferences if they were paused.
            initPreferences();
        }
        // Cleared after any reload so only changes made from this resume onward trigger the
        // notification in onPause.
        actionsChanged = false;
        super.onResumeUnlocked();
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.preferences_swipe_actions_title);
    }

    /**
     * Set the value and summary of each swipe action preference from the stored swipe actions.
     */
    private void refreshPreferences(ListPreference leftShort, ListPreference leftLong,
            ListPreference rightShort, ListPreference rightLong) {
        leftShort.setValue(swipeActionPrefs.getLeftShortAction());
        leftShort.setSummary(summaryFor(swipeActionPrefs.getLeftShortAction()));
        leftLong.setValue(swipeActionPrefs.getLeftLongAction());
        leftLong.setSummary(summaryFor(swipeActionPrefs.getLeftLongAction()));
        rightShort.setValue(swipeActionPrefs.getRightShortAction());
        rightShort.setSummary(summaryFor(swipeActionPrefs.getRightShortAction()));
        rightLong.setValue(swipeActionPrefs.getRightLongAction());
        rightLong.setSummary(summaryFor(swipeActionPrefs.getRightLongAction()));
    }

    /**
     * Resolve the summary to use for ListPreference summary text
     */
    private String summaryFor(String actionId) {
        final Action action = AppComponent.getInstance().getActionList().findAction(actionId);
        final String summary;
        // Uses the action's label when the id resolves to an action with a non-empty label;
        // otherwise the raw id, for example one with no matching action, is passed to
        // DateUtils.format instead.
        if (action != null && !TextUtils.isEmpty(action.getLabel(getResources(), null))) {
            summary = DateUtils.format(action.getLabel(getResources(), null));
        } else {
            summary = DateUtils.format(actionId);
        }
        return summary;
    }

    /**
     * Initialize the preferences, create the listeners, etc..
     */
    private void initPreferences() {
        leftShortPreference = (ListPreference) findPreference(LEFT_SHORT_KEY);
        leftLongPreference = (ListPreference) findPreference(LEFT_LONG_KEY);
        rightShortPreference = (ListPreference) findPreference(RIGHT_SHORT_KEY);
        rightLongPreference = (ListPreference) findPreference(RIGHT_LONG_KEY);
        Preference resetSwipeActions = findPreference(RESET_KEY);

        // Only the first load fetches from ActionList; a restored or previously loaded list is
        // kept and sorted again.
        if (actions == null) {
            final ActionList actionList = AppComponent.getInstance().getActionList();
            actions = new ArrayList<>(actionList.getActions());
        }

        // Sorts by label with String.compareTo, which compares UTF-16 code units: labels Delete
        // and Archive come out as Archive then Delete, and an uppercase initial sorts before any
        // lowercase one.
        Collections.sort(actions, new Comparator<Action>() {
            @Override
            public int compare(Action lhs, Action rhs) {
                return lhs.getLabel(getResources(), null).compareTo(rhs.getLabel(getResources(), null));
            }
        });

        final String[] labels = new String[actions.size()];
        final String[] ids = new String[actions.size()];
        // Fills both arrays from the same index, so labels[i] and ids[i] describe one action;
        // ListPreference relies on this pairing to map the shown entry to the stored value.
        for (int i = 0; i < actions.size(); i++) {
            labels[i] = actions.get(i).getLabel(getResources(), null);
            ids[i] = actions.get(i).id;
        }

        leftShortPreference.setEntries(labels);
        leftShortPreference.setEntryValues(ids);
        leftLongPreference.setEntries(labels);
        leftLongPreference.setEntryValues(ids);
        rightShortPreference.setEntries(labels);
        rightShortPreference.setEntryValues(ids);
        rightLongPreference.setEntries(labels);
        rightLongPreference.setEntryValues(ids);

        refreshPreferences(leftShortPreference, leftLongPreference, rightShortPreference,
                rightLongPreference);

        //reset is not a traditional list preference so it has no value
        resetSwipeActions.setSummary(R.string.preference_reset_swipe_actions_summary);
        resetSwipeActions.setOnPreferenceClickListener((clicked) -> {
            // The dialog is created once and then reused, and isAdded keeps show from going
            // through getActivity while this fragment is not attached.
            if (resetDialog == null) {
                resetDialog = SwipeResetDialogFragment.newInstance();
                resetDialog.setCallback(resetCallbacks);
            }
            if (isAdded()) {
                resetDialog.show(getActivity().getSupportFragmentManager(),
                        "SwipeResetDialogFragment");
            }
            return true;
        });

        leftShortPreference.setOnPreferenceChangeListener(this);
        leftLongPreference.setOnPreferenceChangeListener(this);
        rightShortPreference.setOnPreferenceChangeListener(this);
        rightLongPreference.setOnPreferenceChangeListener(this);
        resetSwipeActions.setOnPreferenceChangeListener(this);

        // Reports the four current actions each time the preferences are initialized, so an
        // impression is sent on creation and again on every resume after a pause.
        impression("Swipe Actions View")
                .addProperty("Right Long Swipe", AccountTypes.analyticsName(swipeActionPrefs.getRightLongAction()))
                .addProperty("Right Short Swipe", AccountTypes.analyticsName(swipeActionPrefs.getRightShortAction()))
                .addProperty("Left Long Swipe", AccountTypes.analyticsName(swipeActionPrefs.getLeftLongAction()))
                .addProperty("Left Short Swipe", AccountTypes.analyticsName(swipeActionPrefs.getLeftShortAction()))
                .report();
    }

    private SwipeResetDialogFragment.DialogButtonCallbacks resetCallbacks = new SwipeResetDialogFragment.DialogButtonCallbacks() {
        @Override
        public void onConfirm() {
            // Skips the reset if the controller or any list preference has not been set up yet;
            // otherwise the stored actions are reset and all four values and summaries are read
            // back.
            if (swipeActionPrefs != null
                    && leftShortPreference != null
                    && leftLongPreference != null
                    && rightShortPreference != null
                    && rightLongPreference != null) {
                swipeActionPrefs.resetSwipeActions();
                // Refresh the preferences UI elements
                SwipeSettingsFragment.this.refreshPreferences(leftShortPreference, leftLongPreference,
                        rightShortPreference, rightLongPreference);
            }
        }

        @Override
        public void onCancelled() {
            // Dismisses the dialog held in resetDialog; that field is assigned wherever this
            // callback is attached, so it is non-null when the dialog calls back.
            resetDialog.dismiss();
        }
    };

    /**
     * Reports which gesture changed, using the same gesture names as the impression in
     * initPreferences, along with the chosen action id mapped through AccountTypes.analyticsName.
     */
    private void trackSwipeChange(@NonNull String gesture, @NonNull String selectedAction) {
        userFlow("Swipe Action Changed")
                .addProperty("Swipe Changed", gesture)
                .addProperty("Action Selected", AccountTypes.analyticsName(selectedAction))
                .report();
    }
}
