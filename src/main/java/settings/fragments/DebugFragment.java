/*
 * Builds a debug settings screen. It inflates a view binding, caches its views in fields, fills a
 * list of feature toggles, wires the buttons and checkboxes, and starts a background scan of each
 * account's open IMAP connections. Background work runs in one of two ways: AsyncTask subclasses
 * on TaskRunner.EXECUTOR that hold the fragment only through a WeakReference, or jobs on a
 * scheduler whose callbacks report back with toasts or log entries. Resetting an account is a
 * chain: load the managed accounts on the scheduler, show a warning dialog, pick an account from a
 * list dialog, then wipe it and start its initial sync. Stored dialogs are dismissed and cleared
 * in onPause, and view fields are nulled in onDestroyView.
 */
package settings.fragments;

import account.policy.AccountManager2;
import account.policy.SmimeCertificateSettingsKt;
import account.policy.SyncSettings;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.archive.ProviderQueries;
import app.archive.TaskRunner;
import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.features.DebugFeature;
import app.features.FeatureToggles;
import app.logging11.Logger2;
import app.logging11.Redactor;
import app.picker.FeatureListAdapter;
import app.picker.DebugFragmentRowInfo;
import app.recurrence.ListDividerDecoration;
import app.sync.MailAppProviderExtKt;
import app.task.FullCallback;
import app.trust.RevocationChecker;
import app.ui.binding.DebugBinding;
import app.ui.util.ExtensionsKt;

import callbacks.DebugHost;

import com.jalvidor.common.logging.DebugLogFile;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.email.mail.store.Store;
import com.jalvidor.email.mail.store.imap.ImapStore;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.adapter.AccountWiper;
import com.jalvidor.unified.browse.ConversationItemView;
import com.jalvidor.unified.photomanager.ContactPhotoManager;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import concurrency.Scheduler;

import dagger.android.support.AndroidSupportInjection;

import email.service.IEmailService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import com.jalvidor.common.device.Device;

import sharepoint.ViewUtils;

/**
 * A fragment for app global testing/debugging.
 */
