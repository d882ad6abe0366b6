/*
 * Static facade that sends app analytics to Mixpanel, and to Google Analytics through EasyTracker.
 * Every entry point first checks isTrackingDisabled: the static disabled flag, the
 * stats_collection opt-out and the injected analytics blocker. The Mixpanel paths also check
 * isAllowed for the OEM analytics and tracking restrictions. Mixpanel access goes through a lazily
 * created singleton from getInstance. Most track methods hand their work to a new Analytics$
 * thread, so events leave the caller's thread in no guaranteed order, and buildAccountProperties
 * gathers the per-account data several of those threads share.
 */
package com.jalvidor.emailcommon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.common.device.Device;
import com.jalvidor.common.device.OemChecker;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.licensing.LicenseManager;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import app.archive.ProviderQueries;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.AccountSettings;
import com.jalvidor.model.api.BoxerPolicy;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.unified.providers.action.Action;
import app.lifecycle.ObjectUtils;
import com.jalvidor.unified.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance constructs it; callers use the static methods.
 */
public class Analytics extends AnalyticsConfigKeys {

    /**
     * Tag for all log output here and in the Analytics$ thread classes.
     */
    final static String logTag = LogTag.getLogTag() + "/Analytics";

    /**
     * Cached opt-out answer; null means not yet read. applyStatsOptOut resets it to null so the
     * next isStatsOptedOut call reads the setting again.
     */
    @VisibleForTesting
    static Boolean statsOptedOut;

    /**
     * Master switch, checked first by isTrackingDisabled and by the activity start and stop hooks.
     */
    static private Boolean disabled = false;

    /**
     * Singleton created by the first getInstance call that passes isAllowed; it stays null while
     * tracking is disabled or isAllowed fails.
     */
    @Nullable
    @VisibleForTesting
    static Analytics instance;
    /**
     * Nullable, so callers check it along with the instance before use.
     */
    @Nullable
    final MixpanelAPI mixpanel;

    /**
     * Cached once per process by isTablet.
     */
    static private Boolean tabletUi;
    /**
     * Installer name or "SideLoad", cached once per process by getInstallSource.
     */
    static private String installSource;

    /**
     * Shared preferences wrapper, assigned by Analytics$AnalyticsPreferences.getInstance.
     */
    static Analytics$AnalyticsPreferences preferences;

    /**
     * Cached by isOneTimeSetupPending on its first read; later writes to the stored flag don't
     * show here until the process restarts.
     */
    private static Boolean oneTimeSetup;

    /**
     * Creating the preferences first makes sure a token is stored before MixpanelAPI.getInstance
     * reads it.
     */
    private Analytics(Context context) {
        // Initialize mixpanel instance
        if (preferences == null) {
            Analytics$AnalyticsPreferences.getInstance(context);
        }
        mixpanel = MixpanelAPI.getInstance(context, preferences.getMixpanelToken());
    }

    /**
     * Returns null whenever tracking is disabled. Otherwise it builds the singleton only if
     * isAllowed passes; once built, it is returned even if isAllowed later fails. Synchronized, so
     * concurrent threads create at most one instance.
     */
    @Nullable
    static synchronized Analytics getInstance(Context context) {
        if (isTrackingDisabled(context)) {
            return null;
        }
        if (isAllowed() && instance == null) {
            instance = new Analytics(context);
            if (instance.mixpanel != null) {
                // Right after creation and before any event, the device id goes to both mixpanel.a
                // and getPeople().a.
                final String distinctId = Device.getDeviceId(context);
                instance.mixpanel.a(distinctId);
                instance.mixpanel.getPeople().a(distinctId);
            }
        }
        return instance;
    }

    /**
     * Warms up the singleton; getInstance repeats the disabled check itself.
     */
    public static void init(Context context){
        if(!isTrackingDisabled(context)) {
            getInstance(context);
        }
    }

    /**
     * Both OEM restrictions must be off before any Mixpanel work proceeds.
     */
    @VisibleForTesting
    static boolean isAllowed() {
        OemChecker checker = ObjectGraphController.getInstance().getOemChecker();
        return !checker.isAnalyticsRestricted() && !checker.isTrackingRestricted();
    }

