/*
 * Holds one process-wide reference to the Dagger graph and exposes it statically. setComponent
 * stores it, and get() and its many alias getters return it. Each inject-style method looks the
 * graph up through get() at the moment of the call and forwards its argument to the matching
 * members-injection method. Nothing here builds, caches or checks the graph, so every getter and
 * injector depends on setComponent having run first. An injector called earlier dereferences null
 * and throws NullPointerException.
 */
package app.di4;

import analytics2.AnalyticsConfig;
import melmemex.CertsUpdateNotifier;
import exchange.ews.command.BaseSyncHandler;
import analytics2.ContentAnalyticsTracker;
import app.conference.MeetingLinkParser;
import app.event.ContactsSyncParser;
import app.health.EnsRegistrationAction;
import app.health.NotificationsPermissionAction;
import app.healthcheck.AppVersionChecker;
import app.healthcheck.EnsHealthChecker;
import app.healthcheck.NotificationsHealthChecker;
import app.healthcheck.ThrottlingHealthChecker;
import app.healthcheck.ZoomHealthChecker;
import app.locked.sync.LockSafeServiceDelegate;
import app.locked.sync.LockSafeSyncAdapter;
import app.push.ens.EnsTrackedMessagesManager;
import app.upgrade.CertificateUpgradeDelegate;
import app.upgrade.EnsUpgradeDelegate;
import app.upgrade2.BannerUpgrader;
import caltanex.CaltaNexPresenter;
import com.jalvidor.common.activity.SecureActivityDelegate;
import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.email.service.ImapPopWorkerService;
import com.jalvidor.email.smime.SmimeMessageStatusChecker;
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer;
import com.jalvidor.exchange.provider.CalendarOperations;
import com.jalvidor.exchange.service.EmailSyncAdapterService;
import com.jalvidor.model.MdmConfigMigrator;
import com.jalvidor.sdk.CertificateFetcherHelper;
import com.jalvidor.sdk.CredentialsAwareSdk;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader;
import com.jalvidor.sdk.LockStateHandler;
import com.jalvidor.unified.compose.ComposeRichTextWebView;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.ui.ActionGridPagerAdapter;
import com.jalvidor.unified.ui.BasePopupTooltip;
import com.jalvidor.unified.ui.RatingsPrompt;
import exchange.sync.PingManager;
import healthcheck.AssistantHealthChecker;
import healthcheck.EnsHealthDataProvider;
import healthcheck.FeatureStatusDataProvider;
import healthcheck.HealthCheckAssistantItem;
import healthcheck.OverallHealthStatusItem;
import healthcheck.PoliciesHealthChecker;
import keystore2.SecureKeyManager;
import melmemex.PurebredUpdateCheckServiceScheduler;
import settings.fragments.AddDelegatedAccountFragment;
import settings.fragments.AvatarSettingsFragment;
import ui.notebook.BaseNoteDelegate;

/**
 * Static access to the application's object graph. BoxerApplication builds the graph and hands it to
 * {@link #setComponent} before anything else runs; from then on code that Dagger does not create
 * reaches the graph's getters through {@link #get()} (or one of its other names) and fills its own
 * members through the {@code inject} methods, each of which calls the graph's members-injection
 * method for that type.
 */
public final class AppComponent {

    /**
     * Volatile so that a graph stored by one thread is seen by every thread that reads the field
     * afterwards, without any lock; a read that happens before the store sees null.
     */
    private static volatile ApplicationComponent component;

    /**
     * Private and empty because the class is only a static holder and is never instantiated.
     */
    private AppComponent() {
    }

    /** Called once by the application when it has built the graph. */
    public static void setComponent(ApplicationComponent applicationComponent) {
        // A plain overwrite with no guard, so a second call replaces the graph for every later
        // caller; objects injected before that call are not reached by it.
        component = applicationComponent;
    }

