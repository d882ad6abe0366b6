/*
 * A debug settings screen whose controls change logging, diagnostics, feature toggles and account
 * data. onCreateContentView binds the views, fills each checkbox from its stored value and only
 * then attaches listeners, so every later toggle goes through onCheckedChanged. Work that touches
 * providers, stores or accounts runs off the main thread through ConnectionInfoTask,
 * AccountListTask or the app task runner, and the results come back to methods here after checks
 * that the fragment is still usable. Resetting an account runs as a chain: resetAccountAsync,
 * showResetFoldersDialog, resetFolders, showResetAccountDialog, resetSelectedAccount,
 * resetAccountForEmail and finally initialSync. onPause cancels the connection load, dismisses any
 * open dialog and detaches the photo manager that onResumeFragment attached.
 */
package com.jalvidor.settings.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.sdk.account.AccountSyncSettingsManager;
import com.jalvidor.sdk.account.SdkAccount;
import com.jalvidor.sdk.account.SdkAccounts;
import com.jalvidor.ab.experiment.ABExperimentSetupActivity;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.email.mail.store.imap.ImapStore;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.security.revocation.status.RevocationStatusManager;
import com.jalvidor.preferences.adapter.DebugSettingItem;
import com.jalvidor.preferences.adapter.DebugSettingsAdapter;
import com.jalvidor.preferences.debug.DebugSetting;
import com.jalvidor.preferences.debug.DebugSettingsRegistry;
import com.jalvidor.settings.fragments.BaseSettingsFragment;
import com.jalvidor.preferences.fragments.EnableVerboseLoggingDialog;
import com.jalvidor.preferences.host.SettingsHost;
import com.jalvidor.core.concurrent.ThreadManager;
import com.jalvidor.core.device.DeviceInfo;
import com.jalvidor.core.logging.LogFiles;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.core.settings.account.AccountSettings;
import app.recurrence.ListDividerDecoration;
import com.jalvidor.base.mail.store.Store;
import com.jalvidor.base.prefs.UserPreferences;
import com.jalvidor.base.protocol.ProtocolInfo;
import com.jalvidor.base.view.ViewUtils;
import com.jalvidor.mail.service.EmailService;
import com.jalvidor.mail.util.CursorUtils;
import com.jalvidor.mail.util.TaskExecutors;
import com.jalvidor.accounts.reset.AccountResetter;
import com.jalvidor.unified.browse.ConversationItemView;
import com.jalvidor.unified.providers.MailAppProvider;
import app.di4.AppComponent;
import com.jalvidor.ui.managed.ManagedAccountUtils;
import com.jalvidor.unified.photomanager.ContactPhotoManager;

import e.c.b.c_2;

import h.b.e1.c.b;
import app.task.FullCallback;
import h.w.b.i_2;
import com.jalvidor.common.logging.LogUtils;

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

/**
 * Provides access to some development/diagnostic/debugging commands.
 */