    /**
     * Reads stats_collection from secure settings only when the OEM checker reports that the
     * setting exists. Otherwise, and on any read failure, the user counts as not opted out. The
     * answer is cached in statsOptedOut.
     */
    static boolean isStatsOptedOut(Context context) {
        if (statsOptedOut == null) {
            try {
                if (ObjectGraphController.getInstance().getOemChecker().hasStatsCollectionSetting()) {
                    // A missing setting defaults to 1, so only an explicit 0 means opted out.
                    statsOptedOut = Settings.Secure.getInt(context.getContentResolver(),
                            "stats_collection", 1) == 0;
                } else {
                    statsOptedOut = false;
                }
            } catch (Exception e) {
                // The opt out preference couldn't be read, so treat the user as not opted out.
                LogUtils.logException(logTag, e, "");
                statsOptedOut = false;
            }
        }
        return statsOptedOut;
    }

    /**
     * Registers an Analytics$1 observer on the stats_collection URI and returns it so the caller
     * can unregister it. Using the application context keeps the observer from holding an
     * activity.
     */
    public static ContentObserver registerStatsObserver(Context context){
        final Context appContext = context.getApplicationContext();
        // new Handler() binds to the calling thread's Looper. This must therefore run on a thread
        // that has one, and change callbacks arrive on that thread.
        final ContentObserver observer = new Analytics$1(new Handler(), appContext);

        appContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("stats_collection"), false, observer
        );