    /** @return the application's graph; null until the application has built it */
    public static ApplicationComponent get() {
        // Every other getter and injector in this class goes through this read, so this is the
        // single place where the stored graph is fetched.
        return component;
    }

    /**
     * This and the alias getters that follow all return get() unchanged, so they always agree with
     * each other, and all of them answer null before setComponent; changing get() changes every
     * one of them.
     */
    public static ApplicationComponent getInstance() {
        return get();
    }

    public static ApplicationComponent getObjectGraph() {
        return get();
    }

    public static ApplicationComponent getGraph() {
        return get();
    }

    public static ApplicationComponent getComponent() {
        return get();
    }

    public static ApplicationComponent getComponentProvider() {
        return get();
    }

    public static ApplicationComponent instance() {
        return get();
    }

    public static ApplicationComponent graph() {
        return get();
    }

    public static ApplicationComponent component() {
        return get();
    }

    public static ApplicationComponent operations() {
        return get();
    }

    public static ApplicationComponent appComponent() {
        return get();
    }

    /**
     * Declared to return ApplicationInjectionGraph yet returning the ApplicationComponent from
     * get(), which compiles only because ApplicationComponent is a subtype of that graph type;
     * callers of this and the next getter see only that type's members.
     */
    public static ApplicationInjectionGraph getApplicationInjectionGraph() {
        return get();
    }

    public static ApplicationInjectionGraph getInjectionGraph() {
        return get();
    }

    /**
     * Java picks among these inject overloads by the argument's static type at compile time, so a
     * subclass instance passed as one of these types gets the members-injection of that declared
     * type only. For example, a call made before setComponent has stored a graph fails here with
     * NullPointerException, and the target is left uninjected.
     */
    public static void inject(BaseNoteDelegate target) {
        get().injectBaseNoteDelegate(target);
    }

    public static void inject(CertificateUpgradeDelegate target) {
        get().injectCertificateUpgradeDelegate(target);
    }

    public static void inject(AWRecipientEditTextView target) {
        get().injectAWRecipientEditTextView(target);
    }

    public static void inject(ActionGridPagerAdapter target) {
        get().injectActionGridPagerAdapter(target);
    }

    public static void inject(AddDelegatedAccountFragment target) {
        get().injectAddDelegatedAccountFragment(target);
    }

    public static void inject(AnalyticsConfig target) {
        get().injectAnalyticsConfig(target);
    }

    public static void inject(AppVersionChecker target) {
        get().injectAppVersionChecker(target);
    }

    public static void inject(AssistantHealthChecker target) {
        get().injectAssistantHealthChecker(target);
    }

    public static void inject(BannerUpgrader target) {
        get().injectBannerUpgrader(target);
    }

    public static void inject(BasePopupTooltip target) {
        get().injectBasePopupTooltip(target);
    }

    public static void inject(CalendarOperations target) {
        get().injectCalendarOperations(target);
    }

    public static void inject(CaltaNexPresenter target) {
        get().injectCaltaNexPresenter(target);
    }

    public static void inject(CertificateFetcherHelper target) {
        get().injectCertificateFetcherHelper(target);
    }

    /**
     * Named by its full package because this type is not among the imports; otherwise it forwards
     * to the graph exactly as its neighbours do.
     */
    public static void inject(com.jalvidor.sdk.PasscodeRotationHandler target) {
        get().injectPasscodeRotationHandler(target);
    }

    public static void inject(ComposeRichTextWebView target) {
        get().injectComposeRichTextWebView(target);
    }

    public static void inject(ContactsSyncParser target) {
        get().injectContactsSyncParser(target);
    }

    public static void inject(ContentAnalyticsTracker target) {
        get().injectContentAnalyticsTracker(target);
    }

    public static void inject(CredentialsAwareSdk target) {
        get().injectCredentialsAwareSdk(target);
    }

    public static void inject(EnsHealthChecker target) {
        get().injectEnsHealthChecker(target);
    }

    public static void inject(EnsHealthDataProvider target) {
        get().injectEnsHealthDataProvider(target);
    }

