/*
 * Collects user-level analytics properties from several sources into one map and sends that map to
 * a Mixpanel People object. sendProperties fills the map in a fixed order: account facts read from
 * the mail provider's account rows, then MDM policy values only while managed mode is enabled,
 * then install flags for a fixed set of package names plus the device id, then passcode state.
 * Each helper writes its own distinct keys into the shared map, so no helper overwrites another's
 * values. The whole map is wrapped in one JSONObject and passed to the People instance in a single
 * call.
 */
package com.jalvidor.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import androidx.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.device.ManagedMode;
import com.jalvidor.common.passcode.PasscodeManager;
import app.archive.ProviderQueries;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.AccountPolicy;
import com.jalvidor.model.api.BoxerPolicy;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.UIProvider;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Outlines properties and attempts to pull all "people"-related data from their respective locations.
 */
class PeopleProperties {
    private static final String EXCHANGE_VERSION = "Exchange Version";
    private static final String MDM_ALLOW_ARCHIVE_ACTION = "MDM Allow Archive Action";
    private static final String MDM_ALLOW_EVERNOTE_ACTION = "MDM Allow Evernote Action";
    private static final String MDM_ALLOW_LIKE_ACTION = "MDM Allow Like Action";
    private static final String MDM_ALLOW_LOGGING = "MDM Allow Logging";
    private static final String MDM_ALLOW_METRICS = "MDM Allow Metrics";
    private static final String MDM_ALLOW_PRINT = "MDM Allow Print";
    private static final String MDM_ALLOW_SPAM_ACTION = "MDM Allow Spam Action";
    private static final String MDM_ALLOW_SCREENSHOTS = "MDM Allow Screenshots";
    private static final String MDM_ALLOW_EMAIL_WIDGET = "MDM Allow Email Widget";
    private static final String MDM_ALLOW_CALENDAR_WIDGET = "MDM Allow Calendar Widget";
    private static final String MDM_ALLOW_USER_ACCOUNTS = "MDM Allow User Accounts";
    private static final String MDM_AUTHENTICATION = "MDM Authentication";
    private static final String MDM_RESTRICT_HYPERLINKS = "MDM Restrict Hyperlinks";
    private static final String MDM_ALLOW_CALLER_ID = "MDM Allow CallerId";
    private static final String MDM_RESTRICT_COPY_PASTE = "MDM Restrict Copy Paste";
    private static final String PASSCODE_ENABLED = "Passcode Enabled";
    private static final String SERVER_URL = "Server URL";
    private static final String PASSCODE_TYPE = "Passcode Type";
    private static final String TOUCH_ID_ENABLED = "TouchID Enabled";
    private static final String VMWARE_BROWSER_INSTALLED = "VMware Browser Installed";
    private static final String VMWARE_CONTENT_LOCKER_INSTALLED = "VMware Content Locker Installed";
    private static final String VMWARE_WORKSPACE_ONE_INSTALLED = "VMware BradaRia Installed";
    private static final String VMWARE_AGENT_INSTALLED = "VMware Agent Installed";
    private static final String VMWARE_CONTAINER_INSTALLED = "VMware Container Installed";
    private static final String VMWARE_INBOX_INSTALLED = "VMware Inbox Installed";
    @VisibleForTesting
    static final String ACCOUNT_AOL = "Account AOL";
    private static final String SDK_VERSION = "SDK Version";
    private static final String DEVICE_ID = "Device ID";

    private static final String PASSCODE_TYPE_NONE = "None";
    private static final String PASSCODE_TYPE_NUMERIC = "Numeric";
    private static final String PASSCODE_TYPE_ALPHANUMERIC = "Alphanumeric";
    private static final String AUTH_CERTIFICATE = "Certificate";
    private static final String AUTH_PASSWORD = "Password";
    private static final String AUTH_BOTH = "Both";
    @VisibleForTesting
    static final String ACCOUNT_EXCHANGE = "Account Exchange";
    @VisibleForTesting
    static final String ACCOUNT_GMAIL = "Account Gmail";
    @VisibleForTesting
    static final String ACCOUNT_ICLOUD = "Account iCloud";
    @VisibleForTesting
    static final String ACCOUNT_IMAP = "Account IMAP";
    @VisibleForTesting
    static final String ACCOUNT_OUTLOOK = "Account Outlook";
    @VisibleForTesting
    static final String ACCOUNT_YAHOO = "Account Yahoo";
    @VisibleForTesting
    static final String ACCOUNT_OFFICE365 = "Account Office365";
    @VisibleForTesting
    static final String ACCOUNT_LANRILOR = "Account LanriLor";
    @VisibleForTesting
    static final String ACCOUNT_LOTUS = "Account Lotus";

