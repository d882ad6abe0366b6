/*
 * Shows and edits the sync settings of one mailbox: whether it syncs and how far back. On a fresh
 * start the preferences are disabled, and a MailboxLoadTask reads the mailbox, its folder, the
 * account email and the policy's maximum lookback off the main thread. Its onPostExecute then
 * copies them into the fragment's fields and calls bindMailboxSettings, which builds the lookback
 * options and enables the controls. After a configuration change the same fields come back from
 * the saved state instead. Choosing the unlimited window goes through a confirmation dialog, and
 * onDestroy writes changed values back to the mailbox row in the background unless the activity is
 * only being recreated.
 */
package com.jalvidor.settings.fragments;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.preferences.callbacks.MailboxSettingsCallbacks;
import com.jalvidor.preferences.listeners.NoLimitSyncConfirmListener;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.policy.model.AccountPolicy;
import com.jalvidor.mail.sync.FolderSyncController;
import com.jalvidor.mail.providers.FolderProjection;
import com.jalvidor.core.util.BackgroundTask;
import com.jalvidor.core.util.DateUtils;
import com.jalvidor.settings.activities.MailboxSettings;
import com.jalvidor.unified.providers.Folder;
import app.di4.AppComponent;

import util.logging.core.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that displays the settings for a single mailbox.
 */
public class MailboxSettingsFragment extends AbstractPreferenceFragmentCompat implements MailboxSettingsCallbacks {

    public static final String TAG = "MailboxSettingsFragment";
    public static final String LOG_TAG = Logging.createTag(TAG);

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * SharedPreference key names
     */
    public static final String PREF_SYNC_ENABLED_KEY = "sync_enabled";
    @VisibleForTesting
    public static final String PREF_SYNC_WINDOW_KEY = "sync_window";

    /**
     * Saved-state keys written by onSaveInstanceState and read back by onCreatePreferences when
     * the fragment is recreated.
     */
    public static final String KEY_MAILBOX = "MailboxSettings.mailbox";
    public static final String KEY_FOLDER = "MailboxSettings.folder";
    public static final String KEY_ACCOUNT_EMAIL = "MailboxSettings.accountEmail";
    public static final String KEY_MAX_LOOKBACK = "MailboxSettings.maxLookback";
    public static final String KEY_SYNC_ENABLED = "MailboxSettings.syncEnabled";
    public static final String KEY_SYNC_WINDOW = "MailboxSettings.syncWindow";

    /**
     * The mailbox ID parameter key
     */
    public static final String ARG_MAILBOX_ID = "MAILBOX_ID";

    /**
     * Builds the single-entry arguments bundle read by onCreatePreferences and
     * onActivityCreatedUnlocked; a missing id is read there as -1, which makes
     * onActivityCreatedUnlocked finish the activity.
     */
    public static Bundle createArguments(long mailboxId) {
        final Bundle args = new Bundle(1);
        args.putLong(ARG_MAILBOX_ID, mailboxId);
        return args;
    }

    // ================================================================================
    // Member Fields
    // ================================================================================

    /**
     * Active Mailbox instance.
     */
    @VisibleForTesting
    public Mailbox mMailbox;

    /**
     * Null when the folder query found no row; a sync controller is only built when this and the
     * account email are both present.
     */
    @Nullable
    @VisibleForTesting
    public Folder mFolder;

    @VisibleForTesting
    public String mAccountEmail;

    /**
     * Null unless both mFolder and a non-empty mAccountEmail were known; every use checks for null
     * first.
     */
    @Nullable
    @VisibleForTesting
    public FolderSyncController mSyncController;

    /**
     * Max lookback, obtained from the account's policy.
     */
    @VisibleForTesting
    public int mMaxLookback;

    /**
     * Last applied sync window as a string; the listener compares new choices with it and
     * enforceLookbackLimit parses it as an integer, so it must hold a numeric value once loading
     * has finished.
     */
    @VisibleForTesting
    public String mSelectedSyncWindow;