        return observer;
    }

    /**
     * Drops the cached opt-out so the setting is read again. If it reads as opted out and the
     * master switch is off, it calls b(true) on the GoogleAnalytics singleton.
     */
    public static void applyStatsOptOut(Context context) {
        statsOptedOut = null;

        if (!disabled && isStatsOptedOut(context)) {
            GoogleAnalytics.getInstance(context).b(true);
        }
    }

    /**
     * False when tracking is disabled; otherwise the stored flag, which defaults to true and is
     * cached after the first read.
     */
    public static boolean isOneTimeSetupPending(Context context) {
        if (isTrackingDisabled(context)) {
            return false;
        }
        if (oneTimeSetup == null) {
            oneTimeSetup = Analytics$AnalyticsPreferences.getInstance(context).getOneTimeSetup();
        }
        return oneTimeSetup;
    }

    /**
     * Records the campaign referrer of an install or of an incoming link.
     */
    public static void trackReferrer(@NonNull Context context, @NonNull Intent intent) {
        // The whole method is skipped when tracking is disabled, and any exception is logged
        // rather than thrown.
        if (!isTrackingDisabled(context)) {
            try {
                final String referrer;
                final Uri data = intent.getData();

                referrer = intent.getStringExtra("referrer");

                final Map<String, String> googleAnalyticsMap;
                // A data URI takes precedence over the referrer extra. If it has utm_source, the
                // full URI is parsed as campaign parameters; otherwise its authority, when
                // present, becomes a referral source. A URI with neither yields an empty map that
                // is still sent.
                if(!ObjectUtils.isEmpty(data)){
                    MapBuilder builder = new MapBuilder();
                    if (data.getQueryParameter("utm_source") != null) {
                        // These are tracked below
                        builder.setCampaignParamsFromUrl(data.toString());
                    } else {
                        if (data.getAuthority() != null) {
                            builder.set("&cm", "referral");
                            builder.set("&cs", data.getAuthority());
                        }
                    }
                    googleAnalyticsMap = builder.build();
                } else if(!TextUtils.isEmpty(referrer)){
                    MapBuilder builder = new MapBuilder();
                    // A referrer containing utm_source is parsed as campaign parameters; any other
                    // non-empty string becomes the referral source verbatim.
                    if (referrer.contains("utm_source")) {
                        builder.setCampaignParamsFromUrl(referrer);
                    } else {
                        builder.set("&cm", "referral");
                        builder.set("&cs", referrer);
                    }
                    googleAnalyticsMap = builder.build();
                } else {
                    googleAnalyticsMap = null;
                }

                // With neither a data URI nor a referrer, nothing is sent and neither receiver is
                // called.
                if(googleAnalyticsMap != null) {
                    final EasyTracker tracker = EasyTracker.getInstance(context);

                    tracker.set("&t", "appview");
                    tracker.send(googleAnalyticsMap);
                    // Forward the referrer intent onto Google Analytics to associate a
                    // post-install application conversion with the campaign data.
                    new CampaignTrackingReceiver().onReceive(context, intent);

                    // Mixpanel's receiver is gated by isAllowed, while the Google Analytics
                    // receiver above runs whenever tracking is enabled.
                    if(isAllowed()) {
                        // Forward the referrer intent onto Mixpanel as well
                        new InstallReferrerReceiver().onReceive(context, intent);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError(logTag, e.getMessage());
            }
        }
    }

    /**
     * EasyTracker activity tracking runs only while tracking is enabled, paired with
     * trackActivityStop.
     */
    public static void trackActivityStart(Activity activity) {
        if (!disabled) {
            if (!isTrackingDisabled(activity)) {
                EasyTracker.getInstance(activity).activityStart(activity);
            }
            // An opted-out user also makes isTrackingDisabled true, so this branch runs with
            // activity tracking skipped. Setting the stored flag limits the event to one send
            // until Analytics$1 clears it.
            if (isStatsOptedOut(activity) && !isAnalyticsDisabled(activity)) {
                // The user opted out in the Android settings; log that once.
                EasyTracker.getInstance(activity).send(MapBuilder.createEvent(
                        "dau", "analytics_disabled", null, 0L).build());
                setAnalyticsDisabled(activity, true);
            }
        }
    }

    public static void trackActivityStop(Activity activity) {
        if (!disabled && !isTrackingDisabled(activity)) {
            EasyTracker.getInstance(activity).activityStop(activity);
        }
    }

    /**
     * Each call starts a new thread, and nothing waits for or orders these threads.
     */
    public static void trackUpgradePrompt(@NonNull final Context context){
        if (!isTrackingDisabled(context)) {
            new Analytics$2(context).start();
        }
    }

    public static void trackUpgradeClick(@NonNull final Context context){
        if (!isTrackingDisabled(context)) {
            new Analytics$3(context).start();
        }
    }

    /**
     * These Mixpanel helpers check context, isAllowed and isTrackingDisabled on the caller thread
     * before starting a thread, which checks again through getInstance.
     */
    public static void trackSignup(final Context context){
        if(context != null && isAllowed() && !isTrackingDisabled(context)){
            new Analytics$4(context).start();
        }
    }

    public static void trackFtue(final Context context, final String action) {

        if(context != null && isAllowed() && !isTrackingDisabled(context)){
            new Analytics$5(context, action).start();
        }
    }

    public static void trackAccountSetup(final Context context, final String order,
              final String genus, final String reason){

        if(context != null && isAllowed() && !isTrackingDisabled(context)) {
            new Analytics$6(context, order, genus, reason).start();
        }

    }

    public static void trackAccountAction(final Context context, final String phylum,
               final Uri accountUri, final int actionType, final String genus){

        if(context != null && isAllowed() && !isTrackingDisabled(context)){
            new Analytics$7(accountUri, context, actionType, phylum, genus).start();
        }
    }

    public static void trackDailyActive(final Context context){
        if(context != null && isAllowed() && !isTrackingDisabled(context)){
            new Analytics$9(context).start();
        }
    }

    /**
     * The instance is fetched here and passed to the thread, which handles a null instance itself.
     */
    public static void flushEvents(final Context context){
        if(context != null && isAllowed() && !isTrackingDisabled(context)){
            final Analytics instance = getInstance(context);
            new Analytics$10(instance).start();
        }
    }

    /**
     * Starts Analytics$11 with the mailbox code and action; the action's position picks the
     * reported page.
     */
    public static void trackListAction(final Context context, final int quickAction,
                                       final Action action, final int currentPageSize){

        if (context != null && isAllowed() && !isTrackingDisabled(context)) {
            new Analytics$11(context, quickAction, action).start();
        }
    }

    /**
     * Runs synchronously up to trackAccountEvent, which starts the sending thread; exceptions
     * raised before that are logged here.
     */
    public static void trackEvent(final Context context, final String phylum, final String classification,
                                  final String order, final String eventName, final String label) {
        if (context != null && isAllowed() && !isTrackingDisabled(context)) {
            try {
                final Analytics instance = getInstance(context);
                if(instance != null && instance.mixpanel != null){
                    instance.trackAccountEvent(context, phylum, classification, order, eventName, label);
                }
            } catch (Exception e){
                LogUtils.logError(logTag, e.getMessage());
            }
        }
    }

    // An action event represent what a user is doing with the app
    public static void trackAction(final Context context, final String kingdom,
                                   final String phylum, final String classification,
                                   final String order, final String genus, final String result){

        // Validates on the caller thread; Analytics$13 then sends the event along with freshly
        // built account properties.
        if (context != null && isAllowed() && !isTrackingDisabled(context)) {
            new Analytics$13(context, kingdom, phylum, classification, order, genus, result).start();
        }
    }

    /**
     * currentPageSize reaches Analytics$14, which passes it to the People counters.
     */
    public static void trackSwipe(final Context context, final Action action, final int quickAction,
                                  final int currentPageSize){
        if (context != null && isAllowed() && !isTrackingDisabled(context)) {
            new Analytics$14(context, quickAction, action, currentPageSize).start();
        }
    }

    // A simple event represent what a user generally does in the app
    public static void trackSimpleEvent(@NonNull Context context, @NonNull final String category,
                                        @NonNull final String action, @Nullable final String label){
        trackEventWithValue(context, category, action, label, null);
    }

    /**
     * Google Analytics only, with no isAllowed check, so OEM restrictions don't block it; only
     * isTrackingDisabled does.
     */
    public static void trackEventWithValue(@NonNull Context context, @NonNull String category,
                                        @NonNull String action, @Nullable String label, @Nullable Long value){
        if(!isTrackingDisabled(context)) {
            Map<String, String> trackingData = MapBuilder.createEvent(category, action, label, value).build();
            EasyTracker.getInstance(context).send(trackingData);
        }
    }

    /**
     * No isAllowed check here; Analytics$15 applies it to the Mixpanel part only.
     */
    public static void trackPermissionPrompt(final Context context, final String permissionName){
        if (context != null && !isTrackingDisabled(context)) {
            new Analytics$15(context, permissionName).start();
        }
    }

    /**
     * The timing is logged at info level even when tracking is disabled; only the send is gated.
     */
    public static void trackTiming(@NonNull Context context, @NonNull String category,
                                  @NonNull Long value, @Nullable String timingName, @Nullable String timingLabel) {

        LogUtils.logInfo(logTag, "Timing with category: %s, timing: %s, name: %s, label: %s",
                category, value, timingName, timingLabel);
        if (!isTrackingDisabled(context)) {
            Map<String, String> trackingData = MapBuilder.createTiming(category, value, timingName, timingLabel).build();
            EasyTracker.getInstance(context).send(trackingData);
        }
    }

    /**
     * True when the static switch is on, the user opted out of stats collection, or the injected
     * blocker reports blocked. Short-circuiting skips the later checks once one is true, so the
     * blocker isn't consulted then.
     */
    static boolean isTrackingDisabled(Context context) {
        return disabled
                || isStatsOptedOut(context)
                || ObjectGraphController.getInstance().getAnalyticsBlocker().isBlocked();
    }

    /**
     * Starts the thread without a disabled check; trackSimpleEvent applies one there.
     */
    public static void trackSdkFailure(@NonNull final Context context){
        if(context != null) {
            new Analytics$16(context).start();
        }
    }

    /**
     * Synchronous; callers such as Analytics$7 and Analytics$8 already run on their own threads.
     * Null fields are left out, so only the known parts of the taxonomy are sent.
     */
    static void trackError(final Context context, final String phylum, final String classification,
                                  final String order, final String genus){
        if (context != null && !isTrackingDisabled(context)) {
            try {
                final Analytics instance = getInstance(context);
                if(instance != null && instance.mixpanel != null) {
                    JSONObject properties = new JSONObject();

                    // Kingdom can't be null
                    properties.put("Kingdom", "Error");
                    if (phylum != null) {
                        properties.put("Phylum", phylum);
                    }
                    if (classification != null) {
                        properties.put("Class", classification);
                    }
                    if (order != null) {
                        properties.put("Order", order);
                    }
                    if (genus != null) {
                        properties.put("Genus", genus);
                    }

                    instance.mixpanel.track("Event", properties);
                }
            } catch (Exception e) {
                // Make sure that we don't end up with infinite loop if mixpanel tries to log to this method
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Counts accounts per type name and sends one Google Analytics event per type, with the count
     * as its value. E.g. types A, A, B give two events valued 2 and 1. HashMap iteration leaves
     * the event order unspecified, and an accountType outside the enum range throws.
     */
    private static void trackAccountTypes(final Context context, final List<Account> accounts,
                                  final Account.Type[] types){
        if (accounts != null && !accounts.isEmpty() && types != null) {
            final Map<String, Long> trackingMap = new HashMap<>();
            // Track email accounts type information
            for(Account account : accounts){
                Account.Type type = types[account.accountType];
                final String accountType = Account.getTypeName(type);
                if(trackingMap.containsKey(accountType)) {
                    // Account Type already exists, increment by 1
                    trackingMap.put(accountType, trackingMap.get(accountType) + 1);
                } else {
                    // Account Type doesn't exist in the map already, set count to be 1
                    trackingMap.put(accountType, 1L);
                }
            }

            // For each account type in our tracking map
            for (String accountType : trackingMap.keySet()) {
                // Create an event with a category, event, and count
                Map<String, String> trackingData =
                        MapBuilder.createEvent("AccountTracking", "Account", accountType,
                                trackingMap.get(accountType)).build();
                // Send it to Google Analytics
                EasyTracker.getInstance(context).send(trackingData);
            }
        }
    }

    /**
     * Returns null when context is null or tracking is disabled. Otherwise it returns a
     * JSONObject, empty if no Mixpanel instance exists, or partly filled if an exception was
     * caught. Each call also sends account-type events to Google Analytics and sets People
     * properties. Callers pass the result to mixpanel.a.
     */
    static JSONObject buildAccountProperties(final Context context, final List<Account> accounts){

        if(context != null && !isTrackingDisabled(context)) {
            String firstName = null;
            String lastName = null;

            final JSONObject properties = new JSONObject();

            try {
                final Analytics instance = getInstance(context);
                final Account.Type[] accountTypes = Account.Type.values();

                // Runs before the instance check, so the Google Analytics account counts go out
                // even without a Mixpanel instance.
                trackAccountTypes(context, accounts, accountTypes);

                if(instance != null && instance.mixpanel != null) {
                    final MixpanelAPI mixpanel = instance.mixpanel;

                    properties.put("Platform", getPlatformName(context));
                    properties.put("App Version Code", Utils.getVersionCode(context));
                    properties.put("App Type", getLicenseType(context));
                    properties.put("Timestamp", getTimestamp());
                    properties.put("Experiment Name", getExperimentName(context));
                    properties.put("Install Source", getInstallSource(context));
                    properties.put("Days Since Install", getDaysSinceInstall(context));
                    properties.put("Android Wear", hasWearApp(context));
                    properties.put("PBE Enabled", isPbeEnabled());

                    // Only the first account supplies the name, address and default domain; every
                    // account adds to the joined lists.
                    if (accounts != null && !accounts.isEmpty()) {
                        boolean isFirst = true;

                        final StringBuilder domains = new StringBuilder();
                        final StringBuilder mailAddresses = new StringBuilder();
                        final StringBuilder accountType = new StringBuilder();
                        final StringBuilder activeSyncVersion = new StringBuilder();

                        boolean isAuthenticationMethod = false;
                        for (Account account : accounts) {
                            final String emailAddress;
                            String emailDomain;
                            final String emailAddressString = account.getEmailAddress();

                            // An empty address becomes null. The Email Address property is then
                            // dropped by org.json, while the joined list shows the text null.
                            emailAddress = TextUtils.isEmpty(emailAddressString) ? null : emailAddressString;

                            // The name, address and domain properties come from the first row the
                            // account query returned.
                            if (isFirst) {
                                isFirst = false;
                                emailDomain = getEmailDomain(emailAddress);

                                String userName = account.getSenderName();

                                if (!TextUtils.isEmpty(userName)) {
                                    userName = userName.trim();
                                    // For names in "Last, First" form
                                    final int idx = userName.indexOf(",");
                                    if (idx > -1) {
                                        lastName = userName.substring(0, idx);
                                        firstName = userName.substring(idx);
                                        userName = firstName.concat(lastName);
                                    }
                                    // Splits at the first space, e.g. "Ann Lee" gives firstName
                                    // Ann and lastName Lee. A name with no space and no comma
                                    // leaves both null.
                                    final int idx2 = userName.indexOf(" ");
                                    if (idx2 > -1) {
                                        firstName = userName.substring(0, idx2).trim();
                                        lastName = userName.substring(idx2).trim();
                                    }
                                }

                                mixpanel.getPeople().a("$first_name", firstName);
                                mixpanel.getPeople().a("$last_name", lastName);

                                properties.put("Email Domain", emailDomain);
                                properties.put("Email Address", emailAddress);

                                // Store permanently
                                mixpanel.getPeople().a("$first_name", firstName);
                                mixpanel.getPeople().a("$email", emailAddress);
                                mixpanel.getPeople().a("Default Account Domain", emailDomain);
                            }

                            // The separators are driven by domains alone, so all three lists stay
                            // aligned, e.g. two accounts give "[A, B]" in each. activeSyncVersion
                            // keeps its own separator because only Exchange accounts add to it.
                            if (domains.length() > 0) {
                                domains.append(", ");
                                mailAddresses.append(", ");
                                accountType.append(", ");
                            }

                            mailAddresses.append(emailAddress);
                            // And set the email address domain
                            emailDomain = getEmailDomain(emailAddress);
                            domains.append(emailDomain);
                            // Indexes the enum by the stored number, so a value outside the enum
                            // range throws and is caught below.
                            final Account.Type type = accountTypes[account.accountType];
                            // And set the account type
                            final String accountName = Account.getTypeName(type);
                            accountType.append(accountName);

                            if(TextUtils.equals(accountName,  Account.getTypeName(Account.Type.EXCHANGE))){
                                final long accId = account.getId();

                                String protocol = Analytics.getProtocolVersion(context, accId);
                                // Store EAS version
                                if(!TextUtils.isEmpty(protocol)){
                                    if(activeSyncVersion.length() != 0){
                                        activeSyncVersion.append(", ");
                                    }

                                    activeSyncVersion.append(protocol);
                                }

                                // Stops querying once an Exchange account has a certificate alias;
                                // the flag reports whether any Exchange account uses one.
                                if(!isAuthenticationMethod){
                                    HostAuth hostAuth = account.getHostAuth(context);
                                    isAuthenticationMethod = hostAuth != null && !TextUtils.isEmpty(hostAuth.certificateAlias);
                                }
                            }
                        }

                        properties.put("Certificate Authorization", isAuthenticationMethod);
                        properties.put("Accounts", "[" + mailAddresses.toString() + "]");
                        properties.put("Domains", "[" + domains.toString() + "]");
                        properties.put("Account Types", "[" + accountType.toString() + "]");

                        // Set only when at least one Exchange account reported a non-empty
                        // protocol version.
                        if(activeSyncVersion.length() > 0) {
                            properties.put("ActiveSync Versions", activeSyncVersion);
                        }

                        // Also store the values permanently
                        mixpanel.getPeople().a("Account Types", "[" + accountType.toString() + "]");
                        mixpanel.getPeople().a("Domains", "[" + domains.toString() + "]");
                        mixpanel.getPeople().a("Accounts", "[" + mailAddresses.toString() + "]");

                    } else {
                        // With no accounts, putting null removes these keys under org.json. Beyond
                        // the common fields above, only the language, the zero totals and
                        // Signature Customized false remain.
                        properties.put("ActiveSync Versions", null);
                        properties.put("Email Domain", null);
                        properties.put("Email Address", null);
                        properties.put("Accounts", null);
                        properties.put("Domains", null);
                        properties.put("Account Types", null);
                        properties.put("$first_name", null);
                        properties.put("$last_name", null);
                        properties.put("Default Account Domain", null);
                        properties.put("Accounts", null);
                        properties.put("Account Types", null);
                        properties.put("Language Preference", Analytics.getLanguage());
                        properties.put("Total Email Sent", 0);
                        properties.put("Total Number of Tasks", 0);
                        properties.put("Total Number of Likes", 0);
                        properties.put("Total Number of QR", 0);
                        properties.put("Total Number of Archives", 0);
                        properties.put("Total Number Deletes", 0);
                        properties.put("Signature Customized", false);
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return properties;
        }
        return null;
    }

    /**
     * Adds MDM keys to properties in place. A JSONException stops at the failing key and is
     * logged, leaving earlier keys set.
     */
    static void addMdmProperties(final Context context, final JSONObject properties){
        if (context != null && properties != null) {
            try {
                final MdmConfig mdmConfig = ObjectGraphController.getInstance().getMdmConfig();
                final BoxerPolicy boxerPolicy = mdmConfig.getBoxerPolicy();
                final AccountSettings accountSettings = mdmConfig.getAccountSettings();

                final String passwordHash = accountSettings.getPasswordHash();
                final String certificate = accountSettings.getCertificate();

                if (TextUtils.isEmpty(passwordHash)) {
                    properties.put(
                            "MDM_Authentication", "Password");
                } else if (TextUtils.isEmpty(certificate)) {
                    properties.put(
                            "MDM_Authentication", "Certificate");
                } else {
                    properties.put(
                            "MDM_Authentication", Analytics$MDMAuthentication.combinedAuthentication);
                }
                properties.put(
                        "MDM_Allow_Evernote", boxerPolicy.isEvernoteAllowed());
                properties.put(
                        "MDM_Allow_Like", boxerPolicy.isLikeAllowed());
                properties.put(
                        "MDM_Allow_Logging", boxerPolicy.isLoggingAllowed());
                properties.put(
                        "MDM_Allow_Metrics", boxerPolicy.isMetricsAllowed());
                properties.put(
                        "MDM_Allow_Print", boxerPolicy.isPrintAllowed());
            } catch (JSONException e) {
                LogUtils.logException(LogTag.getLogTag(), e, "Failed to insert all " +
                        "Mdm keys");
            }
        }
    }

    /**
     * The Analytics$19 work finishes before this returns, so the caller sees the counter already
     * advanced.
     */
    static void trackAskFriendsPrompt(final Context context){
        if(context != null && !isTrackingDisabled(context)) {
            // Runs on the calling thread
            new Analytics$19(context).run();
        }
    }

    /**
     * Reads the persisted flag that trackActivityStart sets after reporting an opt-out and that
     * Analytics$1 clears when the setting changes.
     */
    public static boolean isAnalyticsDisabled(Context context) {
        return Analytics$AnalyticsPreferences.getInstance(context).isAnalyticsDisabled();
    }

    public static void setAnalyticsDisabled(Context context, boolean analyticsDisabled) {
        Analytics$AnalyticsPreferences.getInstance(context).setAnalyticsDisabled(analyticsDisabled);
    }

    /**
     * Joins the licence flags, e.g. Pro and Exchange give "Pro+Exchange", Exchange alone gives
     * "Exchange", and neither gives "Free".
     */
    private static String getLicenseType(final Context context){
        if (context == null) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();

        if(LicenseManager.isProLicensed(context)){
            builder.append("Pro");
        }

        if(LicenseManager.isExchangeLicensed(context)){
            if(builder.length() > 0){
                builder.append("+");
            }

            builder.append("Exchange");
        }

        if(builder.length() == 0){
            // Free user
            builder.append("Free");
        }

        return builder.toString();
    }

    /**
     * True when PackageManager finds the package; NameNotFoundException means it is not installed.
     */
    private static boolean hasWearApp(Context context){
        if(context != null){
            final PackageManager packageManager = context.getApplicationContext().getPackageManager();
            try {
                packageManager.getPackageInfo("com.google.android.wearable.app",
                        PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        return false;
    }

    private static boolean isPbeEnabled() {
        return !ObjectGraphController.getInstance().getPbeSettings().isPbeDisabled();
    }

    /**
     * A null context gives null; otherwise isTablet picks the phone or tablet label.
     */
    static String getPlatformName(Context context) {
        return context == null ? null :
                isTablet(context) ? "Android Tablet" : "Android Phone";
    }

    private static String getTimestamp(){
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * "None" covers both not being in an experiment and an experiment that has no name.
     */
    private static String getExperimentName(Context context){
        if (context == null) {
            return null;
        }
        final ExperimentManager experimentManager = new ExperimentManager(context);

        String experimentName;

        if(!experimentManager.isInExperiment()){
            experimentName = "None";
        } else {
            experimentName = experimentManager.getExperimentName();
            if(experimentName == null){
                experimentName = "None";
            }
        }
        return experimentName;
    }

    // The domain part of the address, starting with the @ sign
    private static String getEmailDomain(final String emailAddress){
        // Returns null for an empty address or one without @. Otherwise it returns the tail from
        // the first @, keeping the sign, e.g. an @ at index 4 yields substring(4).
        String emailDomain = null;

        if(!TextUtils.isEmpty(emailAddress)){
            final int idx = emailAddress.indexOf("@");
            if(idx != -1){
                emailDomain = emailAddress.substring(idx);
            }
        }
        return emailDomain;
    }

    /**
     * Whole days since first install, truncated, e.g. 36 hours gives 1. Returns 0 for a null
     * context or a missing package.
     */
    private static long getDaysSinceInstall(final Context context){
        final PackageManager packageManager;
        long daysSinceInstall = 0;

        if(context != null){
            try {
                final String packageName = context.getPackageName();
                packageManager = context.getPackageManager();

                final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                final long appInstallTime = packageInfo.firstInstallTime;
                final long currentTime = System.currentTimeMillis();

                final long diff = currentTime - appInstallTime;

                daysSinceInstall = TimeUnit.MILLISECONDS.toDays(diff);

            } catch (PackageManager.NameNotFoundException e) {
                Crashlytics.logException(e);
            }
        }
        return daysSinceInstall;
    }

    /**
     * Reads the protocolVersion column of the account row whose URI is built from
     * Account.CONTENT_URI and the id.
     */
    private static String getProtocolVersion(final Context context, final long accountId){
        String protocolVersion = null;
        if(context != null || accountId <= 0){
            final Uri accountUri = ContentUris.withAppendedId(Account.CONTENT_URI, accountId);

            protocolVersion = ProviderQueries.getFirstRowString(context, accountUri,
                    new String[]{"protocolVersion"},
                    null, null, null, 0);
        }

        return protocolVersion;
    }

    /**
     * Computed once per process; once installSource is set, later contexts are ignored.
     */
    private static String getInstallSource(Context context){
        if(installSource == null && context != null){
            final PackageManager packageManager = context.getPackageManager();
            final String packageName = context.getPackageName();
            final String installerPackageName = packageManager.getInstallerPackageName(packageName);
            // Without a known installer the package is treated as sideloaded.
            installSource = TextUtils.isEmpty(installerPackageName) ? "SideLoad" : installerPackageName;
        }

        return installSource;
    }

    /**
     * Read once from the use_tablet_ui integer resource, where only 1 means tablet; a missing
     * resource counts as phone.
     */
    private static boolean isTablet(Context context) {
        if (tabletUi == null) {
            try {
                tabletUi = context.getResources()
                        .getInteger(R.integer.use_tablet_ui) == 1;
            } catch (Resources.NotFoundException e) {
                tabletUi = false;
            }
        }
        return tabletUi;
    }

    /**
     * Hands the five strings to a new Analytics$17 thread as Kingdom, Phylum, Class, Order and
     * Genus.
     */
    private void trackAccountEvent(final Context context, final String kingdom, final String phylum,
                                   final String classification, final String order, final String genus) {

       if (context != null && !isTrackingDisabled(context)) {
           new Analytics$17(this, context, kingdom, phylum, classification, order, genus).start();
       }
    }

    /**
     * Called by several Analytics$ threads on the instance. Each call starts another Analytics$18
     * thread, so the impression is sent from a separate thread.
     */
    final void trackImpressionAsync(final Context context, final String kingdom, final String phylum,
                                    final String classification, final String order, final String genus,
                                    final String sortType){
        if (context != null && !isTrackingDisabled(context)) {
            new Analytics$18(this, context, kingdom, phylum, classification, order, genus, sortType).start();
        }
    }

    /**
     * True only for a non-empty address that differs, ignoring case, from the default signature; a
     * null context gives false.
     */
    static boolean isOtherAccount(Context context, String address) {
        return !TextUtils.isEmpty(address) &&
                context != null &&
                !Account.getDefaultSignature(context).equalsIgnoreCase(address);
    }

    /**
     * Display name of the default locale's language, e.g. English for an English default locale.
     */
    static String getLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    /**
     * Returns null for a null context or a null cursor, and an empty list when the provider has no
     * accounts. The cursor is closed in finally even if restore throws.
     */
    static List<Account> getAccounts(Context context) {
        List<Account> accounts = null;
        if (context != null) {
            final ContentResolver contentResolver = context.getContentResolver();
            final Cursor cursor = contentResolver.query(Account.CONTENT_URI,
                    Account.CONTENT_PROJECTION, null, null, null);
            if (cursor != null) {
                accounts = new ArrayList<>(cursor.getCount());
                try {
                    while (cursor.moveToNext()) {
                        final Account account = new Account();
                        account.restore(cursor);
                        accounts.add(account);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return accounts;
    }
}
