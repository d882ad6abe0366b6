/*
 * Builds the dependency graph when the application object is constructed, then runs startup in two
 * stages. onApplicationCreate sets up crash handling, logging, app services and the lock state.
 * onAppUnlocked queues most remaining initialization as tagged tasks on the TaskScheduler. The
 * class also answers the managed-app SDK's queries (request codes, settings keys, check-in
 * interval, configuration flags, launch intents) and relays lock and unlock events to listeners
 * held in lockListeners. Shared state includes the static INSTANCE, the appLocked flag set by lock
 * callbacks, pendingRunnables drained by deferred startup or by the lock callback, and
 * restrictionsLoadedLatch, which holds refreshPoliciesImpl until the first account restrictions
 * arrive. Order matters: the graph must exist before any AppComponent.get() call, and mainHandler
 * must exist before onAccountLoaded posts to it.
 */
package com.jalvidor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import app.lanrilor.chain.ManagedAppHandlerChain;
import app.lanrilor.chain.ManagedChainHost;
import chain.SdkAppContext;
import com.lanrilor.appupdate.AppUpdateManager;
import app.archive.AttachmentStorageProvider;
import app.archive.DefaultAttachmentStorageProvider;
import app.attachment2.IntentFactoryProvider;
import app.content.ContentInitializationHelper;
import com.jalvidor.unified.ui.ConversationFolderSet;
import app.conversation.EmailUtils;
import app.di.AccountUpdateListener;
import app.di.AppShortcutManager;
import com.jalvidor.app.InitializationState;
import app.di.StateListener;
import app.di4.AppComponent;
import app.di4.ApplicationComponent;
import app.di4.ApplicationInjectionGraph;
import app.webauth.ComponentBuilder;
import app.email.util.ConversationNotifier;
import app.healthcheck.AppVersionChecker;
import app.healthcheck.LatestAppVersionScheduler;
import app.irm2.IrmPolicy;
import app.lifecycle.ConnectionStatus;
import sharepoint.NightModeHelper;
import app.lifecycle.UiUtils;
import locked.LockListenerEntry;
import app.locked.sync.LockedStateAccountsUpdateListener;
import app.logging11.Logger2;
import app.logging11.LoggerState;
import app.logging11.Redactor;
import app.mail.store.AccountProtocolCache;
import app.network.sampling.PrefixedLogger;
import sampling.SampleHandler;
import app.network.sampling.SampleProcessor;
import app.notification.NotificationChannelUpgrader;
import com.jalvidor.common.utils.PreferenceUtils;
import app.restrictions.RestrictionsManager;
import policies.DefaultPolicyApplier;
import app.restrictions2.DeviceAccountRestrictionsApplier;
import app.restrictions2.MultipleAccountNotificationPolicyHandler;
import app.sysalio.SCInitializer;
import security.ActivityTracker;
import com.jalvidor.common.app.AWApplicationWrapper;
import security.SecurityListener;
import security.LockStateCallback;
import com.jalvidor.common.app.LockedStateManager;
import security.SsoListener;
import app.sync.MailAppProviderExtKt;
import app.task.FailureCallback;
import app.task.TaskScheduler;
import app.trust.RevocationChecker;
import secureprefs.EncryptedPreferences;
import secureprefs.EncryptedPrefsHelper;
import app.util4.PreferenceErrorLogger;
import app.work.AnchorEventListener;

import account.policy.AccountManager2;
import account.policy.SmimeCertificateSettingsKt;
import account.policy.SyncSettings;

import actions.ActionsManager;

import config.DefaultSettings;

import console.ConsoleValidator;

import concurrency.Tasks;

import eas.cmd.error.CommandSchedulerManager;

import email.util.TempDirectory;

import networkdetection.ConnectionQualityListener;
import networkdetection.NetworkDetector;

import melmemex.PurebredUpdateCheckServiceScheduler;

import smime.RevocationJobScheduler;

import workspace.intelligence.CrashLoggingExceptionHandler;
import workspace.intelligence.BradaRiaIntelligence;

import storage.AppStorage;

import environment.Environment2;

import flags.ConfigFlagsFactory;

import com.jalvidor.common.async.PendingResult;

import broadcast.LocalBroadcaster;

import api.AccountPreferences;
import restrictions.AccountSettings;
import app.secure.UpdateListener;

import annotations.Annotated;
import annotations.Keep2;
import annotations.NonNull2;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.configuration.ConfigurationFlags2;
import com.lanrilor.sdk.configuration.KeysListener;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.storage.PreferenceErrorListener;
import com.jalvidor.calendar.CalendarProviderJobScheduler;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.logging.SdkErrorInfo;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.contacts.services.AccountDeletedReceiver;
import com.jalvidor.contacts.services.BoxerCallerIdIntentService;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.email.service.AttachmentsDeleteIntentService;
import com.jalvidor.email.service.PhishingReportingJobSchedulerService;
import com.jalvidor.email.service.SpamReportingJobSchedulerService;
import com.jalvidor.mellenex.LanriLorAccountSetupService;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.LaunchIntentProvider;
import com.jalvidor.sdk.SDKConfigurationUpdateHandler;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.LanrilorAnchorEventHandler;
import com.jalvidor.sdk.SSOManager;
import com.jalvidor.service.PowerManagerReceiver;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.vmware.network.detection.ConnectionQuality;

import dagger.Lazy;

import io.reactivex.plugins.RxJavaPlugins;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Boxer Application class
 */

