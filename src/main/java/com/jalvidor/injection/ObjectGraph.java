/*
 * Declares the accessors through which the app reaches its shared services without building them:
 * each no-argument method returns one ready dependency, covering logging, analytics, scheduling,
 * preferences, certificate handling, passcode and SDK state. The void inject methods instead take
 * an object the caller already holds and return nothing, so they can only work on that instance.
 * MobileFlowsHelper and BasePasscodeManager are reachable both ways. The interface fixes no order
 * of calls, and it leaves to its implementation whether an accessor returns one shared instance or
 * a new one each time.
 */
package com.jalvidor.injection;

import android.content.Context;

import biweekly.io.TzUrlDotOrgGenerator;

import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;
import com.jalvidor.analytics.AnalyticsV2;
import com.jalvidor.app.AppShortcutManager;
import com.jalvidor.app.InitializationState;
import com.jalvidor.common.Feedback.FeedbackHelper;
import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.app.ForegroundStateManager;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.locked.LockedActionsQueue;
import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.common.crashreport.CrashLogger;
import com.jalvidor.common.device.DeviceIdStorage;
import com.jalvidor.common.loaderutils.ThreadRunner;
import com.jalvidor.common.logging.ParserErrorLogger;
import com.jalvidor.common.logging.RingLogger;
import com.jalvidor.common.logging.Stats;
import passcode.BasePasscodeManager;
import passcode.PasscodeUpdateHandler;
import com.jalvidor.common.standalone.StandaloneStorage;
import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.common.upgrade.SMIMEUpgradeDelegate;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.email.prefs.Preferences;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.email.smime.SMIMEPreferenceStorage;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.MIMEBodyStorage;
import com.jalvidor.emailcommon.provider.MessageToMailboxCache;
import com.jalvidor.exchange.scheduler.EasOperationManager;
import com.jalvidor.irm.IRMPreferenceStorage;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.permissions.PermissionUtils;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader;
import com.jalvidor.sdk.CBACertificateFetcher;
import com.jalvidor.sdk.CertificateDownloader;
import com.jalvidor.sdk.CertificateInstaller;
import com.jalvidor.sdk.InitializationStateHandler;
import com.jalvidor.sdk.LockedStateHandler;
import com.jalvidor.sdk.MobileFlowsHelper;
import com.jalvidor.sdk.PasscodeRotationHandler;
import com.jalvidor.sdk.SDKConfigurationUpdateHandler;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.SDKLoginFlowManager;
import com.jalvidor.sdk.SDKPasscodePolicy;
import com.jalvidor.unified.browse.MessageHeaderView;
import com.jalvidor.unified.ui.ThemeManager;
import com.jalvidor.unified.utils.AWEventBus;
import com.jalvidor.unified.utils.BuildConfigUtil;
import com.selnenia.workspace.app.DKAppLauncher;

/**
 * A shared interface for providing dependencies throughout the app.
 */
public interface ObjectGraph {

    CrashLogger crashLogger();

    AppShortcutManager appShortcutManager();

    MIMEBodyStorage mimeBodyStorage();

    AnalyticsV2 analytics();

    AWApplicationWrapper awApplicationWrapper();

    SDKLoginFlowManager loginFlowManager();

    TaskScheduler taskScheduler();

    ThreadRunner threadRunner();

    RingLogger ringLogger();

    ParserErrorLogger parserErrorLogger();

    Stats stats();

    BuildConfigUtil buildConfigUtil();

    FeedbackHelper feedbackHelper();

    TzUrlDotOrgGenerator tzUrlGenerator();

    EasOperationManager easOperationManager();

    SDKPasscodePolicy passcodePolicy();

    PasscodeUpdateHandler passcodeUpdateHandler();

    /**
     * Returns a type nested in InsecurePreferences; insecurePreferences() further down returns the
     * outer type, so callers needing both go through two separate accessors.
     */
    InsecurePreferences.AppUpgradeInitializer appUpgradeInitializer();

    InitializationStateHandler initializationStateHandler();

    /**
     * The same type is also handled by injectMobileFlowsHelper below, which works on an instance
     * the caller passes in instead of returning one.
     */
    MobileFlowsHelper mobileFlowsHelper();

    /**
     * The graph has no accessor that returns this view type, so a caller must create the view
     * itself and pass it here.
     */
    void injectRecipientEditTextView(AWRecipientEditTextView recipientEditTextView);

    /**
     * LanriLorFrameworkProfileReader is also handed out by profileReader(). This method only fills
     * in the instance passed to it.
     */
    void injectProfileReader(LanriLorFrameworkProfileReader lanriLorFrameworkProfileReader);

    /**
     * This and the next three inject methods cover types that no accessor in this interface
     * returns, so each object must exist before it is passed in.
     */
    void injectSmimeUpgradeDelegate(SMIMEUpgradeDelegate smimeUpgradeDelegate);

    void injectEmailProvider(EmailProvider emailProvider);

    void injectCertificateInstaller(CertificateInstaller certificateInstaller);

    void injectLockedStateHandler(LockedStateHandler handler);

    void injectMobileFlowsHelper(MobileFlowsHelper mobileFlowsHelper);

    /**
     * Pairs with passcodeManager(): that accessor returns a BasePasscodeManager, while this method
     * only works on the instance passed to it.
     */
    void injectPasscodeManager(BasePasscodeManager passcodeManager);

    /**
     * Like the two methods after it, this covers a type with no matching accessor in this
     * interface.
     */
    void injectPasscodeRotationHandler(PasscodeRotationHandler passcodeRotationHandler);

    void injectConfigurationUpdateHandler(SDKConfigurationUpdateHandler sdkConfigurationUpdateHandler);

    void injectMessageHeaderView(MessageHeaderView messageHeaderView);

    DeviceIdStorage deviceIdStorage();

    BasePasscodeManager passcodeManager();

    SecurityPolicy securityPolicy();

    MdmConfig mdmConfig();

    ThemeManager themeManager();

    /**
     * IRMPreferenceStorage's constructor takes only a Context, the type this accessor returns, and
     * reads its preferences through that context's application context.
     */
    Context context();

    StandaloneStorage standaloneStorage();

    IOnConfigurationChangeListener configurationChangeListener();

    LockedStateManager lockedStateManager();

    SDKContextManager sdkContextManager();

    Preferences preferences();

    InsecurePreferences insecurePreferences();

    LockedActionsQueue lockedActionsQueue();

    CBACertificateFetcher cbaCertificateFetcher();

    CertificateDownloader certificateDownloader();

    InitializationState initializationState();

    LanriLorFrameworkProfileReader profileReader();

    DKAppLauncher appLauncher();

    IRMPreferenceStorage irmPreferenceStorage();

    MessageToMailboxCache messageToMailboxCache();

    PermissionUtils permissionUtils();

    ForegroundStateManager foregroundStateManager();

    SMIMEPreferenceStorage smimePreferenceStorage();

    CertificateManager certificateManager();

    AWEventBus eventBus();
}