    @VisibleForTesting
    public CheckBoxPreference mSyncEnabledPreference;

    @VisibleForTesting
    public ListPreference mSyncWindowPreference;

    /**
     * Set only when the unlimited window is chosen while an activity is attached.
     */
    @VisibleForTesting
    public NoLimitSyncAlertDialogFragment mNoLimitDialog;

    /**
     * Non-null only while a load is running: bindMailboxSettings clears it when loading ends, and
     * onPause cancels and clears it.
     */
    @VisibleForTesting
    public MailboxLoadTask mLoadTask;

    // ================================================================================
    // Member Methods
    // ================================================================================

    /**
     * {@link Preference.OnPreferenceChangeListener} for the sync window preference. Selecting the
     * unlimited sync window (6) asks the user for confirmation first; any other value is applied
     * directly.
     */
    @VisibleForTesting
    public Preference.OnPreferenceChangeListener createSyncWindowListener() {
        // For example, with "3" selected, picking "6" opens the dialog and leaves
        // mSelectedSyncWindow at "3"; picking "6" while "6" is already selected skips the dialog
        // and calls setSyncWindow directly.
        return (preference, newValue) -> {
            // Integer.parseInt throws NumberFormatException on a non-numeric value, so every entry
            // value of the list must be a decimal number.
            final String newValueStr = newValue.toString();
            // 6 is the unlimited sync window
            if (6 == Integer.parseInt(newValueStr)
                    && !mSelectedSyncWindow.equals(newValueStr)) {
                // With no activity there is no fragment manager to show the dialog on, so the
                // choice is dropped and the list keeps its old value.
                if (getActivity() != null) {
                    mNoLimitDialog =
                            NoLimitSyncAlertDialogFragment.createInstance(NoLimitSyncAlertDialogFragment.MODE_MAIL);
                    // Passes this fragment as the callbacks object; of its callbacks,
                    // onNoLimitConfirmed applies "6" and reapplySyncWindow puts
                    // mSelectedSyncWindow back on the list.
                    mNoLimitDialog.setListener(new NoLimitSyncConfirmListener(this));
                    mNoLimitDialog.show(getActivity().getSupportFragmentManager(),
                            NoLimitSyncAlertDialogFragment.TAG);
                }
            } else {
                setSyncWindow(newValueStr);
            }
            // Ensure the lookback is within the policy limits. If necessary,
            // sync a valid max lookback window.
            enforceLookbackLimit();

            // We have already handled updating the summary and setting the ListPreference value,
            // so return false instead updating the ui to avoid applying the change to early
            return false;
        };
    }

    /**
     * Re-applies mSelectedSyncWindow through setSyncWindow, so the list value and its summary
     * match the last applied choice again.
     */
    @Override
    public void reapplySyncWindow() {
        setSyncWindow(mSelectedSyncWindow);
    }

    /**
     * Sets the {@link ListPreference} for sync window.
     *
     * @param value value to set.
     */
    @VisibleForTesting
    public void setSyncWindow(@NonNull String value) {
        // setValue must come first, because getEntry looks up the label of the current value for
        // the summary; mSelectedSyncWindow is then taken from the list itself.
        mSyncWindowPreference.setValue(value);
        mSyncWindowPreference.setSummary(mSyncWindowPreference.getEntry());
        mSelectedSyncWindow = mSyncWindowPreference.getValue();
    }

    /**
     * Check if the mailbox is syncing longer than the policy allows. If it is, reset the sync
     * window options for the selected value.
     */
    @VisibleForTesting
    public void enforceLookbackLimit() {
        // The activity is needed as the context handed to setupLookbackOptions.
        if (getActivity() == null) {
            return;
        }

        // Integer.valueOf throws if mSelectedSyncWindow is null or non-numeric, so this relies on
        // bindMailboxSettings having set it.
        final int syncLookback = Integer.valueOf(mSelectedSyncWindow);
        // Options are rebuilt only when the stored lookback is over the policy limit and differs
        // from the selection; e.g. max 4, stored 5, selected "3" rebuilds them around 3, while
        // selected "5" leaves them as they are.
        if (mMailbox.mSyncLookback > mMaxLookback && syncLookback != mMailbox.mSyncLookback) {
            MailboxSettings.setupLookbackOptions(getActivity(), mSyncWindowPreference, mMaxLookback, syncLookback,
                    true);
        }
    }