    @VisibleForTesting
    static final String DEFAULT_ACCOUNT = "Default Account";
    @VisibleForTesting
    static final String ACCOUNT_NAME_KEY = "$name";
    @VisibleForTesting
    static final String NUMBER_OF_ACCOUNTS = "Number Of Accounts";

    private static final String MANAGED_BY_STANDALONE = "Standalone";
    private static final String MANAGED_BY_CONTAINER = "Container";
    private static final String MANAGED_BY_AGENT = "Agent";
    private static final String MANAGED_BY_WS1 = "WS1";

    private static final String PKG_BROWSER = "com.lanrilor.browser";
    private static final String PKG_CONTENT_LOCKER = "com.lanrilor.contentlocker";
    private static final String PKG_VMWORKSPACE = "com.lanrilor.vmworkspace";
    private static final String PKG_ANDROID_AGENT = "com.lanrilor.androidagent";
    private static final String PKG_WORKSPACE = "com.lanrilor.workspace";
    private static final String PKG_EMAIL = "com.lanrilor.email";
    private static final String LANRILOR_VERSION = "LanriLor Version";

    private static final String MANAGED_BY = "Managed By";

    /**
     * Default "false" values for the account-type keys listed in the static block;
     * putAccountProperties copies them in first, so a listed type with no matching account still
     * reports false instead of being absent.
     */
    private static final Map<String, Object> ACCOUNT_FLAGS;

    static {
        final Map<String, Object> map = new HashMap<>(9 /** Number of accounts we will be putting in here*/);

        map.put(ACCOUNT_AOL, false);
        map.put(ACCOUNT_EXCHANGE, false);
        map.put(ACCOUNT_GMAIL, false);
        map.put(ACCOUNT_ICLOUD, false);
        map.put(ACCOUNT_IMAP, false);
        map.put(ACCOUNT_OUTLOOK, false);
        map.put(ACCOUNT_YAHOO, false);
        map.put(ACCOUNT_OFFICE365, false);
        map.put(ACCOUNT_LANRILOR, false);

        // Wrapped as unmodifiable because this one static map is shared by every instance; putAll
        // only reads from it.
        ACCOUNT_FLAGS = Collections.unmodifiableMap(map);
    }

    private final Context applicationContext;

    PeopleProperties(@NonNull final Context context) {
        // Only the application context is kept, so an Activity passed in is not held beyond this
        // call.
        applicationContext = context.getApplicationContext();
    }

    @WorkerThread
    void pushProperties(@Nullable final MixpanelAPI.People mixpanel) {
        // A null People object makes the whole push a no-op; nothing is queried or built.
        if (mixpanel != null) {
            sendProperties(mixpanel);
        }

    }

    private void sendProperties(@NonNull final MixpanelAPI.People mixpanel) {
        // One map is shared by all put helpers and is turned into a JSONObject only once, after
        // every helper has run.
        final HashMap<String, Object> jsonObject = new HashMap<>();

        putAccountProperties(jsonObject);

        // MDM keys are added only in managed mode; otherwise the sent object has none of the MDM,
        // server URL, Managed By or version keys.
        if(ManagedMode.isEnabled()) {
            putMdmProperties(jsonObject);
        }

        putAppInstalledProperties(jsonObject);

        putPasscodeProperties(jsonObject);

        // The map is sent only when at least one key was put.
        if (!jsonObject.isEmpty()) {
            mixpanel.a(new JSONObject(jsonObject));
        }
    }

