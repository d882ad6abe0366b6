package com.jalvidor.settings.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import com.jalvidor.contacts.list.ContactPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrilor.contentuiframework.repositorySettings.RepositorySettingsActivity;
import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.login.ui.settings.model.CustomListHeader;
import com.lanrilor.login.ui.settings.model.CustomSwitchHeader;
import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;
import com.lanrilor.login.ui.settings.views.SdkHeaderView;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.jalvidor.analytics.AnalyticsAttributes;
import com.jalvidor.analytics.AnalyticsUtils;
import com.jalvidor.analytics.AnalyticsHost;
import app.di4.AppComponent;
import com.jalvidor.calendar.CalendarDataLoader;
import com.jalvidor.calendars.CalendarAccountCache;
import com.jalvidor.calendar.Calendar;
import com.jalvidor.calendar.CalendarLoader;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.common.activity.PersonalAccountViolationActivity;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.contacts.list.ContactsToDisplayActivity;
import com.jalvidor.contacts.services.BoxerCallerIdIntentService;
import app.mail.store.AccountProtocolCache;
import com.jalvidor.core.platform.Enrollment;
import app.calendar3.CalendarTimeZones;
import com.jalvidor.common.calendar.contract.CalendarUris;
import app.archive.TaskRunner;
import concurrency.Tasks;
import com.jalvidor.core.permissions.BasePermissionsFragment;
import com.jalvidor.core.permissions.PendingPermissionAction;
import com.jalvidor.core.permissions.PermissionListener;
import com.jalvidor.core.permissions.PermissionRequester;
import com.jalvidor.core.permissions.SimplePendingPermissionAction;
import environment.Environment2;
import app.prefs.BatteryOptimizationChecker;
import app.secure.UpdateListener;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.exchange.upgrade.EasUpgradeMonitor;
import app.healthcheck.HealthCheckAssistant;
import app.healthcheck.HealthCheckStrings;
import app.healthcheck.listener.HealthCheckListener;
import app.archive.IntentFactory;
import com.jalvidor.passcode.PasscodeConfig;
import com.jalvidor.contacts.list.ContactListFilterStore;
import com.jalvidor.contacts.list.ContactPreferences;
import app.permissions.PermissionUtils;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.screens.callbacks.SettingsScreen;
import garsavo.GarsaVoInfoFragment;
import com.jalvidor.settings.fragments.AccountSettingsFragment;
import settings.fragments.AdvancedSettingsFragment;
import com.jalvidor.screens.fragments.CalendarSettingsFragment;
import com.jalvidor.settings.fragments.DebugVisibilityListener;
import com.jalvidor.settings.fragments.DeleteAccountProgressDialogFragment;
import settings.fragments.DebugFragment;
import settings.fragments.ExchangeUpgradeDialogFragment;
import settings.fragments.MailSettingsFragment;
import settings.fragments.PasscodeSettingsFragment;
import settings.fragments.SwipeSettingsFragment;
import settings.fragments.SingleChoiceDialogFragment;
import settings.fragments.ListDialogsKt;
import com.jalvidor.settings.activities.CombinedSettingsActivity;
import com.jalvidor.settings.activities.MobileFlowsActivity;
import com.jalvidor.settings.activities.OptOutOfOptimizationActivity;
import com.jalvidor.settings.delegatedaccounts.GarsaVoActivity;
import com.jalvidor.settings.delegatedaccounts.chooseaccount.AccountListItem;
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData;
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.FolderPermission;
import healthcheck.HealthCheckFragment;
import com.jalvidor.sync.settings.AccountSyncSettings;
import com.jalvidor.sync.settings.AccountSyncSettingsManager;
import account.policy.AccountManager2;
import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import app.content.ContentInitializationHelper;
import app.security4.AccountPreferences;
import console.validation.CredentialsValidator;
import dagger.Lazy;
import com.jalvidor.ui.accounts.UninitializedAccounts;
import com.jalvidor.unified.ui.AddAccountBottomSheet;
import lifecycle.ThemeChangeEvent;
import com.jalvidor.ui.utils.ThemeValues;
import app.lifecycle.UiUtils;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Delegator;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.CustomHeaderWithActionableText;
import com.jalvidor.unified.ui.HealthCheckCustomHeader;
import com.jalvidor.unified.ui.TitlelessSdkHeaderCategoryView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import e.b.d_2;
import e.b.x0;

import app.cache.ui.CacheFragment;
import app.task.FullCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Fragment that shows the available settings within boxer
 */