    /**
     * Toggles both sync preferences together; they are disabled before loading and when a save
     * starts, and enabled by bindMailboxSettings only for mailboxes that are not read-only.
     */
    private void setControlsEnabled(final boolean enabled) {
        mSyncEnabledPreference.setEnabled(enabled);
        mSyncWindowPreference.setEnabled(enabled);
    }

    /**
     * Loads a Mailbox in an AsyncTask.
     * If the fragment is gone or detached, no data is loaded and updates to the UI are skipped.
     */
    @VisibleForTesting
    public static class MailboxLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {

        /**
         * Keys of the result map passed from doInBackground to onPostExecute.
         */
        public static final String RESULT_MAILBOX = "mailbox";
        public static final String RESULT_FOLDER = "folder";
        public static final String RESULT_MAX_LOOKBACK = "maxLookback";
        public static final String RESULT_EMAIL = "email";
        /**
         * Single column, read only to test whether the account row has a policy key value.
         */
        public static final String[] PROJECTION = {"policyKey"};

        /**
         * Max lookback left in the map when the policy step is never reached, such as when the
         * account has no policy key value.
         */
        public static final int DEFAULT_LOOKBACK = 0;
        public final long mailboxId;
        /**
         * Weak, so a running task does not keep a destroyed fragment alive; both phases fetch and
         * re-check it.
         */
        public final WeakReference<MailboxSettingsFragment> fragmentRef;

        public MailboxLoadTask(@NonNull MailboxSettingsFragment fragment, long id) {
            mailboxId = id;
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Each step adds its result to the map and returns early on a missing mailbox or a cancel
         * check; when the task is cancelled AsyncTask calls onCancelled instead of onPostExecute,
         * so the partial maps from those returns are never applied.
         */
        @Override
        public Map<String, Object> doInBackground(final Void... params) {
            final Map<String, Object> returnValues = new HashMap<>();
            final MailboxSettingsFragment fragment = fragmentRef.get();
            // An empty map would make onPostExecute treat the mailbox as missing, but that method
            // returns first when the fragment itself is gone.
            if (fragment == null || fragment.isDetached()) {
                // The fragment has disconnected.
                return returnValues;
            }

            final Context context = fragment.getContext();
            if (context == null) {
                return returnValues;
            }

            final Mailbox mailbox = Mailbox.restoreMailboxWithId(context, mailboxId);
            returnValues.put(RESULT_MAILBOX, mailbox);
            // Put together with the mailbox, so whenever RESULT_MAILBOX is non-null
            // RESULT_MAX_LOOKBACK is present too, which the Integer unboxing in onPostExecute
            // needs.
            returnValues.put(RESULT_MAX_LOOKBACK, DEFAULT_LOOKBACK);

            // A null mailbox is still delivered; onPostExecute then finishes the activity.
            if (mailbox == null) {
                return returnValues;
            }

            if (isCancelled()) {
                return returnValues;
            }

            // Get the Folder
            final Folder folder;
            // Only the first row becomes a Folder; no row or a null cursor leaves the folder null,
            // and the finally block closes the cursor even if the Folder constructor throws.
            final Cursor cursor = context.getContentResolver().query(EmailProvider.uiUri("uifolder", mailbox.mId),
                    FolderProjection.FOLDERS_PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        folder = new Folder(cursor);
                    } else {
                        folder = null;
                    }
                } finally {
                    cursor.close();
                }
            } else {
                folder = null;
            }

            returnValues.put(RESULT_FOLDER, folder);