public class BoxerApplication extends SecureApplication
		implements ManagedAppHandlerChain.ChainCollector, ManagedChainHost, SdkAppContext,
				   AwSdkContextManager.SdkCallback, SecurityListener, HasAndroidInjector, ConnectionQualityListener,
                    StateListener, Configuration.Provider, KeysListener, app.session.PasscodeManager {

    /**
     * Every task this class queues, through queueTask or directly on the TaskScheduler, is posted
     * under this one tag.
     */
    public static final String INITIALIZATION_TAG = "AppInitialization";
    public static final String FILE_PROVIDER_AUTHORITY = "com.jalvidor.email.bxr_file_provider";

	/**
	 * getSettingsVersion returns this value when the multiple_managed_account_support feature flag
	 * is on; otherwise it returns the superclass version.
	 */
	@Keep2
	public static final String MULTIPLE_ACCOUNT_SETTINGS_VERSION = "2";

    /**
     * Assigned in the constructor; the static helpers below check it for null, because it stays
     * null until the application object exists.
     */
    @Keep2
    public static BoxerApplication INSTANCE;

    @Keep2
	public static final String LOG_TAG = LogTags.prefixTag("Application");

	/**
	 * Formatted with Locale.US so the digits and separators do not follow the device locale; built
	 * once, at class load, from the device model and OS release.
	 */
	public static final String USER_AGENT = String.format(Locale.US, "LanriLor Boxer (%s; Android %s) Version %s/%s",
            Build.MODEL,
			Build.VERSION.RELEASE, "26.09.1.231", 2889);

    /**
     * Volatile so that the unsynchronized null test in ensureInjector sees the value that inject
     * wrote on another thread.
     */
    @Inject
    public volatile DispatchingAndroidInjector<Object> androidInjector;

    @Inject
    public CommandSchedulerManager workflowHelper;

    @Inject
    public RevocationChecker deviceProfileChecker;

    @Inject
    public ContentInitializationHelper dataRefresher;

    @Inject
    public ConnectionStatus crashHandlingPolicy;

    @Inject
    public ActionsManager lifecycleRegistrar;

    /**
     * Resolved only when getEventHandler is first called.
     */
    @Inject
    public Lazy<LanrilorAnchorEventHandler> requestFactoryLazy;

    @Inject
    public EnsStateManager ensStateManager;

    /**
     * Resolved during runDeferredStartup, when notifyChanged is called on it.
     */
    @Inject
    public Lazy<AccountManager2> platformInitializerLazy;

    /**
     * Created in onApplicationCreate with new Handler(), which binds to the looper of the thread
     * making that call; onAccountLoaded posts restriction updates through it.
     */
    @NonNull2
    public Handler mainHandler;

	@Keep2
	public ApplicationComponent objectGraph;

    @Inject
    public RestrictionsManager accountRepository;

    @Inject
    public InitializationState bootStateTracker;

    // No injector in the tree sets this field; the graph would build it with the same no-argument (unscoped) constructor.
    @Inject
    public ActivityTracker activityTracker = new ActivityTracker();

    /**
     * Created lazily by loadSecurityConfig on its first call and returned on every later call.
     */
    public DefaultAttachmentStorageProvider dependencyComponent;

    @Inject
    public AppShortcutManager startupRunner;

    @Inject
    public AWApplicationWrapper connectionSource;

    public boolean runningUnderAppium;

	/**
	 * Volatile so a write from setMockedProfileImpl on one thread is seen by hasPassword and
	 * isMockedConsoleEnabled on other threads.
	 */
	@Keep2
	public volatile boolean usingMockedConsoleProfile;

    /**
     * Set to true by the lock callback's onLocked and to false by its onUnlocked; checkSecureMode
     * returns it.
     */
    public volatile boolean appLocked;

    @Inject
    public Lazy<LockedStateManager> lockStateProviderLazy;

    /**
     * Created on the first getSsoChannel call from the injected connectionSource.
     */
    @v.p0_2
    public SSOManager ssoChannel;

    @Inject
    public LaunchIntentProvider sdkLoginIntents;

    @Inject
    public Lazy<SecurePrefs> preferencesLazy;

    @Inject
    public Lazy<SDKContextManager> sdkContextProvider;

    /**
     * The synchronized LinkedHashSet keeps insertion order and ignores re-adding the same Runnable
     * instance. Iteration is not guarded by the wrapper, so runPendingRunnables locks on the set
     * itself while it walks it.
     */
    @NonNull2
    public final Set<Runnable> pendingRunnables = Collections.synchronizedSet(new LinkedHashSet<Runnable>());

    /**
     * TreeSet orders entries by LockListenerEntry's comparison, and an entry that compares equal
     * to an existing one is not added. TreeSet is not thread-safe, so every read and write below
     * synchronizes on this set.
     */
    @NonNull2
    public final Set<LockListenerEntry> lockListeners = new TreeSet<>();

    /**
     * Count of one: the first onAccountLoaded opens it, later countDown calls do nothing, and
     * refreshPoliciesImpl then returns at once.
     */
    public final CountDownLatch restrictionsLoadedLatch = new CountDownLatch(1);

    /**
     * Kept in a field so that one listener instance is registered with the SSO channel in
     * initializeLockState.
     */
    @NonNull2
    public final SsoListener unlockChecker = this::checkSdkUnlockState;

    static {
        //Register Intent factory as the first thing
        IntentFactoryProvider.setFactory((version, intentType) -> ((context, uri) -> BoxerApplication.createImageViewIntent(uri)));

        // Turn on RxJava's auto-purging
        System.setProperty("rx2.purge-enabled", Boolean.TRUE.toString());
        // The purge period is 60 seconds. Both properties are set in the static initializer so
        // they are in place before this class's code first touches RxJava.
        System.setProperty("rx2.purge-period-seconds", "60");

    }

    /**
     * Create a new instance.
     */
    public BoxerApplication() {
        // The superclass constructor runs first; only then are INSTANCE and the object graph set.
        super();
        INSTANCE = this;
        // INSTANCE is assigned before the object graph is built, so static helpers that read
        // INSTANCE work as soon as the graph exists. AppComponent.setComponent must also finish
        // before initializeSdk (the start, from onCreate), because most later steps reach the graph only through
        // AppComponent.get().
        initObjectGraph();
    }

    /**
     * Create an intent to launch an image viewer.
     * @param uri The Uri of the image
     */
    @Keep2
	public static Intent createImageViewIntent(@NonNull2 String uri) {
        // The factory registered in the static block calls this without an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed. NEW_DOCUMENT gives the viewer its own recents entry,
        // and GRANT_READ_URI_PERMISSION lets the viewer read a content Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The wildcard image type lets any installed image viewer match the intent.
        UiUtils.setDataAndType(intent, Uri.parse(uri), "image/*");
        return intent;
    }

    /**
     * Needs both INSTANCE and an injected sdkContextProvider; onStateChanged and
     * getSharedPreferences call it for encrypted preference names.
     */
    private static SDKContext getSdkContext(){
        return INSTANCE.sdkContextProvider.get().getSdkContext();
    }

    public static void setRunningUnderAppium(boolean runningUnderAppium) {
        // A call made before the application object exists is dropped.
        if (INSTANCE != null) {
            INSTANCE.runningUnderAppium = runningUnderAppium;
        }
    }

    @Keep2
	public static void clearTestHooks() {
    }

	/**
     * Returns whether this application is running under Appium control.
     * @return True if under Appium control, false otherwise.
     */
    public static boolean isRunningUnderAppium() {
        // Stays false until setRunningUnderAppium(true) has been called on a live instance.
        return INSTANCE != null && INSTANCE.runningUnderAppium;
    }

    /** Device's name for the UI-automation run ({@link #isRunningUnderAppium()}, set by the launcher's extra). */
    public static boolean isAutomationBuild() {
        // Returns the same value as isRunningUnderAppium.
        return isRunningUnderAppium();
    }

    /**
     * Unlocks the app if the SDK was initialized in the background by other apps.
     */
    private void checkSdkUnlockState() {
        // Runs through unlockChecker when the SSO channel reports an update. The two checks are
        // independent: the locked flag is cleared if it is set, and passcode mode is started
        // whenever the SDK context is initialized, even if the app was not locked.
        if (lockStateProviderLazy.get().isLocked()) {
            Logger2.info(LOG_TAG, "SDK is initialized in the background by other apps, unlocking the app...");
            lockStateProviderLazy.get().setLocked(false);
        }
        if(sdkContextProvider.get().isInitialized()) {
            sdkContextProvider.get().initInSdkPasscodeMode();
        }
    }

    // Safe wrapper to leave a breadcrumb in the crash logger
    public static void logBreadcrumb(@NonNull2 final String breadCrumbStatement){
        // Breadcrumbs are skipped while the app is locked. Any exception, including one from
        // AppComponent.get() before a component is set, is caught and logged, so callers never see
        // it.
        try {
            if(!AppComponent.get().getLockState().isLocked()) {
                AppComponent.get().getCrashLogger().leaveBreadcrumb(breadCrumbStatement);
            }
        }catch (Exception exception) {
            Logger2.logWtf(LOG_TAG, "error trying to log some breadcrumbs.Breadcrumbs stmt : %s", breadCrumbStatement, exception);
        }

    }

    public String getSdkRequestCode() {
        // Kept as a string: getRequestCode parses it and getAppSettingsKey returns it unchanged,
        // so the two always agree. An override returning a non-numeric value would make
        // getRequestCode throw NumberFormatException.
        return "32";
    }

    @Override
    public int getRequestCode() {
        return Integer.parseInt(getSdkRequestCode());
    }

    /** The SDK settings' configuration type: the SDK's own ("21", as SDKSettingsFetchTask and SDKBaseContextService fetch it). */
    @Override
    public String getSdkSettingsKey() {
        return "21";
    }

    /** The app settings' configuration type: the request code, as Utils.refreshBoxerSettings fetches them. */
    @Override
    public String getAppSettingsKey() {
        return getSdkRequestCode();
    }

    @Override
    public String getAppSettingsVersion() {
        // Each call goes through getSettingsVersion, which logs and tracks an analytics event
        // every time.
        return getSettingsVersion();
    }

    @Keep2
	public void rescheduleSdkFetch(int loginMode) {
        // Runs only when loginMode is not 1 and the SDK preferences record FirstTimeInitialized;
        // because that read defaults to false, an SDK context that never stored the key is
        // skipped. The value passed is the check-in interval in milliseconds, for example
        // 1,800,000 when the resource is 0.
        if (loginMode != 1
            && sdkContextProvider.get().getSdkContext()
                                     .getPreferences()
                                     .getBoolean("FirstTimeInitialized", false)) {
            // clearFlag(int) is the SDK context's settings-fetch schedule (SDKContextImpl: "sdk setting fetch scheduled").
            sdkContextProvider.get().getSdkContext().clearFlag(getCheckInInterval());
        }
    }

    public void queueStartupStateInitial() {
        // Queued from onAppUnlocked before the deferred startup task.
        queueTask(INITIALIZATION_TAG, this::setStartupStateInitial);
    }

    @Annotated
    public final void setStartupStateInitial() {
        // The same tracker gets state 1 from launchAccountSetup and state 2 from onAccountLoaded;
        // these three are the only values written in this class.
        bootStateTracker.setState(0);
    }

    @Keep2
	public void queueAttachmentCleanup() {
        queueTask(INITIALIZATION_TAG, this::cleanupAttachments);
    }

    public final void cleanupAttachments() {
        // Hands the deletion to AttachmentsDeleteIntentService as queued work, using the
        // application as context.
        AttachmentsDeleteIntentService.enqueueDeletion(this);
    }

    @Override
    public void onSDKException(@NonNull2 PreferenceErrorListener.PreferenceErrorCode code, String... context) {
        // objectGraph is built in the constructor, so its crash logger is available whenever the
        // SDK can call this.
        PreferenceErrorLogger.logPreferenceError("exception", code, context, LOG_TAG, objectGraph.getCrashLogger());
    }

    @Override
    public void onPreferenceError(@NonNull2 PreferenceErrorListener.PreferenceErrorCode code, String... context) {
        // The code is logged before it is forwarded to the crash logger, and install information
        // is logged after, so the log keeps the error next to the install details.
        Logger2.error(SdkErrorInfo.TAG, "reporting error from secure preferences code = " + code.name());
        PreferenceErrorLogger.logPreferenceError("preference error", code, context, SdkErrorInfo.TAG, objectGraph.getCrashLogger());
        Logger2.error(SdkErrorInfo.TAG, SdkErrorInfo.getInstallInfo(this));
    }

    @Annotated
    public final void initSecureComponents() {
        // Reached through onReady in the lock callback's pending runnable; validation happens only
        // when Environment2 reports enabled.
        if (Environment2.isEnabled()) {
            ConsoleValidator.validate(this);
        }
    }

    public final void queueEnsRefresh() {
        // The method reference reads ensStateManager when the task is queued, not when it runs, so
        // it depends on ensureInjector having already filled the field in onApplicationCreate.
        queueTask(INITIALIZATION_TAG, ensStateManager::refreshSubStatus);
    }

    @Override
    public void onStateChanged(@NonNull2 final String name, final boolean encrypted) {
        // Encrypted stores are opened through the SDK context. Plain ones go to
        // super.getSharedPreferences, bypassing this class's override, so the name is not checked
        // again against EncryptedPrefsHelper. Every key and value of the chosen store is then
        // written to the info log.
        final SharedPreferences sharedPreferences = encrypted ?
                EncryptedPreferences.open(getSdkContext(), name)
                : super.getSharedPreferences(name, MODE_PRIVATE);

        Logger2.info(EncryptedPrefsHelper.TAG, "-- %s --", name);

        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            Logger2.info(EncryptedPrefsHelper.TAG, "%s => %s", entry.getKey(), entry.getValue());
        }
    }

    @Annotated
    public final void launchAccountSetup() {
        // State 1 is set only when at least one account exists; the refresh service is started in
        // every case.
        if (MailAppProvider.getInstance().getAccountCount() > 0) {
            bootStateTracker.setState(1);
        }
        final Intent intent = LanriLorAccountSetupService.createRefreshAppSettingsIntent(this);
        // Started through the graph's service launcher rather than directly with startService.
        objectGraph.getServiceLauncher().startService(this, intent);
    }

    public final void queueMailboxSetup() {
        // Queues initHealthChecks, which sets up health checks, schedules the latest-version
        // update and asks the app version checker to check.
        queueTask(INITIALIZATION_TAG, this::initHealthChecks);
    }

    @Override
    public void onApplicationCreate(@NonNull2 Application application) {
        // Created first, because onAccountLoaded posts to it and account loading is started later
        // from the queued startup tasks.
        mainHandler = new Handler();

        // Set up before every later step, because getSharedPreferences routes each name through
        // EncryptedPrefsHelper.
        EncryptedPrefsHelper.initialize(this);

        // Initialize temp directory
        TempDirectory.setTempDirectory(this);

        // Crash handling is installed before logging and before super.onApplicationCreate (the SDK start),
        // so failures in the rest of startup reach the crash logger.
        initCrashHandling();

        // Runs after initCrashHandling because LoggerState is given the crash logger from the
        // graph.
        initLogging();

        Utils.enableStrictMode(false);

        // SecureApplication's own onApplicationCreate runs here, after logging exists and before
        // injection.
        super.onApplicationCreate(application);

        // Must come before the following steps, which read injected fields such as
        // sdkContextProvider, lockStateProviderLazy, preferencesLazy, accountRepository and
        // ensStateManager.
        ensureInjector();

        initAppServices();

        // Can return early when SDK initialization failed; the steps after it still run in that
        // case.
        initializeLockState();

        queueEnsRefresh();

        queueSecurityServices();

        queueAxbInit();

        // Only schedules the update-check service, asynchronously.
        initFeatureFlags();

        // Uses the same NightModeHelper value that getNightMode reports to the SDK.
        AppCompatDelegate.setDefaultNightMode(NightModeHelper.getNightMode());

        // Cleared on every process start, so the default-mailbox selection dialog counts as not
        // yet shown for each new process.
        AppComponent.get().getPreferences().setDefaultMailboxSelectionDialogShown(false);
    }

    public final void runLockScreenCheck() {
        // A revocation job is scheduled only when account addresses exist and the checker is
        // enabled for them. In every other case, including a null result, the job is cancelled, so
        // a job left from an earlier run is cleared.
        RevocationJobScheduler revocationJobScheduler =  new RevocationJobScheduler(getApplicationContext());
        SyncSettings syncSettings = SmimeCertificateSettingsKt.getAccountAddresses();
        if(syncSettings != null && deviceProfileChecker.isEnabledFor(syncSettings)){
            revocationJobScheduler.scheduleRevocationJob();
        }else {
            revocationJobScheduler.cancelRevocationJob();
        }
    }

    public final void initFeatureFlags(){
        PurebredUpdateCheckServiceScheduler purebredScheduler =  new PurebredUpdateCheckServiceScheduler();
        purebredScheduler.scheduleServiceAsync(this);
    }

    @NonNull2
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager takes its configuration from this provider, and the builder's defaults are
        // used unchanged.
        return new Configuration.Builder().build();
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean checkSecureMode(){
        // Reads the flag through INSTANCE, which is this same object once construction has
        // finished.
        return INSTANCE.appLocked;
    }

    @Override
	public boolean isRequired() {
        return false;
    }

    @Override
    public int getCheckInInterval() {
        // Read from resources on every call and logged at debug level. A value of 0 falls back to
        // 30 minutes, which is 1,800,000 ms. rescheduleSdkFetch, getTimeoutMs, getCertFetchTimeout
        // and getFetchMode all use this value.
        int fetchTimeMs = getApplicationContext().getResources().getInteger(R.integer.sdk_schedule_config_interval_ms);
        // If the config is not set, fallback and use the preset
        fetchTimeMs = fetchTimeMs == 0 ? (int) TimeUnit.MINUTES.toMillis(30): fetchTimeMs;
        Logger2.debug(LOG_TAG, "schedule sdk fetch time=%s ms", fetchTimeMs);
        return fetchTimeMs;
    }

    @Override
    public int getTimeoutMs() {
        return getCheckInInterval();
    }

    @Override
    public int getSettingType() {
        // Reports the superclass's getConfigurationType value.
        return getConfigurationType();
    }

    @Override
	public boolean isFeatureEnabled() {
        return true;
    }

    @Override
	public boolean hasPassword() {
        // True only when INSTANCE exists, the passcode manager holds a passcode, and the mocked
        // console profile is in use.
        return INSTANCE != null && AppComponent.get().getPasscodeManager().isPasscodeSet() && INSTANCE.usingMockedConsoleProfile;
    }

    @Keep2
    @NonNull2
	public FailureCallback createRxErrorHandler() {
        // A new callback is made on each call; it logs the throwable as a wtf and does not rethrow
        // it.
        return throwable -> Logger2.logWtf(LOG_TAG, "Exception occurred in the application's task.", throwable);
    }

    @Keep2
    public void queueTask(@NonNull2 String name, @NonNull2 Runnable runnable) {
        // The failure callback is attached after posting, so a throwing task is logged instead of
        // reaching the RxJava error handler.
        TaskScheduler.getInstance().post(name, runnable).withFailureCallback(createRxErrorHandler());
    }

    public void queueMaintenanceTasks() {
        // Queues runMaintenanceTasks, which loads the folder colours and runs the account check.
        queueTask(INITIALIZATION_TAG, this::runMaintenanceTasks);
    }

    public void queueAnalyticsInit() {
        // Queues initAnalytics, which upgrades the legacy preferences.
        queueTask(INITIALIZATION_TAG, this::initAnalytics);
    }

    @Annotated
    public final void initPushRegistration() {
        AppStorage.getInstance().initialize(this);
    }

    public final void queueEventBusSetup() {
        // Posted without queueTask's failure callback, so errors from this task are not logged by
        // createRxErrorHandler.
        TaskScheduler.getInstance().post(INITIALIZATION_TAG, this::initEventBus);
    }

    public final void queueSecurityServices() {
        // Also posted without the failure callback; onApplicationCreate queues it right after the
        // ENS refresh.
        TaskScheduler.getInstance().post(INITIALIZATION_TAG, this::initSecurityServices);
    }

    public void queueNotificationsInit() {
        queueTask(INITIALIZATION_TAG, this::initNotifications);
    }

    @Keep2
	public void queueAxbInit() {
        queueTask(INITIALIZATION_TAG, this::initAxb);
    }

    public void initObjectGraph() {
        // Called from the constructor. The same component is kept in objectGraph and published
        // through AppComponent.setComponent, which is the object every later AppComponent.get()
        // call returns.
        objectGraph = ComponentBuilder.build(this);
        AppComponent.setComponent(objectGraph);
    }

    @Override
    public List<SdkBaseHandler> getAdditionalHandlers(AwSdkContextManager.SdkCallback callback) {
        // No extra SDK handlers are added, so getHandlers also returns this empty list.
        return Collections.emptyList();
    }

    @Override
    public List<SdkBaseHandler> getHandlers(AwSdkContextManager.SdkCallback sdkCallback) {
        return getAdditionalHandlers(sdkCallback);
    }

    /**
     * Whether the SDK's login screen runs the store's in-app update check: when the console's
     * in-app update setting asks for an update of a supported type (AppUpdateManager.shouldShowUpdate).
     */
    @Override
    public boolean isUpdateRequired() {
        return AppUpdateManager.INSTANCE.shouldShowUpdate();
    }

    @NonNull2
    @Override
    public AnchorEventListener getEventHandler() {
        // Resolves the lazy handler on the first call; later calls return the same instance.
        return requestFactoryLazy.get();
    }

    /**
     * @param listener A listener to add.
     */
    @Override
    public void addListenerImpl(@NonNull2 SecurityListener listener) {
        // Each call wraps the listener in a new LockListenerEntry; whether the set keeps it
        // depends on how that entry compares with those already stored.
        synchronized (INSTANCE.lockListeners) {
            INSTANCE.lockListeners.add(new LockListenerEntry(listener));
        }
    }

    /**
     * @param listener A listener to remove.
     */
    @Override
    public void addProfileListenerImpl(@NonNull2 SecurityListener listener) {
        // Removes at most one entry: the first, in the TreeSet's order, whose wrapped listener
        // equals the argument. A listener that was never added leaves the set unchanged.
        synchronized (INSTANCE.lockListeners) {
            Iterator<LockListenerEntry> listeners = INSTANCE.lockListeners.iterator();
            while (listeners.hasNext()) {
                LockListenerEntry entry = listeners.next();
                if (entry.getListener().equals(listener)) {
                    listeners.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void addAccountListenerImpl(@NonNull2 UpdateListener listener) {
        // Listener registration for account updates is handed straight to the restrictions
        // manager; removeAccountListenerImpl undoes it the same way.
        INSTANCE.accountRepository.addListener(listener);
    }

    @Override
    public void removeAccountListenerImpl(@NonNull2 UpdateListener listener) {
        INSTANCE.accountRepository.removeListener(listener);
    }

    @Override
    public void setMockedProfileImpl(boolean shouldUseMockedProfile) {
        // Dropped when there is no instance yet, just as isMockedConsoleEnabled then returns
        // false.
        if (INSTANCE != null) {
            INSTANCE.usingMockedConsoleProfile = shouldUseMockedProfile;
        }
    }

    /** AccountPreferences: the flag setMockedProfileImpl stores. */
    @Override
    public boolean isMockedConsoleEnabled() {
        return INSTANCE != null && INSTANCE.usingMockedConsoleProfile;
    }

    /**
     * AccountPreferences: the certificates come with the SDK settings, which are fetched again every
     * check-in interval (rescheduleSdkFetch); a last certificate fetch older than one interval missed
     * a scheduled fetch, so the config delegate resets the certificate sync state.
     */
    @Override
    public long getCertFetchTimeout() {
        return getCheckInInterval();
    }

    /**
     * AccountPreferences: the sender posts a SendResultEvent per sent message only when this is on;
     * nothing in the app subscribes to that event, so none is posted.
     */
    @Override
    public boolean isSendEventsEnabled() {
        return false;
    }

    @Override
    public void refreshPoliciesImpl() {
        try {
            // Blocks the calling thread, with no timeout, until onAccountLoaded counts the latch
            // down. On interrupt it logs and returns as though restrictions had loaded.
            restrictionsLoadedLatch.await();
        } catch (InterruptedException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Interrupted while waiting for app restrictions");
        }
    }

    @Keep2
	public void initRxErrorHandler(){
        // RxJava hands this handler errors it cannot deliver to any subscriber; they go to
        // handleUndeliverableException. It is set first in initAppServices.
        RxJavaPlugins.setErrorHandler(this::handleUndeliverableException);
    }

    @Keep2
	public void initBradaRiaIntelligence(SecurePrefs insecurePrefs, boolean appInstalled){
        // With no preferences the analytics setup is skipped entirely, after a warning.
        if(insecurePrefs == null){
            Logger2.warn(LOG_TAG, "Can't initialize bradaRiaIntelligence with insecurePreferences null");
            return;
        }
        // The flag passed to initialize as analyticsEnabled is the crash-reporting preference.
        boolean analyticsEnabled = insecurePrefs.isCrashReportingAllowed();
        boolean isManaged = insecurePrefs.isManagedAccountPresent();
        BradaRiaIntelligence bradaRiaIntelligence = objectGraph.getBradaRiaIntelligence();
        bradaRiaIntelligence.initialize(getApplicationContext(), analyticsEnabled, isManaged, insecurePrefs);
        // initCrashHandling passes true and wipeData passes false, so install times are logged
        // only from the startup path.
        if(appInstalled) {
            bradaRiaIntelligence.logInstallTimes(getApplicationContext());
        }
    }

    public final void handleUndeliverableException(Throwable throwable) throws Exception {
        // When the policy reports connected, the throwable goes to the main thread's
        // uncaught-exception handler as if it had been thrown there. A thread with no handler of
        // its own returns its thread group, which forwards to the default handler that
        // initCrashHandling installed. Otherwise the throwable is only logged.
        if(crashHandlingPolicy.isConnected()){
            Thread mainThread = Looper.getMainLooper().getThread();
            Thread.UncaughtExceptionHandler defaultHandler = mainThread.getUncaughtExceptionHandler();
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(mainThread, throwable);
            }
        } else {
            Logger2.errorWithThrowable(LOG_TAG, throwable, "RxJava undeliverable exception: ");
        }
    }

    @Keep2
    public void queueDataSync() {
        queueTask(INITIALIZATION_TAG, this::syncData);
    }

    @Keep2
    public void refreshMailProvider() {
        // Waits on the provider's cache; a null provider is reported with logWtf and skipped.
        final MailAppProvider provider = MailAppProvider.getInstance();
        if (provider != null) {
            provider.waitForCache();
        } else {
            Logger2.logWtf(LOG_TAG, "MailAppProvider cannot be null");
        }
    }

    @Annotated
    public final void removeStaleAccounts() {
        // A null or empty set does nothing. Each id is parsed with Long.parseLong, so a
        // non-numeric id throws NumberFormatException and stops the loop at that id.
        final Set<String> accountIds = PreferenceUtils.getAccountIds(this);
        if (accountIds != null && accountIds.size() > 0) {
            for (String accountId : accountIds) {
                EmailUtils.notifyAccountChanged(this, Long.parseLong(accountId));
            }
        }
    }

	@Override
	public void onSettingsUpdated(Set<String> changedKeys) {
		// The superclass handles the keys first. The enqueued intent carries no extras, so the
		// handler does not receive changedKeys.
		super.onSettingsUpdated(changedKeys);
		final Intent intent = new Intent(this, SDKConfigurationUpdateHandler.class);
		SDKConfigurationUpdateHandler.enqueueWork(this, intent);
	}

    @Override
	public void onAppUnlocked() {
        Logger2.info(LOG_TAG, "Entered app unlocked callback");

        // Network sampling starts synchronously; every step after it is queued under
        // INITIALIZATION_TAG in the order written here.
        initCoreServices();

        queueSdkUnlockSetup();

        queueNotificationsInit();

        queueStartupStateInitial();

        queueDeferredStartup();

        queueMailboxSetup();

        queueMaintenanceTasks();

        queueAnalyticsInit();

        queueEventBusSetup();

        queueDataSync();

        queueAttachmentCleanup();

        // An empty method is called at this point in the sequence.
        noOpHook();

        // objectGraph is passed as an ApplicationInjectionGraph, and queueObjectGraphSetup logs
        // instead of queuing when it is null.
        queueObjectGraphSetup(objectGraph);
    }

    public void startSdkSetup() {
        // Runs as a queued task after unlock; from then on, configuration key changes arrive in
        // onKeysChanged.
        sdkContextProvider.get().getSdkContext().getConfiguration().addKeysListener(this);
    }

    /**
     * The SDK configuration's changed keys (startSdkSetup registers the application for them) go to
     * onSettingsUpdated, as the SDK delegate's own keys listener on the config store sends them.
     */
    @Override
    public void onKeysChanged(Set<String> keys) {
        onSettingsUpdated(keys);
    }

    @Override
    public void onAppLocked() {
        // Locking needs no work here beyond the log line; lock handling for listeners happens in
        // clearSession.
        Logger2.info(LOG_TAG, "Entered app locked callback");
    }

    @Override
	public void onSSLPinningRequestFailure(String url, @v.p0_2 X509Certificate cert) {
        // The URL is passed through Redactor before logging, and the certificate is not logged.
        Logger2.error(LOG_TAG, "SSL Pinning Request Failure for host: %s", Redactor.redactNullableUrl(url));
    }

    @Override
	public void onSSLPinningValidationFailure(String url, @v.p0_2 X509Certificate cert) {
        Logger2.error(LOG_TAG, "SSL Pinning Validation Failure while validating host: %s",Redactor.redactNullableUrl(url));
    }

    @Override
	public void onSuccess(int requestType, Object o) {
        // The result object is logged through its string form at debug level.
        Logger2.debug(LOG_TAG, "AWContextCallback#onSuccess requestCode=%s, result=%s", requestType, o);
    }

    @Override
    public void onFailed(LanriLorSDKException e) {
        Logger2.error(LOG_TAG, "AWContextCallback#onFailed", e);
    }

    @Override
	public boolean isLockedInternal() {
        // Always reports not locked.
        return false;
    }

    @Override
	public void resetSessionInternal() {
        final List<LockListenerEntry> entries;
        // The listeners are copied under the lock and called outside it, so a listener can add or
        // remove entries without a ConcurrentModificationException and without holding the lock
        // during its callback.
        synchronized (INSTANCE.lockListeners) {
            entries = new ArrayList<>(INSTANCE.lockListeners);
        }
        // Calls 'onAppUnlocked' on the listeners registered right now.
        for (LockListenerEntry entry : entries) {
            entry.getListener().onAppUnlocked();
        }
    }

    @Override
	public void clearSession() {
        // Uses the same snapshot-then-call pattern as resetSessionInternal, but calls onAppLocked.
        final List<LockListenerEntry> entries;
        synchronized (INSTANCE.lockListeners) {
            entries = new ArrayList<>(INSTANCE.lockListeners);
        }
        // Calls 'onAppLocked' on the listeners registered right now.
        for (LockListenerEntry entry : entries) {
            entry.getListener().onAppLocked();
        }
    }

    @Override
	public void wipeData() {
        // The superclass wipe runs before any restrictions or preferences are rebuilt.
        super.wipeData();
        // Restrictions and policies are applied before getRestrictions is read below, so
        // the preference updates see the post-wipe settings.
        new DeviceAccountRestrictionsApplier().refreshAccounts();
        new DefaultPolicyApplier().apply();
        new MultipleAccountNotificationPolicyHandler(this).refreshAccounts();
        // Contacts are synced for caller ID after the account policies have been reapplied.
        BoxerCallerIdIntentService.syncContacts(getApplicationContext());
        AccountSettings settings = getRestrictions();
        SecurePrefs sharedPrefs = preferencesLazy.get();
        if (settings != null) {
            // The metrics preferences are written only when they differ from the restriction. For
            // example, stored true and restricted false sets both analytics-update and
            // allow-metrics to false; when the two match, nothing is written.
            boolean isAnalyticsAllowed = sharedPrefs.isMetricsAllowed();
            boolean isMetricsAllowed = settings.isMetricsAllowed();
            if (isAnalyticsAllowed != isMetricsAllowed) {
                sharedPrefs.setAnalyticsUpdateAllowed(isMetricsAllowed);
                sharedPrefs.setAllowMetrics(isMetricsAllowed);
            }
            boolean isCrashReportingAllowed = settings.isCrashReportingAllowed();
            // Crash reporting is always overwritten from the restriction, with no comparison.
            sharedPrefs.setAllowCrashReporting(isCrashReportingAllowed);
            MailAppProvider appProvider = MailAppProvider.getInstance();
            if(appProvider != null) {
                // Managed-account presence is updated only when the provider singleton exists.
                sharedPrefs.setManagedAccountPresent(MailAppProviderExtKt.hasManagedAccounts(appProvider));
            }
            // Passes false so install times are not logged again after a wipe.
            initBradaRiaIntelligence(sharedPrefs, false);
        }
        // Runs even when getRestrictions returned null.
        sharedPrefs.setPrivacyDialog(AppComponent.get().getPrivacyManager().getPrivacyStatus());
    }

    @Override
    public int getFetchMode() {
        // Passcode mode 1 uses the superclass fetch mode; every other mode returns the check-in
        // interval in milliseconds.
        if(preferencesLazy.get().getPasscodeMode() == 1) {
            return super.getFetchMode();
        }
        return getCheckInInterval();
    }

    public final void runMaintenanceTasks() {
        // The conversations' one set-up from a context: the shared folder colours, loaded here once rather than
        // by the first ConversationFolderSet.
        ConversationFolderSet.initColors(this);
        // Runs after the folder colours are loaded, in the same queued task.
        AccountChecker.check(this);
    }

    public final void scheduleBackgroundSync() {
        // Reached through scheduleActivityTasks on every activity stop.
        workflowHelper.shutdownAll();
    }

    public final void initAnalytics() {
        final SecurePrefs preferences = AppComponent.get().getPreferences();

        preferences.upgradeLegacyPreferences(getApplicationContext());
    }

    public final void initAxb() {
        // The network detector is started with this application as its context.
        NetworkDetector.INSTANCE.start(this);
    }

    @Override
	public void onConnectionQualityChanged(@NonNull2 ConnectionQuality quality) {
        // Only SLOW counts as low bandwidth; every other quality value is treated as normal.
        if (quality == ConnectionQuality.SLOW) {
            Logger2.debug(LOG_TAG, "Low network detected");
            ConversationNotifier.getInstance(this).onLowBandwidth();
        } else {
            Logger2.debug(LOG_TAG, "Network state changed to = " + quality);
            ConversationNotifier.getInstance(this).onNormalBandwidth();
        }
    }

    @Override
    public int getNightMode() {
        return NightModeHelper.getNightMode();
    }

    @Override
    public boolean shouldShow() {
        return false;
    }

    @Override
    public Intent getLaunchIntent() {
        // getStartIntent returns this same launcher intent.
        return sdkLoginIntents.getMainLauncherIntent();
    }

    @Override
    public Intent getStartIntent() {
        return getLaunchIntent();
    }

    @Override
    public Intent getCustomIntent() {
        // A null sdkLoginIntents is only reported to the crash logger; the intent is still taken
        // from the graph's launch-intent provider (the same singleton).
        if(sdkLoginIntents == null){
            AppComponent.get().getCrashLogger().logHandledException(new NullPointerException("BINXA-19017 sdkLoginFlowHelper is null in getNotificationIntent in BoxerApplication"));
        }
        return AppComponent.get().getLaunchIntentProvider().getMainActivityIntent();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public AccountSettings loadRestrictions() {
        // Returns the restrictions manager's current restrictions without waiting.
        return accountRepository.getRestrictions();
    }

    @Override
    public AccountPreferences loadAccount(long accountId){
        // Blocks until the account's restrictions resolve. It returns null if the wait is
        // interrupted, and also when the result itself is null.
        PendingResult<AccountPreferences> holder = accountRepository.getAccountRestrictions(accountId);
        AccountPreferences settings = null;
        try{
            settings = holder.awaitResult();
        }catch (InterruptedException ex){
            Logger2.errorWithThrowable(LOG_TAG, ex, "Interrupted while getting account restrictions");
        }
        return settings;
    }

    public final void initHealthChecks() {
        // Health checks are set up before refreshSdkDefaults looks up a checker from the same
        // object.
        AppComponent.get().getHealthChecks().initialize();
        LatestAppVersionScheduler.INSTANCE.scheduleLatestAppVersionUpdate(getApplicationContext());
        refreshSdkDefaults();
    }

    @Keep2
    public void refreshSdkDefaults() {
        // A null checker does nothing; a checker of another type would throw ClassCastException at
        // the cast.
        AppVersionChecker checker = (AppVersionChecker) AppComponent.get().getHealthChecks().getChecker(1);
        if (checker != null) {
            checker.checkForUpdate();
        }
    }

    @Override
    @NonNull2
    public AttachmentStorageProvider loadSecurityConfig() {
        // Built once from this application and reused afterwards.
        if (dependencyComponent == null) {
            dependencyComponent = new DefaultAttachmentStorageProvider(this);
        }
        return dependencyComponent;
    }

    @Override
    @v.p0_2
    public String getSettingsVersion() {
        // The flag is checked on every call, and each call tracks an analytics event for the
        // version it chose.
        if (AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
            Logger2.info(LOG_TAG, "Requested V2 version of app settings");
            AppComponent.get().getAnalyticsTracker().trackEvent("V2SettingsRequested");
            return MULTIPLE_ACCOUNT_SETTINGS_VERSION;
        } else {
            Logger2.info(LOG_TAG, "Requested V1 version of app settings");
            AppComponent.get().getAnalyticsTracker().trackEvent("V1SettingsRequested");
            return super.getSettingsVersion();
        }
    }

    @Override
    @v.p0_2
    public ConfigurationFlags2 getFlags() {
        ConfigurationFlags2 flags;
        // Tolerates being called before injection, when the lazy field is still null.
        final LockedStateManager lockStateProvider = lockStateProviderLazy == null ? null :lockStateProviderLazy.get();

        // Three cases: no lock state gives null flags, unlocked builds flags from the current
        // restrictions, and locked gives null flags. Null is then replaced by a fresh
        // ConfigurationFlags2, and the same five entries are set to TRUE in every case.
        if (lockStateProviderLazy == null) {
            Logger2.warn(LOG_TAG, "SDK settings requested before lock state was initialized.");
            flags = null;
        } else if (!lockStateProvider.isLocked()) {
            flags = ConfigFlagsFactory.fromSettings(getRestrictions());
        } else {
            Logger2.warn(LOG_TAG, "sdk settings requested when app was locked. Returning null");
            flags = null;
        }

        if (flags == null) {
            flags = new ConfigurationFlags2();
        }
        flags.put("operationalData", Boolean.TRUE);
        flags.put("AppEMMFeatureEnabled", Boolean.TRUE);
        flags.put("HpdpwfquTuptYjVhJxxL", Boolean.TRUE);
        flags.put("ySkLBP75pZmzvkaSJyUo", Boolean.TRUE);
        flags.put("MultipartLogUpload", Boolean.TRUE);
        return flags;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Injection is made sure of first, so Dagger never receives a null injector from this
        // method.
        ensureInjector();
        return androidInjector;
    }

	@Keep2
	public void initLogging() {
        // Needs the crash logger from the graph, which the constructor has already built.
        LoggerState.initialize(getApplicationContext(), AppComponent.get().getCrashLogger(), LogTag.getLogTag());
    }

    @Keep2
    @Annotated
	public void initCrashHandling(){
        // Analytics setup uses the graph's preferences directly rather than preferencesLazy,
        // because injection has not run yet at this point in onApplicationCreate.
        initBradaRiaIntelligence(objectGraph.getPreferences(), true);
        // The previous default handler is passed into the new one, so the new handler wraps the
        // existing chain instead of replacing it.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashLoggingExceptionHandler(
                        AppComponent.get().getCrashLogger(),
                        Thread.getDefaultUncaughtExceptionHandler()
                )
        );
    }

    public void queueDeferredStartup() {
        queueTask(INITIALIZATION_TAG, this::runDeferredStartup);
    }

    @Annotated
    public final void runDeferredStartup() {
        // Protocol caching starts before the provider cache is awaited and the account manager is
        // notified, so later steps see loaded accounts.
        AccountProtocolCache.startCaching();

        refreshMailProvider();

        platformInitializerLazy.get().notifyChanged();

        // Runnables queued by the lock callback run before account setup and policy loading.
        runPendingRunnables();

        launchAccountSetup();

        // Starts an asynchronous restrictions refresh; its callback, onAccountLoaded, opens
        // restrictionsLoadedLatch and applies the settings on mainHandler.
        loadAccountPolicy();

        ConversationNotifier.getInstance(this).refreshNotifications();

        initLifecycleObservers();

        // Local state in the graph is set up after lifecycle observers are registered.
        objectGraph.initLocalState();

        //remove stale accounts if any
        removeStaleAccounts();

        IrmPolicy.apply(getApplicationContext());

        startupRunner.init();

        // Revocation scheduling runs after the shortcut manager is initialized, using the account
        // addresses loaded above.
        runLockScreenCheck();

        CalendarProviderJobScheduler.shouldScheduleJob();

        AppComponent.get().getDataSyncManager().refresh();

        AppComponent.get().getContentStorage().refreshContent();

        SpamReportingJobSchedulerService.scheduleJob(getApplicationContext());

        PhishingReportingJobSchedulerService.scheduleJob(this);
    }

    @Annotated
    public final void runPendingRunnables() {
        // Each runnable is removed only after it returns. One that throws stays in the set, and
        // the runnables after it are not run in this pass.
        synchronized (pendingRunnables) {
            final Iterator<Runnable> iterator = pendingRunnables.iterator();
            while (iterator.hasNext()) {
                iterator.next().run();
                iterator.remove();
            }
        }
    }

    public final void loadAccountPolicy() {
        // The method reference passes onAccountLoaded as the completion callback.
        accountRepository.refresh(this::onAccountLoaded);
    }

    public final void initLifecycleObservers() {
        // Registers this application with the lifecycle registry, then has the actions manager
        // load its actions for it.
        objectGraph.getLifecycleRegistry().register(this);
        lifecycleRegistrar.loadActions(this);
    }

    @Annotated
    public final void initializeLockState() {
        //We can not initialize anything if the container failed to initialize
        if (sdkContextProvider.get().isInitFailed()) return;

        // When SDK initialization failed, none of the listeners, receivers or default settings
        // below are set up.
        addLockListener(this);
        registerActivityCallbacks();
        refreshSdkStatus();
        //Register lock/unlock callbacks
        registerLockCallbacks();
        // Register for power state receivers
        registerPowerReceivers();
        // Apply Default Settings
        applyDefaultSettings();
        // The passcode mode is read once and used for the SSO listener, the fetch reschedule and
        // the locked branch.
        final int passcodeMode = preferencesLazy.get().getPasscodeMode();
        // Mode 1 listens on the SSO channel, so a later SSO update can unlock through
        // checkSdkUnlockState.
        if (passcodeMode == 1) {
            Logger2.info(LOG_TAG, "SSO mode detected, started listening for updates on the channel");
            getSsoChannel().addListener(unlockChecker);
        }
        // An initialized SDK context starts unlocked. The reschedule receives the mode; for mode 1
        // it does nothing.
        if (sdkContextProvider.get().isInitialized()) {
            Logger2.info(LOG_TAG, "App is not database locked during creation");
            lockStateProviderLazy.get().setLocked(false);
            rescheduleSdkFetch(passcodeMode);

        } else {
            Logger2.info(LOG_TAG, "App is database locked during creation");
            lockStateProviderLazy.get().setLocked(true);
            // Only modes 0 and 2 act while locked: the pass-key fetch service starts if the SDK
            // has a passcode, otherwise a locked notification is shown. Any other mode waits for
            // the SSO listener.
            if (passcodeMode == 0 || passcodeMode == 2) {
                if (sdkContextProvider.get().isPasscodeEnabled()) {
                    Logger2.info(LOG_TAG, "SDK context has key, attempting to fetch");
                    objectGraph.getServiceLauncher().startService(this, new Intent(this, FetchPassKeyService.class));
                } else {
                    //SDK is locked, notify user that his account is locked
                    ConversationNotifier.getInstance(this).showLockedNotification();
                }
            }
        }
    }

    public final SSOManager getSsoChannel() {
        // Created on first use from the injected connectionSource.
        if (ssoChannel == null) {
            ssoChannel = new SSOManager(connectionSource);
        }
        return ssoChannel;
    }

    public void queueSdkUnlockSetup() {
        queueTask(INITIALIZATION_TAG, this::startSdkSetup);
    }

    public final void onAccountLoaded(final AccountSettings settings) {
        // The latch opens before the restrictions are applied, so a thread waiting in
        // refreshPoliciesImpl can continue while the post to mainHandler is still pending.
        restrictionsLoadedLatch.countDown();

        bootStateTracker.setState(2);

        // Restrictions are applied on mainHandler's thread. mainHandler is created at the start of
        // initializeSdk, so an account load must not complete before that.
        mainHandler.post( ()-> {
                applySdkState(settings);
            }
        );
    }

    public final void applySdkState(AccountSettings settings) {
        // Hands the settings to the superclass's applyRestrictions.
        applyRestrictions(settings);
    }

    @Override
	public Context getContext() {
        // The application itself serves as the context for the SDK and for LocalBroadcaster.
        return this;
    }

    @Annotated
    public final void initAppServices() {

        //This must be before anyone tries to access the provider
        initRxErrorHandler();

        final NotificationChannelUpgrader upgrader = new NotificationChannelUpgrader(this);
        // Notification channels are migrated before the service launcher and data sync start.
        upgrader.migrateChannels();

        AppComponent.get().getServiceLauncher().initialize();

        AppComponent.get().getDataSyncManager().start();

        // Runs last in this method, after the service launcher and data sync have started.
        registerAccountDeletedReceiver();
    }

    public final void refreshSdkStatus() {
        // Restarts the graph's service launcher; initializeLockState calls it once during startup.
        AppComponent.get().getServiceLauncher().restart();
    }

    public final void initCoreServices() {
        // Sampling uses the email preferences and new processor, handler and logger instances; the
        // final argument is null.
        NetworkDetector.startSampling(
                EmailPreferences.getInstance(getApplicationContext()),
                new SampleProcessor(),
                new SampleHandler(),
                new PrefixedLogger(),
                null);
    }

    public final void initEventBus() {
        // Registers this application with AccountUpdateListener; it runs as a task queued from
        // onAppUnlocked.
        AccountUpdateListener.register(this);
    }

    public final void registerActivityCallbacks() {
        // Pause and resume go to activityTracker. A start updates the secure flag only while
        // unlocked. A stop schedules the background task. The other callbacks do nothing.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                activityTracker.onPaused();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(!lockStateProviderLazy.get().isLocked()) {
                    EmailUtils.updateSecureFlag(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityTracker.onResumed();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                scheduleActivityTasks();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Annotated
    public final void initNotifications() {
        // Notification setup here consists only of initializing AppStorage.
        initPushRegistration();
    }

    @Keep2
	public void queueObjectGraphSetup(@NonNull2 final ApplicationInjectionGraph objGraph) {
        // The null check runs even though the parameter is annotated non-null; a null graph is
        // reported instead of queued.
        if (objGraph != null) {
            queueTask(INITIALIZATION_TAG, () -> initObjectGraphModules(objGraph));
        }else{
            Logger2.logWtf(LOG_TAG, "SC module failed to init, because object graph was null");
        }
    }

    public final void initObjectGraphModules(ApplicationInjectionGraph objGraph){
        // Runs as a queued task, with the graph's MDM configuration and crash logger.
        SCInitializer.initialize(this, objGraph.getMdmConfig(), objGraph.getCrashLogger());
    }

    public final void initSecurityServices() {
        // Registers this application with LockedStateAccountsUpdateListener; it runs as a task
        // queued from onApplicationCreate.
        LockedStateAccountsUpdateListener.register(this);
    }

    /**
     * Inject this application, if it has not been injected already
     */
	@Keep2
	public void ensureInjector() {
        // Double-checked locking on this, made sound by the volatile field. If the field is still
        // null after inject, startup stops with IllegalStateException.
        if (androidInjector == null){
            synchronized (this){
                if (androidInjector == null){
                    objectGraph.inject(this);
                    if(androidInjector == null) {
                        Logger2.error(LOG_TAG, "The AndroidInjector returned from BoxerObjectGraph did not inject");
                        throw new IllegalStateException("The AndroidInjector returned from BoxerObjectGraph "
                                                        + "did not inject");
                    }
                }
            }
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Encrypted names are opened through the SDK context and the mode argument is ignored; all
        // other names use the normal store with the given mode.
        if (EncryptedPrefsHelper.isEncryptedPrefs(name)) {
            return EncryptedPreferences.open(getSdkContext(), name);
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public Intent getMainActivityIntent() {
        // getResultIntent returns this same intent.
        return sdkLoginIntents.getMainActivityIntent();
    }

    @Override
    public Intent getResultIntent() {
        return getMainActivityIntent();
    }

    public final void registerAccountDeletedReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        // Registered through LocalBroadcaster for account-deletion broadcasts only.
        intentFilter.addAction(Account.ACTION_ACCOUNT_DELETED);
        LocalBroadcaster.getInstance(getContext())
                .registerReceiver(new AccountDeletedReceiver(), intentFilter);
    }

    public final void registerPowerReceivers() {
        final IntentFilter intentFilter = new IntentFilter();
        // Registered on the application context for idle-mode and power-save changes. The receiver
        // instance is not kept, so it stays registered for the life of the process.
        intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        registerReceiver(new PowerManagerReceiver(), intentFilter);
    }

    public final void noOpHook() {

    }

    public final void syncData() {
        // Delegates to the injected content initialization helper.
        dataRefresher.refreshContent();
    }

    public final void applyDefaultSettings() {
        // The argument is passed to DefaultSettings unchanged.
        DefaultSettings.apply(4);
    }

    @Annotated
    public final void registerLockCallbacks() {
        // Lambdas inside this anonymous class bind this to the callback itself, so this.onReady
        // below calls the callback's onReady.
        objectGraph.getLockStateProvider().register(new LockStateCallback() {
            @Override
            public void onLocked() {
                appLocked = true;
                // Each lock adds a new lambda object, so repeated locks are not collapsed by the
                // set, and each added runnable calls initSecureComponents once.
                pendingRunnables.add((Runnable) () -> this.onReady());

                // The runnables are drained at once only when the lock state provider reports
                // unlocked; otherwise they wait for runDeferredStartup.
                if (!lockStateProviderLazy.get().isLocked()) {
                    queueTask(INITIALIZATION_TAG, () -> runPendingRunnables());
                }
            }

            @Override
            public void onUnlocked() {
                appLocked = false;
                // Every unlock marks the privacy dialog to be shown for a configuration change.
                AppComponent.get().getPreferences().setShouldShowPrivacyDialogForConfigChange(true);
            }

            public void onReady() {
                // Runs only through the pending runnables added in onLocked.
                initSecureComponents();
            }
        });
    }

    public final void scheduleActivityTasks() {
        // Submitted at high priority so the main thread's activity-stop callback does not wait for
        // the shutdown.
        Tasks.submitHighPriority(() -> {
            scheduleBackgroundSync();
        });
    }
}