    public static void inject(EnsRegistrationAction target) {
        get().injectEnsRegistrationAction(target);
    }

    public static void inject(EnsTrackedMessagesManager target) {
        get().injectEnsTrackedMessagesManager(target);
    }

    public static void inject(FeatureStatusDataProvider target) {
        get().injectFeatureStatusDataProvider(target);
    }

    public static void inject(HealthCheckAssistantItem target) {
        get().injectHealthCheckAssistantItem(target);
    }

    public static void inject(IcsFileAttachmentViewer target) {
        get().injectIcsFileAttachmentViewer(target);
    }

    public static void inject(LanriLorFrameworkProfileReader target) {
        get().injectLanriLorFrameworkProfileReader(target);
    }

    public static void inject(LockSafeServiceDelegate target) {
        get().injectLockSafeServiceDelegate(target);
    }

    public static void inject(LockSafeSyncAdapter target) {
        get().injectLockSafeSyncAdapter(target);
    }

    public static void inject(LockStateHandler target) {
        get().injectLockStateHandler(target);
    }

    public static void inject(MdmConfigMigrator target) {
        get().injectMdmConfigMigrator(target);
    }

    public static void inject(MeetingLinkParser target) {
        get().injectMeetingLinkParser(target);
    }

    public static void inject(MessageSMIMEProperties target) {
        get().injectMessageSMIMEProperties(target);
    }

    public static void inject(NotificationsHealthChecker target) {
        get().injectNotificationsHealthChecker(target);
    }

    public static void inject(NotificationsPermissionAction target) {
        get().injectNotificationsPermissionAction(target);
    }

    public static void inject(OverallHealthStatusItem target) {
        get().injectOverallHealthStatusItem(target);
    }

    /**
     * Like every overload here it reads the graph again on each call rather than holding it, so
     * calls made after a later setComponent reach the newer graph.
     */
    public static void inject(BaseSyncHandler target) {
        get().injectBaseSyncHandler(target);
    }

    public static void inject(CertsUpdateNotifier target) {
        get().injectCertsUpdateNotifier(target);
    }

    public static void inject(PingManager target) {
        get().injectPingManager(target);
    }

    public static void inject(PoliciesHealthChecker target) {
        get().injectPoliciesHealthChecker(target);
    }

    public static void inject(PurebredUpdateCheckServiceScheduler target) {
        get().injectPurebredUpdateCheckServiceScheduler(target);
    }

    public static void inject(SecureActivityDelegate target) {
        get().injectSecureActivityDelegate(target);
    }

    public static void inject(SmimeMessageStatusChecker target) {
        get().injectSmimeMessageStatusChecker(target);
    }

    public static void inject(ThrottlingHealthChecker target) {
        get().injectThrottlingHealthChecker(target);
    }

    public static void inject(ZoomHealthChecker target) {
        get().injectZoomHealthChecker(target);
    }

    /**
     * injectTarget, injectMembers, register and initialize differ from inject only in name; each
     * one still just forwards its target to the graph's members-injection method for that type.
     */
    public static void injectTarget(AvatarSettingsFragment target) {
        get().injectAvatarSettingsFragment(target);
    }

    public static void injectTarget(RatingsPrompt target) {
        get().injectRatingsPrompt(target);
    }

    public static void injectMembers(SecureKeyManager target) {
        get().injectSecureKeyManager(target);
    }

    /**
     * register records nothing in this class; its only step is the members-injection call on the
     * graph.
     */
    public static void register(EnsUpgradeDelegate target) {
        get().injectEnsUpgradeDelegate(target);
    }

    /**
     * The two initialize overloads take different service types, so the call site's static type
     * decides which of the graph's methods runs.
     */
    public static void initialize(EmailSyncAdapterService target) {
        get().injectEmailSyncAdapterService(target);
    }

    public static void initialize(ImapPopWorkerService target) {
        get().injectImapPopWorkerService(target);
    }
}