public class DebugFragment extends BaseSettingsFragment
                           implements CompoundButton.OnCheckedChangeListener {

    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private static final String TAG = LogTags.prefixTag("DebugFragment");

    /**
     * Used only by showConnections on the main thread, so the shared SimpleDateFormat is never
     * formatted from two threads at once. The pattern "kk" prints hours 1 to 24, so a connection
     * opened just after midnight shows hour 24, and Locale.US keeps the digits and layout the same
     * on every device.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("M/d/yy kk:mm:ss", Locale.US);
    /**
     * Screen density, set in onCreateContentView before the first connection load starts and read
     * only by dpToPx; it stays 0 until that point.
     */
    private float density;

    @BindView(R.id.debug_enable_rage_shake)
    public CheckBox mEnableRageShakeCheckbox;

    @BindView(R.id.pull_logs)
    @VisibleForTesting
    public CheckBox enablePullLogsCheckbox;

    @BindView(R.id.thread_info)
    public TextView mThreadInfo;

    @BindView(R.id.refresh)
    public Button mRefreshConnectionsButton;

    @BindView(R.id.dump_thread_info)
    public Button mDumpThreadInfo;

    @BindView(R.id.refresh_app_settings)
    public Button mRefreshAppSettings;

    @BindView(R.id.refresh_revocation_status)
    public Button mRefreshRevocationStatus;

    @BindView(R.id.device_id)
    public TextView mDeviceId;

    @BindView(R.id.purge_messages)
    public Button mPurgeMessagesButton;

    @BindView(R.id.reset_account)
    public Button resetAccountButton;

    /**
     * Set in onAttachToContext only when the attaching context implements SettingsHost; otherwise
     * it stays null, which is why setEnterpriseContent checks it before notifying.
     */
    @VisibleForTesting
    public SettingsHost host;

    @Inject
    public Context appContext;

    /**
     * Serves two jobs here: it supplies the text for the thread dump and it runs the revocation
     * refresh off the click handler.
     */
    @Inject
    public ThreadManager threadInfoHelper;

    @Inject
    public RevocationStatusManager revocationHelper;

    /**
     * Non-null while a connection load is in flight. refreshConnections uses that as its guard,
     * and both onPostExecute and onPause set it back to null so a new load can start.
     */
    private ConnectionInfoTask connectionInfoTask;
    /**
     * Latest purge account lookup, replaced on each purge click that gets past the open-dialog
     * check.
     */
    private AccountListTask accountListTask;
    private Unbinder unbinder;
    /**
     * The dialog fields are kept so onPause can dismiss whichever one is open and clear the
     * reference.
     */
    private c_2 purgeDialog;
    private c_2 resetAccountDialog;
    private c_2 resetFoldersDialog;
    private e.t.b.c_2 pendingDialog;
    private c_2 privacyDialog;
    @Inject
    public UserPreferences preferences;

    @BindView(R.id.auto_sendLogs)
    public CheckBox mAutoSendLogsCheckbox;

    @BindView(android.R.id.list)
    public RecyclerView listView;

    @BindView(R.id.verbose_logging)
    public CheckBox mEnableVerboseLoggingCheckbox;

    @BindView(R.id.clear_webview_cache)
    public Button mClearWebviewCacheButton;

    @BindView(R.id.debug_enable_strict_mode)
    public CheckBox mEnableStrictModeCheckbox;

    @BindView(R.id.debug_enable_attachments_new_ui)
    @VisibleForTesting
    public CheckBox enableAttachmentsNewUI;

    @BindView(R.id.enable_enterprise_content)
    @VisibleForTesting
    public CheckBox enableEnterpriseContent;

    @VisibleForTesting
    public boolean isFeatureEnabled() { return false; }

    /**
     * Builds one list row per entry in the debug settings registry. For each entry, the value
     * reader is called with the entry's key to get its current state. When a row is toggled, the
     * key is looked up in the registry again and the value writer is called with the new state.
     * Returns early while the fragment has no context, because getString and the adapter both need
     * one.
     */
    @VisibleForTesting
    public void loadDebugItems() {

        if (getContext() == null) {
            return;
        }

        final List<DebugSettingItem> settingsItemList = new ArrayList<>();
        final DebugSettingsRegistry settings = AppComponent.get().getDebugSettingsRegistry();

        for (Map.Entry<String, DebugSetting> entry : settings.getSettings().entrySet()) {
            String key = entry.getKey();
            DebugSetting setting = entry.getValue();
            // The reader returns an untyped value that is cast to Boolean and unboxed. A
            // non-Boolean value throws ClassCastException, and a null throws NullPointerException.
            settingsItemList.add(new DebugSettingItem(key, getString(setting.getTitleRes()),
                    ((Boolean) setting.getValueReader().invoke(key)).booleanValue()));
        }

        final DebugSettingsAdapter adapter = new DebugSettingsAdapter(settingsItemList, getContext());
        // The callback receives only an adapter position. A position with no item, or a key the
        // registry no longer holds, is ignored and nothing is written.
        adapter.setOnSettingCheckedListener((isChecked, position) -> {

            DebugSettingItem item = adapter.getSettingItem(position);
            if (item != null) {
                String key = item.getKey();
                DebugSetting setting = (DebugSetting) settings.getSettings().get(key);

                if (setting != null) {
                    setting.getValueWriter().invoke(key, isChecked);
                }
            }
        });

        // Replaces any adapter set earlier, so calling this again rebuilds every row from the
        // current stored values.
        listView.setAdapter(adapter);
    }

    /**
     * initial sync
     */

    @VisibleForTesting
    public void initialSync(@NonNull final Account account, @NonNull final String protocol) {
        // Resolves the sync service for the protocol and asks it to sync the account by id. If no
        // service info is found, or the fragment has no context, it logs at wtf level and nothing
        // is started. A RemoteException from the service is logged and not rethrown, so callers
        // cannot tell whether the sync began.
        final ProtocolInfo.ServiceInfo info = ProtocolInfo.findServiceInfo(getActivity(), protocol);

        if (info != null && getContext() != null) {
            final EmailService service = ProtocolInfo.getService(getContext().getApplicationContext(), info);

            try {
                service.startSync(account.getId());
            } catch (RemoteException e) {
                LogUtils.error(TAG, e, "An exception occurred starting initial sync");
            }
        } else {
            LogUtils.wtf(TAG, "Service info not found for account: %s, and protocol: %s",
                    account.getEmailAddress(), protocol);
        }
    }

    @VisibleForTesting
    public void resetAccountForEmail(@NonNull final Context context, @NonNull final String accountName) {
        // Looks up the provider account by email address. It starts an initial sync only when
        // AccountResetter reports success, so a failed reset leaves the account without a sync. An
        // unknown address is logged as a warning and nothing else happens.
        final Account account = Account.findByEmailAddress(context, accountName);

        if (account != null) {
            if (new AccountResetter().reset(context, account)) {
                initialSync(account, account.getProtocol(context));
            }
        } else {
            LogUtils.warn(TAG, "Account with name %s not found", accountName);
        }
    }

    /**
     * revoke file uris.
     */
    @VisibleForTesting
    public void revokeFileUris() {
        // Builds the FileProvider URI for the log file under the app's provider authority and
        // withdraws any read grant on it. This runs each time the screen resumes and when its view
        // is destroyed, and it needs an attached activity because getActivity() is dereferenced.
        File logFile = LogFiles.Locator.getLogFile(getActivity());

        getActivity().revokeUriPermission(FileProvider.getUriForFile(getActivity(), "com.jalvidor.email.fileprovider", logFile),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @VisibleForTesting
    public void setPullLogs(boolean enable) {
        // The preference is stored first and the same flag is then forwarded on.
        preferences.setPullLogsEnabled(enable);
        i_2.q(enable);
    }

    @VisibleForTesting
    public void setupAttachmentsSettings() {
        // The stored state is applied before the listener is attached, so setting the initial
        // value does not fire onCheckedChanged and write the preference back.
        enableAttachmentsNewUI.setChecked(preferences.isAttachmentsNewUiEnabled());
        enableAttachmentsNewUI.setOnCheckedChangeListener(this);

        final AccountSettings settings = AppComponent.get().getAccountSettingsProvider().getCurrentSettings();

        // The enterprise checkbox is made visible only when the current account settings support
        // enterprise content. It is enabled only while the new attachments UI is on, because that
        // toggle drives it through setEnterpriseContentEnabled.
        if (settings != null && settings.isEnterpriseContentSupported()) {
            enableEnterpriseContent.setVisibility(View.VISIBLE);
            enableEnterpriseContent.setChecked(preferences.isEnterpriseContentEnabled());
            enableEnterpriseContent.setOnCheckedChangeListener(this);
            enableEnterpriseContent.setEnabled(preferences.isAttachmentsNewUiEnabled());
        }
    }

    @VisibleForTesting
    public void setEnterpriseContentEnabled(boolean enabled) {
        // Called after the new attachments UI is toggled. When it is turned off, unchecking the
        // enterprise box also fires onCheckedChanged for it, but only if the box was checked and
        // its listener is attached.
        enableEnterpriseContent.setEnabled(enabled);

        if (!enabled) {
            enableEnterpriseContent.setChecked(false);
        }

        preferences.setEnterpriseContentEnabled(false);
    }


    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.debug_title);
    }

    @Override
    public boolean shouldDisplay() {
        // The debug screen is always offered by the settings host.
        return true;
    }

    @Override
    public void onAttachToContext(Context context) {
        super.onAttachToContext(context);
        // The host reference is taken only when the context implements SettingsHost, so the
        // fragment still works when attached to any other activity.
        if (context instanceof SettingsHost) {
             host = (SettingsHost) context;
        }
    }

    @Override
    public void onCreateFragment(final Bundle savedInstanceState) {
        // Injection runs before super, so the injected fields are already set when the base class
        // continues creation and when onCreateContentView later reads preferences and
        // revocationHelper.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onCreateFragment(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.debug, container, false);
        // Binding must come before any bound field is used below; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        final Context context = getActivity();

        mDeviceId.setText(getString(R.string.debug_device_id_format, DeviceInfo.getDeviceId(getContext())));

        // simple linear layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A vertical linear list with dividers. setHasFixedSize tells RecyclerView that content
        // changes do not alter the list's own size.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new ListDividerDecoration(getActivity()));

        // This call needs listView to be bound and to have its layout manager, so it must stay
        // after the lines above.
        loadDebugItems();

        // When verbose logging is unavailable the checkbox is hidden and gets no listener.
        // Otherwise its initial state reflects whether VERBOSE is currently loggable, not a stored
        // preference.
        if (ProtocolInfo.isVerboseLoggingAvailable(context)) {
            mEnableVerboseLoggingCheckbox.setChecked(LogUtils.isLoggable(Log.VERBOSE));
            mEnableVerboseLoggingCheckbox.setOnCheckedChangeListener(this);
        } else {
            mEnableVerboseLoggingCheckbox.setVisibility(View.GONE);
        }

        mClearWebviewCacheButton.setOnClickListener(v -> onClearCacheClicked(v));

        mPurgeMessagesButton.setOnClickListener(v -> showPurgeDialog(v));

        // The activity captured above is passed to the reset click handler for its network check.
        resetAccountButton.setOnClickListener(v -> onResetAccountClicked(context, v));

        // Each of these checkboxes gets its state before its listener, for the same reason as in
        // setupAttachmentsSettings.
        mEnableStrictModeCheckbox.setChecked(Utils.isStrictModeEnabled());
        mEnableStrictModeCheckbox.setOnCheckedChangeListener(this);

        mEnableRageShakeCheckbox.setChecked(preferences.isRageShakeEnabled());
        mEnableRageShakeCheckbox.setOnCheckedChangeListener(this);

        enablePullLogsCheckbox.setChecked(preferences.isPullLogsEnabled());
        enablePullLogsCheckbox.setOnCheckedChangeListener(this);

        final Button experimentSetupButton =
                (Button) ViewUtils.findView(view, R.id.debug_setup_ab_experiments);
        // The experiment setup button is made visible and wired only when experiment setup is
        // enabled; otherwise it keeps its layout visibility and has no click handler.
        if (AppComponent.get().getExperimentConfig().isSetupEnabled()) {
            experimentSetupButton.setVisibility(View.VISIBLE);
            experimentSetupButton.setOnClickListener(v -> openExperimentSetup(v));
        }

        // Connection information setup and modify interface
        mRefreshConnectionsButton.setOnClickListener(v -> refreshConnections(v));
        // The thread dump is shown on demand in the mThreadInfo view rather than loaded up front.
        mDumpThreadInfo.setOnClickListener(v -> showThreadInfo(v));

        // Must be set before the connection load below, because its result is drawn through
        // dpToPx.
        density = getActivity().getResources().getDisplayMetrics().density;

            // Start loading now
        connectionInfoTask = new ConnectionInfoTask(this);
        // The first connection load starts as soon as the view exists; later loads come from the
        // refresh button.
        connectionInfoTask.start();

        // The refresh-app-settings button appears only when hasManagedAccount finds a managed
        // account; otherwise it is hidden.
        setupRefreshAppSettings(hasManagedAccount());

        // set the account revocation interface
        final SdkAccount account = SdkAccounts.getCurrent();
        // The revocation refresh button is hidden when there is no current account or revocation
        // checking is off for it.
        if (account == null || !revocationHelper.isRevocationCheckEnabled(account)) {
            mRefreshRevocationStatus.setVisibility(View.GONE);
        } else {
            mRefreshRevocationStatus.setOnClickListener(v -> refreshRevocation(v));
        }

        final AccountSyncSettingsManager settingsManager = AppComponent.get().getAccountSyncSettingsManager();

        // With no settings manager the email is null and the limit is 0, so the checkbox is
        // hidden. It is also hidden for an empty email or a limit such as 0 or -1. Only a
        // non-empty email together with a limit of at least 1 shows it.
        String autoSendEmail = settingsManager != null ? settingsManager.getSettings().getAutoSendEmail() : null;
        int limit = settingsManager != null ? settingsManager.getSettings().getAutoSendLimit() : 0;

        if (TextUtils.isEmpty(autoSendEmail) || limit <= 0) {
            mAutoSendLogsCheckbox.setVisibility(View.GONE);
        } else {
            mAutoSendLogsCheckbox.setChecked(preferences.isAutoSendLogsEnabled());
            mAutoSendLogsCheckbox.setOnCheckedChangeListener(this);
        }

        setupAttachmentsSettings();

        return view;
    }

    /**
     * Either wires the button to refreshAppSettings or hides it, so a hidden button never has a
     * click handler.
     */
    private void setupRefreshAppSettings(boolean showButton) {
        if (showButton) {
            mRefreshAppSettings.setOnClickListener(this::refreshAppSettings);
        } else {
            mRefreshAppSettings.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResumeFragment() {

        // Pairs with onPause: the photo manager is attached here and detached there, and the log
        // file grant is withdrawn again each time the screen returns.
        super.onResumeFragment();

        // Revoke read access to the shared log file.
        revokeFileUris();

        final ContactPhotoManager sContactPhotoManager = ConversationItemView.getsContactPhotoManager();
        if (sContactPhotoManager != null){
            sContactPhotoManager.attach(getContext());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        // All checkbox listeners in this class point here, so each change is routed by view id; an
        // unknown id does nothing.
        final int id = checkbox.getId();

        switch (id) {
            case R.id.verbose_logging:
                setVerboseLogging(checked);
                break;
            case R.id.debug_enable_strict_mode:
                Utils.setStrictModeEnabled(checked);
                break;
            case R.id.debug_enable_attachments_new_ui:

                // Turning the new attachments UI on without storage permission only shows a toast,
                // and neither preference is written. Turning it off never needs the permission and
                // also disables the enterprise toggle.
                if (checked && !hasStoragePermission()) {
                    Toast.makeText(getActivity(),
                            R.string.debug_enable_storage_permission, Toast.LENGTH_SHORT).show();
                } else {
                    preferences.setAttachmentsNewUiEnabled(checked);
                    setEnterpriseContentEnabled(checked);
                }

                break;
            case R.id.enable_enterprise_content:
                // Writes the preference and, when a host is attached, notifies it of the change.
                setEnterpriseContent(checked);
                break;
            case R.id.debug_enable_rage_shake:
                preferences.setRageShakeEnabled(checked);
                break;
            case R.id.pull_logs:
                setPullLogs(checked);
                break;
            case R.id.auto_sendLogs:
                setAutoSendLogs(checked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Views are unbound first; after this the bound fields are cleared, which is why
        // uncheckVerboseLogging checks for null.
        unbinder.unbind();
        revokeFileUris();

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The load is cancelled and the field cleared, so refreshConnections can start a fresh one
        // after resuming.
        CursorUtils.cancelTask(connectionInfoTask);
        connectionInfoTask = null;

        // Every dialog still referenced is dismissed and cleared so none outlives the paused
        // screen; a later click creates a new one.
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (purgeDialog != null) {
            purgeDialog.dismiss();
            purgeDialog = null;
        }
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        if (resetAccountDialog != null) {
            resetAccountDialog.dismiss();
            resetAccountDialog = null;
        }
        if (resetFoldersDialog != null) {
            resetFoldersDialog.dismiss();
            resetFoldersDialog = null;
        }

        // Undoes the attach made in onResumeFragment, when the shared photo manager exists.
        final ContactPhotoManager sContactPhotoManager = ConversationItemView.getsContactPhotoManager();
        if (sContactPhotoManager != null) {
            sContactPhotoManager.detach(getContext());
        }
    }

    private void refreshAppSettings(View view) {
        // Uses the application context, so the call holds no reference to the activity. Settings
        // are refreshed before they are applied.
        Context context = getContext().getApplicationContext();

        Utils.refreshAppSettings(context);
        Utils.applyAppSettings();
    }

    private boolean hasStoragePermission() {
        return AppComponent.get().getPermissionChecker().hasStoragePermission(getContext());
    }

    private void setEnterpriseContent(boolean on) {
        // The preference is written on every toggle, even when no host is attached to be notified.
        preferences.setEnterpriseContentEnabled(on);

        if (host != null) {
            host.onSettingsChanged(2);
        }
    }

    private void setAutoSendLogs(boolean on) {
        // Acts only when the new state differs from the stored one. Disabling is written at once.
        // Enabling opens the privacy dialog, and the preference becomes true only in
        // enableAutoSend. For example, if the box is checked while the stored value is false, the
        // dialog opens; if the user then cancels, the box is unchecked, this runs again with
        // false, matches the stored value, and does nothing.
        if (preferences.isAutoSendLogsEnabled() != on) {
            if (on) {
                showPrivacyDialog();
            } else {
                preferences.setAutoSendLogsEnabled(on);
            }
        }
    }


    private void showPrivacyDialog(){
        // A detached fragment has no activity to build the dialog with, so the request is dropped
        // and the checkbox keeps whatever state it has.
        if (getActivity() == null) {
            return;
        }

        // The three callbacks lead to enableAutoSend, cancelAutoSend and uncheckAutoSendLogs; only
        // the first writes the preference.
        privacyDialog = new c_2.a(getActivity())
                .J(R.string.auto_send_logging_privacy_dialog_title)
                .m(R.string.auto_send_privacy_dialog_message)
                .B(R.string.auto_send_privacy_dialog_enable_btn, (dialog, which) -> enableAutoSend(dialog, which))
                .r(android.R.string.cancel, (dialog, which) -> cancelAutoSend(dialog, which))
                .x(dialog -> uncheckAutoSendLogs(dialog))
                .a();
        privacyDialog.show();
    }

    private void enableAutoSend(DialogInterface dialog, int which) {
        preferences.setAutoSendLogsEnabled(true);
    }

    /**
     * Unchecking the box is enough, because onCheckedChanged then sees that the state matches the
     * stored false and writes nothing.
     */
    private void cancelAutoSend(DialogInterface dialog, int which){
        mAutoSendLogsCheckbox.setChecked(false);
    }

    /**
     * Covers the dialog being dismissed without either choice, so the box does not stay checked
     * while the stored value remains false.
     */
    private void uncheckAutoSendLogs(DialogInterface dialogInterface) {
        mAutoSendLogsCheckbox.setChecked(false);
    }

    /**
     * Loads the resettable accounts on the task runner. On success, the folder reset prompt is
     * shown only when at least one account came back and the fragment is still visible, so an
     * empty or null list does nothing. A failure is only logged.
     */
    private void resetAccountAsync() {
        AppComponent.get().getTaskRunner()
                .submit(0, this::loadAccounts)
                .addCallback(new FullCallback<ArrayList<com.jalvidor.unified.providers.Account>>() {
                    @Override
                    public void onSuccess(ArrayList<com.jalvidor.unified.providers.Account> accounts) {

                        if (accounts != null && accounts.size() > 0 && isVisible()) {
                            showResetFoldersDialog(accounts);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.error(TAG, e, "Failed to reset an account");
                    }
                });
    }

    private void onResetAccountClicked(final Context context, View view) {

        // A reset starts only with an active network and while no account picker from an earlier
        // reset is showing.
        if (EmailConnectivityManager.hasActiveNetwork(context)) {

            if (resetAccountDialog == null || !resetAccountDialog.isShowing()) {
                resetAccountAsync();
                return;
            }
        }
        LogUtils.warn(TAG, "No active network found, account cannot reset");
    }

    @Nullable
    @VisibleForTesting
    public ArrayList<com.jalvidor.unified.providers.Account> getAccountList() {
        // Returns null when the provider instance is unavailable. Otherwise it walks the list with
        // an iterator and removes, in place, every account whose type is not in RESETTABLE_TYPES
        // or that is virtual. For example, a real resettable account, a virtual resettable account
        // and a real account of another type leave only the first.
        final MailAppProvider instance = MailAppProvider.getInstance();

        if (instance != null) {

            final ArrayList<com.jalvidor.unified.providers.Account> accounts = instance.getAllAccounts();
            final Iterator<com.jalvidor.unified.providers.Account> accountIterator = accounts.iterator();

            while (accountIterator.hasNext()) {
                final com.jalvidor.unified.providers.Account account = accountIterator.next();

                if (Account.RESETTABLE_TYPES.contains(account.getType()) && !account.isVirtual()) {
                    continue;
                }

                accountIterator.remove();
            }

            return accounts;
        }

        return null;
    }

    /**
     * Adapts getAccountList to the task runner's submit call, which accepts a callable that may
     * throw.
     */
    private ArrayList loadAccounts() throws Exception {
        return getAccountList();
    }

    private void showResetFoldersDialog(@NonNull ArrayList<com.jalvidor.unified.providers.Account> accounts) {

        // A detached fragment cannot build the prompt, so the accounts are dropped.
        if (getActivity() == null) {
            return;
        }

        // The two callbacks lead to resetFolders, which opens the account picker, and to
        // dismissResetFolders.
        resetFoldersDialog = new c_2.a(getActivity())
                .J(R.string.debug_reset_folder_label)
                .m(R.string.debug_resync_folders_warning_message)
                .B(R.string.ok_button_text, (dialog, which) -> resetFolders(accounts, dialog, which))
                .r(android.R.string.cancel, (dialog, which) -> dismissResetFolders(dialog, which))
                .a();
        resetFoldersDialog.show();
    }

    private void dismissResetFolders(DialogInterface dialogInterface, int i) {
        // Clears the field as well, so onPause does not dismiss this dialog a second time.
        resetFoldersDialog.dismiss();
        resetFoldersDialog = null;
    }

    private void resetFolders(final ArrayList<com.jalvidor.unified.providers.Account> accounts, DialogInterface dialogInterface, int i) {
        // Wraps the accounts in an AccountAdapter so the picker shows each account's name and
        // address.
        if (accounts != null && getActivity() != null) {
            showResetAccountDialog(new AccountAdapter(getActivity(), accounts));
        }
    }

    private void showResetAccountDialog(@NonNull final ArrayAdapter<com.jalvidor.unified.providers.Account> adapter) {
        // The application context is captured for the background reset, so the work does not
        // depend on the activity staying alive.
        final Context context = getContext().getApplicationContext();

        resetAccountDialog = new c_2.a(getActivity())
                .J(R.string.debug_reset_account_prompt)
                .c(adapter, (dialog, which) -> resetSelectedAccount(adapter, context, dialog, which))
                .a();
        resetAccountDialog.show();
    }

    private void resetSelectedAccount(final ArrayAdapter adapter, final Context context,
            DialogInterface dialog, int which) {

        // The reset runs on the task runner and each result is shown as a toast. showToast drops
        // the message if the fragment is no longer visible.
        AppComponent.get().getTaskRunner()
                .execute(0, () -> resetAccountAt(adapter, which, context))
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        showToast(R.string.debug_resync_folders_done);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.error(TAG, e, "Failed to reset an account");

                        showToast(R.string.debug_resync_folders_failed);
                    }
                });
    }

    private void resetAccountAt(final ArrayAdapter adapter, final int which, final Context context) {
        // The picked row index selects the provider account, and its email address is used to find
        // the matching account again inside resetAccountForEmail.
        resetAccountForEmail(context,
                ((com.jalvidor.unified.providers.Account) adapter.getItem(which)).getEmailAddress());
    }

    private void onClearCacheClicked(View view) {
        // Triggered by the clear-cache button.
        clearWebViewCache();
    }

    private void showPurgeDialog(View view) {
        // Don't start another account lookup while the account selection dialog is showing.

        if (purgeDialog != null && purgeDialog.isShowing()) {
            // Skips starting a second account lookup while the purge picker is already on screen.
            return;
        }

        // The task queries accounts in the background and passes the cursor to
        // showPurgeMessagesDialog through its weak reference.
        accountListTask = new AccountListTask(this);
        accountListTask.executeOnExecutor(TaskExecutors.BACKGROUND_EXECUTOR);
    }

    private void openExperimentSetup(View view) {
        startActivity(new Intent(getActivity(), ABExperimentSetupActivity.class));
    }

    private void setVerboseLogging(boolean checked) {
        // Enabling needs confirmation, so the dialog fragment is looked up by tag first. Its
        // listener unchecks the box; that uncheck fires onCheckedChanged with false, which runs
        // the disable branch. Disabling needs no confirmation.
        if (checked) {
            final EnableVerboseLoggingDialog existingDialog = (EnableVerboseLoggingDialog) getActivity().
                    getSupportFragmentManager().findFragmentByTag(EnableVerboseLoggingDialog.getFragmentTag());
            final EnableVerboseLoggingDialog.Listener listener = () -> uncheckVerboseLogging();
            // Reattach the listener to a dialog that is already shown, otherwise show a new one.

            if (existingDialog != null) {
              existingDialog.setListener(listener);
            }
            else {
              EnableVerboseLoggingDialog.Listener.createDialog(listener)
                      .show(getActivity().getSupportFragmentManager(), EnableVerboseLoggingDialog.getFragmentTag());
            }
        } else {
            // no need to ask, just disable it
            i_2.I(false);
        }
    }

    private void uncheckVerboseLogging() {
        // The listener can fire after onDestroyView has cleared the bound checkbox, so a null
        // checkbox is skipped.
        if (mEnableVerboseLoggingCheckbox != null) {
            mEnableVerboseLoggingCheckbox.setChecked(false);
        }
    }

    private void showConnections(final View view, final List<ConnectionInfo> connections) {
        // Redraws the accounts region from scratch. It adds one header per account, one row per
        // recorded IMAP connection, and a single "n/a" row for an account that is not IMAP or
        // whose store could not be opened. For example, one IMAP account with three records plus
        // one other account adds 2 headers and 4 rows. An empty list just clears the region.
        if (view == null) {
            return;
        }

        final LinearLayout accountsRegion = (LinearLayout) ViewUtils.findView(view, R.id.accounts);
        boolean needInflate = accountsRegion.getChildCount() == 0;
        if (!needInflate) {
            accountsRegion.removeAllViews();
        }

        if (connections.isEmpty()) {
            return;
        }

        final String labelOpenConnections = getString(R.string.debug_conn_open_connections);

        for (final ConnectionInfo cInfo : connections) {
            addAccountHeader(accountsRegion, cInfo.emailAddress);
            if (cInfo.isImap) {
                for (final ImapStore.ConnectionRecord ci : cInfo.imapConnections) {
                    final String openedAt = DATE_FORMAT.format(new Date(ci.getTimestamp()));
                    // Each row gets its own builder holding its own stack trace, and its click
                    // handler captures that builder, so tapping a row copies only its connection's
                    // trace.
                    final SpannableStringBuilder details = new SpannableStringBuilder();
                    CursorUtils.appendTruncated(details, ci.getStackTrace(), 9);
                    addInfoRow(accountsRegion, labelOpenConnections, openedAt,
                            (v) -> copyConnectionInfo(details, v));
                }
            } else {
                addInfoRow(accountsRegion, labelOpenConnections, "n/a", null);
            }
        }
    }

    /**
     * Appends a text row of the form label, four spaces, value. A click handler is attached only
     * when one is given, so "n/a" rows cannot be tapped.
     */
    private void addInfoRow(final LinearLayout container, final String label,
            final String value, final View.OnClickListener listener) {
        final TextView view = new TextView(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final int textColor = b.h(getActivity());
        view.setTextColor(textColor);
        final StringBuilder txt = new StringBuilder();
        txt.append(label).append("    ").append(value);
        view.setText(txt);
        if (listener != null) {
            view.setOnClickListener(listener);
        }

        container.addView(view);
    }

    @SuppressLint("RtlHardcoded")
    private void addAccountHeader(final LinearLayout container, final String emailAddress) {
        final TextView view = new TextView(getActivity());
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dpToPx(5);
        view.setLayoutParams(layoutParams);
        view.setPadding(0, dpToPx(5), 0, dpToPx(5));
        view.setGravity(Gravity.LEFT);
        final int textColor = b.h(getActivity());
        view.setTextColor(textColor);
        final SpannableStringBuilder txt = new SpannableStringBuilder();
        CursorUtils.appendHeader(txt, emailAddress);
        view.setText(txt);

        container.addView(view);
    }

    /**
     * Converts density-independent pixels to pixels and rounds to the nearest whole pixel. For
     * example, with a density of 2.75, 5dp becomes 13.75 and rounds to 14.
     */
    private int dpToPx(final int dp) {
        return Math.round(dp * density);
    }

    private void copyConnectionInfo(final SpannableStringBuilder ci, final View v) {
        // The clicked view is not used; only the captured trace text is passed on.
        showCopyDialog(ci);
    }

    private void showCopyDialog(final CharSequence text) {
        // The text shown in the dialog is the same text later copied, and its copy callback leads
        // to copyStackTrace.
        new c_2.a(getActivity())
                .n(text)
                .u(R.string.debug_conn_copy_to_clipboard, (dialog, which) -> copyStackTrace(text, dialog, which))
                .B(android.R.string.ok, null)
                .a()
                .show();
    }

    private void copyStackTrace(final CharSequence text, DialogInterface dialog, int which) {
        // Copies the trace and then closes the dialog it was started from.
        copyToClipboard(text.toString());
        dialog.dismiss();
    }

    private void copyToClipboard(final String text) {
        final ClipboardManager cm = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Places the text on the clipboard as plain text labelled "Stacktrace" and confirms with a
        // toast.
        cm.setPrimaryClip(ClipData.newPlainText("Stacktrace", text));

        Toast.makeText(getActivity(), R.string.debug_conn_copied_to_clipboard,
                Toast.LENGTH_SHORT).show();
    }

    private void refreshConnections(final View view) {
        // Does nothing while a load is already running; the field is cleared when the load
        // finishes or the screen pauses.
        if (connectionInfoTask == null) {
            connectionInfoTask = new ConnectionInfoTask(this);
            connectionInfoTask.start();
        }
    }

    private void showThreadInfo(View view) {
        // Makes the view visible on first use and then replaces its text with a fresh dump on
        // every click.
        mThreadInfo.setVisibility(View.VISIBLE);
        mThreadInfo.setText(threadInfoHelper.getThreadInfo());
    }


    private void refreshRevocation(View view) {

        // The refresh is handed to threadInfoHelper to run outside the click handler.
        threadInfoHelper.execute(0, () -> refreshRevocationAction());
    }

    private boolean hasManagedAccount(){
        // A feature flag picks the check: either any managed account through ManagedAccountUtils,
        // or the provider's single managed account. Both return false when the provider instance
        // is unavailable.
        final MailAppProvider instance = MailAppProvider.getInstance();

        if (AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
            return instance != null && ManagedAccountUtils.hasManagedAccount(instance);
        } else {
            return instance != null && instance.getManagedAccount() != null;
        }
    }


    private void refreshRevocationAction() {
        // The work runs later, so a fragment that was detached in the meantime skips the refresh.
        // The refresh uses the injected application context rather than the activity.
        if (!isAdded()) {
            return;
        }
        // force the refreshed information to be gathered & shown
        revocationHelper.refreshRevocationStatus(appContext);
    }

    private void clearWebViewCache() {
        // A temporary WebView is created only to call clearCache(true), which also removes disk
        // files. The finally block destroys it even if clearing throws.
        final WebView wv = new WebView(getActivity());
        try {
            wv.clearCache(true);
            LogUtils.warn(TAG, "Cleared WebView cache.");
        } finally {
            wv.destroy();
        }
    }


    /**
     * A plain holder filled in ConnectionInfoTask.doInBackground. imapConnections is set only when
     * isImap is true.
     */
    public static final class ConnectionInfo {
        public boolean isImap;
        public String emailAddress;
        public List<ImapStore.ConnectionRecord> imapConnections;

        private ConnectionInfo() {}
    }

    /**
     * Holds the fragment only through a weak reference, so a running load does not keep the
     * fragment alive.
     */
    public static class ConnectionInfoTask extends AsyncTask<Void, Void, List<ConnectionInfo>> {

        private final WeakReference<DebugFragment> fragmentRef;

        public ConnectionInfoTask(final DebugFragment context) {
            fragmentRef = new WeakReference<>(context);
        }

        @Override
        public List<ConnectionInfo> doInBackground(Void... args) {

            final DebugFragment fragment = fragmentRef.get();

            // With no fragment or activity there is no cursor, and the task returns null, which
            // onPostExecute ignores.
            final Cursor c = fragment == null
                    || fragment.getActivity() == null
                    ? null
                    : fragment.getActivity().getContentResolver().query(Account.CONTENT_URI,
                            Account.CONTENT_PROJECTION, null, null, null);

            if (c != null) {
                // The cursor's row count is used as the list capacity, since each row adds exactly
                // one entry.
                final List<ConnectionInfo> connections = new ArrayList<ConnectionInfo>(c.getCount());
                try {
                    while (c.moveToNext()) {
                        final ConnectionInfo ci = new ConnectionInfo();

                        final Account account = new Account();
                        // Rebuilds an Account from the current cursor row to get its email address
                        // and to open its store.
                        account.restore(c);
                        ci.emailAddress = account.getEmailAddress();

                        // Fetch the Store instance, and check if it is an IMAP Store and if it is,
                        // get the open connections.
                        try {
                            final Store service =
                                    Store.getInstance(
                                            account, fragment.getActivity());

                            // If the store cannot be opened, the MessagingException is swallowed
                            // and isImap stays false, so the account still gets a header and an
                            // "n/a" row.
                            ci.isImap = service instanceof ImapStore;
                            if (ci.isImap) {
                                ci.imapConnections = ((ImapStore) service).getConnectionHistory();
                            }
                        } catch (MessagingException me) {
                            // Do nothing.
                        }

                        connections.add(ci);
                    }
                } finally {
                    // The cursor is closed even if reading a row throws.
                    c.close();
                }
                return connections;
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(final List<ConnectionInfo> result) {

            final DebugFragment fragment = fragmentRef.get();

            // Results are drawn only when the task was not cancelled, a list was produced, and the
            // fragment is still added. The field is cleared whenever the fragment still exists, so
            // the refresh button can start a new load.
            if (!isCancelled() && result != null && fragment != null && fragment.isAdded()) {
                fragment.showConnections(fragment.getView(), result);
            }

            if (fragment != null) {
                fragment.connectionInfoTask = null;
            }
        }

        public void start() {

            // Runs on the shared background executor instead of AsyncTask's default serial
            // executor.
            executeOnExecutor(TaskExecutors.BACKGROUND_EXECUTOR);
        }
    }

    /**
     * Adapter listing accounts by display name and email address.
     */
    public class AccountAdapter extends ArrayAdapter<com.jalvidor.unified.providers.Account> {

        public AccountAdapter(Context context, ArrayList<com.jalvidor.unified.providers.Account> objects) {
            // text1 is the view ArrayAdapter fills by default; getView then overwrites both text
            // lines.
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the two-line row; its default text1 is then
            // replaced by the display name and text2 by the email address.
            final View view = super.getView(position, convertView, parent);
            final com.jalvidor.unified.providers.Account currentAccount = getItem(position);

            final TextView nameText = view.findViewById(android.R.id.text1);
            final TextView emailText = view.findViewById(android.R.id.text2);

            nameText.setText(currentAccount.displayName);
            emailText.setText(currentAccount.getEmailAddress());

            return view;
        }
    }

    private void showToast(int toastLabelId) {
        // Toasts from background callbacks are dropped once the fragment is no longer visible.
        if (isVisible()) {
            Toast.makeText(getActivity(), toastLabelId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queries the account id, display name and email for the purge picker. The id must stay first
     * in PROJECTION, because purgeMessages reads it with getLong(0).
     */
    public static class AccountListTask extends AsyncTask<Void, Void, Cursor> {
        private static final String[] PROJECTION = { "_id",
            "displayName", "emailAddress" };

        private final WeakReference<DebugFragment> fragmentRef;

        public AccountListTask(@NonNull final DebugFragment context) {
            fragmentRef = new WeakReference<>(context);
        }

        @Override
        public Cursor doInBackground(Void... params) {
            final DebugFragment fragment = fragmentRef.get();
            // Returns a null cursor when the fragment or its activity is gone.
            return fragment == null || fragment.getActivity() == null
                                         ? null
                                         : fragment.getActivity().getContentResolver()
                                             .query(Account.CONTENT_URI, PROJECTION,
                                                        null, null, null);
        }

        @Override
        public void onPostExecute(Cursor accountCursor) {

            final DebugFragment fragment = fragmentRef.get();

            // With a live fragment, the cursor is handed to the adapter that backs the picker.
            // Without one, the cursor is closed here so it is not left open.
            if (accountCursor != null && fragment != null && fragment.getActivity() != null) {

                final String[] from = new String[]{ "displayName",
                    "emailAddress" };
                // Maps displayName to text1 and emailAddress to text2 in the two-line row.
                final int[] to = new int[]{ android.R.id.text1, android.R.id.text2 };

                final SimpleCursorAdapter adapter =
                    new SimpleCursorAdapter(fragment.getActivity(),
                            android.R.layout.simple_list_item_2, accountCursor, from, to, 0);

                fragment.showPurgeMessagesDialog(adapter);
            } else if (accountCursor != null) {
                accountCursor.close();
            }
        }
    }

    private void showPurgeMessagesDialog(@NonNull final SimpleCursorAdapter adapter) {
        // The application context is captured for the background delete, so it does not rely on
        // the activity.
        final Context context = getContext().getApplicationContext();

        purgeDialog = new c_2.a(getActivity())
                .J(R.string.debug_purge_messages_prompt)
                .c(adapter, (dialog, which) -> purgeMessages(context, adapter, dialog, which))
                .a();
        purgeDialog.show();
    }

    private void purgeMessages(final Context context, final SimpleCursorAdapter adapter,
            final DialogInterface dialog, final int item) {

        // The picked position returns the adapter's cursor moved to that row, and its first
        // column, _id, is appended to PURGE_MESSAGES_URI. For example, id 7 deletes through
        // PURGE_MESSAGES_URI with /7 appended.
        AppComponent.get().getTaskRunner()
                .execute(0, () -> {
                    final ContentResolver resolver = context.getContentResolver();
                    final Cursor cursor = (Cursor) adapter.getItem(item);
                    try {
                        resolver.delete(ContentUris.withAppendedId(Account.PURGE_MESSAGES_URI,
                                cursor.getLong(0)), null, null);
                    } finally {
                        cursor.close();
                    }
                }).addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Success is reported with a toast only while the fragment is visible; a
                        // failure is only logged, with no message to the user.
                        showToast(R.string.debug_purge_messages_done);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.error(TAG, e, "Failed to purge messages");
                    }
                });
    }
}
