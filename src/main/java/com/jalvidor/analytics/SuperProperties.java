/*
 * Builds the map of Mixpanel super properties that describe the configured mail accounts,
 * managed-mode policy, installed companion apps, device ID and passcode state.
 * registerSuperProperties is the entry point. It fills the caller's map in a fixed order. For
 * groups that no longer apply, it calls unregisterSuperProperty on the MixpanelAPI directly
 * instead of writing to the map. Account data comes from a MailAppProvider cursor, plus one extra
 * provider query per Exchange-like account for its protocol version. MDM data comes from the
 * injected MdmConfig, the SDK context and default shared preferences. The map itself is never
 * handed to Mixpanel here.
 */
package com.jalvidor.analytics;

import android.content.ContentUris;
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

import org.json.JSONArray;

/**
 * A helper class responsible for registering super properties with Mixpanel.
 */
class SuperProperties {

    /**
     * Mixpanel super properties commonly used to deal with registering/unregistering properties
     * related to accounts.
     */
    @VisibleForTesting
    static final String accountAolProperty = "Account AOL";
    @VisibleForTesting
    static final String accountExchangeProperty = "Account Exchange";
    private static final String exchangeVersionProperty = "Exchange Version";
    @VisibleForTesting
    static final String accountGmailProperty = "Account Gmail";
    @VisibleForTesting
    static final String accountIcloudProperty = "Account iCloud";
    @VisibleForTesting
    static final String accountImapProperty = "Account IMAP";
    @VisibleForTesting
    static final String accountOutlookProperty = "Account Outlook";
    @VisibleForTesting
    static final String accountYahooProperty = "Account Yahoo";
    @VisibleForTesting
    static final String accountOffice365Property = "Account Office365";
    @VisibleForTesting
    static final String accountLanriLorProperty = "Account LanriLor";
    @VisibleForTesting
    static final String accountLotusProperty = "Account Lotus";
    @VisibleForTesting
    static final String defaultAccountProperty = "Default Account";
    @VisibleForTesting
    static final String numberOfAccountsProperty = "Number Of Accounts";
    private static final String passcodeTypeNone = "None";
    private static final String passcodeTypeNumeric = "Numeric";
    private static final String passcodeTypeAlphanumeric = "Alphanumeric";
    private static final String passcodeTypeProperty = "Passcode Type";
    private static final String passcodeEnabledProperty = "Passcode Enabled";
    private static final String touchIdEnabledProperty = "TouchID Enabled";

    /**
     * Mixpanel super properties and option values commonly used to deal with registering/unregistering properties
     * related to MDM.
     */
    private static final String mdmAuthentication = "MDM Authentication";
    private static final String mdmAuthCertificate = "Certificate";
    private static final String mdmAuthPassword = "Password";
    private static final String mdmAuthBoth = "Both";
    private static final String mdmAllowEvernoteAction = "MDM Allow Evernote Action";
    private static final String mdmAllowLogging = "MDM Allow Logging";
    private static final String mdmAllowMetrics = "MDM Allow Metrics";
    private static final String mdmAllowPrint = "MDM Allow Print";
    private static final String mdmAllowScreenshots = "MDM Allow Screenshots";
    private static final String mdmAllowEmailWidget = "MDM Allow Email Widget";
    private static final String mdmAllowCalendarWidget = "MDM Allow Calendar Widget";
    private static final String mdmAllowUserAccounts = "MDM Allow User Accounts";
    private static final String mdmRestrictHyperlinks = "MDM Restrict Hyperlinks";
    private static final String mdmAllowCallerId = "MDM Allow CallerId";
    private static final String mdmRestrictCopyPaste = "MDM Restrict Copy Paste";
    private static final String mdmAllowSpamAction = "MDM Allow Spam Action";
    private static final String mdmAllowArchiveAction = "MDM Allow Archive Action";
    private static final String serverUrlProperty = "Server URL";
    private static final String managedByProperty = "Managed By";
    private static final String lanrilorVersionProperty = "LanriLor Version";
    private static final String standaloneManagerValue = "Standalone";
    private static final String containerManagerValue = "Container";
    private static final String agentManagerValue = "Agent";
    private static final String ws1ManagerValue = "WS1";

