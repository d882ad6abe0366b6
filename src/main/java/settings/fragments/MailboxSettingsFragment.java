/*
 * Shows a sync-enabled checkbox and a sync-window list for one mailbox and writes any changes back
 * to the email provider. On a fresh start it disables both controls and runs MailboxDataLoader in
 * the background to fetch the mailbox, its UI folder, the account email and the policy maximum
 * lookback. It then fills the controls in onPostExecute and updateViews. After re-creation it
 * restores the same data from the saved state instead. The field syncWindow holds the last window
 * actually applied: it is the baseline for spotting a first switch to No Limit (value 6) and the
 * value restored when that confirmation dialog is cancelled. Settings are saved on destroy, unless
 * the activity is only changing configuration.
 */
package settings.fragments;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.jalvidor.annotation2.Keep2;
import com.jalvidor.annotation2.NonNull2;
import com.jalvidor.annotation2.Nullable;
import app.analytics4.FolderSyncHelper;
import app.archive.ProviderQueries;
import app.archive.TaskRunner;
import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.logging11.Logger2;
import app.logging11.Redactor;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.settings.activities.MailboxSettings;
import com.jalvidor.settings.listeners.SettingsFragmentListener;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.Folder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment to collect mailbox settings
 */
public class MailboxSettingsFragment extends SettingsFragment
        implements SettingsFragmentListener {

  /**
   * Keys for the saved instance state; onSaveInstanceState writes them and onCreatePreferences
   * reads them back.
   */
  public static final String KEY_MAILBOX = "MailboxSettings.mailbox";
  public static final String KEY_FOLDER = "MailboxSettings.folder";
  public static final String KEY_ACCOUNT_EMAIL = "MailboxSettings.accountEmail";
  public static final String KEY_MAX_LOOKBACK = "MailboxSettings.maxLookback";
  public static final String KEY_SYNC_ENABLED = "MailboxSettings.syncEnabled";
  public static final String KEY_SYNC_WINDOW = "MailboxSettings.syncWindow";

  public static final String ARG_MAILBOX_ID = "MAILBOX_ID";
  /**
   * Both preference keys must match the entries in the mailbox preferences XML, because
   * onCreatePreferences looks them up and casts the results to CheckBoxPreference and
   * ListPreference.
   */
  public static final String SYNC_ENABLED_PREF_KEY = "sync_enabled";
  @Keep2
  public static final String SYNC_WINDOW_PREF_KEY = "sync_window";

  public static final String TAG = "MailboxSettingsFragment";
  public static final String LOG_TAG = LogTags.prefixTag(TAG);

  /**
   * Static accessor used by the anonymous background task in saveMailboxSettings for its log
   * lines.
   */
  public static String getLogTag() {
    return LOG_TAG;
  }

  /**
   * Created only when a folder was found and the account email is non-empty, so it may stay null;
   * every use checks for null first.
   */
  @Keep2
  public FolderSyncHelper folderSyncHelper;
  /**
   * Email address of the account that owns the mailbox.
   */
  @Keep2
  public String accountEmail;
  @Keep2
  public CheckBoxPreference syncEnabledPref;
  @Keep2
  public ListPreference syncWindowPref;
  @Keep2
  public Mailbox mailbox;
  /**
   * Mailbox specific folder object.
   */
  @Keep2
  public Folder folder;
  /**
   * Maximum lookback period retrieved from policy.
   */
  @Keep2
  public int maxLookback;
  /**
   * Saved sync window when we open up No Limit dialog.
   */
  @Keep2
  public String syncWindow;
  /**
   * Non-null only while a load is in progress; updateViews and onPause both reset it.
   */
  @Keep2
  public MailboxDataLoader loader;
  @Keep2
  public NoLimitSyncDialogFragment noLimitDialog;

  /**
   * Builds the one-entry argument bundle. Its mailbox id is read back in onActivityCreatedCompat
   * and onCreatePreferences, where -1 stands for a missing id.
   */
  public static Bundle newArguments(final long mailboxId) {
    final Bundle bundle = new Bundle(1);
    bundle.putLong(MailboxSettingsFragment.ARG_MAILBOX_ID , mailboxId);
    return bundle;
  }

  /**
   * Called when the No Limit dialog is cancelled.
   * Restores previous sync window.
   */
  @Override
  public void onNoLimitCancelled() {
    // Works because onSyncWindowChanged returned false without applying the No Limit choice, so
    // syncWindow still holds the window that was in effect before the user's pick.
    applySyncWindow(syncWindow);
  }

  @Override
  public void onActivityCreatedCompat(final Bundle savedInstanceState) {
    super.onActivityCreatedCompat(savedInstanceState);

    final Bundle bundle = getArguments();

    long mailboxId = -1;

    if (bundle != null) {
      mailboxId = bundle.getLong(ARG_MAILBOX_ID, -1);
    }

    // A missing or -1 mailbox id leaves nothing to edit, so the hosting activity is closed.
    if (mailboxId == -1 && getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onViewCreatedCompat(final View rootView, final Bundle savedInstanceState) {
    super.onViewCreatedCompat(rootView, savedInstanceState);

    // Turning off clipping lets list rows draw into the padding that the edge-to-edge call below
    // adds.
    getListView().setClipToPadding(false);
    EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(getListView(), true, true);
  }

  /**
   * Enables or disables both controls together. They stay disabled while the mailbox loads and
   * again once saving starts.
   */
  public final void setSyncControlsEnabled(final boolean enabled) {
    syncEnabledPref.setEnabled(enabled);
    syncWindowPref.setEnabled(enabled);
  }

  @Keep2
  public Preference.OnPreferenceChangeListener createSyncWindowChangeListener() {
    return (preference, newValue) -> onSyncWindowChanged(preference, newValue);
  }

  /**
   * Parses the picked value as an int, so a non-numeric entry throws NumberFormatException, and
   * syncWindow must already be set, or the equals call fails. Example: syncWindow is "3" and the
   * user picks "6" — the dialog opens and the list keeps "3" until the user confirms or cancels.
   * Picking "6" when syncWindow is already "6", or picking "3", applies the value at once. If the
   * fragment has no activity when "6" is picked, nothing is applied.
   */
  public final boolean onSyncWindowChanged(final Preference preference, final Object newValue) {
    final String newValueString = newValue.toString();
    final int interval = Integer.parseInt(newValueString);
    // 6 is the No Limit sync window
    final boolean newWindowIsNoLimit = 6 == interval;
    if (newWindowIsNoLimit && !syncWindow.equals(newValueString)) {
      if (getActivity() != null) {
        // Changing to No Limit for the first time
        // Show dialog and let user confirm
        noLimitDialog = NoLimitSyncDialogFragment.newInstance(0);
        noLimitDialog.setCallback(
            new NoLimitSyncAlertListenerImpl(this));
        noLimitDialog.show(
            getActivity().getSupportFragmentManager(), "NoLimitSyncAlertDialogFragment");
      }
    } else {
      applySyncWindow(newValueString);
    }

    // Runs even while the dialog is still open, so in that case it works from the old syncWindow,
    // not from the value just picked.
    applyMaxLookbackIfNeeded();

    // Always return false. We either already set the value, or
    // are displaying a warning dialog. If the user continues,
    // we will set value. If the user cancels, we shouldn't.
    return false;
  }

  @Override
  public void onStart2() { }

  /**
   * Creates and starts the AsyncTask that loads the {@link Mailbox}, {@link Folder},
   * {@link Account} email and policy max lookback for the given mailbox, and then
   * updates the views accordingly.
   */
  public void loadMailbox(final long id) {
    // Uses the thread-pool executor so this load runs in parallel with other AsyncTasks instead of
    // waiting on the serial default. The reference is kept so onPause can cancel the load.
    loader = new MailboxDataLoader(this, id);
    loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  /**
   * Updates the title and the preference views from the loaded mailbox data.
   */
  @Keep2
  public void updateViews() {

    // Returns without touching anything when the fragment is detached from its activity.
    final AppCompatActivity activity = ((AppCompatActivity) getActivity());

    if (activity == null) {
      return;
    }
    final ActionBar actionBar = activity.getSupportActionBar();
    String mailboxName = EmailProvider.getFolderDisplayName(this.folder.name,
        getString(R.string.mailbox_name_display_inbox), getContext());
    // Show the mailbox name in the action bar, or in the activity title without one
    if(actionBar != null) {
      actionBar.setTitle(mailboxName);
      actionBar.setSubtitle(
          getString(R.string.mailbox_settings_activity_title));
    } else {
      getActivity().setTitle(getString(R.string.mailbox_settings_activity_title_with_mailbox, mailboxName));
    }

    // Rebuilds the list's options from the policy maximum and the mailbox's stored lookback.
    MailboxSettings.setupLookbackOptions(activity, syncWindowPref, this.maxLookback,
        this.mailbox.syncLookback, true);

    // A mailbox whose sync settings are locked keeps both controls disabled, as they were left in
    // onCreatePreferences.
    if (!this.mailbox.isSyncSettingsLocked()) {
      setSyncControlsEnabled(true);
    }

    if(loader != null) {
      loader = null;
    }
    // Records the window now shown as the baseline that onSyncWindowChanged and onNoLimitCancelled
    // rely on.
    syncWindow = syncWindowPref.getValue();
  }

  @Nullable
  @Override
  public String getTitle() {
    // Returns no title; updateViews sets the action bar or activity title instead.
    return null;
  }

  @Keep2
  public void saveMailboxSettings() {
    boolean syncEnabled;
    int syncWindow;
    // A null mailbox means loading never finished, so there is nothing to compare against or save.
    if (mailbox == null) return;

    // Check if values changed
    syncEnabled = syncEnabledPref.isChecked();
    // The folder helper is updated from the checkbox on every call, even when no column below ends
    // up changing.
    if (folderSyncHelper != null) {
      folderSyncHelper.setSyncEnabled(syncEnabled);
    }

    syncWindow = Integer.valueOf(syncWindowPref.getValue());
    // The interval is written only as 1 or 0. Example: a stored syncInterval of 15 with the box
    // checked gives 1 != 15, so 1 is written even though sync was already on.
    final boolean updateSyncInterval = (syncEnabled ? 1 : 0) != mailbox.syncInterval;
    final boolean updateLookBack = syncWindow != mailbox.syncLookback;
    if (!updateSyncInterval && !updateLookBack) {
      return;
    }

    Logger2.info(LOG_TAG, "Saving mailbox settings...");

    // Disable the sync controls while saving
    setSyncControlsEnabled(false);

    // Copied into final locals because the anonymous task below can only capture effectively final
    // values.
    final int interval = syncEnabled ? 1 : 0;
    final int lookback = syncWindow;
    final long mailboxId = mailbox.id;

    if (getActivity() == null) {
      return;
    }
    // The application context is captured so the background update does not hold on to the
    // activity.
    final Context context = getActivity().getApplicationContext();
    new TaskRunner<Void, Void, Void>(null) {
      @Override
      public Void runInBackground(Void... params) {
        // Holds only the columns that changed, so an unchanged column keeps its stored value.
        ContentValues cv = new ContentValues(3);
        if (updateSyncInterval) {
          cv.put("syncInterval", interval);
        }
        if (updateLookBack) {
          cv.put("syncLookback", lookback);

          // If the user sets the sync window, we need to reset the sync key or else
          // we will not get older emails.
          Logger2.info(MailboxSettingsFragment.getLogTag(),
              "reset SYNC_KEY for mailbox " + mailboxId + " to null because sync lookback changed");
          cv.putNull("syncKey");
        }
        Uri uri = ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailboxId);
        // Updates the single mailbox row addressed by its id in the URI, with no extra selection.
        context.getContentResolver().update(uri, cv, null, null);
        Logger2.info(MailboxSettingsFragment.getLogTag(), "Saved: %s", Redactor.redactUri(uri));
        return null;
      }
    }.start((Void[]) null);
  }

  @Override
  public void onNoLimitSelected() {
    // Applies the No Limit value 6 once the dialog is confirmed, and through applySyncWindow also
    // makes it the new baseline.
    applySyncWindow(String.valueOf(6));
  }

  @Keep2
  public void bindSyncWindowPref(final ListPreference syncWindowPref) {
    // Attaching the listener is skipped when the preference was not found.
    if(syncWindowPref != null) {
      syncWindowPref.setOnPreferenceChangeListener(createSyncWindowChangeListener());
    }
  }

  @Keep2
  public void setSyncWindowValue(ListPreference preference, String value) {
    if(preference != null) {
      preference.setValue(value);
    }
  }

  @Keep2
  public void applyMaxLookbackIfNeeded() {

    // Recomputes the options only while attached to an activity. Example: stored lookback 6,
    // policy maximum 4 and syncWindow "3" give 6 > 4 and 3 != 6, so the options are rebuilt around
    // 3. Integer.valueOf throws if syncWindow is null or not numeric.
    if(getActivity() != null) {
      int days = Integer.valueOf(syncWindow);

      if (this.mailbox.syncLookback > this.maxLookback
          && days != this.mailbox.syncLookback) {
        MailboxSettings.setupLookbackOptions(
            getActivity(), syncWindowPref,
            this.maxLookback, days, true);
      }
    }
  }

  @Keep2
  public void applySyncWindow(@NonNull2 String value) {
    // Setting the value, then copying the matching entry into the summary, shows the label of the
    // new value. syncWindow is read back from the preference so it matches what the list holds.
    syncWindowPref.setValue(value);
    syncWindowPref.setSummary(syncWindowPref.getEntry());
    syncWindow = syncWindowPref.getValue();
  }

  @Override
  public void onDestroy() {
    // Removes the change listener so no callback into this fragment fires during or after
    // teardown.
    syncWindowPref.setOnPreferenceChangeListener(null);
    super.onDestroy();

    // During a configuration change the state is carried through onSaveInstanceState instead, so
    // saving happens only on a real exit.
    if (getActivity() != null && !getActivity().isChangingConfigurations()) {
      saveMailboxSettings();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // cancel(true) may interrupt the worker, and doInBackground also checks isCancelled between
    // queries. A cancelled task does not reach onPostExecute, so the controls stay as they were.
    if (loader != null) {
      loader.cancel(true);
      loader = null;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Stores everything the loader produced, so re-creation can rebuild the screen without
    // querying again.
    outState.putParcelable(KEY_MAILBOX, mailbox);
    outState.putParcelable(KEY_FOLDER, folder);
    outState.putString(KEY_ACCOUNT_EMAIL, accountEmail);
    outState.putInt(KEY_MAX_LOOKBACK, maxLookback);
    outState.putBoolean(KEY_SYNC_ENABLED, syncEnabledPref.isChecked());
    outState.putString(KEY_SYNC_WINDOW, syncWindowPref.getValue());
  }

  @Override
  public void onStop2() { }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    super.onCreatePreferences(savedInstanceState, rootKey);
    addPreferencesFromResource(R.xml.mailbox_preferences);

    syncEnabledPref = (CheckBoxPreference) findPreference(SYNC_ENABLED_PREF_KEY);

    syncWindowPref = (ListPreference) findPreference(SYNC_WINDOW_PREF_KEY);
    bindSyncWindowPref(syncWindowPref);

    if (savedInstanceState != null) {
      mailbox = savedInstanceState.getParcelable(KEY_MAILBOX);
      folder = savedInstanceState.getParcelable(KEY_FOLDER);
      accountEmail = savedInstanceState.getString(KEY_ACCOUNT_EMAIL);
      if (folder != null && !TextUtils.isEmpty(accountEmail)) {
        folderSyncHelper = new FolderSyncHelper(getActivity(), accountEmail, folder, true);
      }
      maxLookback = savedInstanceState.getInt(KEY_MAX_LOOKBACK);
      syncEnabledPref.setChecked(savedInstanceState.getBoolean(KEY_SYNC_ENABLED));
      // ListPreference.setValue does not call the change listener, so restoring the window here
      // cannot open the No Limit dialog.
      syncWindowPref.setValue(savedInstanceState.getString(KEY_SYNC_WINDOW));

      updateViews();
    } else {
      setSyncControlsEnabled(false);

      if(getArguments() != null) {
        loadMailbox(getArguments().getLong(ARG_MAILBOX_ID, -1));
      }
    }
  }

  /**
   * Holds the fragment through a WeakReference, so a pending load does not keep a finished
   * fragment alive. Each early return hands back a partial map, and onPostExecute only needs the
   * mailbox entry to be non-null to carry on.
   */
  @Keep2
  public static class MailboxDataLoader extends AsyncTask<Void, Void, Map<String, Object>> {

    /**
     * Put into the map before any lookup that could stop early, so the int cast in onPostExecute
     * never unboxes a missing value.
     */
    public static final int DEFAULT_LOOKBACK = 0;

    public static final String KEY_MAILBOX = "mailbox";
    public static final String KEY_MAX_LOOKBACK = "maxLookback";
    public static final String KEY_FOLDER = "folder";
    public static final String KEY_EMAIL = "email";

    public static final String[] PROJECTION_POLICY_KEY = new String[] {
        "policyKey"
    };

    public final long mailboxId;
    public final WeakReference<MailboxSettingsFragment> fragmentRef;

    public MailboxDataLoader(@NonNull2 MailboxSettingsFragment fragment, long mailboxId) {
      this.mailboxId = mailboxId;
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public Map<String, Object> doInBackground(final Void... voids) {
      Map<String, Object> mailboxData = new HashMap<>();

      MailboxSettingsFragment fragment = fragmentRef.get();

      // An empty map leads onPostExecute to find no mailbox and close the activity.
      if(fragment == null || fragment.isDetached()) {
        return mailboxData;
      }

      final Context context = fragment.getContext();

      if (context == null) {
        return mailboxData;
      }

      // Retrieve mailbox by given mailbox ID
      Mailbox mailbox = Mailbox.loadById(
          context, mailboxId);

      // Stored even when null; onPostExecute treats a null mailbox as a reason to finish the
      // activity.
      mailboxData.put(KEY_MAILBOX, mailbox);

      // Set default value of max look back
      mailboxData.put(KEY_MAX_LOOKBACK, DEFAULT_LOOKBACK);

      if(mailbox == null || isCancelled()) {
        return mailboxData;
      }

      // Retrieve the UI folder of this mailbox
      Cursor cursor = context.getContentResolver().query(EmailProvider.uiUri(
          "uifolder",
          mailbox.id),
          AccountColumns.FOLDER_PROJECTION, null, null, null);

      Folder folder = null;
      // Retrieve mailbox specific Folder object
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            folder = new Folder(cursor);
          }
        } finally {
          // Closed in finally, so the cursor is released even if building the Folder throws.
          cursor.close();
        }
      }

      mailboxData.put(KEY_FOLDER, folder);

      if(isCancelled()) {
        return mailboxData;
      }

      // Retrieve account email
      Uri uri = ContentUris.withAppendedId(Account.CONTENT_URI, mailbox.accountKey);

      String email = ProviderQueries.getFirstRowString(context, uri,
          new String[]{"emailAddress"}, null, null, null,
          0);

      // The email may be empty; onPostExecute then skips creating the folder sync helper.
      mailboxData.put(KEY_EMAIL, email);

      if(isCancelled()) {
        return mailboxData;
      }

      if (mailbox.type == 3) {
        // Mailboxes of type 3 use the No Limit lookback without a policy lookup
        mailboxData.put(KEY_MAX_LOOKBACK, 6);
        return mailboxData;
      }

      // Only read the policy lookback when the account has a policy key
      if (ProviderQueries.getFirstRowValue(
          context, uri, PROJECTION_POLICY_KEY, null, null, null, 0) == null) {
        return mailboxData;
      }

      if(isCancelled()) {
        return mailboxData;
      }

      // Used when the account is not an EAS account or has no stored preferences, so those cases
      // get 6 rather than the default of 0.
      int maxLookback = 6;

      // Retrieve account for the given mailbox ID
      Account account = Account.loadById(context, Mailbox.getAccountIdForMailbox(context, String.valueOf(mailboxId)));

      if(account != null && account.isEasAccount()) {
        com.jalvidor.app.security4.AccountPreferences preferences =
            AppComponent.get().getAccountPreferencesStore().getForAccount(account.id);
        if(preferences != null) {
          maxLookback = preferences.getMaxLookback();
        }
      }

      mailboxData.put(KEY_MAX_LOOKBACK, maxLookback);

      return mailboxData;
    }

    @Override
    public void onPostExecute(Map<String, Object> data) {

      // Runs on the main thread after doInBackground, and again does nothing if the fragment has
      // gone.
      final MailboxSettingsFragment fragment = fragmentRef.get();

      if(fragment == null || fragment.isDetached()) {
        return;
      }

      Mailbox mailbox =
          data == null
              ? null : (Mailbox) data.get(KEY_MAILBOX);

      if (mailbox == null) {
        if(fragment.getActivity() != null) {
          fragment.getActivity().finish();
        }
        return;
      }

      fragment.folder =
          (Folder) data.get(KEY_FOLDER);
      fragment.mailbox = mailbox;
      // The cast unboxes an Integer; the default stored earlier guarantees the key is present.
      fragment.maxLookback = (int) data.get(KEY_MAX_LOOKBACK);
      String email = (String) data.get(KEY_EMAIL);

      if (fragment.folder != null && !TextUtils.isEmpty(email)) {
        fragment.folderSyncHelper = new FolderSyncHelper(
            fragment.getActivity(), email, fragment.folder, true);
      }

      // set the gui
      boolean enabled = fragment.mailbox.syncInterval != 0;
      fragment.syncEnabledPref.setChecked(enabled);

      if(enabled && fragment.folderSyncHelper != null) {
        fragment.folderSyncHelper.setSyncEnabled(true);
      }
      // Shows the stored lookback in the list; updateViews then rebuilds the options and records
      // this value as syncWindow.
      fragment.syncWindowPref.setValue(String.valueOf(fragment.mailbox.syncLookback));

      fragment.updateViews();
    }
  }
}
