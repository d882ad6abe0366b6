/*
 * Preference screen that binds four list preferences, for short and long swipes to the left and
 * right, to actions from ActionsManager, and stores the choices in MailPreferences.
 * onCreatePreferences gets the presenter, restores the action list and any shown reset dialog, and
 * calls initPreferences. initPreferences sorts the actions, fills each list's labels and keys,
 * sets summaries and listeners, and logs an impression. needsInit makes onResumeCompat rebuild
 * after every pause, so the lists reflect the presenter again. onPause notifies the email
 * provider's URI when any swipe changed through onPreferenceChange.
 */
package settings.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.unified.providers.action.Action;

import analytics2.AccountTypeNames;
import app.analytics4.MailPreferences;
import app.archive.ProviderQueries;
import app.di4.AppComponent;
import app.extensions.BundleExtKt;
import app.extensions.EdgeToEdgeExtKt;
import actions.ActionsManager;
import annotation2.NonNull2;
import annotation2.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class SwipeSettingsFragment extends SettingsFragment
        implements Preference.OnPreferenceChangeListener {
    /**
     * Bundle key for the action list, saved in onSaveInstanceState and read back in
     * onCreatePreferences.
     */
    public static final String SWIPE_ACTIONS_KEY = "SwipeSettingsFragment.ACTIONS";

    public static final String LEFT_SHORT_ACTION_KEY = "left_short_action";
    public static final String LEFT_LONG_ACTION_KEY = "left_long_action";
    public static final String RIGHT_SHORT_ACTION_KEY = "right_short_action";
    public static final String RIGHT_LONG_ACTION_KEY = "right_long_action";
    public static final String RESET_SWIPE_ACTION_KEY = "reset_swipe_action";

    public ArrayList<Action> swipeActions;
    public ListPreference leftShortPreference;
    public ListPreference leftLongPreference;
    public ListPreference rightShortPreference;
    public ListPreference rightLongPreference;
    public MailPreferences presenter;
    /**
     * Set by any preference change and cleared on resume; onPause sends its notification only
     * while it is true.
     */
    public boolean swipeChanged = false;
    public SwipeResetDialogFragment resetDialog = null;

    /**
     * True when the preferences must be rebuilt on the next resume. onPause sets it, and
     * onCreatePreferences clears it because it has just built them.
     */
    public boolean needsInit = true;


    /**
     * Kept as a field, so the same listener can be attached to a newly created dialog or to one
     * the fragment manager restored.
     */
    public SwipeResetDialogFragment.ResetListener resetDialogListener =
            new SwipeResetDialogFragment.ResetListener() {
        @Override
        public void onConfirm() {
            // Reset runs only when the presenter and all four preferences exist, because the
            // summaries are refreshed from the presenter right afterwards.
            if (presenter == null
                    || leftShortPreference == null
                    || leftLongPreference == null
                    || rightShortPreference == null
                    || rightLongPreference == null) {
                return;
            }

            presenter.resetDefaultActions();

            updatePreferenceSummaries(leftShortPreference, leftLongPreference,
                    rightShortPreference, rightLongPreference);
        }

        @Override
        public void onCancel() {
            resetDialog.dismiss();
        }
    };

    /**
     * Called from onCreatePreferences and again on each resume after a pause. The action list is
     * fetched only when it is null, so a list restored from the bundle is reused; it is sorted by
     * label on every call.
     */
    private void initPreferences() {
        leftShortPreference =
                (ListPreference) findPreference(LEFT_SHORT_ACTION_KEY);
        leftLongPreference =
                (ListPreference) findPreference(LEFT_LONG_ACTION_KEY);
        rightShortPreference =
                (ListPreference) findPreference(RIGHT_SHORT_ACTION_KEY);
        rightLongPreference =
                (ListPreference) findPreference(RIGHT_LONG_ACTION_KEY);
        final Preference resetSwipeActionPref =
                findPreference(RESET_SWIPE_ACTION_KEY);

        // Get the list of actions
        if (swipeActions == null) {
            final ActionsManager actionsManager =
                    AppComponent.get().getActionsManager();
            final Collection<Action> actions =
                    actionsManager.getActions();

            swipeActions = new ArrayList<>(actions);
        }

        // Sort the actions.
        Collections.sort(swipeActions, new Comparator<Action>() {
            @Override
            public int compare(final Action lhs, final Action rhs) {
                return lhs.getLabel(getResources(), null).compareTo(rhs.getLabel(getResources(), null));
            }
        });

        // Send actions to the ListPreferences
        final CharSequence[] entries =
                new String[swipeActions.size()];
        final CharSequence[] entryValues =
                new String[swipeActions.size()];
        for (int i = 0; i < swipeActions.size(); i++) {
            entries[i] = swipeActions.get(i).getLabel(
                    getResources(), null);
            entryValues[i] = swipeActions.get(i).key;
        }

        leftShortPreference.setEntries(entries);
        leftShortPreference.setEntryValues(entryValues);

        leftLongPreference.setEntries(entries);
        leftLongPreference.setEntryValues(entryValues);

        rightShortPreference.setEntries(entries);
        rightShortPreference.setEntryValues(entryValues);

        rightLongPreference.setEntries(entries);
        rightLongPreference.setEntryValues(entryValues);

        // Values and summaries come from the presenter, not from what each ListPreference stored
        // itself.
        updatePreferenceSummaries(leftShortPreference, leftLongPreference,
                rightShortPreference, rightLongPreference);
        resetSwipeActionPref.setSummary(
                R.string.preference_reset_swipe_actions_summary);
        resetSwipeActionPref.setOnPreferenceClickListener(preference -> onResetSwipeClicked(preference));

        leftShortPreference.setOnPreferenceChangeListener(this);
        leftLongPreference.setOnPreferenceChangeListener(this);
        rightShortPreference.setOnPreferenceChangeListener(this);
        rightLongPreference.setOnPreferenceChangeListener(this);
        resetSwipeActionPref.setOnPreferenceChangeListener(this);

        // Logs the four current actions on every build, so each resume after a pause sends another
        // impression.
        createImpression("Swipe Actions View")
                .putProperty("Right Long Swipe", AccountTypeNames.toAnalyticsValue(presenter.getRightLongAction()))
                .putProperty("Right Short Swipe", AccountTypeNames.toAnalyticsValue(presenter.getRightShortAction()))
                .putProperty("Left Long Swipe", AccountTypeNames.toAnalyticsValue(presenter.getLeftLongAction()))
                .putProperty("Left Short Swipe", AccountTypeNames.toAnalyticsValue(presenter.getLeftShortAction())).send();
    }

    private void logSwipeChange(@NonNull2 final String swipeDirection, @NonNull2 final String swipeAction) {
        createUserFlow("Swipe Action Changed").putProperty("Swipe Changed", swipeDirection)
                .putProperty("Action Selected", AccountTypeNames.toAnalyticsValue(swipeAction)).send();
    }

    @Override
    public void onResumeCompat() {
        if (needsInit) {
            needsInit = false;
            initPreferences();
        }
        swipeChanged = false;
        super.onResumeCompat();
    }

    @Override
    public void onViewCreatedCompat(final View view, final Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        getListView().setClipToPadding(false);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
    }

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.preferences_swipe_actions_title);
    }

    /**
     * Falls back to the key itself when the action is unknown or its label is empty. Either way,
     * the text passes through ProviderQueries.formatLabel.
     */
    public final String getActionLabel(final String key) {
        final ActionsManager actionsManager =
                AppComponent.get().getActionsManager();

        final Action action = actionsManager.getAction(key);
        final String label;

        if (action == null || TextUtils.isEmpty(action.getLabel(getResources(), null))) {
            label = key;
        } else {
            label = action.getLabel(getResources(), null);
        }

        return ProviderQueries.formatLabel(label);
    }

    /**
     * Creates and wires the dialog only once, shows it only while the fragment is added, and
     * always reports the click as handled. The tag must match the lookup in onCreatePreferences.
     */
    public final boolean onResetSwipeClicked(final Preference preference) {
        if (resetDialog == null) {
            resetDialog = SwipeResetDialogFragment.newInstance();
            resetDialog.setListener(resetDialogListener);
        }

        if (isAdded()) {
            resetDialog.show(getActivity().getSupportFragmentManager(),
                    "SwipeResetDialogFragment");
        }

        return true;
    }

    /**
     * Pushes each current presenter action into its list's value and summary. The parameters
     * shadow the fields of the same names.
     */
    public final void updatePreferenceSummaries(final ListPreference leftShortPreference,
            final ListPreference leftLongPreference,
            final ListPreference rightShortPreference,
            final ListPreference rightLongPreference) {
        leftShortPreference.setValue(presenter.getLeftShortAction());
        leftShortPreference.setSummary(
                getActionLabel(presenter.getLeftShortAction()));

        leftLongPreference.setValue(presenter.getLeftLongAction());
        leftLongPreference.setSummary(
                getActionLabel(presenter.getLeftLongAction()));

        rightShortPreference.setValue(presenter.getRightShortAction());
        rightShortPreference.setSummary(
                getActionLabel(presenter.getRightShortAction()));

        rightLongPreference.setValue(presenter.getRightLongAction());
        rightLongPreference.setSummary(
                getActionLabel(presenter.getRightLongAction()));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Forces initPreferences on the next resume.
        needsInit = true;

        if (swipeChanged) {
            // Sends at most one notification per pause, and only after a swipe changed.
            getActivity().getContentResolver().notifyChange(EmailProvider.NOTIFIER_URI, null, 0);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null or empty list is not saved, so initPreferences fetches the actions again after
        // recreation.
        if (swipeActions != null && swipeActions.size() > 0) {
            outState.putParcelableArrayList(SWIPE_ACTIONS_KEY, swipeActions);
        }
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The flag is set before the key is checked, so even an unhandled key counts as a change.
        swipeChanged = true;
        switch (preference.getKey()) {
            // Each swipe case saves to the presenter, updates the summary label and logs the
            // change. Returning true lets the list keep the new value.
            case LEFT_SHORT_ACTION_KEY: {
                presenter.setLeftShortAction((String) newValue);
                preference.setSummary(getActionLabel((String) newValue));

                logSwipeChange("Left Short Swipe", (String) newValue);

                return true;
            }

            case LEFT_LONG_ACTION_KEY: {
                presenter.setLeftLongAction((String) newValue);
                preference.setSummary(getActionLabel((String) newValue));

                logSwipeChange("Left Long Swipe", (String) newValue);

                return true;
            }

            case RIGHT_SHORT_ACTION_KEY: {
                presenter.setRightShortAction((String) newValue);
                preference.setSummary(getActionLabel((String) newValue));

                logSwipeChange("Right Short Swipe", (String) newValue);

                return true;
            }

            case RIGHT_LONG_ACTION_KEY: {
                presenter.setRightLongAction((String) newValue);
                preference.setSummary(getActionLabel((String) newValue));

                logSwipeChange("Right Long Swipe", (String) newValue);

                return true;
            }

            // Any other key, including the reset row, is refused.
            default:
                return false;
        }
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        // The presenter must exist before initPreferences runs, because that method reads every
        // action from it.
        presenter = MailPreferences.getInstance(getActivity());

        addPreferencesFromResource(R.xml.swipe_preferences);

        if (savedInstanceState != null) {
            // A restored action list lets initPreferences skip the ActionsManager fetch.
            if (savedInstanceState.containsKey(SWIPE_ACTIONS_KEY)) {
                swipeActions = BundleExtKt.getParcelableArrayListFromBundle(
                        savedInstanceState,
                        SWIPE_ACTIONS_KEY,
                        Action.class);
            }

            // After recreation, the dialog may be found under the same tag. It gets this
            // instance's listener, because the old listener belongs to the previous fragment
            // instance.
            resetDialog = (SwipeResetDialogFragment)
                    getActivity().getSupportFragmentManager().
                            findFragmentByTag("SwipeResetDialogFragment");

            if (resetDialog != null) {
                resetDialog.setListener(resetDialogListener);
            }
        }

        // The preferences are already built here, so the first onResumeCompat skips a second
        // build.
        needsInit = false;
        initPreferences();
    }
}