    /**
     * LanriLor package names for LanriLor managed app that can register to MDM.
     */
    private static final String browserPackage = "com.lanrilor.browser";
    private static final String contentLockerPackage = "com.lanrilor.contentlocker";
    private static final String bradaRiaPackage = "com.lanrilor.vmworkspace";
    private static final String androidAgentPackage = "com.lanrilor.androidagent";
    private static final String workspacePackage = "com.lanrilor.workspace";
    private static final String emailPackage = "com.lanrilor.email";

    /**
     * Mixpanel super properties telling which VMware apps are installed.
     */
    private static final String vmwareBrowserInstalled = "VMware Browser Installed";
    private static final String vmwareContentLockerInstalled = "VMware Content Locker Installed";
    private static final String vmwareBradaRiaInstalled = "VMware BradaRia Installed";
    private static final String vmwareAgentInstalled = "VMware Agent Installed";
    private static final String vmwareContainerInstalled = "VMware Container Installed";
    private static final String vmwareInboxInstalled = "VMware Inbox Installed";

    /**
     * All the various email body content types we might see when using the Exchange adapter.
     */
    private static final String emailBodyContentTypeProperty = "Email Body Content Type";

    /**
     * Tracks the SDK version
     */
    private static final String sdkVersionProperty = "SDK Version";

    /**
     * The Mixpanel name property; registered as empty while accounts exist.
     */
    @VisibleForTesting
    static final String nameProperty = "$name";

    /**
     * Device ID
     */
    private static final String deviceIdProperty = "Device ID";

    /**
     * Map of default values for the various account types.
     */
    private static final Map<String, Object> accountDefaults;
    static {
        // Every account flag starts as false, so an account type with no configured account still
        // appears in the map, explicitly false.
        final Map<String, Object> map = new HashMap<>(9);

        map.put(accountAolProperty, Boolean.FALSE);
        map.put(accountExchangeProperty, Boolean.FALSE);
        map.put(accountGmailProperty, Boolean.FALSE);
        map.put(accountIcloudProperty, Boolean.FALSE);
        map.put(accountImapProperty, Boolean.FALSE);
        map.put(accountOutlookProperty, Boolean.FALSE);
        map.put(accountYahooProperty, Boolean.FALSE);
        map.put(accountOffice365Property, Boolean.FALSE);
        map.put(accountLanriLorProperty, Boolean.FALSE);
        map.put(accountLotusProperty, Boolean.FALSE);

        // Wrapped as unmodifiable because putAccountProperties copies it into caller-owned maps on
        // every call, and the shared static defaults must stay intact.
        accountDefaults = Collections.unmodifiableMap(map);
    }

    private final Context context;