public class DebugFragment extends TitledFragment2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Tag for every log entry written here; tag() hands the same value to the callback classes.
     */
    public static final String LOG_TAG = LogTags.prefixTag("DebugFragment");

    /**
     * A shared static formatter for connection timestamps; kk counts hours 1 to 24, so midnight
     * prints as 24. SimpleDateFormat is not thread-safe, so format only from one thread, as
     * populateConnections does on the main thread.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M/d/yy kk:mm:ss", Locale.US);
    @Keep2
    public DebugHost host;

    /**
     * Non-null while a connection scan is pending; onConnectionsClicked starts a new scan only
     * when this is null. The task's onPostExecute and onPause both clear it.
     */
    public ConnectionInfoTask connectionInfoTask;
    public DialogFragment progressDialog;
    /**
     * Account picker for purging messages; onLoadAccountsClicked checks isShowing so a second
     * picker is not stacked on an open one.
     */
    public AlertDialog purgeDialog;
    /**
     * Privacy dialog shown when auto-send logging is being turned on; dismissed and cleared in
     * onPause.
     */
    public AlertDialog autoSendDialog;
    /**
     * Screen density, read in bindViews. dpToPx multiplies by it, so dpToPx needs bindViews to
     * have run first.
     */
    public float density;

    /**
     * Warning dialog that starts the reset chain; its OK button opens resetAccountDialog.
     */
    public AlertDialog resetFolderDialog;
    /**
     * Account picker for the reset; onResetAccountClicked will not start a new reset while this is
     * showing.
     */
    public AlertDialog resetAccountDialog;

    @Keep2
    public Button clearWebCacheButton;
    @Keep2
    public Button loadAccountsButton;

    @Keep2
    public Button resetAccountButton;
    @Keep2
    public Button connectionsButton;
    @Keep2
    public Button deviceInfoButton;
    @Keep2
    public Button clearDataButton;
    @Keep2
    public Button syncButton;

    @Keep2
    public CheckBox autoSendLogsCheck;

    /**
     * Most recent account query started by the purge button; it holds the fragment only weakly.
     */
    public AccountQueryTask accountQueryTask;

    @Keep2
    public CheckBox strictModeCheck;
    @Keep2
    public CheckBox pullLogsCheck;

    @Keep2
    public TextView deviceIdView;
    @Keep2
    public TextView outputView;
    @Keep2
    public RecyclerView accountList;

    /**
     * Passed to accountValidator.getNetworkStatus in resyncAccount.
     */
    @Inject
    public Context context;

    /**
     * Scheduler that supplies the text for the dump button and runs resyncAccount off the main
     * thread.
     */
    @Inject
    public Scheduler statusProvider;

    /**
     * Decides whether the sync button is shown, and does the work when resyncAccount runs.
     */
    @Inject
    public RevocationChecker accountValidator;

    /**
     * Holds the pull-logs and auto-send-logs flags that the checkboxes read and write.
     */
    @Inject
    public EmailPreferences preferences;

    @Override
    public void onAttachCompat(Context activity) {
        super.onAttachCompat(activity);
        // Any other context type leaves host unset rather than failing.
        if (activity instanceof DebugHost) {
            host = (DebugHost) activity;
        }
    }

    @Override
    public void onCreateCompat(final Bundle savedState) {
        // Injection runs before super and before onCreateViewCompat, which reads preferences,
        // accountValidator and statusProvider.
        AndroidSupportInjection.inject(this);
        super.onCreateCompat(savedState);
    }

    @Override
    public View onCreateViewCompat(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToParent is false because the framework attaches the root view returned below.
        final DebugBinding binding = DebugBinding.inflate(inflater, container, false);

        // bindViews must come first: every later setup step reads the fields it assigns, and
        // dpToPx depends on the density it stores.
        bindViews(binding);
        setupRecyclerView();
        setupViews();
        setupCheckBoxes();
        // A fresh connection scan starts every time the view is created. populateConnections puts
        // its results into the accounts layout.
        startConnectionInfoTask();
        setupClearDataButton();
        setupSyncButton();
        setupAutoSendLogs();

        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(binding.nestedScrollViewDebugFragment, true, true);

        return binding.getRoot();
    }

    @Keep2
    public void bindViews(final DebugBinding binding) {
        // Several fields differ from their binding names. loadAccountsButton is the binding's
        // purgeMessages view, connectionsButton is refresh, and syncButton is
        // refreshRevocationStatus. Checkbox events are dispatched on view ids, not on these field
        // names.
        deviceIdView = binding.deviceId;
        clearWebCacheButton = binding.clearWebviewCache;
        loadAccountsButton = binding.purgeMessages;
        resetAccountButton = binding.resetAccount;
        strictModeCheck = binding.debugEnableStrictMode;
        autoSendLogsCheck = binding.autoSendLogs;
        connectionsButton = binding.refresh;
        deviceInfoButton = binding.dumpThreadInfo;
        outputView = binding.threadInfo;
        clearDataButton = binding.refreshAppSettings;
        syncButton = binding.refreshRevocationStatus;
        pullLogsCheck = binding.pullLogs;
        accountList = binding.list;

        // Shows the device id through a format string resource.
        final String deviceId = Device.getDeviceId(requireContext());
        deviceIdView.setText(getString(R.string.debug_device_id_format, deviceId));

        // requireActivity throws if the fragment is detached, so this may only run while the
        // fragment is attached, as it is during view creation.
        density = requireActivity().getResources().getDisplayMetrics().density;
    }

    @Keep2
    public void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Fixed size is declared because toggling a row changes its checkbox, not the number of
        // rows.
        accountList.setHasFixedSize(true);
        accountList.setLayoutManager(layoutManager);
        accountList.addItemDecoration(new ListDividerDecoration(requireActivity()));

        // Despite its name, loadConnectionSettings fills this list with feature-toggle rows.
        loadConnectionSettings();
    }

    @Keep2
    public void loadConnectionSettings() {
        // When detached, it returns without setting an adapter, which leaves the list empty.
        final Context context1 = getContext();
        if (context1 == null) {
            return;
        }

        final List<DebugFragmentRowInfo> rows = new ArrayList<>();
        final FeatureToggles toggles = AppComponent.getComponent().getFeatureToggles();
        // One row per registry entry, in the map's iteration order. Each row stores the key, the
        // localized name, and the current state from isEnabled called with that key.
        for (Map.Entry<String, DebugFeature> entry : toggles.getFeatureRegistry().entrySet()) {
            final String key = entry.getKey();
            final DebugFeature feature = entry.getValue();
            rows.add(new DebugFragmentRowInfo(
                    key,
                    getString(feature.getNameResId()),
                    feature.isEnabled().invoke(key)
            ));
        }

        final FeatureListAdapter adapter = new FeatureListAdapter(rows, context1);
        // On a toggle, the feature is looked up again by key rather than reusing the object
        // captured when the rows were built. A null row or a key no longer in the registry makes
        // the toggle a no-op.
        adapter.setListener((checked, position) -> {
            final DebugFragmentRowInfo row = adapter.getRow(position);
            if (row == null) {
                return;
            }

            final String key = row.getFeatureKey();
            final DebugFeature feature = toggles.getFeatureRegistry().get(key);
            if (feature == null) {
                return;
            }

            // The new state goes to the feature's onChecked along with its key; this fragment
            // stores nothing itself.
            feature.getOnChecked().invoke(key, checked);
        });
        accountList.setAdapter(adapter);
    }

    @Keep2
    public void setupViews() {
        // setupDeviceInfoButton wires the clear-cache button, and setupClearWebCacheButton wires
        // the dump button.
        setupDeviceInfoButton();
        setupLoadAccountsButton();
        setupResetAccountButton();
        setupConnectionsButton();
        setupClearWebCacheButton();
    }

    @Keep2
    public void setupCheckBoxes() {
        strictModeCheck.setChecked(Utils.isThreadPolicyStrict());
        // The listener is attached only after setChecked, so showing the current state does not
        // fire onCheckedChanged.
        strictModeCheck.setOnCheckedChangeListener(this);

        // Same order here: set the saved pull-logs state first, then listen. Otherwise the initial
        // state would be written back to preferences.
        pullLogsCheck.setChecked(preferences.isPullLogsEnabled());
        pullLogsCheck.setOnCheckedChangeListener(this);
    }

    @Keep2
    public void setupDeviceInfoButton() {
        // Wires clearWebCacheButton to onClearCacheClicked.
        clearWebCacheButton.setOnClickListener(this::onClearCacheClicked);
    }

    @Keep2
    public void setupClearWebCacheButton() {
        // Wires deviceInfoButton to onShowLogsClicked, which shows the scheduler's dump text in
        // outputView.
        deviceInfoButton.setOnClickListener(this::onShowLogsClicked);
    }

    @Keep2
    public void setupLoadAccountsButton() {
        loadAccountsButton.setOnClickListener(this::onLoadAccountsClicked);
    }

    @Keep2
    public void startConnectionInfoTask() {
        // A new task object is created on every call, because an AsyncTask instance can be
        // executed only once.
        connectionInfoTask = new ConnectionInfoTask(this);
        connectionInfoTask.start();
    }

    @Keep2
    public void setupClearDataButton() {
        // The Clear data button is either given a click listener or hidden; see
        // shouldShowClearData for the rule.
        final boolean shouldShow = shouldShowClearData();
        setClearDataVisible(shouldShow);
    }

    @Keep2
    public void setupConnectionsButton() {
        connectionsButton.setOnClickListener(this::onConnectionsClicked);
    }

    @Keep2
    public void setupSyncButton() {
        // A null result hides the sync button.
        final SyncSettings defaultAccount = SmimeCertificateSettingsKt.getAccountAddresses();
        // The null check short-circuits, so isEnabledFor is never called with null.
        final boolean allowSync = defaultAccount != null && accountValidator.isEnabledFor(defaultAccount);
        if (allowSync) {
            syncButton.setOnClickListener(this::onSyncClicked);
        } else {
            // A hidden sync button never gets a click listener, so onSyncClicked can only fire
            // when sync is allowed.
            syncButton.setVisibility(View.GONE);
        }
    }

    @Keep2
    public void setupResetAccountButton() {
        resetAccountButton.setOnClickListener(this::onResetAccountClicked);
    }

    @Keep2
    public boolean isDebugEnabled() {
        return false;
    }

    @Keep2
    public void setupAutoSendLogs() {
        final AccountManager2 accountManager = AppComponent.getComponent().getAccountManager();
        // Both policy values are read only when an account manager exists; without one the key is
        // null and the version is 0.
        final String policyKey = accountManager != null ? accountManager.getPolicy().getPolicyKey() : null;
        final int policyVersion = accountManager != null ? accountManager.getPolicy().getPolicyVersion() : 0;
        // The checkbox is hidden when the key is empty or the version is not positive. For
        // example, a non-empty key with version 0 hides it, and the same key with version 1 shows
        // it.
        if (TextUtils.isEmpty(policyKey) || policyVersion <= 0) {
            autoSendLogsCheck.setVisibility(View.GONE);
        } else {
            // Checked state comes from preferences before the listener is attached, so the initial
            // state does not open the privacy dialog.
            autoSendLogsCheck.setChecked(preferences.isAutoSendLogsEnabled());
            autoSendLogsCheck.setOnCheckedChangeListener(this);
        }
    }

    /**
     * With no provider, the result is false. With the multiple-managed-account flag on, the button
     * shows when the provider has any primary accounts; with the flag off, it shows only when a
     * default account exists.
     */
    public final boolean shouldShowClearData() {
        final MailAppProvider provider = MailAppProvider.getInstance();

        return AppComponent.getComponent().getFeatureFlags().isEnabled("multiple_managed_account_support")
                ? provider != null && MailAppProviderExtKt.hasPrimaryAccounts(provider)
                : provider != null && provider.getDefaultAccount() != null;
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();

        // Any read grant on the shared log file URI is revoked on every resume, and again in
        // onDestroyView.
        revokeLogPermission();

        // The photo manager is registered here and unregistered in onPause, so the two calls stay
        // paired.
        final ContactPhotoManager contactPhotoManager = ConversationItemView.getsContactPhotoManager();
        if (contactPhotoManager != null) {
            contactPhotoManager.register(getContext());
        }

    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // All cached views are dropped, so the fragment does not keep a destroyed view tree. Any
        // handler that touches these fields after this point gets null.
        deviceIdView = null;
        clearWebCacheButton = null;
        loadAccountsButton = null;
        resetAccountButton = null;
        strictModeCheck = null;
        autoSendLogsCheck = null;
        connectionsButton = null;
        deviceInfoButton = null;
        outputView = null;
        clearDataButton = null;
        syncButton = null;
        pullLogsCheck = null;
        accountList = null;

        // Runs before super while getActivity still returns the host; revokeLogPermission needs it
        // for the FileProvider lookup.
        revokeLogPermission();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is cleared right away so that, after resume, onConnectionsClicked can start a
        // new scan.
        ProviderQueries.cancelTask(connectionInfoTask);
        connectionInfoTask = null;
        // Each stored dialog is dismissed and set to null, so later isShowing checks and show
        // calls start from a clean state.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (purgeDialog != null) {
            purgeDialog.dismiss();
            purgeDialog = null;
        }

        if (autoSendDialog != null) {
            autoSendDialog.dismiss();
            autoSendDialog = null;
        }

        if (resetAccountDialog != null) {
            resetAccountDialog.dismiss();
            resetAccountDialog = null;
        }

        if (resetFolderDialog != null) {
            resetFolderDialog.dismiss();
            resetFolderDialog = null;
        }

        // Unregistering mirrors the register call in onResumeCompat.
        final ContactPhotoManager contactPhotoManager = ConversationItemView.getsContactPhotoManager();
        if (contactPhotoManager != null) {
            contactPhotoManager.unregister(getContext());
        }
    }

    public final void onClearCacheClicked(View v) {
        clearWebViewCache();
    }

    public final void onShowLogsClicked(View v) {
        outputView.setVisibility(View.VISIBLE);
        // The dump text replaces whatever outputView showed before, and the view is made visible
        // on first use.
        outputView.setText(statusProvider.dump());
    }

    public final void onLoadAccountsClicked(View v) {
        // While the purge picker is open, taps are ignored. Otherwise accounts are queried on the
        // executor, and AccountQueryTask.onPostExecute opens the picker.
        if (purgeDialog != null && purgeDialog.isShowing()) {
            return;
        }
        accountQueryTask =
                new AccountQueryTask(DebugFragment.this);
        accountQueryTask.executeOnExecutor(TaskRunner.EXECUTOR);

    }

    public final void onResetAccountClicked(View v) {
        // A reset needs an active network; the inner check stops a second reset chain while the
        // account picker is showing.
        if (EmailConnectivityManager.isConnected(requireContext())) {
            if (resetAccountDialog == null || !resetAccountDialog.isShowing()) {
                resetAccount();
                return;
            }
        }

        Logger2.warn(LOG_TAG, "No active network found, account cannot reset");
    }

    public final void onSyncClicked(View v) {
        // resyncAccount runs on the scheduler, not on the click thread.
        statusProvider.submitRunnable(0, this::resyncAccount);
    }

    public final void onConnectionsClicked(View v) {
        // Taps during a pending scan are ignored; a scan finishing or onPause clears the field and
        // re-enables this button.
        if (connectionInfoTask == null) {
            connectionInfoTask = new ConnectionInfoTask(DebugFragment.this);
            connectionInfoTask.start();
        }
    }

    public final void onClearDataClicked(View view) {
        // Refreshes the app settings and the SDK settings through Utils, passing the application
        // context.
        Utils.refreshBoxerSettings(getContext().getApplicationContext());
        Utils.refreshSdkSettings();
    }

    public final void setClearDataVisible(final boolean visible) {
        if (visible) {
            // Only a visible button gets a listener.
            clearDataButton.setOnClickListener(this::onClearDataClicked);
        } else {
            clearDataButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The fragment listens to three checkboxes and dispatches on view id. Ids that match none
        // of them are ignored.
        final int id = buttonView.getId();
        if (id == R.id.pull_logs) {
            setPullLogs(isChecked);
        } else if (id == R.id.debug_enable_strict_mode) {
            Utils.enableStrictMode(isChecked);
        } else if (id == R.id.auto_sendLogs) {
            setAutoSendLogs(isChecked);
        }

    }

    public final void setAutoSendLogs(boolean autoSendValue) {
        // Only an actual change is acted on. Turning the option on shows the privacy dialog, and
        // the preference becomes true only through its enable button. Turning it off writes false
        // immediately.
        if (preferences.isAutoSendLogsEnabled() != autoSendValue) {
            if (autoSendValue) {
                showAutoSendPrivacyDialog();
            } else {
                preferences.setAutoSendLogsEnabled(autoSendValue);
            }
        }
    }

    @Keep2
    public void setPullLogs(boolean pullLogsValue) {
        // The stored preference and the library logging switch are updated together so they stay
        // in step.
        preferences.setPullLogsEnabled(pullLogsValue);
        Logger2.setLibraryLoggingEnabled(pullLogsValue);
    }

    public final void showAutoSendPrivacyDialog() {
        if (getActivity() == null) {
            return;
        }
        // The enable button writes the preference. The cancel button and the dismiss listener both
        // uncheck the box, and that feeds back through onCheckedChanged.
        autoSendDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.auto_send_logging_privacy_dialog_title)
                .setMessage(R.string.auto_send_privacy_dialog_message)
                .setPositiveButton(R.string.auto_send_privacy_dialog_enable_btn, this::onAutoSendEnabled)
                .setNegativeButton(android.R.string.cancel, this::onAutoSendCancelled)
                .setOnDismissListener(this::onAutoSendDismissed)
                .create();
        autoSendDialog.show();
    }

    public final void onAutoSendEnabled(DialogInterface dialog, int which) {
        preferences.setAutoSendLogsEnabled(true);
    }

    public final void onAutoSendCancelled(DialogInterface dialog, int which) {
        // setChecked(false) fires onCheckedChanged, which calls setAutoSendLogs(false). That
        // writes false only if the preference is currently true.
        autoSendLogsCheck.setChecked(false);
    }

    public final void onAutoSendDismissed(DialogInterface dialog) {
        autoSendLogsCheck.setChecked(false);
    }

    public final void showResetFolderDialog(@NonNull2 final ArrayList<Account> allAccounts) {
        if (getActivity() == null) {
            return;
        }
        // First step of the reset chain: a warning whose OK button opens the account picker with
        // the loaded accounts.
        resetFolderDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.debug_reset_folder_label)
                .setMessage(R.string.debug_resync_folders_warning_message)
                .setPositiveButton(R.string.ok_button_text, (dialog, which) -> {
                    onResetFolderConfirmed(allAccounts, dialog, which);
                })
                .setNegativeButton(android.R.string.cancel, this::onResetFolderCancelled)
                .create();
        resetFolderDialog.show();
    }

    public final void onResetFolderConfirmed(ArrayList<Account> allAccounts, DialogInterface dialog, int which) {
        // The null checks keep a detached fragment or a missing list from building the picker.
        if (allAccounts != null && getActivity() != null) {
            showResetAccountDialogFor(new AccountAdapter(getActivity(), allAccounts));
        }
    }

    public final void onResetFolderCancelled(DialogInterface dialog, int which) {
        // Clears the field so a later reset can show a fresh warning.
        resetFolderDialog.dismiss();
        resetFolderDialog = null;
    }

    public final void showPurgeMessagesDialog(@NonNull2 final SimpleCursorAdapter allAccountsAdapter) {
        // The application context is captured here so the purge job uses it rather than the
        // activity.
        final Context applicationContext = getContext().getApplicationContext();
        purgeDialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.debug_purge_messages_prompt)
                        .setAdapter(
                                allAccountsAdapter,
                                (dialog, which) ->
                                        purgeSelectedAccount(
                                                applicationContext, allAccountsAdapter, dialog, which))
                        .create();
        purgeDialog.show();
    }

    public final void showResetAccountDialogFor(@NonNull2 final ArrayAdapter<Account> allAccountsAdapter) {
        // The application context is captured for the background reset, which outlives the dialog.
        final Context applicationContext = getContext().getApplicationContext();

        resetAccountDialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.debug_reset_account_prompt)
                        .setAdapter(
                                allAccountsAdapter,
                                (dialog, which) -> onResetAccountChosen(allAccountsAdapter, applicationContext, dialog, which))
                        .create();
        resetAccountDialog.show();
    }

    public final void onResetAccountChosen(final ArrayAdapter<Account> adapter,
                                      final Context context,
                                      final DialogInterface dialog, final int which) {
        // The reset runs on the scheduler. ResyncFoldersCallback then shows a done or failed
        // toast, but only if the fragment is visible.
        AppComponent.getComponent().getScheduler().submitRunnable(0,
                () -> resetSelectedAccount(adapter, which, context))
                .addCallback(new ResyncFoldersCallback(DebugFragment.this));
    }

    public final void resetSelectedAccount(final ArrayAdapter<Account> adapter, final int which,
                                      final Context context) {
        // which is the tapped position in the adapter; the account's email address is the key for
        // the lookup and wipe.
        final Account account = adapter.getItem(which);
        resetAccountByEmail(context, account.getEmailAddress());
    }

    @SuppressLint("RtlHardcoded")
    public final void addEmailRow(final LinearLayout layout, final String email) {
        // One row per account: full width, with 5 dp of top margin and vertical padding,
        // left-aligned whatever the layout direction.
        final TextView emailText = new TextView(getActivity());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // For example, at density 2.0, dpToPx(5) gives 10 px.
        params.topMargin = dpToPx(5);
        emailText.setLayoutParams(params);
        emailText.setPadding(0, dpToPx(5), 0, dpToPx(5));
        emailText.setGravity(Gravity.LEFT);
        emailText.setTextColor(ExtensionsKt.getTextColorPrimary(getActivity()));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ProviderQueries.appendEmail(builder, email);
        emailText.setText(builder);
        layout.addView(emailText);
    }

    /**
     * The neutral button copies the text and closes the dialog; OK just closes it. This dialog is
     * not stored, so onPause does not dismiss it.
     */
    public final void showCopyDialog(final CharSequence text) {
        new AlertDialog.Builder(getActivity())
                .setMessage(text)
                .setNeutralButton(
                        R.string.debug_conn_copy_to_clipboard,
                        (dialogInterface, i) -> onCopyToClipboardChosen(text, dialogInterface, i))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    public final void onCopyToClipboardChosen(final CharSequence text, final DialogInterface d, final int i) {
        copyToClipboard(text.toString());
        d.dismiss();
    }

    public final void copyToClipboard(final String text) {
        ClipboardManager clipboard =
                (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always "Stacktrace", whatever the text is.
        ClipData clip = ClipData.newPlainText("Stacktrace", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), R.string.debug_conn_copied_to_clipboard, Toast.LENGTH_SHORT)
                .show();
    }

    public final int dpToPx(final int dp) {
        // Rounds to the nearest pixel; for example, 5 dp at density 1.5 is 7.5, which rounds to 8.
        return Math.round(dp * density);
    }

    public final void addInfoRow(
            final LinearLayout layout, final String label, final String value, View.OnClickListener l) {
        final TextView infoText = new TextView(getActivity());
        infoText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        infoText.setTextColor(ExtensionsKt.getTextColorPrimary(getActivity()));
        // Label and value are joined by four spaces on one line.
        infoText.setText(label + "    " + value);
        // Rows without a listener, such as the n/a rows, cannot be clicked.
        if (l != null) {
            infoText.setOnClickListener(l);
        }
        layout.addView(infoText);
    }

    public final void populateConnections(final View view, final List<ConnectionInfo> infos) {
        // A null view, as when the fragment has no view, skips the update.
        if (view == null) {
            return;
        }

        // Old rows are removed before each fill, so a repeated scan replaces its rows instead of
        // adding more. An empty result just leaves the layout cleared.
        final LinearLayout layout = (LinearLayout) ViewUtils.findView(view, R.id.accounts);
        if (layout.getChildCount() != 0) {
            layout.removeAllViews();
        }

        if (infos.isEmpty()) {
            return;
        }
        final String type = getString(R.string.debug_conn_open_connections);
        // Each account gets its email row. Then either one row per open IMAP connection, showing
        // its timestamp, or a single n/a row when the account's store is not IMAP.
        for (final ConnectionInfo info : infos) {
            addEmailRow(layout, info.email);
            if (info.hasImap) {
                for (ImapStore.ConnectionEntry conn : info.connections) {
                    final String value = DATE_FORMAT.format(new Date(conn.getTimestamp()));
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    ProviderQueries.appendStyled(builder, conn.getLogText(), 9);
                    // The styled log text is captured per connection; tapping the row opens the
                    // copy dialog with it.
                    addInfoRow(layout, type, value, v -> onConnectionInfoClicked(builder, v));
                }
            } else {
                addInfoRow(layout, type, "n/a", null);
            }
        }
    }

    public final void clearWebViewCache() {
        // A temporary WebView is created only to clear the cache; clearCache(true) also removes
        // disk files. The finally block destroys the view even if clearing throws.
        final WebView webView = new WebView(getActivity());
        try {
            webView.clearCache(true);
            Logger2.warn(LOG_TAG, "Cleared WebView cache.");
        } finally {
            webView.destroy();
        }
    }

    public final void purgeSelectedAccount(
            Context context,
            SimpleCursorAdapter allAccountsAdapter,
            DialogInterface dialog,
            int which) {
        // Runs on the scheduler. It takes the cursor row at the tapped position, appends its _id
        // value to the purge URI, and deletes through the content resolver.
        AppComponent.getComponent()
                .getScheduler()
                .submitRunnable(
                        0,
                        () -> {
                            final ContentResolver contentResolver = context.getContentResolver();
                            final Cursor cursor = (Cursor) allAccountsAdapter.getItem(which);
                            try {
                                final Uri purgeUri =
                                        ContentUris.withAppendedId(
                                                com.jalvidor.emailcommon.provider.Account.PURGE_MESSAGES_URI, cursor.getLong(ID_COLUMN));
                                contentResolver.delete(purgeUri, null, null);
                            } finally {
                                // The finally block closes the cursor even if the delete throws.
                                cursor.close();
                            }
                        })
                .addCallback(new PurgeMessagesCallback(DebugFragment.this));
    }

    public final void onConnectionInfoClicked(SpannableStringBuilder builder, View view) {
        showCopyDialog(builder);
    }

    public final ArrayList<Account> loadAccountsForReset() throws Exception {
        // Declares Exception so it fits the callable given to the scheduler in resetAccount.
        return loadAccounts();
    }

    @Keep2
    @Nullable
    public ArrayList<Account> loadAccounts() {
        // Returns null without a provider. Otherwise it keeps only managed accounts whose type is
        // in GRAPH_ACCOUNT_TYPES, removing the rest in place from the list the provider returned.
        final MailAppProvider provider = MailAppProvider.getInstance();
        if (provider != null) {
            final ArrayList<Account> allAccounts = provider.getAccountsList();
            final Iterator<Account> iterator = allAccounts.iterator();
            // Only keep managed accounts of the supported types
            while (iterator.hasNext()) {
                final Account account = iterator.next();
                if (com.jalvidor.emailcommon.provider.Account.GRAPH_ACCOUNT_TYPES.contains(account.getAccountType()) && account.isManaged()) {
                    continue;
                }
                iterator.remove();
            }
            return allAccounts;
        }

        return null;
    }

    /**
     * Position of _id in ACCOUNT_COLUMNS; purgeSelectedAccount reads the account id from this
     * column.
     */
    private static final int ID_COLUMN = 0;

    public static class AccountQueryTask extends AsyncTask<Void, Void, Cursor> {
        /**
         * _id comes first to match ID_COLUMN. The adapter also needs a column named _id, and the
         * other two fill the picker's two text lines.
         */
        public static final String[] ACCOUNT_COLUMNS = new String[]{"_id", "displayName", "emailAddress"};
        /**
         * A weak reference, so a pending query does not keep a closed fragment alive.
         */
        public final WeakReference<DebugFragment> fragmentReference;

        public AccountQueryTask(@NonNull2 final DebugFragment fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public Cursor doInBackground(Void... params) {
            final DebugFragment fragment = fragmentReference.get();
            // A fragment that is gone or detached yields null, and onPostExecute treats that as
            // nothing to show.
            if (fragment == null || fragment.getActivity() == null) {
                return null;
            }

            return fragment
                    .getActivity()
                    .getContentResolver()
                    .query(
                            com.jalvidor.emailcommon.provider.Account.CONTENT_URI, ACCOUNT_COLUMNS, null, null, null);
        }

        @Override
        public void onPostExecute(Cursor allAccountsCursor) {
            final DebugFragment fragment = fragmentReference.get();
            // When the picker will not be shown, the cursor is closed here. Otherwise it passes to
            // the SimpleCursorAdapter.
            if (allAccountsCursor == null || fragment == null || fragment.getActivity() == null) {
                if (null != allAccountsCursor) {
                    allAccountsCursor.close();
                }
                return;
            }
            showAccountsDialog(
                    fragment,
                    new SimpleCursorAdapter(
                            fragment.getActivity(),
                            android.R.layout.simple_list_item_2,
                            allAccountsCursor,
                            new String[]{"displayName", "emailAddress"},
                            new int[]{android.R.id.text1, android.R.id.text2},
                            0));
        }
    }

    /**
     * Results for one account: connections is set only when hasImap is true and stays null
     * otherwise.
     */
    public static final class ConnectionInfo {
        public String email;
        public boolean hasImap;
        public List<ImapStore.ConnectionEntry> connections;
    }

    public static class ConnectionInfoTask extends AsyncTask<Void, Void, List<ConnectionInfo>> {
        /**
         * A weak reference, so a pending scan does not keep a closed fragment alive.
         */
        public final WeakReference<DebugFragment> accountReference;

        public ConnectionInfoTask(final DebugFragment context) {
            accountReference = new WeakReference<>(context);
        }

        @Override
        public List<ConnectionInfo> doInBackground(Void... params) {
            final DebugFragment fragment = accountReference.get();
            final Cursor cursor;
            // Without a live fragment and activity, there is no cursor, and the task returns null.
            if (fragment != null && fragment.getActivity() != null) {
                cursor =
                        fragment
                                .getActivity()
                                .getContentResolver()
                                .query(
                                        com.jalvidor.emailcommon.provider.Account.CONTENT_URI,
                                        com.jalvidor.emailcommon.provider.Account.CONTENT_PROJECTION,
                                        null,
                                        null,
                                        null);
            } else {
                cursor = null;
            }

            if (cursor != null) {
                // The list's starting size is the number of account rows, since each row adds
                // exactly one entry.
                final List<ConnectionInfo> result = new ArrayList<>(cursor.getCount());
                try {
                    while (cursor.moveToNext()) {
                        final ConnectionInfo info = new ConnectionInfo();
                        final com.jalvidor.emailcommon.provider.Account account =
                                new com.jalvidor.emailcommon.provider.Account();
                        // Each row is loaded into a fresh Account object, so state never carries
                        // over from the previous row.
                        account.restoreFromCursor(cursor);
                        info.email = account.getEmailAddress();
                        try {
                            // If Store.create throws, the entry keeps hasImap false and is still
                            // added, so the account shows an n/a row.
                            final Store store = Store.create(account, fragment.getActivity());
                            info.hasImap = store instanceof ImapStore;
                            if (info.hasImap) {
                                info.connections = ((ImapStore) store).getConnections();
                            }
                        } catch (MessagingException e) {
                            // Ignore
                        }

                        result.add(info);
                    }
                } finally {
                    // The cursor is closed in finally even if one account fails in an unexpected
                    // way.
                    cursor.close();
                }
                return result;
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(final List<ConnectionInfo> result) {
            DebugFragment fragment =
                    accountReference.get();
            // Results are shown only for a task that was not cancelled, with a non-null result and
            // a fragment that is still added.
            if (!isCancelled() && result != null && fragment != null && fragment.isAdded()) {
                showConnectionInfo(fragment, fragment.getView(), result);
            }

            // The field is cleared whether or not results were shown, which lets the connections
            // button start a new scan.
            if (fragment != null) {
                setConnectionInfoTask(fragment, null);
            }
        }

        public void start() {
            executeOnExecutor(TaskRunner.EXECUTOR);
        }
    }

    /**
     * These static helpers let the nested tasks and the callback classes reach the fragment's
     * members.
     */
    public static void setConnectionInfoTask(DebugFragment f, ConnectionInfoTask task) {
        f.connectionInfoTask = task;
    }

    public static void showAccountsDialog(DebugFragment f, SimpleCursorAdapter adapter) {
        f.showPurgeMessagesDialog(adapter);
    }

    public static void showConnectionInfo(DebugFragment f, View view, List infos) {
        f.populateConnections(view, infos);
    }

    public static void showToastForResource(DebugFragment f, int resId) {
        f.showToast(resId);
    }

    public static String tag() {
        return LOG_TAG;
    }

    private void showToast(int resId) {
        // The toast is skipped when the fragment is not visible, for example after the screen was
        // left.
        if (isVisible()) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.debug_title);
    }

    public final void resetAccount() {
        // The managed-account list loads on the scheduler. The warning dialog appears only when
        // the list is non-empty and the fragment is visible; a null or empty list does nothing,
        // and a failure is logged.
        AppComponent.getComponent()
                .getScheduler()
                .submitCallable(0, () -> loadAccountsForReset())
                .addCallback(
                        new FullCallback<ArrayList<Account>>() {
                            @Override
                            public void onSuccess(ArrayList<Account> accounts) {
                                if (accounts != null && accounts.size() > 0 && isVisible()) {
                                    showResetAccountDialog(DebugFragment.this, accounts);
                                }
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                Logger2.errorWithThrowable(LOG_TAG, exception, "Failed to reset an account");
                            }
                        });
    }

    public static void showResetAccountDialog(DebugFragment f, ArrayList<Account> accounts) {
        f.showResetFolderDialog(accounts);
    }

    @Keep2
    public void resetAccountByEmail(@NonNull2 final Context context, @NonNull2 final String accountEmailAddress) {
        // The provider account is looked up by email address. If none is found, the email address
        // is logged redacted.
        final com.jalvidor.emailcommon.provider.Account account = com.jalvidor.emailcommon.provider.Account
                .findByEmailAddress(context, accountEmailAddress);

        if (account != null) {
            final AccountWiper accountWiper = new AccountWiper();
            // Initial sync starts only after a successful wipe, and the account's description
            // serves as the provider name for the service lookup.
            final boolean wiped = accountWiper.wipeAccount(context, account);
            if (wiped) {
                startInitialSync(account, account.getDescription(context));
            }
        } else {
            Logger2.warn(LOG_TAG, "Account with name %s not found", Redactor.redactString(accountEmailAddress));
        }
    }

    public final void resyncAccount() {

        // Returns early when the fragment is no longer added.
        if (!isAdded()) {
            return;
        }

        accountValidator.getNetworkStatus(context);

    }

    @Keep2
    public void startInitialSync(@NonNull2 final com.jalvidor.emailcommon.provider.Account account,
                          @NonNull2 final String providerName) {
        // A missing service entry or a detached fragment is logged and stops the sync.
        final AccountChecker.AccountCheckResult checkResult = AccountChecker.getServiceInfo(getActivity(), providerName);

        if (checkResult == null || getContext() == null) {
            Logger2.wtf(LOG_TAG, "Service info not found for account: %s, and protocol: %s", Redactor.redactString(account.getEmailAddress()), providerName);
            return;
        }

        // The service proxy is resolved from the protocol in the check result; a null proxy is
        // logged and the sync is skipped.
        final IEmailService service = AccountChecker.getServiceProxy(getContext().getApplicationContext(), checkResult.protocol);
        if (service == null) {
            Logger2.wtf(LOG_TAG, "No service for protocol: %s", providerName);
            return;
        }

        try {
            service.startInitialSync(account.getId());
        } catch (RemoteException e) {
            // A RemoteException from the service is logged and not rethrown.
            Logger2.errorWithThrowable(LOG_TAG, e, "An exception occurred starting initial sync");
        }
    }

    /**
     * A two-line adapter for the reset picker: display name on the first line, email address on
     * the second.
     */
    public class AccountAdapter extends ArrayAdapter<Account> {
        public AccountAdapter(Context context, ArrayList<Account> accounts) {
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1, accounts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super binds text1 from the item's toString; the next lines replace it with the
            // display name and fill text2.
            final View view = super.getView(position, convertView, parent);
            final Account account = getItem(position);
            final TextView text1 = view.findViewById(android.R.id.text1);
            final TextView text2 = view.findViewById(android.R.id.text2);
            text1.setText(account.getDisplayName());
            text2.setText(account.getEmailAddress());
            return view;
        }
    }

    @Keep2
    public void revokeLogPermission() {
        // The content URI for the debug log file is built through the app's FileProvider
        // authority, and any read permission granted on that URI is revoked.
        final File logFile = DebugLogFile.INSTANCE.getLogFile(getActivity());
        final Uri logFileUri = FileProvider.getUriForFile(getActivity(),
                "com.jalvidor.email.bxr_file_provider", logFile);
        getActivity().revokeUriPermission(logFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