            if (isCancelled()) {
                return returnValues;
            }

            // Get the Email Address
            final Uri emailUri = ContentUris.withAppendedId(Account.CONTENT_URI, mailbox.mAccountKey);
            // When this yields null or an empty string, onPostExecute builds no sync controller.
            final String email = DateUtils.getFirstRowString(context, emailUri, new String[] {"emailAddress"},
                    null, null, null, 0);

            returnValues.put(RESULT_EMAIL, email);

            if (isCancelled()) {
                return returnValues;
            }

            // Mailboxes of type 3 get the unlimited sync window without a policy lookup.
            if (mailbox.mType == 3) {
                returnValues.put(RESULT_MAX_LOOKBACK, 6);
                return returnValues;
            }

            // Nothing more to load if the account has no policy key.
            final Uri accountUri = ContentUris.withAppendedId(Account.CONTENT_URI, mailbox.mAccountKey);
            // A null first-row value ends the load with the default lookback of 0 still in the
            // map.
            if (DateUtils.getFirstRowValue(context, accountUri, PROJECTION, null, null, null, 0) == null) {
                return returnValues;
            }

            if (isCancelled()) {
                return returnValues;
            }

            // Get the max lookback from the account's policy.
            int maxLookback = 6;
            // Starts from 6 and replaces it with the policy's value only when the account exists,
            // reports a policy and the policy manager returns one; a missing account or policy
            // leaves 6.
            final Account account = Account.restoreAccountWithId(context,
                    Mailbox.getAccountIdForMailbox(context, String.valueOf(mailboxId)));
            if (account != null && account.hasPolicy()) {
                final AccountPolicy policy = AppComponent.getInstance().getPolicyManager().getPolicy(account.mId);
                if (policy != null) {
                    maxLookback = policy.getMaxEmailLookback();
                }
            }
            returnValues.put(RESULT_MAX_LOOKBACK, maxLookback);

            return returnValues;
        }

        @Override
        public void onPostExecute(final Map<String, Object> returnValues) {
            // Runs on the main thread, so fields and preferences are changed directly here.
            final MailboxSettingsFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()) {
                // The fragment has disconnected.
                return;
            }

            // A null map or a null mailbox finishes the hosting activity, since there is nothing
            // to show.
            final Mailbox mailbox = returnValues == null ? null :
                    (Mailbox) returnValues.get(RESULT_MAILBOX);