    @NonNull
    private List<Account> queryAccounts() {
        // Reads every account row from the mail provider using the account projection, with no
        // selection, arguments or sort order.
        final Cursor accountsCursor = applicationContext.getContentResolver().query(MailAppProvider.getBaseUri(),
                UIProvider.ACCOUNTS_PROJECTION, null, null, null);

        final List<Account> accounts;

        // A null cursor yields an empty immutable list, which callers see as zero accounts.
        if (accountsCursor == null) {
            accounts = Collections.emptyList();
        } else {
            accounts = new ArrayList<>();
            try {
                // Skip the combined account; it is not a real account.
                final int accountCursorType = accountsCursor.getColumnIndex("type");
                while (accountsCursor.moveToNext()) {
                    if (!"combined".equals(accountsCursor.getString(accountCursorType))) {
                        final Account account = new Account(accountsCursor);
                        accounts.add(account);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if building an Account from a
                // row throws.
                accountsCursor.close();
            }
        }

        return accounts;
    }

    private void putPasscodeProperties(@NonNull final HashMap<String, Object> jsonObject) {
        final PasscodeManager passcodeManager = ObjectGraphController.getObjectGraph().getPasscodeManager();

        final boolean keyguardEnabled = passcodeManager.isPasscodeEnabled();

        // Passcode Enabled mirrors the passcode manager; TouchID Enabled is always reported as
        // false whatever the device supports.
        jsonObject.put(PASSCODE_ENABLED, keyguardEnabled);
        jsonObject.put(TOUCH_ID_ENABLED, false);

        // With no passcode the type is "None"; otherwise isNumericPasscode picks "Numeric" or
        // "Alphanumeric".
        if (!passcodeManager.isPasscodeEnabled()) {
            jsonObject.put(PASSCODE_TYPE, PASSCODE_TYPE_NONE);
        } else {
            final String passcodeType = passcodeManager.isNumericPasscode() ? PASSCODE_TYPE_NUMERIC
                    : PASSCODE_TYPE_ALPHANUMERIC;

            jsonObject.put(PASSCODE_TYPE, passcodeType);
        }
    }

    @VisibleForTesting
    void putAccountProperties(@NonNull final HashMap<String, Object> jsonObject) {
        // Accounts come from queryAccounts, so rows of type "combined" are already excluded and
        // never counted or flagged.
        final List<Account> accounts = queryAccounts();

        // Defaults go in before the loop so the per-account true values below overwrite them.
        jsonObject.putAll(ACCOUNT_FLAGS);

        final com.jalvidor.emailcommon.provider.Account.Type[] accountTypes =
                com.jalvidor.emailcommon.provider.Account.Type.values();
        final StringBuilder exchangeVersionHolder = new StringBuilder();

        boolean first = true;
        // Each account's getEmailAccountType is used as an index into the Type enum's values, so
        // it must be a valid ordinal or the array access throws.
        for (final Account account : accounts) {
            // Only the account type is reported for the default account; the name is left blank.
            final com.jalvidor.emailcommon.provider.Account.Type accountType = accountTypes[account.getEmailAccountType()];

            // The first account is reported as the default one, unless a later account is flagged as default.
            if (first || account.isDefault()) {
                // For accounts [Gmail, Exchange] with neither marked default, the Gmail type is
                // reported; if Exchange is marked default, its type overwrites Gmail's. With
                // several default accounts the last one wins.
                first = false;
                jsonObject.put(ACCOUNT_NAME_KEY, "");
                jsonObject.put(DEFAULT_ACCOUNT, com.jalvidor.emailcommon.provider.Account.getAccountTypeAsString(accountType));
            }


            // Set only for the server-based types below (EXCHANGE, LANRILOR, OFFICE365, OUTLOOK,
            // LOTUS); those accounts also get their protocol version read.
            boolean queryProtocol = false;
            // No default branch: a type not matched here sets no flag but still counts toward
            // Number Of Accounts.
            switch (accountType) {
                case AOL:
                    jsonObject.put(ACCOUNT_AOL, true);
                    break;
                case EXCHANGE:
                    jsonObject.put(ACCOUNT_EXCHANGE, true);
                    queryProtocol = true;
                    break;
                case LANRILOR:
                    jsonObject.put(ACCOUNT_LANRILOR, true);
                    queryProtocol = true;
                    break;
                case OFFICE365:
                    jsonObject.put(ACCOUNT_OFFICE365, true);
                    queryProtocol = true;
                    break;
                case OUTLOOK:
                    jsonObject.put(ACCOUNT_OUTLOOK, true);
                    queryProtocol = true;
                    break;
                case GMAIL:
                    jsonObject.put(ACCOUNT_GMAIL, true);
                    break;
                case ICLOUD:
                    jsonObject.put(ACCOUNT_ICLOUD, true);
                    break;
                case IMAP:
                    jsonObject.put(ACCOUNT_IMAP, true);
                    break;
                case YAHOO:
                    jsonObject.put(ACCOUNT_YAHOO, true);
                    break;
                case LOTUS:
                    jsonObject.put(ACCOUNT_LOTUS, true);
                    queryProtocol = true;
                    break;
            }
            if (queryProtocol) {
                // One provider query per matching account; a missing or empty version is skipped
                // rather than leaving a blank entry.
                String protocolVersion = getProtocolVersion(account.uri);
                if (!TextUtils.isEmpty(protocolVersion)) {
                    // Versions are joined with ", ", e.g. two accounts reporting "14.1" and "16.0"
                    // give "14.1, 16.0".
                    if (exchangeVersionHolder.length() != 0) {
                        exchangeVersionHolder.append(", ");
                    }
                    exchangeVersionHolder.append(protocolVersion);
                }
            }
        }

        // Exchange Version is added only when at least one version was found, and the builder
        // object itself is stored as the value.
        if (!TextUtils.isEmpty(exchangeVersionHolder)) {
            jsonObject.put(EXCHANGE_VERSION, exchangeVersionHolder);
        }
        // The count is the number of non-combined accounts, whatever their types.
        jsonObject.put(NUMBER_OF_ACCOUNTS, accounts.size());
    }

    private void putMdmProperties(@NonNull final HashMap<String, Object> jsonObject) {
        final ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();

        // All policy values come from the injected MDM config; mdmConfig and both policies are
        // used without null checks.
        final MdmConfig mdmConfig = objectGraph.getMdmConfig();

        final AccountPolicy accountPolicy = mdmConfig.getAccountPolicy();
        final BoxerPolicy boxerPolicy = mdmConfig.getBoxerPolicy();

        // 1 = certificate, 2 = certificate and password, anything else = password
        final int authStringId = mdmConfig.getAuthenticationSettings().getAuthenticationType();
        jsonObject.put(MDM_AUTHENTICATION,  authStringId == 1 ? AUTH_CERTIFICATE :
                (authStringId == 2 ? AUTH_BOTH : AUTH_PASSWORD));

        // Each policy getter returns a Boolean that may be null; nullToFalse makes an unset policy
        // report false.
        jsonObject.put(MDM_ALLOW_EVERNOTE_ACTION, nullToFalse(boxerPolicy.isEvernoteAllowed()) );
        jsonObject.put(MDM_ALLOW_LOGGING, nullToFalse(boxerPolicy.isLoggingAllowed()) );
        jsonObject.put(MDM_ALLOW_METRICS, nullToFalse(boxerPolicy.isMetricsAllowed()));
        jsonObject.put(MDM_ALLOW_PRINT, nullToFalse(boxerPolicy.isPrintAllowed()));

        jsonObject.put(MDM_ALLOW_SCREENSHOTS, nullToFalse(accountPolicy.isScreenshotsAllowed()));
        jsonObject.put(MDM_ALLOW_EMAIL_WIDGET, nullToFalse(accountPolicy.isEmailWidgetAllowed()));
        jsonObject.put(MDM_ALLOW_CALENDAR_WIDGET, nullToFalse(accountPolicy.isCalendarWidgetAllowed()));
        jsonObject.put(MDM_ALLOW_USER_ACCOUNTS, nullToFalse(accountPolicy.isUserAccountsAllowed()));
        jsonObject.put(MDM_RESTRICT_HYPERLINKS, nullToFalse(accountPolicy.isHyperlinksRestricted()));
        jsonObject.put(MDM_ALLOW_CALLER_ID, nullToFalse(accountPolicy.isCallerIdAllowed()));
        jsonObject.put(MDM_RESTRICT_COPY_PASTE, nullToFalse(accountPolicy.isCopyPasteRestricted()));

        // Spam and Archive actions are always reported as allowed; they are not read from any
        // policy.
        jsonObject.put(MDM_ALLOW_SPAM_ACTION, true);
        jsonObject.put(MDM_ALLOW_ARCHIVE_ACTION, true);

        final SDKContext sdkContext = objectGraph.getSdkContextProvider().getSdkContext();
        // Server URL is the "host" entry of the SDK secure preferences, or an empty string when it
        // is not stored.
        jsonObject.put(SERVER_URL, sdkContext.getSDKSecurePreferences().getString("host", ""));

        // Falls back to Standalone when no anchor app package name is stored.
        final String anchorApp = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getString("awSdkEnrolledAnchorAppPkgName", MANAGED_BY_STANDALONE);

        // Three known anchor package names map to the labels Agent, WS1 and Container.
        if (TextUtils.equals(anchorApp, PKG_ANDROID_AGENT)) {
            jsonObject.put(MANAGED_BY, MANAGED_BY_AGENT);
        } else if (TextUtils.equals(anchorApp, PKG_VMWORKSPACE)) {
            jsonObject.put(MANAGED_BY, MANAGED_BY_WS1);
        } else if (TextUtils.equals(anchorApp, PKG_WORKSPACE)) {
            jsonObject.put(MANAGED_BY, MANAGED_BY_CONTAINER);
        } else {
            // Any other value is reported as is: either an unrecognized package name or the
            // Standalone fallback.
            jsonObject.put(MANAGED_BY, anchorApp);
        }
        jsonObject.put(LANRILOR_VERSION, sdkContext.getSDKSecurePreferences().getString("console_version", ""));
        // The SDK version is a fixed literal, not read from the SDK at run time.
        jsonObject.put(SDK_VERSION, "17.11.1-SNAPSHOT");
    }

    private void putAppInstalledProperties(@NonNull final HashMap<String, Object> jsonObject) {
        // Each flag is a package lookup through isPackageInstalled, so these keys are sent in both
        // managed and unmanaged mode.
        jsonObject.put(VMWARE_BROWSER_INSTALLED, isPackageInstalled(PKG_BROWSER));
        jsonObject.put(VMWARE_CONTENT_LOCKER_INSTALLED, isPackageInstalled(PKG_CONTENT_LOCKER));
        jsonObject.put(VMWARE_WORKSPACE_ONE_INSTALLED, isPackageInstalled(PKG_VMWORKSPACE));
        jsonObject.put(VMWARE_AGENT_INSTALLED, isPackageInstalled(PKG_ANDROID_AGENT));
        jsonObject.put(VMWARE_CONTAINER_INSTALLED, isPackageInstalled(PKG_WORKSPACE));
        jsonObject.put(VMWARE_INBOX_INSTALLED, isPackageInstalled(PKG_EMAIL));

        // The device id comes from the Device helper and is sent with every push.
        jsonObject.put(DEVICE_ID, Device.getDeviceId(applicationContext));
    }


    /**
     * Given null, returns Boolean.FALSE and the param otherwise.
     *
     * @param bool boolean we wish to check for nullity
     * @return {@link Boolean#FALSE} if the param is null, param otherwise.
     */
    private Boolean nullToFalse(@Nullable final Boolean bool) {
        // A non-null value is returned unchanged, so TRUE stays TRUE and FALSE stays FALSE.
        return bool == null ? Boolean.FALSE : bool;
    }

    private String getProtocolVersion(@NonNull final Uri accountUri) {
        // Projects only the protocolVersion column of the account's own URI and reads column 0 of
        // the first row; any result is checked with TextUtils.isEmpty, which treats null and ""
        // alike.
        return ProviderQueries.getFirstRowString(applicationContext, accountUri,
                new String[]{"protocolVersion"}, null, null, null, 0);
    }

    private boolean isPackageInstalled(@NonNull final String packageName) {
        final PackageManager packageManager = applicationContext.getPackageManager();
        boolean isInstalled;

        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // the returned info is ignored because only success or failure matters.
            packageManager.getApplicationInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }
}