public class CombinedSettingsFragment extends BasePermissionsFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, DialogInterface.OnClickListener, SettingsScreen,
        PermissionListener, EasUpgradeMonitor.Listener, SingleChoiceDialogFragment.OnSaveListener,
        AddAccountBottomSheet.Listener {

    /**
     * Shorthands for the framework's standard title and summary view ids inside a header row.
     */
    private static final int TITLE_ID = android.R.id.title;
    private static final int SUMMARY_ID = android.R.id.summary;

    /**
     * Selection handed to the calendar loader: only calendars with an access level of at least 500
     * whose events are synced are delivered to calendarLoaderCallback.
     */
    public static final String CALENDAR_SYNC_QUERY = "calendar_access_level>=500 AND sync_events=1";

    /**
     * Arguments that can be passed into the CombinedSettingsFragment to hide certain subscreens:
     * HIDE_EMAIL_EXTRA - hides the email subscreens
     * HIDE_CALENDAR_EXTRA - hides the calendar subscreen
     * HIDE_CONTACTS_EXTRA - hides the contacts subscreen
     */
    public static final String HIDE_EMAIL_EXTRA = "hide_email";
    public static final String HIDE_CALENDAR_EXTRA = "hide_calendar";
    public static final String HIDE_CONTACTS_EXTRA = "hide_contacts";

    public static final String MANAGED_ACCOUNT_ID_EXTRA = "extra_managed_account_id";

    public static final String THEME_FRAGMENT_TAG = "theme_fragment_tag";

    /**
     * Bundle key under which saveViewState stores the scroll view's two offsets, x then y, and
     * restoreViewState reads them back.
     */
    private static final String SCROLL_POSITION_KEY = "CombinedSettingsFragment.scroll_position";

    /**
     * Opened by openUserGuide through an ACTION_VIEW intent when some installed activity can
     * handle it.
     */
    @VisibleForTesting
    public static final String USER_GUIDE_URL = "https://docs.example/en/mail/android/user-guide.html";

    /**
     * Request code for the contacts permission asked when the export switch is turned on; on
     * denial onRequestPermissionsResult flips the switch back.
     */
    private static final int PERMISSION_REQUEST_EXPORT_CONTACTS = 1;

    /**
     * Request code for the contacts permission asked when device contacts are switched on;
     * onActivityResult also treats this value as the contacts filter's result code.
     */
    private static final int PERMISSION_REQUEST_LOCAL_CONTACTS = 2;

    /**
     * Request code for the calendar permission asked before the EAS upgrade; its result runs
     * pendingPermissionAction, and RetryUpgradeAction reports the same value 0 as its request
     * code.
     */
    private static final int PERMISSION_REQUEST_ACCOUNTS = 0;

    private static final int PERMISSION_REQUEST_CALENDAR = 2;

    /**
     * Loader id of the accounts cursor; onCreateLoader builds the same accounts query whatever id
     * it is given.
     */
    private static final int LOADER_ID_ACCOUNTS = 0;

    /**
     * First of the two loader ids the CalendarLoader takes, so it uses 1 and 2 and stays apart
     * from the accounts loader's 0.
     */
    private static final int LOADER_ID_CALENDARS = 1;

    @VisibleForTesting
    public static final int LOADER_ID_CONTACTS = 2;

    public static final int LOADER_ID_DEFAULT = 0;

    // header item types
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_SWITCH = 2;
    private static final int ITEM_TYPE_LIST = 3;
    private static final int ITEM_TYPE_TEXT = 4;
    private static final int ITEM_TYPE_ACTIONABLE = 5;
    private static final int ITEM_TYPE_DELEGATED = 6;

    @VisibleForTesting
    public static final String LOG_TAG = LogTags.prefixTag("CmbndSetngsFrag");

    /**
     * Columns of the accounts query; onLoadFinished reads them by position (0 uri, 1 name, 2
     * manager name, 3 type ordinal, 4 default flag, 5 default managed flag, 6 parent key), so this
     * order and those indexes must change together.
     */
    @VisibleForTesting
    public static final String[] ACCOUNT_PROJECTION = {
            "accountUri",
            "name",
            "accountManagerName",
            "emailAccountType",
            "isDefault",
            "isDefaultManagedAccount",
            "parentKey"
    };

    /**
     * Views bound by ButterKnife in onCreateView and released through viewUnbinder in
     * onDestroyView; every refresh method writes into them, so refreshes need a live view.
     */
    @BindView(R.id.scrollView)
    public ScrollView mScrollView;

    @BindView(R.id.accounts_group)
    public SdkHeaderCategoryView mAccountsSubscreen;

    @BindView(R.id.mail_group)
    public SdkHeaderCategoryView mMailSubscreen;

    @BindView(R.id.calendar_group)
    public SdkHeaderCategoryView mCalendarSubscreen;

    @BindView(R.id.contacts_group)
    public SdkHeaderCategoryView mContactsSubscreen;

    @BindView(R.id.files_group)
    public SdkHeaderCategoryView mFilesSubscreen;

    @BindView(R.id.feedback_group)
    public SdkHeaderCategoryView mFeedbackSubscreen;

    @BindView(R.id.miscellaneous_group)
    public SdkHeaderCategoryView mSupportSubscreen;

    @BindView(R.id.eas_upgrade_group)
    public SdkHeaderCategoryView easUpgradeSubscreen;

    /**
     * Health check category; refreshHealthCheckSubscreen hides it when the check is disabled and
     * shows it otherwise.
     */
    @BindView(R.id.health_check_group)
    public TitlelessSdkHeaderCategoryView mHealthCheckSubscreen;

    /**
     * Used by clearCaches to drop every cache once accounts have been removed.
     */
    @Inject
    public AccountProtocolCache cacheClearer;

    /**
     * Gives openAccountSetup the sync settings whose authentication type goes into the analytics
     * event.
     */
    @Inject
    public AccountSyncSettingsManager accountSyncSettingsManager;

    /** The analytics tracker; the graph's injector (CombinedSettingsFragmentMembersInjector) sets it. */
    @Inject
    public AnalyticsTracker analyticsV2;

    // Set by the graph's injector as well.
    @Inject
    public CredentialsValidator ogCredentialsValidator;

    @Inject
    public AccountManager2 mdmConfig;

    /**
     * Source of the account settings (restrictions) that gate adding accounts, contacts export,
     * local calendars, local contacts and files, and the object policyChangeListener is registered
     * with.
     */
    @Inject
    public AccountPreferences secureApplicationDelegate;

    @Inject
    public Lazy<ContentInitializationHelper> contentInitializationHelper;

    /**
     * The same object as secureApplicationDelegate (which the graph's injector sets: the app's
     * restrictions and their listeners), under this generation's name; the screen reads that one.
     */
    @Inject
    public AccountPreferences sdkSettingsStore;

    // header categories in the account subscreen
    // the user accounts
    @VisibleForTesting
    public List<CustomHeader> accountHeaders;
    // user accounts with violations
    @VisibleForTesting
    public List<CustomHeader> violationHeaders;
    /**
     * Listed after the violation headers by refreshAccountsSubscreen when non-null.
     */
    @VisibleForTesting
    public List<CustomHeader> managedHeaders;

    /**
     * Cached add-account row; onAccountsChanged clears it so the next accounts refresh builds a
     * new one.
     */
    private CustomHeader addAccountHeader;

    /**
     * Nulled by resetHealthCheckHeader so the next build reads the current health status and icon.
     */
    @VisibleForTesting
    public CustomHeader healthCheckHeader;

    // header categories in the email subscreen
    private CustomHeader defaultAccountHeader;
    @VisibleForTesting
    public CustomHeader swipeActionsHeader;
    @VisibleForTesting
    public CustomHeader mailSettingsHeader;
    /**
     * Single row of the EAS upgrade category; its click goes through the permission check before
     * the upgrade dialog opens.
     */
    private CustomHeader easUpgradeHeader;

    // header categories in the files subscreen
    private CustomHeader repositoriesHeader;
    private CustomHeader downloadedFilesHeader;

    // header categories in the calendar subscreen
    private CustomHeader defaultCalendarHeader;
    private CustomSwitchHeader calendarSwitchHeader;
    private CustomHeader calendarsHeader;
    private CustomHeader calendarSettingsHeader;
    // the user's synced calendars
    @VisibleForTesting
    public CustomHeader[] calendarHeaders;

    // header categories in the contacts subscreen
    @VisibleForTesting
    public CustomSwitchHeader localContactsSwitchHeader;
    private CustomListHeader sortOrderHeader;
    private CustomListHeader displayOrderHeader;
    private CustomHeader contactsFilterHeader;
    private CustomSwitchHeader exportContactsHeader;
    /**
     * Export switch state captured when the switch was first built; updateCallerIdExport compares
     * the switch against it in onStop to decide whether to schedule a full insert or a full
     * delete.
     */
    private boolean lastCallerIdEnabled;

    // header categories in the help subscreen
    private CustomHeader sendFeedbackHeader;
    private CustomHeader userGuideHeader;
    private CustomHeader feedbackHeader;
    private CustomHeader debugHeader;
    private CustomHeader advancedHeader;
    private CustomHeader privacyHeader;
    private CustomHeader sendLogsHeader;
    private CustomHeader lockAppHeader;
    private CustomHeader batteryHeader;
    private CustomHeader aboutHeader;
    private CustomHeader appPasscodeHeader;
    private CustomHeader sharedPasscodeHeader;
    private CustomHeader mobileFlowsHeader;
    private CustomHeader unenrollHeader;
    @VisibleForTesting
    public CustomHeader themeHeader;

    @VisibleForTesting
    public ContactPreferences contactsPreferences;

    // dialogs
    private AlertDialog sortOrderDialog;
    /**
     * onClick tells the two pickers apart by comparing the clicked dialog with these references.
     */
    private AlertDialog displayOrderDialog;

    /**
     * App-wide contacts filter store; refreshed whenever the filter header is fetched and given
     * the filter activity's result in onActivityResult.
     */
    private ContactListFilterStore contactsFilterController;

    // listener that is triggered when we click one of the headers.
    // it delegates the call to the host activity to take appropriate action
    private CustomHeader.HeaderClickListener headerClickListener;

    // the name of the currently selected default account.
    private String defaultAccountName;
    /**
     * Id of the account flagged default in the last account load, set together with
     * defaultAccountName.
     */
    private long defaultAccountId;
    /**
     * Account id to leave out of the account rows; -1 means none, and onLoadFinished resets it to
     * -1 when no loaded row carries that id.
     */
    private long pendingDefaultAccountId = -1L;

    /**
     * Name of the account flagged default managed; the calendar callback falls back to its
     * calendars when the default account owns none.
     */
    @VisibleForTesting
    public String defaultManagedAccountName;

    // the description of default calendar shown on the default calendar header
    private String defaultCalendarName;

    /**
     * Number of account rows from the last load that changed the list, uninitialized rows
     * included; the default-account mail row needs more than 1, the privacy and battery rows need
     * more than 0.
     */
    @VisibleForTesting
    public int accountCount;

    /**
     * Host activity when it implements AnalyticsHost; logEvent drops events while this is null.
     */
    private AnalyticsHost activityCallback;

    /**
     * Host when it implements PermissionRequester; it watches calendar permissions between onStart
     * and onStop and is cleared in onDetach.
     */
    private PermissionRequester permissionRequester;

    // the EAS version upgrade dialog modal
    private ExchangeUpgradeDialogFragment easUpgradeDialog;

    /**
     * Action to run when the calendar permission request with code 0 is granted; written into the
     * saved state and rebuilt in onCreate through restoreState.
     */
    private PendingPermissionAction pendingPermissionAction;

    /**
     * Calendars delivered by the last calendar load; findCalendarDisplayName searches it and
     * refreshCalendarHeaders counts it.
     */
    private List<Calendar> calendarList;

    private Unbinder viewUnbinder;

    /**
     * Host cast in onAttach; refreshSupportSubscreen asks it whether the debug row is shown.
     */
    private DebugVisibilityListener debugVisibility;

    // manages the asynchronous loading of the calendar sync settings
    @VisibleForTesting
    public CalendarLoader calendarLoader;

    // manages EAS upgrades
    private EasUpgradeMonitor easUpgradeHelper;

    // for listening to changes in the health check status
    private StatusListener statusListener;

    /**
     * Primary theme color computed in onCreate and copied into each header's icon tint when that
     * header is first built.
     */
    @VisibleForTesting
    public int themeColor;

    /**
     * Registered with secureApplicationDelegate in onActivityCreated and removed in onDestroyView;
     * a policy change rebuilds the accounts category so the add-account row reflects the new
     * rules.
     */
    private final UpdateListener policyChangeListener = () -> onAccountsChanged();

    // holds the names of the loaded accounts
    private List<String> accountNames = new ArrayList<>();

    // holds the names of the delegated accounts
    @VisibleForTesting
    public List<String> delegatedAccountNames = new ArrayList<>();

    /**
     * Non-delegated EAS accounts from the latest load, handed to GarsaVoActivity as an array by
     * onAddSharedAccount.
     */
    @VisibleForTesting
    public List<AccountListItem> exchangeAccountItems = new ArrayList<>();

    /**
     * Taken from the app component when the fragment is constructed; supplies the overall health
     * status and level and delivers status-change callbacks to StatusListener.
     */
    private HealthCheckAssistant healthCheckManager = AppComponent.get().healthCheckAssistant();

    /**
     * Callback given to the upgrade dialog; when the dialog reports, the upgrade monitor is
     * dismissed and the upgrade category hidden.
     */
    private final ExchangeUpgradeDialogFragment.UpgradeListener easUpgradeListener = () -> refreshEasUpgradeDialog();

    /**
     * Receives calendar loads; results are ignored when the fragment is no longer added or when
     * the list is null, so a late load never touches a detached fragment.
     */
    private final CalendarLoader.Callback calendarLoaderCallback = new CalendarLoader.Callback() {
        @Override
        public void onCalendarsLoaded(int loadId, List<Calendar> results) {
            if (CombinedSettingsFragment.this.isAdded() && results != null) {
                CombinedSettingsFragment.setCalendarList(CombinedSettingsFragment.this, results);
                Context context = CombinedSettingsFragment.this.getContext();
                String defaultCalendar = CalendarUtils.getSharedPreference(context, "preference_defaultCalendar", null);
                // Keeps the stored default when it is among the loaded calendars; otherwise
                // chooses a new one. For example, with no stored value, default account a@x and
                // calendars owned by b@y then a@x, the a@x calendar's uri is chosen and saved.
                if (defaultCalendar == null || !Calendar.containsCalendar(defaultCalendar, results)) {
                    // prefer a calendar of the default account, then one of the default managed account
                    String accountCalendar = null;
                    Account defaultAccount = MailAppProvider.getInstance().getDefaultAccount();
                    if (defaultAccount != null) {
                        for (Calendar info : results) {
                            if (info.accountName.equals(defaultAccount.getEmailAddress())) {
                                accountCalendar = info.uri.toString();
                                break;
                            }
                        }
                    }
                    // The default managed account is tried only when the default account matched
                    // nothing; if neither matches, nothing is stored and defaultCalendar stays
                    // null.
                    defaultCalendar = accountCalendar;
                    if (accountCalendar == null && CombinedSettingsFragment.this.defaultManagedAccountName != null) {
                        for (Calendar info : results) {
                            if (info.accountName.equals(CombinedSettingsFragment.this.defaultManagedAccountName)) {
                                defaultCalendar = info.uri.toString();
                                break;
                            }
                        }
                    }
                    if (defaultCalendar != null) {
                        CalendarUtils.setSharedPreference(CombinedSettingsFragment.this.getContext(),
                                "preference_defaultCalendar", defaultCalendar);
                    }
                }
                CombinedSettingsFragment fragment = CombinedSettingsFragment.this;
                // A null default shows the not-set text; a stored uri shows the matching
                // calendar's display name, which is null when no loaded calendar has that uri.
                if (defaultCalendar != null) {
                    CombinedSettingsFragment.setDefaultCalendarName(fragment,
                            CombinedSettingsFragment.lookupCalendarName(fragment, defaultCalendar));
                } else {
                    CombinedSettingsFragment.setDefaultCalendarName(fragment,
                            fragment.getResources().getString(R.string.preference_default_calendar_not_set_summary));
                }
                // Rebuilds the calendar category so the default calendar row picks up the new name
                // and the new list size.
                CombinedSettingsFragment.this.refreshCalendarHeaders();
            }
        }

        @Override
        public void onLoadCancelled(int loadId) {
        }
    };

    /**
     * Static accessors that let the inner callbacks write fields and reach private methods; each
     * setter returns the value it stored.
     */
    public static String setDefaultCalendarName(CombinedSettingsFragment fragment, String s) {
        fragment.defaultCalendarName = s;
        return s;
    }

    public static String lookupCalendarName(CombinedSettingsFragment fragment, String calendarUri) {
        return fragment.findCalendarDisplayName(calendarUri);
    }

    /**
     * Called by StatusListener on the main thread to rebuild the health check row with fresh
     * status.
     */
    public static void refreshHealthCheck(CombinedSettingsFragment fragment) {
        fragment.resetHealthCheckHeader();
    }

    /**
     * Called from the wipe chain's success callback to continue account removal with cache
     * clearing.
     */
    public static void onAccountsRemoved(CombinedSettingsFragment fragment, Context context,
                                         WeakReference<Fragment> reference) {
        fragment.handleAccountsRemoved(context, reference);
    }

    /**
     * Stores the loaded calendars before the default calendar is resolved, because
     * findCalendarDisplayName searches this list.
     */
    public static List<Calendar> setCalendarList(CombinedSettingsFragment fragment, List<Calendar> list) {
        fragment.calendarList = list;
        return list;
    }

    @NonNull
    private CustomHeader getMailSettingsHeader() {
        // Lazily built headers share one pattern: created on the first call, kept in a field, and
        // returned unchanged afterwards, so icon tint and click listener are fixed at first build.
        // A listener set later through setHeaderClickListener reaches only headers built after
        // that.
        if (mailSettingsHeader == null) {
            mailSettingsHeader = new CustomHeader();
            mailSettingsHeader.iconResId = 2131232083;
            mailSettingsHeader.iconTint = themeColor;
            mailSettingsHeader.titleResId = R.string.header_mail_settings_title;
            mailSettingsHeader.fragmentClassName = MailSettingsFragment.class
                    .getCanonicalName();
            mailSettingsHeader.setClickListener(headerClickListener);
        }
        return mailSettingsHeader;
    }

    /**
     * The header argument is not used; the tap starts the passcode change flow.
     */
    private void onSharedPasscodeClick(final CustomHeader header) {
        clearAccountData();
    }

    @NonNull
    private CustomHeader getBatteryHeader() {
        // Shown by refreshSupportSubscreen only on API 23 or later, with at least one account,
        // while the app is not exempt from battery optimization.
        if (batteryHeader == null) {
            batteryHeader = new CustomHeader();
            batteryHeader.iconResId = R.drawable.ic_baseline_battery_std_24px;
            batteryHeader.titleResId = R.string.opting_out_of_battery_optimization;
            batteryHeader.setClickListener(header -> openOptOutActivity(header));
        }
        return batteryHeader;
    }

    /**
     * Opens the theme picker with the stored theme preselected; the choice comes back through
     * onSelected.
     */
    private void onThemeClick(final InsecurePreferences insecurePreferences, final CustomHeader header) {
        showThemeDialog(insecurePreferences.getTheme());
    }

    /**
     * Sent after the device-calendars switch changes; needs an attached activity for the package
     * name and the send.
     */
    private void broadcastAccountsVisibilityChanged() {
        final Intent intent = new Intent("com.jalvidor.calendar.ACCOUNTS_VISIBILITY_CHANGED");
        // restrict the broadcast to this app
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    @NonNull
    private CustomHeader getPrivacyHeader() {
        if (privacyHeader == null) {
            privacyHeader = new CustomHeader();
            privacyHeader.iconResId = R.drawable.ic_privacy_24px;
            privacyHeader.titleResId = R.string.privacy_setting_title;
            // the privacy screens in preview mode (the user reviews the choices made at the first run)
            privacyHeader.setClickListener(header -> AppComponent.get().getPrivacyManager().previewPrivacy(null));
        }
        return privacyHeader;
    }

    @NonNull
    private CustomHeader getRepositoriesHeader() {
        // Opens RepositorySettingsActivity instead of going through the shared header click
        // listener.
        if (repositoriesHeader == null) {
            repositoriesHeader = new CustomHeader();
            repositoriesHeader.iconResId = R.drawable.ic_content_folder;
            repositoriesHeader.titleResId = R.string.header_repositories_title;
            repositoriesHeader.iconTint = themeColor;
            repositoriesHeader.setClickListener(this::openRepositorySettings);
        }
        return repositoriesHeader;
    }

    // prompt the user to unenroll the device
    private void showUnenrollDialog(CustomHeader header) {
        // First step of unenrolling: OK runs onDeleteConfirmed, which starts deleteAccount; Cancel
        // or back only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.unenroll_account_title);
        builder.setMessage(R.string.unenroll_account_msg);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Lists account rows, then violation rows, then managed rows, with the add-account row always
     * last; null lists are skipped, so before the first load only the add-account row shows.
     */
    private void refreshAccountsSubscreen() {
        final List<CustomHeader> userAccountHeaders = new ArrayList<>();
        if (accountHeaders != null) {
            userAccountHeaders.addAll(accountHeaders);
        }
        if (violationHeaders != null) {
            userAccountHeaders.addAll(violationHeaders);
        }
        if (managedHeaders != null) {
            userAccountHeaders.addAll(managedHeaders);
        }
        userAccountHeaders.add(getAddAccountHeader());
        mAccountsSubscreen.setCustomHeadersList(userAccountHeaders);
        styleSubscreenTitles(mAccountsSubscreen);
    }

    @NonNull
    private CustomHeader getSendFeedbackHeader() {
        if (sendFeedbackHeader == null) {
            sendFeedbackHeader = new CustomHeader();
            sendFeedbackHeader.iconResId = 2131232081;
            sendFeedbackHeader.iconTint = themeColor;
            sendFeedbackHeader.titleResId = R.string.header_send_feedback_title;
            sendFeedbackHeader.setClickListener(header -> sendFeedback(header));
        }
        return sendFeedbackHeader;
    }

    private void openUserGuide(CustomHeader header) {
        // Needs an attached activity; when no installed activity can view the guide a toast is
        // shown instead of starting an intent that nobody handles.
        final Activity activity = getActivity();
        if (activity != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(USER_GUIDE_URL));
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, R.string.error_no_browser_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            com.jalvidor.common.logging.LogUtils.warn(LOG_TAG, "could not open user guide, activity is null");
        }
    }

    @NonNull
    private CustomHeader getSendLogsHeader() {
        if (sendLogsHeader == null) {
            sendLogsHeader = new CustomHeader();
            sendLogsHeader.iconResId = 2131232088;
            sendLogsHeader.iconTint = themeColor;
            sendLogsHeader.titleResId = R.string.menu_send_logs;
            sendLogsHeader.setClickListener(header -> sendLogs(header));
        }
        return sendLogsHeader;
    }

    @NonNull
    private CustomHeader getSharedPasscodeHeader() {
        if (sharedPasscodeHeader == null) {
            sharedPasscodeHeader = new CustomHeader();
            sharedPasscodeHeader.iconResId = 2131231965;
            sharedPasscodeHeader.iconTint = themeColor;
            sharedPasscodeHeader.titleResId = R.string.header_shared_passcode_title;
            sharedPasscodeHeader.setClickListener(header -> onSharedPasscodeClick(header));
        }
        return sharedPasscodeHeader;
    }

    // if the managed accounts were removed, clear the shared device accounts as well
    private void deleteAccountsInBackground(final DialogFragment dialog,
                                            final WeakReference<Fragment> fragmentRef) {
        // Runs on a low-priority worker started by deleteAccount. If the provider is missing or a
        // managed account fails to delete, the progress dialog is dismissed and the chain stops;
        // otherwise the shared device accounts are wiped next.
        if (!removeManagedAccounts()) {
            dialog.dismiss();
            return;
        }
        removeAccountChain(requireContext().getApplicationContext(), fragmentRef, dialog);
    }

    @NonNull
    private CustomHeader getSwipeActionsHeader() {
        if (swipeActionsHeader == null) {
            swipeActionsHeader = new CustomHeader();
            swipeActionsHeader.iconResId = 2131232089;
            swipeActionsHeader.iconTint = themeColor;
            swipeActionsHeader.titleResId = R.string.preferences_swipe_actions_title;
            swipeActionsHeader.fragmentClassName = SwipeSettingsFragment.class.getCanonicalName();
            swipeActionsHeader.setClickListener(headerClickListener);
        }
        return swipeActionsHeader;
    }

    private void refreshFeedbackSubscreen() {
        // Shown only when feedback is configured, which onCreateView checks before calling this.
        final List<CustomHeader> feedbackHeaders = new ArrayList<>(1);
        feedbackHeaders.add(getSendFeedbackHeader());
        mFeedbackSubscreen.setCustomHeadersList(feedbackHeaders);
        styleSubscreenTitles(mFeedbackSubscreen);
    }

    @NonNull
    private CustomHeader getThemeHeader() {
        if (themeHeader == null) {
            // The preferences object is captured so the click handler reads the theme at tap time
            // rather than at build time.
            final InsecurePreferences insecurePreferences = AppComponent.get().getInsecurePreferences();
            themeHeader = new CustomHeader();
            themeHeader.iconResId = 2131232078;
            themeHeader.iconTint = themeColor;
            themeHeader.titleResId = R.string.menu_theme;
            themeHeader.setClickListener(header -> onThemeClick(insecurePreferences, header));
        }
        return themeHeader;
    }

    /**
     * Runs on a worker from handleAccountsRemoved; once it returns, the success callback finishes
     * the removal.
     */
    private void clearCaches(final Context appContext) {
        // issue a call to clear all of boxer's caches (the per-account cache of the removed accounts)
        cacheClearer.clearAll();
    }

    @NonNull
    private List<Account> getUninitializedAccounts() {
        // Returns an empty list after logging when the provider is missing, so onLoadFinished can
        // iterate without a null check.
        final MailAppProvider provider = MailAppProvider.getInstance();
        if (provider != null) {
            return UninitializedAccounts.find(provider);
        }
        com.jalvidor.common.logging.LogUtils.wtf(LOG_TAG, "MailAppProvider null ??. Uninitialized accounts won't show");
        return new ArrayList<>();
    }

    /**
     * The result flag is not consulted; removal is finished either way once cache clearing
     * completes.
     */
    private void onAccountDeleteResult(@NonNull final Context appContext,
                                       @NonNull final WeakReference<Fragment> fragmentRef,
                                       @Nullable final Boolean successfullyDeletedAccount) {
        finishAccountRemoval(appContext, fragmentRef);
    }

    @NonNull
    private CustomHeader getUserGuideHeader() {
        if (userGuideHeader == null) {
            userGuideHeader = new CustomHeader();
            userGuideHeader.iconResId = R.drawable.ic_social_contact_group_light;
            userGuideHeader.iconTint = themeColor;
            userGuideHeader.titleResId = R.string.menu_user_guide;
            userGuideHeader.setClickListener(header -> openUserGuide(header));
        }
        return userGuideHeader;
    }

    @NonNull
    private CustomHeader getCalendarsHeader() {
        // Opens the list where each calendar's visibility is switched, through the shared header
        // click listener.
        if (calendarsHeader == null) {
            calendarsHeader = new CustomHeader();
            calendarsHeader.iconResId = 2131232090;
            calendarsHeader.iconTint = themeColor;
            calendarsHeader.titleResId = R.string.select_visible_calendars_title;
            // the calendars list whose rows flip each calendar's visibility
            calendarsHeader.fragmentClassName = settings.fragments.SelectCalendarsFragment.class.getCanonicalName();
            calendarsHeader.setClickListener(headerClickListener);
        }
        return calendarsHeader;
    }

    private void openMobileFlows(CustomHeader header) {
        Intent intent = new Intent(getActivity(), MobileFlowsActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MobileFlowsActivity already in the task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void refreshMailSubscreen() {
        // The default-account row appears only with more than one account; swipe actions and mail
        // settings always follow. With accountCount 1 the list has two rows, with 3 it has three.
        final List<CustomHeader> mailHeaders = new ArrayList<>(3);
        if (accountCount > 1) {
            mailHeaders.add(getDefaultAccountHeader(defaultAccountName));
        }
        mailHeaders.add(getSwipeActionsHeader());
        mailHeaders.add(getMailSettingsHeader());
        mMailSubscreen.setCustomHeadersList(mailHeaders);
        styleSubscreenTitles(mMailSubscreen);
    }

    @d_2
    private void handleAccountsRemoved(@NonNull final Context applicationContext,
                                       @NonNull final WeakReference<Fragment> fragmentRef) {
        com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "successfully account deleted");
        // Cache clearing runs on a low-priority worker; when it succeeds, onAccountDeleteResult
        // finishes the removal.
        Tasks.submitLowPriority(() -> clearCaches(applicationContext))
                .withSuccessCallback(result -> onAccountDeleteResult(applicationContext, fragmentRef, result));
    }

    private void refreshEasUpgradeDialog() {
        // Reached from the upgrade dialog's callback.
        hideEasUpgradeSubscreen();
    }

    /**
     * Creates a fresh CalendarLoader on each call, using firstAvailableLoaderId and
     * firstAvailableLoaderId + 1 as its loader ids.
     */
    private void initAccountLoader(@NonNull final LoaderManager loaderManager, final int firstAvailableLoaderId) {
        calendarLoader = new CalendarLoader(getContext(), loaderManager, firstAvailableLoaderId,
                firstAvailableLoaderId + 1);
    }

    private void restoreState(final int requestCode, @Nullable final Bundle args) {
        // Rebuilds the upgrade retry only for request code 0 with non-null saved extras; any other
        // saved action is dropped.
        if (requestCode == PERMISSION_REQUEST_ACCOUNTS && args != null) {
            pendingPermissionAction = new RetryUpgradeAction();
        }
    }

    private void onDeleteConfirmed(final DialogInterface dialog, final int which) {
        deleteAccount();
    }

    private void clearAccountData() {
        // The shared passcode header: the passcode change, as the passcode settings start it (the
        // current passcode is asked first); nothing is cleared without it.
        com.jalvidor.common.passcode.UnlockedPasscodeActivity.startActivity(getActivity(), true, true);
    }

    private boolean isAppPasscodeSet() {
        // Any passcode mode other than 0 counts as a set passcode.
        return AppComponent.get().getInsecurePreferences().getPasscodeMode() != 0;
    }

    private boolean isSharedPasscodeReady() {
        final PasscodeConfig config = newSettingsConfig();
        // The shared passcode row replaces the app passcode row only when this holds together with
        // a set passcode.
        return config.isSharedPasscodeSupported() && config.isSharedPasscodeEnabled();
    }

    private com.jalvidor.emailcommon.provider.Account loadAccount(final Account account) throws Exception {
        // Runs on a worker from openAccountSetup; looks the stored account up by email address and
        // returns null when the fragment has no context.
        final Context appContext = getContext();
        if (appContext != null) {
            return com.jalvidor.emailcommon.provider.Account.findByEmailAddress(appContext,
                    account.getEmailAddress());
        }
        com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "context null, account query returning null");
        return null;
    }

    private boolean isSetupReady() {
        // the permission is asked only while an unmanaged account is marked for the upgrade, as the
        // upgrade banner asks it (caltanex.EasUpgradePrompt.shouldShowBanner)
        if (!AppComponent.get().getEmailPreferences().hasUnmanagedEasAccount()) {
            // permissions not required, we are good to go
            return true;
        }

        // When this is false the caller opens nothing; the retry action stored below opens the
        // dialog from onRequestPermissionsResult if the permission is granted.
        final boolean permissionsGranted =
                AppComponent.get().getPermissionChecker().hasCalendarPermissions(getActivity().getApplicationContext());
        if (!permissionsGranted) {
            // launch the permissions request and retry the flow if access is given
            pendingPermissionAction = new RetryUpgradeAction();
            requestAccountPermissions();
        }
        return permissionsGranted;
    }

    private void onAddAccountClicked(CustomHeader header) {
        // With delegated access on, shows the bottom sheet offering a new or shared account;
        // otherwise goes straight to adding an account.
        if (AppComponent.get().getFeatureFlags().isEnabled("delegated_access")) {
            showAddAccountSheet();
        } else {
            onAddAccount();
        }
    }

    private void addMobileFlowsHeader(@NonNull final List<CustomHeader> headers) {
        // No framework is made while the restrictions carry no mobile flows configuration.
        if (com.jalvidor.sdk.MobileFlowsFramework.createHeroCardFramework(requireContext()) == null) {
            return;
        }
        // Built once, but the framework check above runs on every support refresh, so the row
        // disappears when the configuration goes away.
        if (mobileFlowsHeader == null) {
            mobileFlowsHeader = new CustomHeader();
            mobileFlowsHeader.titleResId = R.string.header_mobile_flows_title;
            mobileFlowsHeader.iconResId = 2131231992;
            mobileFlowsHeader.iconTint = themeColor;
            mobileFlowsHeader.setClickListener(header -> openMobileFlows(header));
        }
        headers.add(mobileFlowsHeader);
    }

    private void onCalendarSyncToggle(CustomHeader header) {
        // Announces the switch's current state for accessibility, then saves it and rebuilds the
        // calendar rows.
        final View anchor = getView();
        if (anchor != null) {
            if (calendarSwitchHeader.checked) {
                anchor.announceForAccessibility(getResources().getString(R.string.accessibility_on));
            } else {
                anchor.announceForAccessibility(getResources().getString(R.string.accessibility_off));
            }
        }

        // (the switch shows the device's calendar accounts too: the calendar's show-device-accounts setting)
        CalendarTimeZones.setShowDeviceAccounts(getContext(), calendarSwitchHeader.checked);
        // The account cache is cleared so later reads see the changed device-account visibility
        // before the sync rows are rebuilt.
        CalendarAccountCache.clear();
        refreshSyncedCalendars();

        // Calendars are reloaded only while at least one sync row remains; the category is
        // refreshed either way and the visibility change is broadcast.
        if (calendarHeaders.length > 0) {
            initAccountLoader(LoaderManager.getInstance(this), LOADER_ID_CALENDARS);
            calendarLoader.load(calendarLoaderCallback, CALENDAR_SYNC_QUERY, null);
        }
        refreshCalendarHeaders();
        broadcastAccountsVisibilityChanged();
    }

    // start or stop the caller id export when the toggle changed
    private void updateCallerIdExport() {
        final CustomSwitchHeader header = exportContactsHeader;
        if (header != null) {
            final boolean enabled = header.checked;
            // Nothing is scheduled when the switch ends where it started, for example turned on
            // and back off before onStop.
            if (enabled != lastCallerIdEnabled) {
                if (enabled) {
                    // the export: the app's contacts copied into the device's contacts
                    BoxerCallerIdIntentService.scheduleInsertAll(getContext());
                } else {
                    // ... and taken out of them again
                    BoxerCallerIdIntentService.scheduleDeleteAll(getContext());
                }
            }
        }
    }

    @NonNull
    private CustomHeader getAboutHeader() {
        if (aboutHeader == null) {
            aboutHeader = new CustomHeader();
            aboutHeader.iconResId = 2131232078;
            aboutHeader.iconTint = themeColor;
            aboutHeader.titleResId = R.string.menu_about;
            aboutHeader.fragmentClassName = AboutPreferences.class.getCanonicalName();
            aboutHeader.setClickListener(headerClickListener);
        }
        return aboutHeader;
    }

    private void onExportContactsToggle(CustomHeader header) {
        // check for appropriate permissions
        if (!AppComponent.get().getPermissionChecker().hasContactsPermissions(getContext())) {
            requestPermissions(PermissionUtils.getContactsPermissions(),
                    PERMISSION_REQUEST_EXPORT_CONTACTS);
        } else {
            contactsPreferences.setCallerIdEnabled(exportContactsHeader.checked);
        }
    }

    /**
     * Maps an account type to its row icon; types not listed share the icon the default-account
     * and send-feedback rows use.
     */
    private int getAccountIconRes(@NonNull final com.jalvidor.emailcommon.provider.Account.Type type) {
        switch (type) {
            case EXCHANGE:
                return 2131231901;
            case GMAIL:
                return 2131231929;
            case ICLOUD:
                return 2131231939;
            case YAHOO:
                return 2131232161;
            case OUTLOOK:
                return 2131232014;
            case AOL:
                return 2131231740;
            default:
                return 2131232081;
        }
    }

    private void showDisplayOrderPicker(CustomHeader header) {
        // The dialog reference is kept so onClick can tell which picker was clicked; the current
        // value's index is preselected and this fragment receives the choice.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(displayOrderHeader.getTitle(getResources()));
        (displayOrderDialog = builder.setSingleChoiceItems(displayOrderHeader.entries, displayOrderHeader.findSelectedIndex(), this)
                .create()).show();
    }

    @NonNull
    private CustomHeader getAdvancedHeader() {
        if (advancedHeader == null) {
            advancedHeader = new CustomHeader();
            advancedHeader.iconResId = 2131232078;
            advancedHeader.iconTint = themeColor;
            advancedHeader.titleResId = R.string.advanced_settings_header_title;
            advancedHeader.fragmentClassName = AdvancedSettingsFragment.class.getCanonicalName();
            advancedHeader.setClickListener(headerClickListener);
        }
        return advancedHeader;
    }

    /**
     * The passcode mode is read only on first build. Mode 1 gives the disabled-by-admin summary
     * and no headerClickListener, so a tap does not open PasscodeSettingsFragment.
     */
    @NonNull
    private CustomHeader getAppPasscodeHeader() {
        if (appPasscodeHeader == null) {
            final boolean passcodeMandatory =
                    AppComponent.get().getInsecurePreferences().getPasscodeMode() == 1;
            appPasscodeHeader = new CustomHeader();
            appPasscodeHeader.iconResId = 2131231965;
            appPasscodeHeader.iconTint = themeColor;
            appPasscodeHeader.titleResId = R.string.header_app_passcode_title;
            appPasscodeHeader.fragmentClassName = PasscodeSettingsFragment.class.getCanonicalName();
            if (passcodeMandatory) {
                appPasscodeHeader.summaryResId = R.string.summary_disabled_by_admin;
                appPasscodeHeader.disabled = true;
            } else {
                appPasscodeHeader.setClickListener(headerClickListener);
            }
        }
        return appPasscodeHeader;
    }

    private void showSortOrderPicker(CustomHeader header) {
        // Same flow as the display order picker, stored in sortOrderDialog so onClick applies the
        // choice to the sort order.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(sortOrderHeader.getTitle(getResources()));
        (sortOrderDialog = builder.setSingleChoiceItems(sortOrderHeader.entries, sortOrderHeader.findSelectedIndex(), this)
                .create()).show();
    }

    @NonNull
    private CustomHeader getDownloadedFilesHeader() {
        if (downloadedFilesHeader == null) {
            // Opens the downloaded files screen through the shared header click listener.
            downloadedFilesHeader = new CustomHeader();
            downloadedFilesHeader.iconResId = R.drawable.ic_content_folder;
            downloadedFilesHeader.titleResId = R.string.header_files_manage_downloaded_title;
            downloadedFilesHeader.iconTint = themeColor;
            // the downloaded files' screen: free space, cache size and limit, clear cache / delete all
            downloadedFilesHeader.fragmentClassName = CacheFragment.class.getCanonicalName();
            downloadedFilesHeader.setClickListener(headerClickListener);
        }
        return downloadedFilesHeader;
    }

    private void openContactsFilter(CustomHeader header) {
        // Requires an attached activity; the filter activity's outcome is handled outside this
        // method.
        Intent intent = new Intent(getActivity(), ContactsToDisplayActivity.class);
        getActivity().startActivity(intent);
    }

    private void onAccountsChanged() {
        // The add-account row is dropped and rebuilt so a policy change is reflected in the
        // accounts category.
        addAccountHeader = null;
        refreshAccountsSubscreen();
    }

    @NonNull
    private CustomSwitchHeader getCalendarSwitchHeader() {
        if (calendarSwitchHeader == null) {
            final restrictions.AccountSettings sdkSettings = secureApplicationDelegate.getAccountSettings();
            // (the switch shows the device's calendars: allowed where the console's local-calendars
            // policy allows them, as DeviceAccountRestrictionsApplier sets the same setting)
            final boolean switchDisabled = sdkSettings != null && !AppComponent.get().calendarPolicy().allowsLocalCalendars();

            calendarSwitchHeader = new CustomSwitchHeader();
            calendarSwitchHeader.iconResId = 2131231872;
            calendarSwitchHeader.iconTint = themeColor;
            calendarSwitchHeader.titleResId = R.string.header_calendar_account_switch_title;
            // Checked state is read once at first build; onCalendarSyncToggle writes the setting
            // when the switch changes.
            calendarSwitchHeader.checked = CalendarTimeZones.isShowDeviceAccounts(getContext());
            calendarSwitchHeader.disabled = switchDisabled;
            calendarSwitchHeader.setClickListener(header -> onCalendarSyncToggle(header));
        }
        return calendarSwitchHeader;
    }

    private void resetHealthCheckHeader() {
        // Nulling the cached row forces getHealthCheckHeader to read the current status again.
        healthCheckHeader = null;
        refreshHealthCheckSubscreen();
    }

    @NonNull
    private CustomHeader getCalendarSettingsHeader() {
        if (calendarSettingsHeader == null) {
            calendarSettingsHeader = new CustomHeader();
            calendarSettingsHeader.iconResId = 2131232083;
            calendarSettingsHeader.iconTint = themeColor;
            calendarSettingsHeader.titleResId = R.string.header_calendar_settings_title;
            calendarSettingsHeader.fragmentClassName = CalendarSettingsFragment.class.getCanonicalName();
            calendarSettingsHeader.setClickListener(headerClickListener);
        }
        return calendarSettingsHeader;
    }

    private void onSignInClicked(@NonNull final Account account, CustomHeader header) {
        openAccountSetup(account);
    }

    private boolean removeManagedAccounts() {
        // Deletes managed accounts one by one and stops at the first failure, leaving later
        // accounts in place; returns true when there are none, false when the provider is missing.
        final MailAppProvider provider = MailAppProvider.getInstance();

        if (provider == null) {
            return false;  // signal that the operation was not successful
        }

        com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Removing all managed accounts.");
        boolean successful = true;
        final List<Account> managedAccounts = provider.getManagedAccounts();

        if (!managedAccounts.isEmpty()) {
            for (final Account managedAccount : managedAccounts) {
                if (!AccountSettingsFragment.deleteAccount(requireContext(), managedAccount)) {
                    com.jalvidor.common.logging.LogUtils.d(LOG_TAG, "Unable to delete the account with email address: %s",
                            managedAccount.getEmailAddress());
                    successful = false;
                    break;
                }
            }
        }

        return successful;
    }

    private void restartSettings() {
        // NEW_TASK with CLEAR_TASK replaces the whole task with a fresh settings screen that is
        // asked to return to the message list.
        final Context context = requireContext();
        final Intent intent = new Intent(context, CombinedSettingsActivity.class);
        intent.putExtra("return_to_msg_list", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @NonNull
    private CustomSwitchHeader getExportContactsHeader() {
        if (exportContactsHeader == null) {
            exportContactsHeader = new CustomSwitchHeader();
            exportContactsHeader.iconResId = 2131232037;
            exportContactsHeader.iconTint = themeColor;
            exportContactsHeader.titleResId = R.string.export_contacts;
            final restrictions.AccountSettings sdkSettings = secureApplicationDelegate.getAccountSettings();
            boolean enabled = false;
            // Missing account settings count as export not allowed, so the switch is disabled and
            // unchecked; it starts checked only when export is allowed and caller id is on.
            final boolean exportAllowed = sdkSettings != null ? sdkSettings.isContactsExportAllowed() : false;
            exportContactsHeader.disabled = !exportAllowed;
            if (exportAllowed && contactsPreferences.isCallerIdEnabled()) {
                enabled = true;
            }
            lastCallerIdEnabled = enabled;
            exportContactsHeader.checked = enabled;
            exportContactsHeader.setClickListener(header -> onExportContactsToggle(header));
        }
        return exportContactsHeader;
    }

    private void onEasUpgradeClicked(CustomHeader header) {
        // Opens the upgrade dialog only when no permission is needed or it is already granted.
        if (isSetupReady()) {
            showEasUpgradeDialog();
        }
    }

    private void logEvent(@NonNull final AnalyticsEvent event) {
        if (activityCallback != null) {
            activityCallback.logAnalyticsEvent(event);
        }
    }

    @NonNull
    private CustomHeader getDisplayOrderHeader(@NonNull final ContactPreferences contactsPrefs) {
        // Entries and values are parallel arrays: index 0 is given name first with
        // DISPLAY_ORDER_PRIMARY, index 1 family name first with DISPLAY_ORDER_ALTERNATIVE; onClick
        // maps the chosen index through entryValues.
        if (displayOrderHeader == null) {
            displayOrderHeader = new CustomListHeader();
            displayOrderHeader.iconResId = 2131232080;
            displayOrderHeader.iconTint = themeColor;
            displayOrderHeader.titleResId = R.string.display_options_view_names_as;
            displayOrderHeader.entries = new String[]{
                    getString(R.string.display_options_view_given_name_first),
                    getString(R.string.display_options_view_family_name_first)};
            displayOrderHeader.entryValues = new String[]{
                    String.valueOf(ContactPreferences.DISPLAY_ORDER_PRIMARY),
                    String.valueOf(ContactPreferences.DISPLAY_ORDER_ALTERNATIVE)
            };
            // sync the UI state with the saved user settings
            displayOrderHeader.value = String.valueOf(contactsPrefs.getDisplayOrder());
            displayOrderHeader.setClickListener(header -> showDisplayOrderPicker(header));
        }
        return displayOrderHeader;
    }

    @NonNull
    private CustomHeader getSortOrderHeader(@NonNull final ContactPreferences contactsPrefs) {
        // Entries and values are parallel arrays: index 0 sorts by given name with
        // SORT_ORDER_PRIMARY, index 1 by family name with SORT_ORDER_ALTERNATIVE.
        if (sortOrderHeader == null) {
            sortOrderHeader = new CustomListHeader();
            sortOrderHeader.iconResId = 2131232080;
            sortOrderHeader.iconTint = themeColor;
            sortOrderHeader.titleResId = R.string.display_options_sort_list_by;
            sortOrderHeader.entries = new String[]{
                    getString(R.string.display_options_sort_by_given_name),
                    getString(R.string.display_options_sort_by_family_name)};
            sortOrderHeader.entryValues = new String[]{
                    String.valueOf(ContactPreferences.SORT_ORDER_PRIMARY),
                    String.valueOf(ContactPreferences.SORT_ORDER_ALTERNATIVE)
            };
            // sync the UI state with the saved user settings
            sortOrderHeader.value = String.valueOf(contactsPrefs.getSortOrder());
            sortOrderHeader.setClickListener(header -> showSortOrderPicker(header));
        }
        return sortOrderHeader;
    }

    private void openSupport(CustomHeader header) {
        // Needs an attached activity, which UiUtils uses to open support.
        UiUtils.openSupport(getActivity());
    }

    private void setDefaultAccountId(final long id) {
        // Only ever given -1 in this class, which clears the pending exclusion.
        pendingDefaultAccountId = id;
    }

    @NonNull
    private CustomHeader getContactsFilterHeader() {
        if (contactsFilterHeader == null) {
            contactsFilterHeader = new CustomHeader();
            contactsFilterHeader.iconResId = 2131232080;
            contactsFilterHeader.iconTint = themeColor;
            contactsFilterHeader.titleResId = R.string.contacts_filter;
            contactsFilterHeader.setClickListener(header -> openContactsFilter(header));
            if (contactsPreferences == null) {
                contactsPreferences = new ContactPreferences(getContext());
            }
        }
        // The filter store is refreshed on every call, not only when the row is first built.
        contactsFilterController.refresh();
        return contactsFilterHeader;
    }

    // aligns the titles and summaries of a subscreen with the layout direction of the locale
    private void styleSubscreenTitles(SdkHeaderCategoryView subscreenView) {
        // Called after each setCustomHeadersList so the new rows get styled. Rows take full width
        // and align right in right-to-left locales, left otherwise; an exception, such as a child
        // that is not an SdkHeaderView, stops styling the remaining rows.
        try {
            final LinearLayout listView = (LinearLayout) subscreenView.findViewById(R.id.listview);
            for (int index = 0; index < listView.getChildCount(); index++) {
                final LinearLayout headerView = (SdkHeaderView) listView.getChildAt(index);
                final Locale locale = Locale.getDefault();
                final TextView titleView = (TextView) headerView.findViewById(android.R.id.title);
                if (titleView != null) {
                    final ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
                        titleView.setGravity(Gravity.RIGHT);
                    } else {
                        titleView.setGravity(Gravity.LEFT);
                    }
                    titleView.setLayoutParams(layoutParams);
                }
                final TextView summaryView = (TextView) headerView.findViewById(android.R.id.summary);
                if (summaryView != null) {
                    final ViewGroup.LayoutParams layoutParams = summaryView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
                        summaryView.setGravity(Gravity.RIGHT);
                    } else {
                        summaryView.setGravity(Gravity.LEFT);
                    }
                    summaryView.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            // styling is best effort, keep the default layout
        }
    }

    // create a header to allow the user to link their managed account to their email
    // configuration
    @NonNull
    private CustomHeaderWithActionableText buildUninitializedAccountHeader(
            @NonNull final Account account,
            final com.jalvidor.emailcommon.provider.Account.Type[] boxerAccountTypes) {
        // The account's type index picks the icon; tapping the row, labelled with the blue sign-in
        // text, leads to openAccountSetup for that account.
        final CustomHeaderWithActionableText uninitializedAccountHeader = new CustomHeaderWithActionableText();
        uninitializedAccountHeader.titleText = account.getEmailAddress();
        uninitializedAccountHeader.iconResId = getAccountIconRes(boxerAccountTypes[account.getAccountType()]);
        uninitializedAccountHeader.setDescription(getString(R.string.sign_in)); // the actionable text
        uninitializedAccountHeader.setTintColor(getResources().getColor(R.color.boxer_blue));
        uninitializedAccountHeader.setActionTextVisible(true);
        uninitializedAccountHeader.setClickListener(header -> onSignInClicked(account, header));
        return uninitializedAccountHeader;
    }

    private void onLocalContactsToggle(CustomHeader header) {
        final View view = getView();
        // Turning the switch on without contacts permission only asks for it;
        // onRequestPermissionsResult stores the state or flips the switch back. Turning it off, or
        // on with permission, is announced, stored and redrawn at once.
        if (localContactsSwitchHeader.checked
                && !AppComponent.get().getPermissionChecker().hasContactsPermissions(getContext())) {
            requestPermissions(PermissionUtils.getContactsPermissions(), PERMISSION_REQUEST_LOCAL_CONTACTS);
        } else {
            view.announceForAccessibility(getResources()
                    .getString(localContactsSwitchHeader.checked ? R.string.accessibility_on : R.string.accessibility_off));
            contactsPreferences.setAccessDeviceContacts(localContactsSwitchHeader.checked);
            refreshContactsHeaders();
        }
    }

    private boolean isFeatureEnabled() {
        // True only when account settings exist and disable app files; onCreateView hides the
        // files category then.
        final restrictions.AccountSettings sdkSettings = secureApplicationDelegate.getAccountSettings();
        return sdkSettings != null ? sdkSettings.isAppFilesDisabled() : false;
    }

    @NonNull
    private CustomHeader getDebugHeader() {
        if (debugHeader == null) {
            debugHeader = new CustomHeader();
            debugHeader.iconResId = 2131232078;
            debugHeader.iconTint = themeColor;
            debugHeader.titleResId = R.string.debug_title;
            debugHeader.fragmentClassName = DebugFragment.class.getCanonicalName();
            debugHeader.setClickListener(headerClickListener);
        }
        return debugHeader;
    }

    @NonNull
    private CustomHeader getDefaultCalendarHeader(@Nullable final String defaultSummary) {
        // Rebuilt whenever the summary differs (TextUtils.equals treats two nulls as equal), so a
        // changed name produces a new header object.
        if (defaultCalendarHeader == null ||
                !TextUtils.equals(defaultSummary, defaultCalendarHeader.summaryText)) {
            defaultCalendarHeader = new CustomHeader();
            defaultCalendarHeader.iconResId = 2131232079;
            defaultCalendarHeader.iconTint = themeColor;
            defaultCalendarHeader.titleResId = R.string.header_default_calendar_title;
            defaultCalendarHeader.summaryText = defaultSummary;
            defaultCalendarHeader.fragmentClassName = DefaultCalendarFragment.class.getCanonicalName();
            defaultCalendarHeader.setClickListener(headerClickListener);
        }
        return defaultCalendarHeader;
    }

    private void lockApp(CustomHeader header) {
        // Runs the lock on a low-priority worker through ActivityLockTask.
        Tasks.submitLowPriority(new ActivityLockTask(getActivity()));
    }

    private void refreshEasUpgradeState() {
        // Without upgrade support the upgrade category stays hidden.
        if (AppComponent.get().getEmailPreferences().hasEasUpgradeSupport()) {
            refreshEasUpgradeSubscreen();
        } else {
            easUpgradeSubscreen.setVisibility(View.GONE);
        }
    }

    @NonNull
    private CustomHeader getDefaultAccountHeader(@Nullable final String email) {
        // Same rebuild rule as the default calendar row: a different email makes a new header
        // carrying it as summary.
        if (defaultAccountHeader == null || !TextUtils.equals(email, defaultAccountHeader.summaryText)) {
            defaultAccountHeader = new CustomHeader();
            defaultAccountHeader.fragmentClassName = DefaultAccountFragment.class.getCanonicalName();
            defaultAccountHeader.iconResId = 2131232081;
            defaultAccountHeader.iconTint = themeColor;
            defaultAccountHeader.titleResId = R.string.header_default_account_title;
            defaultAccountHeader.summaryText = email;
            defaultAccountHeader.setClickListener(headerClickListener);
        }
        return defaultAccountHeader;
    }

    private void requestAccountPermissions() {
        if (!isAdded()) {
            // no reason in requesting permissions from a dead fragment
            return;
        }
        // Uses code 0, so the result reaches the pending action in onRequestPermissionsResult.
        requestPermissions(PermissionUtils.getCalendarPermissions(), PERMISSION_REQUEST_ACCOUNTS);
    }

    @Nullable
    private String findCalendarDisplayName(@NonNull final String calendarUri) {
        // Linear search comparing the uri's string form; returns null when none matches. Needs
        // calendarList set, which the calendar callback does before calling this.
        for (Calendar info : calendarList) {
            if (calendarUri.equals(info.uri.toString())) {
                return info.displayName;
            }
        }
        return null;
    }

    private void openOptOutActivity(CustomHeader header) {
        // Opens the screen that lets the user exempt the app from battery optimization.
        startActivity(new Intent(getContext(), OptOutOfOptimizationActivity.class));
    }

    @NonNull
    private CustomHeader getEasUpgradeHeader() {
        if (easUpgradeHeader == null) {
            easUpgradeHeader = new CustomHeader();
            easUpgradeHeader.iconResId = R.drawable.ic_feature_upgrade_notification;
            easUpgradeHeader.iconTint = themeColor;
            easUpgradeHeader.titleResId = R.string.header_eas_upgrade_title;
            easUpgradeHeader.summaryResId = R.string.exchange_upgrade_message;
            easUpgradeHeader.setClickListener(header -> onEasUpgradeClicked(header));
        }
        return easUpgradeHeader;
    }

    private void showEasUpgradeDialog() {
        if (!isAdded()) {
            return;
        }
        // Reuses the dialog found in onCreate or made earlier; the callback is attached only when
        // a new dialog is created here.
        if (easUpgradeDialog == null) {
            easUpgradeDialog = ExchangeUpgradeDialogFragment.newInstance();
            easUpgradeDialog.setCallback(easUpgradeListener);
        }
        easUpgradeDialog.show(getFragmentManager(), "EasVersionUpgradeDialogFragment");
    }

    /**
     * Open the settings for the content repositories
     */
    private void openRepositorySettings(CustomHeader header) {
        final Intent intent = new Intent(getActivity(), RepositorySettingsActivity.class);
        startActivity(intent);
    }

    private void logSettingsImpression() {
        // The event is completed on a worker: AccountCountLogTask adds the account count and types
        // and tracks it.
        final ContactPreferences contactsPrefs = new ContactPreferences(getActivity());
        final AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder("Impression", "Settings Main View")
                .addProperty("Local Calendars", Boolean.TRUE)
                .addProperty("Contacts Display Order", AnalyticsUtils.getDisplayOrderLabel(contactsPrefs))
                .addProperty("Contacts Sort Order", AnalyticsUtils.getSortOrderLabel(contactsPrefs));
        AppComponent.get().getTaskExecutor().submitRunnable(1, new AccountCountLogTask(getActivity(), builder));
    }

    @NonNull
    private CustomHeader getFeedbackHeader() {
        if (feedbackHeader == null) {
            feedbackHeader = new CustomHeader();
            feedbackHeader.iconResId = 2131232088;
            feedbackHeader.iconTint = themeColor;
            feedbackHeader.titleResId = R.string.support_preference_feedback_and_support_title;
            feedbackHeader.setClickListener(header -> openSupport(header));
        }
        return feedbackHeader;
    }

    private void hideEasUpgradeSubscreen() {
        // Dismisses the upgrade monitor before hiding the category.
        easUpgradeHelper.dismiss();
        easUpgradeSubscreen.setVisibility(View.GONE);
    }

    @NonNull
    private List<CustomHeader> buildManagedAccountHeaders(@NonNull final List<Account> uninitializedAccounts,
            final com.jalvidor.emailcommon.provider.Account.Type[] boxerAccountTypes) {
        final List<CustomHeader> headers = new ArrayList<>();
        // Empty unless multiple managed account support is on; otherwise one sign-in row per
        // uninitialized account.
        if (AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
            for (final Account account : uninitializedAccounts) {
                headers.add(buildUninitializedAccountHeader(account, boxerAccountTypes));
            }
        }
        return headers;
    }

    private void sendFeedback(CustomHeader header) {
        // Sends feedback tagged with the default account's name, using the feedback category view.
        AppComponent.get().getFeedbackManager().sendFeedback(defaultAccountName, mFeedbackSubscreen);
    }

    private void removeAccountChain(@NonNull final Context appContext,
                                    @NonNull final WeakReference<Fragment> fragmentRef,
                                    @NonNull final DialogFragment dialog) {
        // On success removal continues with cache clearing; on error it is logged and the progress
        // dialog closed, leaving the remaining data in place.
        clearSharedDeviceAccounts(appContext, new SDKContextHelper.AWContextCallBack() {
            @Override
            @x0
            public void onSuccess(int requestCode, Object result) {
                com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Chain of accounts removed successfully");
                CombinedSettingsFragment.onAccountsRemoved(CombinedSettingsFragment.this, appContext, fragmentRef);
            }

            @Override
            @x0
            public void onError(LanriLorSDKException exception) {
                com.jalvidor.common.logging.LogUtils.e(LOG_TAG, exception, "Failed to remove chain of accounts");
                dialog.dismiss();
            }
        });
    }

    @NonNull
    private CustomHeader getHealthCheckHeader() {
        if (healthCheckHeader == null) {
            healthCheckHeader = new HealthCheckCustomHeader();
            // Icon and summary both come from the overall status read here, so a later change
            // needs resetHealthCheckHeader.
            final int status = healthCheckManager.getOverallHealthStatus();
            healthCheckHeader.iconResId = HealthCheckStrings.INSTANCE.getHealthIcon(status,
                    healthCheckManager.getOverallLevel());
            healthCheckHeader.titleResId = R.string.health_check_screen_title;
            healthCheckHeader.summaryResId = HealthCheckStrings.INSTANCE.getHealthStringRes(status);
            healthCheckHeader.fragmentClassName = HealthCheckFragment.class.getCanonicalName();
            healthCheckHeader.setClickListener(headerClickListener);
        }
        return healthCheckHeader;
    }

    private void sendLogs(CustomHeader header) {
        // Hands the activity to LogSender, which sends the logs.
        LogSender.sendLogs(getActivity());
    }

    private boolean headersUnchanged(@NonNull final List<CustomHeader> expected,
                                     @Nullable final List<CustomHeader> actual) {
        // Order is ignored and only membership of actual's items in expected is tested through
        // contains, so [a, b] against [b, a] counts as unchanged; different sizes or a null actual
        // always count as changed.
        if (actual != null && expected.size() == actual.size()) {
            for (CustomHeader header : actual) {
                if (!expected.contains(header)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @NonNull
    private CustomHeader getLockAppHeader() {
        if (lockAppHeader == null) {
            lockAppHeader = new CustomHeader();
            lockAppHeader.iconResId = 2131231965;
            lockAppHeader.iconTint = themeColor;
            lockAppHeader.titleResId = R.string.menu_lock_app;
            // The tap locks the session through lockApp.
            lockAppHeader.setClickListener(header -> lockApp(header));
        }
        return lockAppHeader;
    }

    @NonNull
    @VisibleForTesting
    public CustomHeader getPasscodeHeader() {
        // Shared passcode row when a passcode is set and shared passcode is supported and enabled;
        // otherwise the app passcode row.
        return isAppPasscodeSet() && isSharedPasscodeReady() ? getSharedPasscodeHeader() : getAppPasscodeHeader();
    }

    @Override
    public void onUpgradeStateChanged() {
        // Ignored when the fragment is not added, because the refresh writes to bound views.
        if (isAdded()) {
            refreshEasUpgradeState();
        }
    }

    @VisibleForTesting
    public PasscodeConfig newSettingsConfig() {
        // Fresh config on every call, so passcode checks read current values.
        return new PasscodeConfig();
    }

    @VisibleForTesting
    public void refreshCalendarHeaders() {
        // Order: device-calendars switch (standalone only), default calendar row, one row per
        // synced account, visible calendars, calendar settings. The default row needs more than
        // one calendar, a known name and at least one sync row.
        final List<CustomHeader> calendarSettingsHeaders = new ArrayList<>();

        if (Environment2.isStandalone()) {
            calendarSettingsHeaders.add(getCalendarSwitchHeader());
        }

        // add the default calendar header only when there is more than one calendar to choose from
        if (calendarList != null && calendarList.size() > 1 && defaultCalendarName != null
                && calendarHeaders != null && calendarHeaders.length > 0) {
            calendarSettingsHeaders.add(getDefaultCalendarHeader(defaultCalendarName));
        }
        if (calendarHeaders != null) {
            Collections.addAll(calendarSettingsHeaders, calendarHeaders);
        }

        calendarSettingsHeaders.add(getCalendarsHeader());
        calendarSettingsHeaders.add(getCalendarSettingsHeader());

        mCalendarSubscreen.setCustomHeadersList(calendarSettingsHeaders);
        styleSubscreenTitles(mCalendarSubscreen);
    }

    @VisibleForTesting(otherwise = 5)
    public void showDefaultCalendarOnly(String defaultHeaderSummary) {
        // Replaces the calendar category with just the default calendar row.
        final List<CustomHeader> defaultSettingsHeader = new ArrayList<>();
        defaultSettingsHeader.add(getDefaultCalendarHeader(defaultHeaderSummary));
        mCalendarSubscreen.setCustomHeadersList(defaultSettingsHeader);
    }

    @VisibleForTesting
    public void refreshContactsHeaders() {
        // Ensures preferences exist before the sort and display order rows read them.
        if (contactsPreferences == null) {
            contactsPreferences = new ContactPreferences(getContext());
        }

        // Order: device-contacts switch (standalone only), filter, sort order, display order,
        // export.
        final List<CustomHeader> contactsSettingsHeaders = new ArrayList<>(5);

        if (Environment2.isStandalone()) {
            contactsSettingsHeaders.add(getLocalContactsSwitchHeader());
        }
        contactsSettingsHeaders.add(getContactsFilterHeader());
        contactsSettingsHeaders.add(getSortOrderHeader(contactsPreferences));
        contactsSettingsHeaders.add(getDisplayOrderHeader(contactsPreferences));
        contactsSettingsHeaders.add(getExportContactsHeader());

        mContactsSubscreen.setCustomHeadersList(contactsSettingsHeaders);
        styleSubscreenTitles(mContactsSubscreen);
    }

    @VisibleForTesting
    public void refreshEasUpgradeSubscreen() {
        // One row; its click runs the permission check before the upgrade dialog.
        final List<CustomHeader> easUpgradeHeaders = new ArrayList<>(1);
        easUpgradeHeaders.add(getEasUpgradeHeader());
        easUpgradeSubscreen.setCustomHeadersList(easUpgradeHeaders);
        styleSubscreenTitles(easUpgradeSubscreen);
    }

    @NonNull
    @VisibleForTesting
    public CustomHeader getUnenrollHeader() {
        // Tapping opens the confirmation dialog that starts account removal.
        if (unenrollHeader == null) {
            unenrollHeader = new CustomHeader();
            unenrollHeader.iconResId = R.drawable.ic_unenroll_icon;
            unenrollHeader.titleResId = R.string.unenroll_device;
            unenrollHeader.setClickListener(header -> showUnenrollDialog(header));
        }
        return unenrollHeader;
    }

    @VisibleForTesting
    public void refreshFilesSubscreen() {
        // Repositories then downloaded files; onCreateView calls this only when files are not
        // disabled.
        final List<CustomHeader> fileSettingsHeaders = new ArrayList<>(1);
        fileSettingsHeaders.add(getRepositoriesHeader());
        fileSettingsHeaders.add(getDownloadedFilesHeader());
        mFilesSubscreen.setCustomHeadersList(fileSettingsHeaders);
        styleSubscreenTitles(mFilesSubscreen);
    }

    @VisibleForTesting
    public void refreshHealthCheckSubscreen() {
        // Returns early when detached, since StatusListener may post a refresh after the fragment
        // leaves.
        if (getContext() == null) {
            return;
        }
        if (!HealthCheckStrings.INSTANCE.isHealthCheckEnabled()) {
            mHealthCheckSubscreen.setVisibility(View.GONE);
            return;
        }
        final List<CustomHeader> healthCheckHeaders = new ArrayList<>(1);
        healthCheckHeaders.add(getHealthCheckHeader());
        mHealthCheckSubscreen.setCustomHeadersList(healthCheckHeaders);
        mHealthCheckSubscreen.setVisibility(View.VISIBLE);
        styleSubscreenTitles(mHealthCheckSubscreen);
    }

    @VisibleForTesting
    public void deleteAccount() {
        // Shows a progress dialog, then runs the removal chain on a worker; a weak reference to
        // the fragment travels along so finishAccountRemoval can check it is still added.
        final DialogFragment removeAccountsDialog = new DeleteAccountProgressDialogFragment();
        removeAccountsDialog.show(requireActivity().getSupportFragmentManager(),
                "DeleteAccountProgressDialogFragment");

        // off load the clean up to a worker thread so we don't block the UI
        final WeakReference<Fragment> callerRef = new WeakReference<>(this);
        Tasks.submitLowPriority(() -> deleteAccountsInBackground(removeAccountsDialog, callerRef));
    }

    @VisibleForTesting
    public void refreshSupportSubscreen() {
        // Order: user guide, passcode, mobile flows, feedback (not standalone), advanced, theme
        // (dark mode flag), send logs, debug, privacy and battery (with accounts), about, lock
        // app, unenroll.
        final List<CustomHeader> supportHeaders = new ArrayList<>();
        supportHeaders.add(getUserGuideHeader());
        supportHeaders.add(getPasscodeHeader());
        addMobileFlowsHeader(supportHeaders);

        if (!Environment2.isStandalone()) {
            supportHeaders.add(getFeedbackHeader());
        }
        supportHeaders.add(getAdvancedHeader());
        if (AppComponent.get().getFeatureFlags().isEnabled("dark_mode_support")) {
            supportHeaders.add(getThemeHeader());
        }
        supportHeaders.add(getSendLogsHeader());
        if (debugVisibility.isDebugVisible()) {
            supportHeaders.add(getDebugHeader());
        }
        if (accountCount > 0) {
            supportHeaders.add(getPrivacyHeader());
            final Context context = getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null &&
                    !BatteryOptimizationChecker.isIgnoringBatteryOptimizations(context)) {
                supportHeaders.add(getBatteryHeader());
            }
        }

        supportHeaders.add(getAboutHeader());

        final InsecurePreferences insecurePreferences = AppComponent.get().getInsecurePreferences();
        final PasscodeConfig config = newSettingsConfig();
        // && binds tighter than ||, so a shared device always gets the lock row, and otherwise it
        // needs passcode mode 1 and lock allowed.
        if (AppComponent.get().getSharedDeviceManager().isSharedDevice()
                || insecurePreferences.getPasscodeMode() == 1 && config.isLockAppAllowed()) {
            supportHeaders.add(getLockAppHeader());
        }

        final MailAppProvider provider = MailAppProvider.getInstance();
        // Unenroll needs a visible account and the enrolment allowing it (Enrollment.isUnenrollSupported).
        if (provider != null && !provider.getVisibleAccounts().isEmpty() && Enrollment.isUnenrollSupported()) {
            supportHeaders.add(getUnenrollHeader());
        }
        mSupportSubscreen.setCustomHeadersList(supportHeaders);
        styleSubscreenTitles(mSupportSubscreen);
    }

    @Override
    public void onAddSharedAccount() {
        // Passes the EAS accounts from the latest load, delegated ones excluded, to the shared
        // account flow.
        AccountListItem[] accountArray = new AccountListItem[exchangeAccountItems.size()];
        GarsaVoActivity.Companion.start(getActivity(), exchangeAccountItems.toArray(accountArray));
    }

    @VisibleForTesting
    public void dismissAddAccountSheet() {
        // Throws when there is no activity; called from onPause to close the sheet before the
        // screen leaves the foreground.
        final FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        final Fragment addAccountSheet = activity.getSupportFragmentManager().findFragmentByTag("AddAccountBottomSheet");
        if (addAccountSheet != null) {
            ((BottomSheetDialogFragment) addAccountSheet).dismiss();
        }
    }

    /**
     * Starts the SDK wipe chain with REQUESTED_BY_APP; the callback's onSuccess or onError decides
     * how removal continues.
     */
    public void clearSharedDeviceAccounts(@NonNull final Context appContext,
                                          @NonNull SDKContextHelper.AWContextCallBack callBack) {
        // (the shrunk h_2 / f_2 / k(): the SDK's wipe chain over its data model, wipeApp)
        new app.lanrilor.chain.WipeChainHandler(appContext,
                new com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel(appContext), callBack,
                ClearReasonCode.REQUESTED_BY_APP)
                .wipeApp();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final StringBuilder logBuilder = new StringBuilder();
        if (cursor != null) {
            final List<String> loadedAccountNames = new ArrayList<>();
            final List<String> loadedDelegatedNames = new ArrayList<>();
            final List<CustomHeader> accounts = new ArrayList<>();
            final AccountSyncSettingsManager accountSyncSettings =
                    AppComponent.get().getAccountSyncSettingsManager();
            final com.jalvidor.emailcommon.provider.Account.Type[] accountTypes =
                    com.jalvidor.emailcommon.provider.Account.Type.values();
            // the ids of the current exchange accounts
            final List<String> exchangeAccountIds = new ArrayList<>();
            // accounts that are blocked by a violation
            final List<CustomHeader> unauthorizedAccounts = new ArrayList<>();
            // A copy, so removing matched accounts does not touch the manager's map; entries left
            // after the loop are violations with no account row.
            final Map<CaseInsensitiveString, ?> violatingAccounts =
                    new HashMap<>(accountSyncSettings.getViolatingAccounts());

            final List<Account> uninitializedAccountList = getUninitializedAccounts();
            final List<String> uninitializedAccounts = Account.getEmailAddresses(uninitializedAccountList);
            com.jalvidor.common.logging.LogUtils.d(LOG_TAG, "Uninitalized accounts : %s", Arrays.toString(uninitializedAccounts.toArray()));

            final Activity host = getActivity();
            if (host != null && !host.isFinishing()) {
                // Replaced on every load, so onAddSharedAccount only offers accounts from the
                // latest cursor.
                exchangeAccountItems = new ArrayList<>();
                boolean pendingDefaultFound = false;
                // Walks the cursor from its current position; combined rows and the pending
                // default id are skipped.
                while (cursor.moveToNext()) {
                    final int accountType = cursor.getInt(3);
                    final long parentKey = cursor.getLong(6);
                    if (com.jalvidor.emailcommon.provider.Account.Type.COMBINED.ordinal() == accountType) {
                        continue;
                    }

                    // The id is the uri's last path segment, so a uri ending in /7 gives 7.
                    final long accountId = ContentUris.parseId(Uri.parse(cursor.getString(0)));
                    if (accountId == pendingDefaultAccountId) {
                        pendingDefaultFound = true;
                        continue;
                    }

                    if (logBuilder.length() > 0) {
                        logBuilder.append(", ");
                    }
                    logBuilder.append(com.jalvidor.emailcommon.provider.Account.getTypeName(accountTypes[accountType]));

                    // Default flags are columns 4 and 5; the last flagged row seen wins when
                    // several are flagged.
                    final boolean isDefaultUserAccount = cursor.getInt(4) == 1;
                    final boolean isDefaultManagedAccount = cursor.getInt(5) == 1;
                    final String accountName = cursor.getString(1);
                    final String accountHeaderName = cursor.getString(2);
                    loadedAccountNames.add(accountHeaderName);
                    // A parent key other than -1 marks a delegated account, excluded from the
                    // calendar sync rows.
                    if (parentKey != -1L) {
                        loadedDelegatedNames.add(accountHeaderName);
                    }
                    if (isDefaultUserAccount) {
                        defaultAccountName = accountHeaderName;
                        defaultAccountId = accountId;
                    }
                    if (isDefaultManagedAccount) {
                        defaultManagedAccountName = accountHeaderName;
                    }

                    // A violating account gets a tap-to-unlock row opening the violation screen;
                    // uninitialized accounts are left to buildManagedAccountHeaders.
                    if (violatingAccounts.remove(new CaseInsensitiveString(accountHeaderName)) != null) {
                        // accounts in violation take precedence over uninitialized accounts
                        final CustomHeader header = new CustomHeader();
                        header.titleText = accountName;
                        header.summaryText = getString(R.string.settings_tap_to_unlock);
                        header.iconResId = 2131231965;
                        header.iconTint = themeColor;
                        header.intent = PersonalAccountViolationActivity.createIntent(host, true);
                        header.setClickListener(headerClickListener);
                        unauthorizedAccounts.add(header);
                    } else if (!uninitializedAccounts.contains(accountHeaderName)) {
                        final CustomHeaderWithActionableText accountEntries = new CustomHeaderWithActionableText();
                        accountEntries.summaryText = accountHeaderName;
                        final int typeIndex = cursor.getInt(3);
                        accountEntries.iconResId = getAccountIconRes(accountTypes[typeIndex]);
                        // Delegated accounts show a fixed label instead of the account name, and
                        // open GarsaVoInfoFragment rather than AccountSettingsFragment.
                        accountEntries.titleText = parentKey == -1L ? accountName :
                                getString(R.string.delegated_account_label);
                        accountEntries.fragmentClassName = getDelegationClassName(parentKey);
                        accountEntries.fragmentArguments = buildDelegationArgs(parentKey, accountId,
                                accountHeaderName, accountName,
                                new ArrayList<>(), Delegator.Permissions.Editor.ordinal(),
                                true, new ArrayList<>());
                        accountEntries.setClickListener(headerClickListener);
                        accountEntries.setAccountName(accountHeaderName);
                        accounts.add(accountEntries);

                        // Only accounts without a parent go into exchangeAccountItems, so
                        // onAddSharedAccount never lists a delegated account.
                        if (typeIndex == com.jalvidor.emailcommon.provider.Account.Type.EXCHANGE.ordinal()) {
                            exchangeAccountIds.add(Long.toString(accountId));
                            if (parentKey == -1L) {
                                exchangeAccountItems.add(new AccountListItem(accountId, accountHeaderName));
                            }
                        }
                    }
                }

                // Uninitialized sign-in rows go after the regular accounts and count toward
                // accountCount.
                if (!accountSyncSettings.shouldHideUninitializedAccounts()) {
                    accounts.addAll(buildManagedAccountHeaders(uninitializedAccountList, accountTypes));
                }

                // Violations with no cursor row get a row whose intent is created with false
                // instead of true.
                for (CaseInsensitiveString violatingAccount : violatingAccounts.keySet()) {
                    final CustomHeader header = new CustomHeader();
                    header.titleText = violatingAccount;
                    header.summaryText = getString(R.string.settings_tap_to_unlock);
                    header.iconResId = 2131231965;
                    header.iconTint = themeColor;
                    header.intent = PersonalAccountViolationActivity.createIntent(host, false);
                    header.setClickListener(headerClickListener);
                    unauthorizedAccounts.add(header);
                }

                if (!pendingDefaultFound) {
                    setDefaultAccountId(-1L);
                }

                // force a redraw if something has changed
                if (!areHeadersUnchanged(accounts, unauthorizedAccounts)) {
                    violationHeaders = unauthorizedAccounts;
                    accountCount = accounts.size();
                    accountHeaders = accounts;
                    refreshAccountsSubscreen();
                    refreshMailSubscreen();
                    refreshSupportSubscreen();
                    refreshContactsHeaders();
                    refreshHealthCheckSubscreen();
                }

                if (!loadedDelegatedNames.equals(delegatedAccountNames)) {
                    delegatedAccountNames = loadedDelegatedNames;
                }

                // rebuild the calendar settings if the accounts list changed
                if (!loadedAccountNames.equals(accountNames)) {
                    accountNames = loadedAccountNames;
                    refreshSyncedCalendars();
                    refreshCalendarHeaders();
                }
                return;
            }
            com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Fragment is no more attached to activity. Ignoring this");
        }
    }

    @VisibleForTesting
    public void openAccountSetup(@NonNull final Account account) {
        // Loads the stored account by email on a worker; sign-in starts only when it is found and
        // an activity is still attached, with analytics logged first when authentication is
        // required.
        Tasks.callLowPriority(() -> loadAccount(account)).addCallback(new FullCallback<com.jalvidor.emailcommon.provider.Account>() {
            private void logAuthenticationInitiated(@NonNull final com.jalvidor.emailcommon.provider.Account account) {
                if (!account.isAuthenticationRequired()) {
                    return;
                }
                final AccountSyncSettings syncSettings =
                        CombinedSettingsFragment.this.accountSyncSettingsManager.getSettings(account.getId());
                if (syncSettings == null) {
                    com.jalvidor.common.logging.LogUtils.wtf(LOG_TAG, "Account settings not found for the account with id %d", account.id);
                    return;
                }
                final String authenticationType =
                        AnalyticsAttributes.getAuthenticationType(syncSettings.getAuthenticationType());
                final AnalyticsEvent event = new AnalyticsEvent.Builder("Event").setAction("Authentication Initiated")
                        .addProperty("Triggered From", "Settings")
                        .addProperty("Authentication Type", authenticationType).build();
                CombinedSettingsFragment.this.analyticsV2.track(event);
            }

            @Override
            public void onSuccess(@Nullable com.jalvidor.emailcommon.provider.Account account) {
                final FragmentActivity activity = CombinedSettingsFragment.this.getActivity();
                if (account != null && activity != null) {
                    logAuthenticationInitiated(account);
                    AccountSetupActivity.startSignIn(activity, "eas", account);
                } else if (account == null) {
                    com.jalvidor.common.logging.LogUtils.i(LOG_TAG,
                            "Account not found for email address user clicked on.So not launching setup activity");
                } else {
                    com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "lost activity context so won't launch setup activity");
                }
            }

            @Override
            public void onFailure(Exception e) {
                com.jalvidor.common.logging.LogUtils.e(LOG_TAG, e, "Error while retrieving account from DB");
            }
        });
    }

    @VisibleForTesting
    public boolean canAddAccounts() {
        final restrictions.AccountSettings sdkSettings = secureApplicationDelegate.getAccountSettings();
        // Adding is allowed when there are no account settings; otherwise the settings decide.
        return sdkSettings == null || sdkSettings.isAddAccountAllowed();
    }

    @NonNull
    @VisibleForTesting
    public CustomHeader getAddAccountHeader() {
        if (addAccountHeader == null) {
            addAccountHeader = new CustomHeader();
            addAccountHeader.iconResId = 2131231725;
            addAccountHeader.iconTint = themeColor;
            addAccountHeader.titleResId = R.string.add_account;
            addAccountHeader.setClickListener(header -> onAddAccountClicked(header));
        }

        // hide this header if the admin has disabled this feature
        addAccountHeader.disabled = !canAddAccounts()
                && !AppComponent.get().getFeatureFlags().isEnabled("delegated_access");
        return addAccountHeader;
    }

    @VisibleForTesting
    public void finishAccountRemoval(@NonNull Context applicationContext,
                                     @NonNull WeakReference<Fragment> fragmentRef) {
        final MailAppProvider provider = MailAppProvider.getInstance();
        // Setup is marked incomplete first; remaining accounts restart settings in a new task, and
        // with none left the welcome screen opens if the fragment is still added.
        AppComponent.get().getSetupState().setSetupComplete(false);
        if (provider != null && provider.getAccountCount() > 0) {
            com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "Still accounts present " + provider.getAccountCount());
            restartSettings();
        } else {
            com.jalvidor.common.logging.LogUtils.i(LOG_TAG, "No accounts present");
            final Fragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                startActivity(IntentFactory.createClearTaskIntent(applicationContext, WelcomeActivity.class));
            }
        }
    }

    @Nullable
    @VisibleForTesting
    public Bundle buildDelegationArgs(long parentKey, long accountId, @NonNull String delegatorEmail,
                                      @NonNull String delegatorName, @NonNull List<Long> mailboxIdsList,
                                      int calPermission, boolean hasEditorAccess,
                                      List<FolderPermission> folderPermissions) {
        // Parent key -1 means an owned account, so AccountSettingsFragment arguments are built
        // from its id and email; otherwise GarsaVoInfoFragment gets the delegation data.
        if (parentKey == -1L) {
            return AccountSettingsFragment.createArguments(accountId, delegatorEmail);
        }
        Objects.requireNonNull(delegatorName);
        // The screen's data holds one folder permission, which GarsaVoInfoViewModel loads itself.
        return GarsaVoInfoFragment.createArguments(new DelegatedAccountUiData(delegatorName, delegatorEmail,
                parentKey, mailboxIdsList, calPermission, hasEditorAccess));
    }

    @NonNull
    @VisibleForTesting
    public String getDelegationClassName(long parentKey) {
        // Must agree with buildDelegationArgs: -1 picks AccountSettingsFragment, anything else
        // GarsaVoInfoFragment.
        return parentKey == -1L ? AccountSettingsFragment.class.getCanonicalName()
                : GarsaVoInfoFragment.class.getCanonicalName();
    }

    @VisibleForTesting
    public String getSyncableAuthority(android.accounts.Account account) {
        // getIsSyncable returns a positive value for syncable, 0 for not, negative for unknown;
        // the app's calendar authority is tried before the native one, and null means neither.
        if (ContentResolver.getIsSyncable(account, CalendarUris.getBoxerAuthority()) > 0) {
            return CalendarUris.getBoxerAuthority();
        }
        if (ContentResolver.getIsSyncable(account, CalendarUris.getNativeAuthority()) > 0) {
            return CalendarUris.getNativeAuthority();
        }
        return null;
    }

    /**
     * Builds a header for every syncable calendar account that should be shown.
     */
    @VisibleForTesting
    public void refreshSyncedCalendars() {
        // With device accounts shown, every syncable account gets a row; otherwise only accounts
        // from the last load.
        final boolean showAll = CalendarTimeZones.isShowDeviceAccounts(getContext());

        final List<CustomHeader> existingCalendarHeaders = new ArrayList<>();
        final AccountManager accountManager = AccountManager.get(getContext());
        for (final android.accounts.Account eachAccount : accountManager.getAccounts()) {
            final String authority = getSyncableAuthority(eachAccount);
            if (authority == null) {
                // skip accounts that can't be synced
                continue;
            }
            // Example: device accounts a@x and b@y both syncable, showAll off, loaded names [a@x]
            // gives one row for a@x; a@x is dropped too if it is delegated.
            if (showAll || accountNames.contains(eachAccount.name)) {
                // exclude delegated accounts
                if (!delegatedAccountNames.contains(eachAccount.name)) {
                    final CustomHeader calendarSyncHeader = new CustomHeader();
                    calendarSyncHeader.iconResId = 2131232079;
                    calendarSyncHeader.iconTint = themeColor;
                    calendarSyncHeader.titleText = eachAccount.name;
                    calendarSyncHeader.fragmentClassName = SelectCalendarsSyncFragment.class
                            .getCanonicalName();
                    calendarSyncHeader.fragmentArguments =
                            SelectCalendarsSyncFragment.buildArguments(eachAccount, authority);
                    calendarSyncHeader.setClickListener(headerClickListener);

                    existingCalendarHeaders.add(calendarSyncHeader);
                }
            }
        }

        calendarHeaders = existingCalendarHeaders.toArray(
                new CustomHeader[existingCalendarHeaders.size()]);
    }

    @Override
    public void onUpgradeRequested() {
        // Reached from the upgrade monitor and from RetryUpgradeAction after a granted permission;
        // ignored when not added.
        if (isAdded()) {
            showEasUpgradeDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the removal in onDestroyView.
        secureApplicationDelegate.addListener(policyChangeListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // PermissionRequester is optional; DebugVisibilityListener is required, and a host without
        // it fails attach with a ClassCastException.
        if (context instanceof PermissionRequester) {
            permissionRequester = (PermissionRequester) context;
        }
        try {
            debugVisibility = (DebugVisibilityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DebugVisibilityListener");
        }
    }

    public void setHeaderClickListener(@Nullable CustomHeader.HeaderClickListener listener) {
        // Must be set before the headers are first built, since each getter copies the listener
        // once; null leaves rows with no shared handler.
        headerClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes first so the injected fields exist before anything below or in the
        // parent uses them.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        contactsFilterController = ContactListFilterStore.getInstance(getActivity().getApplicationContext());
        if (getActivity() instanceof AnalyticsHost) {
            activityCallback = (AnalyticsHost) getActivity();
        }
        // Logged only on a fresh create, not after recreation.
        if (savedInstanceState == null) {
            logSettingsImpression();
        }
        easUpgradeHelper = new EasUpgradeMonitor(getContext());
        easUpgradeHelper.setListener(this);
        // A restored upgrade dialog is reattached to this instance's callback so its result
        // reaches the current fragment.
        final ExchangeUpgradeDialogFragment upgradeDialog = (ExchangeUpgradeDialogFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag("EasVersionUpgradeDialogFragment");
        easUpgradeDialog = upgradeDialog;
        if (upgradeDialog != null) {
            upgradeDialog.setCallback(easUpgradeListener);
        }
        if (savedInstanceState != null) {
            restoreState(PendingPermissionAction.readRequestCode(savedInstanceState),
                    PendingPermissionAction.readExtras(savedInstanceState));
        }
        // Must be set before onCreateView, because headers copy themeColor once when first built.
        // (the theme's primary colour)
        themeColor = com.google.android.material.color.MaterialColors.getColor(getContext(), R.attr.colorPrimary,
                getResources().getColor(R.color.boxer_blue));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binds views first, because every refresh below writes into them; the hide arguments keep
        // a category GONE instead of filling it.
        View rootView = inflater.inflate(R.layout.combined_settings_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, rootView);

        refreshHealthCheckSubscreen();
        if (getArguments() != null && getArguments().getBoolean(HIDE_EMAIL_EXTRA)) {
            mAccountsSubscreen.setVisibility(View.GONE);
            mMailSubscreen.setVisibility(View.GONE);
        } else {
            refreshAccountsSubscreen();
            refreshMailSubscreen();
        }
        if (getArguments() != null && getArguments().getBoolean(HIDE_CALENDAR_EXTRA)) {
            mCalendarSubscreen.setVisibility(View.GONE);
        } else {
            refreshCalendarHeaders();
        }
        // Files appear only when the files gate (the feature registry's app_files_disable) is off and
        // isFeatureEnabled() is false.
        if (!AppComponent.get().getFeatureFlags().isEnabled("app_files_disable") && !isFeatureEnabled()) {
            refreshFilesSubscreen();
        } else {
            mFilesSubscreen.setVisibility(View.GONE);
        }
        if (getArguments() != null && getArguments().getBoolean(HIDE_CONTACTS_EXTRA)) {
            mContactsSubscreen.setVisibility(View.GONE);
        } else {
            refreshContactsHeaders();
        }
        refreshSupportSubscreen();
        if (AppComponent.get().getFeedbackManager().isFeedbackConfigured()) {
            refreshFeedbackSubscreen();
        } else {
            mFeedbackSubscreen.setVisibility(View.GONE);
        }
        refreshEasUpgradeState();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only outside the expansive tablet layout and only when it differs,
        // avoiding a redundant action bar update.
        final boolean expansiveTabletUi = UiUtils.isTablet(getResources())
                && getResources().getBoolean(R.bool.use_expansive_tablet_ui);
        if (!expansiveTabletUi && getActivity() instanceof AppCompatActivity) {
            final ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            final String title = getString(R.string.settings_activity_title);
            if (supportActionBar != null && !TextUtils.equals(title, supportActionBar.getTitle())) {
                supportActionBar.setTitle(title);
            }
        }
        // Each resume reloads accounts and calendars and rebuilds the calendar, support, contacts
        // and health rows so changes made elsewhere show.
        loadAccounts();
        refreshCalendarHeaders();
        refreshSupportSubscreen();
        refreshContactsHeaders();
        resetHealthCheckHeader();
        statusListener = new StatusListener();
        // Registered here and removed in onPause with the same type and object, so callbacks
        // arrive only while resumed.
        healthCheckManager.addListener(4, statusListener);
        // The theme dialog may have been restored from an earlier instance. Pointing its listener
        // here keeps onSelected reaching the current fragment.
        if (getChildFragmentManager().findFragmentByTag(THEME_FRAGMENT_TAG) != null) {
            ((SingleChoiceDialogFragment) getChildFragmentManager().findFragmentByTag(THEME_FRAGMENT_TAG))
                    .onSaveListener = this;
        }
    }

    @VisibleForTesting
    public void showAddAccountSheet() {
        AddAccountBottomSheet.newInstance(this, canAddAccounts())
                .show(getActivity().getSupportFragmentManager(), "AddAccountBottomSheet");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is treated as the contacts filter's result; a non-OK result is ignored, otherwise
        // the filter store takes it and the contacts rows are rebuilt.
        if (requestCode == PERMISSION_REQUEST_LOCAL_CONTACTS) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            contactsFilterController.handleResult(resultCode, data);
            if (contactsPreferences == null) {
                contactsPreferences = new ContactPreferences(getContext());
            }
            refreshContactsHeaders();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Example: choosing index 1 in the sort picker stores entryValues[1] in the header, parses
        // it, saves it when it differs from the current order, closes the dialog and logs the
        // change.
        AnalyticsEvent.Builder eventBuilder = null;
        if (dialog == sortOrderDialog) {
            final CustomListHeader header = sortOrderHeader;
            final int sortOrder = Integer.parseInt(header.value = header.entryValues[which]);
            if (sortOrder != contactsPreferences.getSortOrder()) {
                contactsPreferences.setSortOrder(sortOrder);
                refreshContactsHeaders();
            }
            dialog.dismiss();
            displayOrderDialog = null;
            eventBuilder = new AnalyticsEvent.Builder("UserFlow", "Contacts Sort Order Changed")
                    .addProperty("Contacts Sort Order", AnalyticsUtils.getSortOrderLabel(contactsPreferences));
        } else if (dialog == displayOrderDialog) {
            final CustomListHeader header = displayOrderHeader;
            final int displayOrder = Integer.parseInt(header.value = header.entryValues[which]);
            if (displayOrder != contactsPreferences.getDisplayOrder()) {
                contactsPreferences.setDisplayOrder(displayOrder);
                refreshContactsHeaders();
            }
            dialog.dismiss();
            displayOrderDialog = null;
            eventBuilder = new AnalyticsEvent.Builder("UserFlow", "Contacts Display Order Changed")
                    .addProperty("Contacts Display Order", AnalyticsUtils.getDisplayOrderLabel(contactsPreferences));
        }
        if (eventBuilder != null) {
            logEvent(eventBuilder.build());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        com.jalvidor.common.logging.LogUtils.d(LOG_TAG, "ACCOUNT_LOADER_ID created");
        return new CursorLoader(getContext(),
                MailAppProvider.getBaseUri(), ACCOUNT_PROJECTION, null, null, null);
    }

    @Override
    public void onDestroy() {
        // Detaches from the upgrade monitor so it no longer calls a destroyed fragment.
        if (easUpgradeHelper != null) {
            easUpgradeHelper.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Reverses onActivityCreated and onCreateView: drops the policy listener, unbinds views,
        // destroys calendar loaders and detaches the upgrade dialog's callback.
        secureApplicationDelegate.removeListener(policyChangeListener);
        viewUnbinder.unbind();
        final CalendarDataLoader loader = calendarLoader;
        if (loader != null) {
            loader.destroyLoaders();
        }
        if (easUpgradeDialog != null) {
            easUpgradeDialog.setCallback(null);
            easUpgradeDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Dropped here because it was the attached context.
        permissionRequester = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses the registration in onResume, then closes any open add-account sheet.
        healthCheckManager.removeListener(4, statusListener);
        dismissAddAccountSheet();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] results) {
        // Only the first result counts as granted for the contacts cases; the calendar case lets
        // the pending action judge all results.
        final boolean granted = results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case PERMISSION_REQUEST_ACCOUNTS: {
                // The pending action is cleared after one answer, granted or not, so a later
                // result does not run it again.
                final PendingPermissionAction pendingAction = pendingPermissionAction;
                if (pendingAction != null) {
                    if (pendingAction.isGranted(results)) {
                        pendingAction.run();
                    }
                    pendingPermissionAction = null;
                }
                break;
            }
            case PERMISSION_REQUEST_EXPORT_CONTACTS: {
                if (!granted) {
                    exportContactsHeader.toggle();
                } else {
                    contactsPreferences.setCallerIdEnabled(exportContactsHeader.checked);
                }
                break;
            }
            case PERMISSION_REQUEST_LOCAL_CONTACTS: {
                if (granted) {
                    if (getContext() != null && contactsPreferences == null) {
                        contactsPreferences = new ContactPreferences(getContext());
                    }
                    if (contactsPreferences != null) {
                        contactsPreferences.setAccessDeviceContacts(localContactsSwitchHeader.checked);
                    }
                } else {
                    localContactsSwitchHeader.toggle();
                }
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending action so an upgrade retry survives recreation.
        if (pendingPermissionAction != null) {
            pendingPermissionAction.save(outState);
        }
    }

    @Override
    public void onStop() {
        // Stops permission watching started in onStart, then schedules the export change if the
        // switch moved.
        super.onStop();
        if (permissionRequester != null) {
            permissionRequester.stopWatching(this);
        }
        updateCallerIdExport();
    }

    @Override
    public void onAddAccount() {
        // When forbidden, the user gets a toast instead of the setup screen.
        if (canAddAccounts()) {
            AccountSetupActivity.startAddAccount(getActivity());
        } else {
            Toast.makeText(getContext(), R.string.action_disabled_by_admin, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Watches calendar permissions while started; onStop stops it.
        if (permissionRequester != null) {
            permissionRequester.watchPermissions(PermissionUtils.getCalendarPermissions(), this);
        }
    }

    @VisibleForTesting
    public void showThemeDialog(final int currentTheme) {
        // Shown in the child fragment manager under THEME_FRAGMENT_TAG so onResume can find it
        // again and re-point its listener here.
        final SingleChoiceDialogFragment themeFragmentDialog = ListDialogsKt.newItemResourceDialog(R.string.theme_title,
                R.string.save_action,
                R.string.cancel,
                R.array.theme_choices,
                currentTheme);
        themeFragmentDialog.onSaveListener = this;
        themeFragmentDialog.show(getChildFragmentManager(), THEME_FRAGMENT_TAG);
    }

    /**
     * Starts the accounts loader, unless email is hidden, and the calendar loader.
     */
    @VisibleForTesting
    public void loadAccounts() {
        // initLoader reuses an existing accounts loader and delivers its last data again instead
        // of starting a new query; the calendar loader, by contrast, is recreated on every call.
        if (getArguments() == null || !getArguments().getBoolean(HIDE_EMAIL_EXTRA)) {
            LoaderManager.getInstance(this).initLoader(LOADER_ID_ACCOUNTS, Bundle.EMPTY, this);
        }
        initAccountLoader(LoaderManager.getInstance(this), LOADER_ID_CALENDARS);
        calendarLoader.load(calendarLoaderCallback, CALENDAR_SYNC_QUERY, null);
        refreshSyncedCalendars();
    }

    @Override
    public void onSelected(int selectedChoice) {
        final InsecurePreferences prefs = AppComponent.get().getInsecurePreferences();
        // A ThemeChangeEvent is posted only when the choice differs from the stored theme.
        if (prefs.getTheme() != ThemeValues.fromIndex(selectedChoice)) {
            prefs.setTheme(ThemeValues.fromIndex(selectedChoice));
            AppComponent.get().getEventBus().post(new ThemeChangeEvent());
        }
    }

    @Override
    public Bundle saveViewState() {
        // Stores x then y in one int array under SCROLL_POSITION_KEY.
        final Bundle b = new Bundle(1);
        final int[] scrollPos = new int[2];
        scrollPos[0] = mScrollView.getScrollX();
        scrollPos[1] = mScrollView.getScrollY();
        b.putIntArray(SCROLL_POSITION_KEY, scrollPos);
        return b;
    }

    @Override
    public void restoreViewState(@NonNull final Bundle icicle) {
        // A bundle without the key restores nothing; otherwise the scroll waits until the content
        // height settles.
        final int[] scrollPos = icicle.getIntArray(SCROLL_POSITION_KEY);
        if (scrollPos == null) {
            return;
        }
        final View firstChild = mScrollView.getChildAt(0);
        firstChild.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    // height of the top-most child of the scroll view in its previous frame.
                    // -1 indicates that no layout has occurred yet
                    public int prevHeight = -1;

                    @Override
                    public boolean onPreDraw() {
                        // Example: heights 0, 500, 500 across frames: 0 lets the frame draw, the
                        // first 500 records the height and skips the frame, the second 500 removes
                        // the listener, scrolls and draws.
                        final int currentHeight = firstChild.getHeight();
                        if (currentHeight > 0) {
                            if (currentHeight == prevHeight) {
                                // layout has stabilized, restore the scroll position
                                firstChild.getViewTreeObserver().removeOnPreDrawListener(this);
                                mScrollView.scrollTo(scrollPos[0] /* X */,
                                        scrollPos[1] /* Y */);
                                return true;
                            }
                            prevHeight = currentHeight;
                            return false;
                        }
                        // UI layout not yet complete
                        return true;
                    }
                });
    }

    @VisibleForTesting
    public boolean areHeadersUnchanged(@NonNull final List<CustomHeader> accounts,
                                       @NonNull final List<CustomHeader> violations) {
        // True only when both the account and violation lists match their stored versions by size
        // and membership.
        return headersUnchanged(accounts, accountHeaders) && headersUnchanged(violations, violationHeaders);
    }

    @NonNull
    @VisibleForTesting
    public CustomSwitchHeader getLocalContactsSwitchHeader() {
        if (localContactsSwitchHeader == null) {
            localContactsSwitchHeader = new CustomSwitchHeader();
            localContactsSwitchHeader.iconResId = 2131232080;
            localContactsSwitchHeader.iconTint = themeColor;
            localContactsSwitchHeader.titleResId = R.string.header_local_contact_account_switch_title;
        }
        // Without context the cached switch is returned as is; otherwise its disabled and checked
        // state and its listener are refreshed on every call.
        if (getContext() == null) {
            return localContactsSwitchHeader;
        }
        if (contactsPreferences == null) {
            contactsPreferences = new ContactPreferences(getContext());
        }
        final restrictions.AccountSettings sdkSettings = secureApplicationDelegate.getAccountSettings();
        // (the console's local-contacts policy of the managed profile)
        final boolean localContactsAllowed = sdkSettings != null ? AppComponent.get().contactsPolicy().isAllowed(getContext()) : true;
        localContactsSwitchHeader.disabled = !localContactsAllowed;
        localContactsSwitchHeader.checked = contactsPreferences.isAccessDeviceContactsEnabled();
        localContactsSwitchHeader.setClickListener(header -> onLocalContactsToggle(header));
        return localContactsSwitchHeader;
    }

    @Override
    public boolean supportsViewState() {
        // Always true, so the host saves and restores scroll position through saveViewState and
        // restoreViewState.
        return true;
    }

    /**
     * No cursor is kept after onLoadFinished copies its values into headers, so a reset needs no
     * cleanup.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Pending action that retries the EAS upgrade flow once account permissions are granted.
     */
    public class RetryUpgradeAction extends SimplePendingPermissionAction {

        @Override
        public void run() {
            // Reopens the upgrade flow from the fragment, which checks it is still added.
            CombinedSettingsFragment.this.onUpgradeRequested();
        }

        @Override
        @Nullable
        public Bundle getExtras() {
            // No extras, so the saved state carries only the request code.
            return null;
        }

        @Override
        public int getRequestCode() {
            // 0 matches PERMISSION_REQUEST_ACCOUNTS, the code the calendar permission request
            // uses.
            return 0;
        }
    }

    /**
     * Completes the impression event off the main thread with account count and types, then tracks
     * it.
     */
    public static class AccountCountLogTask implements Runnable {

        // the application context, so the task is independent of the activity
        private final Context context;

        private AnalyticsEvent.Builder builder;

        private AccountCountLogTask(@NonNull final Context context,
                                    @NonNull final AnalyticsEvent.Builder builder) {
            this.context = context.getApplicationContext();
            this.builder = builder;
        }

        @Override
        public void run() {
            final int numAccounts = MailAppProvider.getInstance().getAccountCount();
            // exclude combined account
            final int userAccounts = numAccounts > 0 ? numAccounts - 1 : numAccounts;

            builder = builder.addProperty("Number Of Accounts", userAccounts)
                    .addProperty("Account Types", AnalyticsUtils.getAccountTypeNames(context));

            AppComponent.get().getAnalyticsTracker().track(builder.build());
        }
    }

    /**
     * Holds the activity weakly so a queued task keeps no activity alive; if the activity is gone
     * it does nothing.
     */
    public static final class ActivityLockTask implements Runnable {

        private final WeakReference<Activity> activityRef;

        private ActivityLockTask(@NonNull final Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final Activity activity = activityRef.get();
            if (activity != null) {
                // the SDK session's authentication times out now, so the passcode is asked again
                // (SessionManager.handleAuthenticationTimeOut, as the SDK login session's lockSession)
                AppComponent.get().getSessionComponent().handleAuthenticationTimeOut();
            }
        }
    }

    /**
     * Health check callbacks may come on any thread; each one posts a refresh of the health row to
     * the main looper.
     */
    public class StatusListener implements HealthCheckListener {

        @Override
        public void onStatusChanged(int type, int oldStatus, int newStatus) {
            final Handler handler = new Handler(Looper.getMainLooper());
            final CombinedSettingsFragment fragment = CombinedSettingsFragment.this;
            handler.post(() -> CombinedSettingsFragment.refreshHealthCheck(fragment));
        }
    }
}