            if (mailbox == null) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                return;
            }

            fragment.mFolder = (Folder) returnValues.get(RESULT_FOLDER);
            fragment.mMailbox = mailbox;
            // Unboxing cannot meet a null here, because doInBackground puts this key before it can
            // return a non-null mailbox.
            fragment.mMaxLookback = (Integer) returnValues.get(RESULT_MAX_LOOKBACK);

            final String email = (String) returnValues.get(RESULT_EMAIL);
            fragment.mAccountEmail = email;
            if (fragment.mFolder != null && !TextUtils.isEmpty(email)) {
                // Same condition as the restore path in onCreatePreferences: both the folder and a
                // non-empty address are required.
                fragment.mSyncController = new FolderSyncController(fragment.getActivity(),
                        email, fragment.mFolder, true /* MailboxPrefence */);
            }

            // Any non-zero stored interval counts as enabled; e.g. 0 unchecks the box and 15
            // checks it.
            final boolean syncEnabled = fragment.mMailbox.mSyncInterval != 0;

            fragment.mSyncEnabledPreference.setChecked(syncEnabled);
            // Only an enabled state is pushed to the controller here; a disabled state is pushed
            // by saveSettings.
            if (syncEnabled && fragment.mSyncController != null) {
                fragment.mSyncController.setSyncEnabled(true);
            }

            // The stored lookback goes onto the list first, because bindMailboxSettings builds the
            // options around it and then reads mSelectedSyncWindow back from the list.
            fragment.mSyncWindowPreference.setValue(
                    String.valueOf(fragment.mMailbox.mSyncLookback));
            fragment.bindMailboxSettings();
        }
    }

    /**
     * Runs on the shared thread pool, and the task is kept so onPause can cancel it.
     */
    public void loadMailbox(final long id) {
        mLoadTask = new MailboxLoadTask(this, id);
        mLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Updates the values for the Preferences based off the selected {@link Mailbox}.
     */
    @VisibleForTesting
    public void bindMailboxSettings() {
        // Without an activity this returns before clearing mLoadTask or setting
        // mSelectedSyncWindow.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }

        // With an action bar the name and the settings label go to title and subtitle; without one
        // both are folded into the window title.
        final ActionBar actionBar = activity.getSupportActionBar();
        final String mailboxName = mMailbox.mDisplayName;

        if (actionBar != null) {
            actionBar.setTitle(mailboxName);
            actionBar.setSubtitle(getString(R.string.mailbox_settings_activity_title));
        } else {
            getActivity().setTitle(getString(R.string.mailbox_settings_activity_title_with_mailbox,
                    mailboxName));
        }

        // Enforce the mail lookback limit and set the summary value.
        MailboxSettings.setupLookbackOptions(activity, mSyncWindowPreference, mMaxLookback, mMailbox.mSyncLookback,
                true);

        // Read-only mailboxes keep the enabled state they already had, which on the loading path
        // is disabled.
        if (!mMailbox.isReadOnly()) {
            // Enable the sync controls
            setControlsEnabled(true);
        }

        // Marks the load as finished, so onPause has nothing to cancel.
        mLoadTask = null;

        // Read after setupLookbackOptions, so the listener compares new choices with the value the
        // list really holds.
        mSelectedSyncWindow = mSyncWindowPreference.getValue();
    }

    // ================================================================================
    // Override Methods
    // ================================================================================
    @Override
    public void onActivityCreatedUnlocked(Bundle savedInstanceState) {
        super.onActivityCreatedUnlocked(savedInstanceState);

        final Bundle arguments = getArguments();
        // A missing arguments bundle or a missing id both give -1, and that finishes the activity.
        final long id = arguments != null ? getArguments().getLong(ARG_MAILBOX_ID, -1)
                : -1;

        if (id == -1 && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Inflates the mailbox preferences XML file.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // Load Preference resources
        addPreferencesFromResource(R.xml.mailbox_preferences);

        // Bind to the Preferences we care about
        mSyncEnabledPreference = (CheckBoxPreference) findPreference(PREF_SYNC_ENABLED_KEY);
        // Both preference lookups are cast without a null check, so mailbox_preferences must hold
        // a checkbox and a list under these keys.
        mSyncWindowPreference = (ListPreference) findPreference(PREF_SYNC_WINDOW_KEY);
        // Set the OnPreferenceChange Listener
        mSyncWindowPreference.setOnPreferenceChangeListener(createSyncWindowListener());

        // With saved state the fields are restored and bound at once, without a load; otherwise
        // the controls stay disabled until MailboxLoadTask finishes.
        if (savedInstanceState != null) {
            mMailbox = savedInstanceState.getParcelable(KEY_MAILBOX);
            mFolder = savedInstanceState.getParcelable(KEY_FOLDER);
            mAccountEmail = savedInstanceState.getString(KEY_ACCOUNT_EMAIL);
            if (mFolder != null && !TextUtils.isEmpty(mAccountEmail)) {
                mSyncController = new FolderSyncController(getActivity(), mAccountEmail, mFolder,
                        true /* MailboxPreference */);
            }
            mMaxLookback = savedInstanceState.getInt(KEY_MAX_LOOKBACK);
            mSyncEnabledPreference.setChecked(savedInstanceState.getBoolean(KEY_SYNC_ENABLED));
            mSyncWindowPreference.setValue(savedInstanceState.getString(KEY_SYNC_WINDOW));
            // bindMailboxSettings reads mMailbox without a null check, so this path needs a
            // mailbox in the saved state.
            bindMailboxSettings();
        } else {
            setControlsEnabled(false);
            final Bundle args = getArguments();
            if (args != null) {
                loadMailbox(args.getLong(ARG_MAILBOX_ID, -1));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the preference listener
        mSyncWindowPreference.setOnPreferenceChangeListener(null);
        super.onDestroy();
        // Settings are written only when the activity is really going away; during a configuration
        // change they are carried in the saved state instead.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            saveSettings();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLoadTask != null) {
            // cancel(true) also interrupts the worker thread, and a cancelled AsyncTask skips
            // onPostExecute, so nothing is bound after pausing.
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is written under the key onCreatePreferences reads it from; a null mailbox or
        // folder is stored as null.
        outState.putParcelable(KEY_MAILBOX, mMailbox);
        outState.putParcelable(KEY_FOLDER, mFolder);
        outState.putString(KEY_ACCOUNT_EMAIL, mAccountEmail);
        outState.putInt(KEY_MAX_LOOKBACK, mMaxLookback);
        outState.putBoolean(KEY_SYNC_ENABLED, mSyncEnabledPreference.isChecked());
        outState.putString(KEY_SYNC_WINDOW, mSyncWindowPreference.getValue());
    }

    @Nullable
    @Override
    public String getTitle() {
        // No title is supplied here; bindMailboxSettings sets the activity or action bar title
        // itself.
        return null;
    }

    @Override
    public void onNoLimitConfirmed() {
        // Applies the unlimited value "6" directly, without going through the list's change
        // listener or its confirmation.
        setSyncWindow(String.valueOf(6));
    }

    @Override
    public void onPreferencesClosed() {}

    @Override
    public void onSettingsUpdated() {
    }

    /**
     * Compares the checkbox and the list with the loaded mailbox and writes only the columns that
     * differ.
     */
    private void saveSettings() {
        // If mMailbox is null, we were in the middle of trying to load the mailbox when the user
        // closed the settings activity, so lets just bail
        if (mMailbox == null) return;

        // The checkbox maps to 1 or 0, and that number is what is stored as syncInterval; e.g.
        // stored 0 with the box checked gives 1, so syncChanged is true and 1 is written.
        final int syncValue = mSyncEnabledPreference.isChecked()
                ? 1 : 0;
        if (mSyncController != null) {
            // The controller is told the checkbox state even when the mailbox row needs no update.
            mSyncController.setSyncEnabled(syncValue == 1);
        }
        // The list value must be numeric, as Integer.valueOf throws otherwise.
        final int syncLookback = Integer.valueOf(mSyncWindowPreference.getValue());
        final boolean syncChanged = syncValue != mMailbox.mSyncInterval;
        final boolean lookbackChanged = syncLookback != mMailbox.mSyncLookback;
        if (!syncChanged && ! lookbackChanged) {
            return;
        }
        Logger.log(LOG_TAG, "Saving mailbox settings...");
        setControlsEnabled(false);
        // Captured as locals so the background task holds only the id, the values and the
        // application context, not the fragment's fields.
        final long id = mMailbox.mId;
        if (getActivity() == null) return;
        // The application context outlives this fragment, which is being destroyed when this runs.
        final Context context = getActivity().getApplicationContext();
        new BackgroundTask<Void, Void, Void> (null) {
            @Override
            public Void runInBackground(final Void... param) {
                // Only changed columns are put, so any unchanged column in the row is left as it
                // is.
                final ContentValues cv = new ContentValues(2);
                if (syncChanged) {
                    cv.put("syncInterval", syncValue);
                }
                if (lookbackChanged) {
                    cv.put("syncLookback", syncLookback);
                }
                final Uri uri = ContentUris.withAppendedId(Mailbox.CONTENT_URI, id);
                context.getContentResolver().update(uri, cv, null, null);
                Logger.log(getLogTag(), "Saved: %s", uri);
                return null;
            }
        }.start((Void[]) null);
    }
}