    SuperProperties(@NonNull Context context) {
        // Holds the application context rather than the one passed in, so an Activity or Service
        // context given by a caller is not retained by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * Register superproperties based on available accounts and active logging policies. SuperProperties
     * are attached to every event sent to Mixpanel after the time they are set.
     */
    @WorkerThread
    void registerSuperProperties(@NonNull Map<String, Object> map, @NonNull MixpanelAPI mixpanel) {
        // Accounts come first. That step may write to the map or unregister keys on Mixpanel,
        // depending on whether any account exists.
        putAccountProperties(map, mixpanel);
        // When the app is not managed, the MDM keys are removed from Mixpanel instead of being
        // set. A device that leaves managed mode therefore stops carrying the earlier policy
        // values on its events.
        if(ManagedMode.isManaged()) {
            putMdmProperties(map);
        } else {
            unregisterMdmProperties(mixpanel);
        }
        // The VMware app and passcode properties are added whether or not the app is managed.
        putVmwareProperties(map);
        putPasscodeProperties(map);
    }

    /**
     * Removes the registered Mixpanel super properties for MDM when the app isn't managed.
     */
    private void unregisterMdmProperties(@NonNull MixpanelAPI mixpanel) {
        mixpanel.unregisterSuperProperty(mdmAuthentication);
        mixpanel.unregisterSuperProperty(mdmAllowEvernoteAction);
        mixpanel.unregisterSuperProperty(mdmAllowLogging);
        mixpanel.unregisterSuperProperty(mdmAllowMetrics);
        mixpanel.unregisterSuperProperty(mdmAllowPrint);
        mixpanel.unregisterSuperProperty(mdmAllowScreenshots);
        mixpanel.unregisterSuperProperty(mdmAllowEmailWidget);
        mixpanel.unregisterSuperProperty(mdmAllowCalendarWidget);
        mixpanel.unregisterSuperProperty(mdmAllowUserAccounts);
        mixpanel.unregisterSuperProperty(mdmRestrictHyperlinks);
        mixpanel.unregisterSuperProperty(mdmAllowCallerId);
        mixpanel.unregisterSuperProperty(mdmRestrictCopyPaste);
        mixpanel.unregisterSuperProperty(mdmAllowSpamAction);
        mixpanel.unregisterSuperProperty(mdmAllowArchiveAction);
        mixpanel.unregisterSuperProperty(mdmAllowArchiveAction);
        mixpanel.unregisterSuperProperty(mdmAllowArchiveAction);
        mixpanel.unregisterSuperProperty(mdmAllowArchiveAction);

        mixpanel.unregisterSuperProperty(serverUrlProperty);
        mixpanel.unregisterSuperProperty(managedByProperty);
        mixpanel.unregisterSuperProperty(lanrilorVersionProperty);
        mixpanel.unregisterSuperProperty(sdkVersionProperty);
    }

    /**
     * Checks with MailAppProvider for a list of configured accounts, and returns them
     * all as a list.
     */
    @NonNull
    private List<Account> getAccounts() {
        // A null selection asks for every account row. The cursor can come back null, and that
        // case is handled below as having no accounts.
        final Cursor cursor = context.getContentResolver().query(
                MailAppProvider.getBaseUri(),
                UIProvider.ACCOUNTS_PROJECTION,
                null,
                null,
                null);

        List<Account> accounts;

        if (cursor == null) {
            accounts = Collections.emptyList();
        } else {
            try {
                accounts = new ArrayList<>();
                // The "type" column index is resolved once, outside the loop, and reused for every
                // row.
                final int columnIndex = cursor.getColumnIndex("type");

                while (cursor.moveToNext()) {
                    // Don't add "Combined view". This isn't an account that'd we want to track as part of the list.
                    if (!"combined".equals(cursor.getString(columnIndex))) {
                        accounts.add(new Account(cursor));
                    }
                }
            } finally {
                // Closed in finally, so the cursor is released even if building an Account from a
                // row throws.
                cursor.close();
            }
        }

        // Returns an immutable empty list when the query gave no cursor, otherwise a fresh mutable
        // list. Callers here only read it.
        return accounts;
    }

    /**
     * Sets the passcode properties
     */
    private void putPasscodeProperties(@NonNull Map<String, Object> map) {
        final PasscodeManager passcodeManager = ObjectGraphController.getObjectGraph().passcodeManager();

        // Touch ID is hard-coded false, so only the passcode values depend on PasscodeManager.
        map.put(passcodeEnabledProperty, passcodeManager.hasPasscode());
        // Touch ID is always reported as disabled.
        map.put(touchIdEnabledProperty, false);
        // Without a passcode the type is "None". With one, isPasscodeEnabled picks it: true gives
        // "Numeric", false gives "Alphanumeric".
        if (!passcodeManager.hasPasscode()) {
            map.put(passcodeTypeProperty, passcodeTypeNone);
        } else {
            String passcodeType = passcodeManager.isPasscodeEnabled() ? passcodeTypeNumeric : passcodeTypeAlphanumeric;

            map.put(passcodeTypeProperty, passcodeType);
        }
    }


    /**
     * Retrieves every configured account and attaches corresponding properties based on
     * account type.
     */
    @VisibleForTesting
    void putAccountProperties(@NonNull Map<String, Object> map, @NonNull MixpanelAPI mixpanel) {

        // The list already excludes the combined view, so every later count and flag reflects real
        // accounts only.
        final List<Account> accounts = getAccounts();

        /**
         * If there are no accounts, we need to remove properties that may have been set previously.
         */
        if (accounts.isEmpty()) {
            // With no accounts, nothing is added to the map. Each account-related key is removed
            // from Mixpanel so stale values from an earlier registration stop being sent.
            unregisterAccountProperties(mixpanel);
        } else {
            // We've got at least one account. So, set the default flags
            map.putAll(accountDefaults);

            int accountType;
            boolean isExchange;
            // The provider's integer account type is used as an index into the enum's declaration
            // order. A value outside that range throws ArrayIndexOutOfBoundsException at the
            // lookup below.
            final com.jalvidor.emailcommon.provider.Account.Type[] SUPPORTED_TYPES = com.jalvidor.emailcommon.provider.Account.Type.values();

            // Both lists are sized to the account count because each account adds at most one
            // entry to each.
            final List<String> contentTypes = new ArrayList<>(accounts.size());
            final List<String> exchangeVersions = new ArrayList<>(accounts.size());

            // The first account, and any later account marked as default, sets the default account property.
            boolean firstAccount = true;

            for (Account account : accounts) {
                accountType = account.getAccountType();
                isExchange = false;

                final com.jalvidor.emailcommon.provider.Account.Type type = SUPPORTED_TYPES[accountType];

                // The first account always sets the default, and any later account flagged default
                // overwrites it. Example: Gmail (not default), Exchange (default), Yahoo (not
                // default) gives Default Account "Exchange". With no account flagged default, the
                // first one wins. With two flagged, the later one wins.
                if (firstAccount || account.isDefault()) {
                    firstAccount = false;
                    // The name property is written alongside the default account each time the
                    // default is chosen.
                    map.put(nameProperty, "");
                    map.put(defaultAccountProperty, com.jalvidor.emailcommon.provider.Account.getTypeName(type));
                }

                // Only EXCHANGE and LOTUS record a body content type. EXCHANGE, LANRILOR,
                // OFFICE365, OUTLOOK and LOTUS all count as Exchange for the version lookup. A
                // type not listed here leaves its flags at the defaults.
                switch (type) {
                    case AOL:
                        map.put(accountAolProperty, Boolean.TRUE);
                        break;
                    case EXCHANGE:
                        map.put(accountExchangeProperty, Boolean.TRUE);
                        contentTypes.add(account.usesMimeBody() ? "mime" : "html");
                        isExchange = true;
                        break;
                    case LANRILOR:
                        map.put(accountLanriLorProperty, Boolean.TRUE);
                        isExchange = true;
                        break;
                    case OFFICE365:
                        map.put(accountOffice365Property, Boolean.TRUE);
                        isExchange = true;
                        break;
                    case OUTLOOK:
                        map.put(accountOutlookProperty, Boolean.TRUE);
                        isExchange = true;
                        break;
                    case GMAIL:
                        map.put(accountGmailProperty, Boolean.TRUE);
                        break;
                    case ICLOUD:
                        map.put(accountIcloudProperty, Boolean.TRUE);
                        break;
                    case IMAP:
                        map.put(accountImapProperty, Boolean.TRUE);
                        break;
                    case YAHOO:
                        map.put(accountYahooProperty, Boolean.TRUE);
                        break;
                    case LOTUS:
                        map.put(accountLotusProperty, Boolean.TRUE);
                        contentTypes.add(account.usesMimeBody() ? "mime" : "html");
                        isExchange = true;
                        break;
                }

                // Only accounts the switch marked as Exchange-like get a version lookup. A null or
                // empty version is skipped, so this list can be shorter than the number of such
                // accounts.
                if (isExchange) {
                    String version = getExchangeProtocolVersion(account.uri);
                    if (!TextUtils.isEmpty(version)) {
                        exchangeVersions.add(version);

                    }
                }
            }

            // Counts every non-combined account, including any whose type sets no flag in the
            // switch.
            map.put(numberOfAccountsProperty, accounts.size());
            // Duplicates are kept. Example: two Exchange accounts, one using MIME bodies and one
            // not, give ["mime","html"], and two HTML ones give ["html","html"]. With no Exchange
            // or Lotus account the list is empty and the property is unregistered.
            putOrUnregisterArray(map, mixpanel, contentTypes, emailBodyContentTypeProperty, toJsonArray(contentTypes));
            putOrUnregisterArray(map, mixpanel, exchangeVersions, exchangeVersionProperty, toJsonArray(exchangeVersions));
        }
    }

    /**
     * Removes exactly the keys putAccountProperties can write: the name, the default account, all
     * ten account flags, the account count and both array properties.
     */
    private void unregisterAccountProperties(MixpanelAPI mixpanel) {

        mixpanel.unregisterSuperProperty(nameProperty);
        mixpanel.unregisterSuperProperty(defaultAccountProperty);
        mixpanel.unregisterSuperProperty(accountAolProperty);
        mixpanel.unregisterSuperProperty(accountExchangeProperty);
        mixpanel.unregisterSuperProperty(accountLanriLorProperty);
        mixpanel.unregisterSuperProperty(accountOffice365Property);
        mixpanel.unregisterSuperProperty(accountOutlookProperty);
        mixpanel.unregisterSuperProperty(accountGmailProperty);
        mixpanel.unregisterSuperProperty(accountIcloudProperty);
        mixpanel.unregisterSuperProperty(accountImapProperty);
        mixpanel.unregisterSuperProperty(accountYahooProperty);
        mixpanel.unregisterSuperProperty(accountLotusProperty);
        mixpanel.unregisterSuperProperty(numberOfAccountsProperty);
        mixpanel.unregisterSuperProperty(emailBodyContentTypeProperty);
        mixpanel.unregisterSuperProperty(exchangeVersionProperty);
    }

    /**
     * The list, not the JSON array, decides the outcome. The caller builds the array from the same
     * list even when it is empty, but an empty list removes the property rather than registering
     * an empty array.
     */
    private void putOrUnregisterArray(@NonNull Map<String, Object> map, @NonNull MixpanelAPI mixpanel,
               @NonNull List<String> values, @NonNull String propertyName, JSONArray jsonArray) {

        if (!values.isEmpty()) {
            map.put(propertyName, jsonArray);
        } else {
            mixpanel.unregisterSuperProperty(propertyName);
        }
    }

    @NonNull
    private JSONArray toJsonArray(@NonNull List<String> values) {
        // JSONArray's collection constructor copies the strings into a new array, so later changes
        // to the list do not affect it.
        return new JSONArray(values);
    }

    /**
     * Sets the mdm related account properties
     */
    private void putMdmProperties(@NonNull Map<String, Object> map) {
        final ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
        // The account and Boxer policies are read from one MdmConfig instance, so all policy
        // values in a single call come from the same configuration object.
        final MdmConfig mdmConfig = objectGraph.mdmConfig();
        final AccountPolicy accountPolicy = mdmConfig.getAccountPolicy();
        final BoxerPolicy boxerPolicy = mdmConfig.getBoxerPolicy();

        // 1 is certificate authentication, 2 is both, anything else is password
        final int authType = mdmConfig.getSdkSettings().getAuthenticationType();
        final String mdmAuthValue;
        if (authType == 2) {
            mdmAuthValue = mdmAuthBoth;
        } else if (authType == 1) {
            mdmAuthValue = mdmAuthCertificate;
        } else {
            mdmAuthValue = mdmAuthPassword;
        }

        map.put(mdmAuthentication, mdmAuthValue);
        // Each policy getter may return null. defaultToFalse turns an unset policy into false, so
        // every MDM flag key is always present while managed.
        map.put(mdmAllowEvernoteAction, defaultToFalse(boxerPolicy.getAllowEvernote())); // Evernote
        map.put(mdmAllowLogging, defaultToFalse(boxerPolicy.getAllowLogging()));
        map.put(mdmAllowMetrics, defaultToFalse(boxerPolicy.getAllowMetrics()));
        map.put(mdmAllowPrint, defaultToFalse(boxerPolicy.getAllowPrint()));
        map.put(mdmAllowScreenshots, defaultToFalse(accountPolicy.allowScreenshots()));
        map.put(mdmAllowEmailWidget, defaultToFalse(accountPolicy.allowEmailWidget()));
        map.put(mdmAllowCalendarWidget, defaultToFalse(accountPolicy.allowCalendarWidget()));
        map.put(mdmAllowUserAccounts, defaultToFalse(accountPolicy.allowUserAccounts()));
        map.put(mdmRestrictHyperlinks, defaultToFalse(accountPolicy.restrictHyperlinks()));
        map.put(mdmAllowCallerId, defaultToFalse(accountPolicy.allowCallerId()));
        map.put(mdmRestrictCopyPaste, defaultToFalse(accountPolicy.restrictCopyPaste()));
        map.put(mdmAllowSpamAction, true);
        map.put(mdmAllowArchiveAction, true);

        final SDKContext sdkContext = objectGraph.sdkHelper().getSdkContext();
        map.put(serverUrlProperty, sdkContext.a().getString("host", ""));
        // Falls back to "Standalone" when no anchor app was recorded. A package not matched below
        // is reported as is, for example "com.lanrilor.browser" gives Managed By
        // "com.lanrilor.browser".
        final String anchorAppPkgName = PreferenceManager.getDefaultSharedPreferences(context).getString("awSdkEnrolledAnchorAppPkgName", standaloneManagerValue);
        String emmType;
        if (TextUtils.equals(anchorAppPkgName, androidAgentPackage)) {
            emmType = agentManagerValue;
        } else if (TextUtils.equals(anchorAppPkgName, bradaRiaPackage)) {
            emmType = ws1ManagerValue;
        }else if (TextUtils.equals(anchorAppPkgName, workspacePackage)) {
            emmType = containerManagerValue;
        } else {
            emmType = anchorAppPkgName;
        }
        map.put(lanrilorVersionProperty, sdkContext.a().getString("console_version", ""));
        map.put(managedByProperty, emmType);
        map.put(sdkVersionProperty, "18.2.1-SNAPSHOT");
    }

    /**
     * Fills in VMware app information along with the device id
     */
    private void putVmwareProperties(@NonNull Map<String, Object> map) {
        // Each installed flag is a separate PackageManager lookup, giving six lookups per
        // registration. This is part of why the entry point is meant for a worker thread.
        map.put(vmwareBrowserInstalled, isPackageInstalled(browserPackage));
        map.put(vmwareContentLockerInstalled, isPackageInstalled(contentLockerPackage));
        map.put(vmwareBradaRiaInstalled, isPackageInstalled(bradaRiaPackage));
        map.put(vmwareAgentInstalled, isPackageInstalled(androidAgentPackage));
        map.put(vmwareContainerInstalled, isPackageInstalled(workspacePackage));
        map.put(vmwareInboxInstalled, isPackageInstalled(emailPackage));
        // The Device ID is added on every registration, managed or not.
        map.put(deviceIdProperty, Device.getAndroidIdDeviceId(context));
    }

    /**
     * Set default to false if mdm value is null.
     */
    private Boolean defaultToFalse(@Nullable Boolean value) {
        // Passes non-null values through unchanged and maps null to the shared Boolean.FALSE
        // constant.
        return value == null ? Boolean.FALSE : value;
    }

    private String getExchangeProtocolVersion(@NonNull Uri accountUri) {
        // Takes the numeric ID at the end of the unified account URI and appends it to the email
        // provider's Account content URI. If that last segment is not a number,
        // ContentUris.parseId throws NumberFormatException.
        final Uri exchangeAccountUri = ContentUris.withAppendedId(com.jalvidor.emailcommon.provider.Account.CONTENT_URI, ContentUris.parseId(accountUri));
        // Only the protocolVersion column is requested. A null result is tolerated by the caller,
        // which skips null or empty versions.
        String exchangeProtcolVersion = ProviderQueries.getFirstRowString(context, exchangeAccountUri,
                new String[]{"protocolVersion"}, null, null, null, 0);
        return exchangeProtcolVersion;
    }

    private boolean isPackageInstalled(@NonNull String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            // Flags 0 asks for plain application info. A missing package throws
            // NameNotFoundException, which is reported as not installed rather than propagated.
            packageManager.getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }
}
