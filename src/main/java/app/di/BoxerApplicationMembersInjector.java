/*
 * Copies Dagger-provided dependencies into the fields of a BoxerApplication instance. The
 * constructor only stores twenty providers, and nothing is resolved until injectMembers runs.
 * injectMembers resolves fifteen dependencies at once, in the order written. The other five
 * (locked state manager, insecure prefs, SDK context manager, anchor events and mdm config) are
 * wrapped in DoubleCheck lazies, so they are built on first get. Each static setter writes one
 * field and can be called directly by other generated code.
 */
package app.di;

import actions.ActionsManager;
import app.content.ContentInitializationHelper;
import app.lifecycle.ConnectionStatus;
import app.restrictions.RestrictionsManager;
import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.app.InactivityMonitor;
import app.security4.ForegroundStateManager;
import app.security4.SecurityMembersInjector;
import com.jalvidor.common.app.LockedStateManager;
import app.trust.RevocationChecker;
import com.jalvidor.common.passcode.PasscodeUpdateHandler;

import com.jalvidor.app.BoxerApplication;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.LaunchIntentProvider;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.LanrilorAnchorEventHandler;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import eas.cmd.error.CommandSchedulerManager;

import account.policy.AccountManager2;

@QualifierMetadata
@DaggerGenerated
public final class BoxerApplicationMembersInjector implements MembersInjector<BoxerApplication> {
  /**
   * This provider and passcodeUpdateHandlerProvider are applied through SecurityMembersInjector
   * rather than through a setter in this class.
   */
  public final Provider<InactivityMonitor> inactivityMonitorProvider;

  public final Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider;

  public final Provider<RestrictionsManager> restrictionsCacheProvider;

  public final Provider<InitializationState> initializationStateProvider;

  public final Provider<ForegroundStateManager> foregroundStateManagerProvider;

  /**
   * Resolved eagerly, so the shortcut manager is constructed while the application is being
   * injected.
   */
  public final Provider<AppShortcutManager> appShortcutManagerProvider;

  public final Provider<AWApplicationWrapper> awAppWrapperProvider;

  /**
   * Never resolved directly here: injectMembers hands it to DoubleCheck.lazy, so the manager is
   * built on the first Lazy.get.
   */
  public final Provider<LockedStateManager> lockedStateManagerProvider;

  public final Provider<LaunchIntentProvider> sdkLoginFlowHelperProvider;

  /**
   * Supplies the SecurePrefs that is injected lazily into the insecurePrefs field.
   */
  public final Provider<SecurePrefs> insecurePrefsProvider;

  /**
   * Also wrapped lazily, together with awAnchorEventsProvider and mdmConfigLazyProvider.
   */
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<CommandSchedulerManager> easOperationManagerProvider;

  public final Provider<RevocationChecker> trustEvaluatorProvider;

  public final Provider<ContentInitializationHelper> contentInitializationHelperProvider;

  public final Provider<ConnectionStatus> buildConfigUtilProvider;

  public final Provider<ActionsManager> actionCacheProvider;

  public final Provider<LanrilorAnchorEventHandler> awAnchorEventsProvider;

  public final Provider<EnsStateManager> ensStateManagerProvider;

  /**
   * Supplies the AccountManager2 that ends up behind the mdmConfigLazy field.
   */
  public final Provider<AccountManager2> mdmConfigLazyProvider;

  /**
   * Stores the providers without calling get, so building the injector never constructs a
   * dependency.
   */
  public BoxerApplicationMembersInjector(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider,
      Provider<RestrictionsManager> restrictionsCacheProvider,
      Provider<InitializationState> initializationStateProvider,
      Provider<ForegroundStateManager> foregroundStateManagerProvider,
      Provider<AppShortcutManager> appShortcutManagerProvider,
      Provider<AWApplicationWrapper> awAppWrapperProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<LaunchIntentProvider> sdkLoginFlowHelperProvider,
      Provider<SecurePrefs> insecurePrefsProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CommandSchedulerManager> easOperationManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<ContentInitializationHelper> contentInitializationHelperProvider,
      Provider<ConnectionStatus> buildConfigUtilProvider,
      Provider<ActionsManager> actionCacheProvider,
      Provider<LanrilorAnchorEventHandler> awAnchorEventsProvider,
      Provider<EnsStateManager> ensStateManagerProvider,
      Provider<AccountManager2> mdmConfigLazyProvider) {
    this.inactivityMonitorProvider = inactivityMonitorProvider;
    this.passcodeUpdateHandlerProvider = passcodeUpdateHandlerProvider;
    this.restrictionsCacheProvider = restrictionsCacheProvider;
    this.initializationStateProvider = initializationStateProvider;
    this.foregroundStateManagerProvider = foregroundStateManagerProvider;
    this.appShortcutManagerProvider = appShortcutManagerProvider;
    this.awAppWrapperProvider = awAppWrapperProvider;
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.sdkLoginFlowHelperProvider = sdkLoginFlowHelperProvider;
    this.insecurePrefsProvider = insecurePrefsProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.easOperationManagerProvider = easOperationManagerProvider;
    this.trustEvaluatorProvider = trustEvaluatorProvider;
    this.contentInitializationHelperProvider = contentInitializationHelperProvider;
    this.buildConfigUtilProvider = buildConfigUtilProvider;
    this.actionCacheProvider = actionCacheProvider;
    this.awAnchorEventsProvider = awAnchorEventsProvider;
    this.ensStateManagerProvider = ensStateManagerProvider;
    this.mdmConfigLazyProvider = mdmConfigLazyProvider;
  }

  /**
   * Argument order must match the constructor. All twenty provider types differ, so swapping a
   * pair of arguments fails to compile.
   */
  public static MembersInjector<BoxerApplication> create(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider,
      Provider<RestrictionsManager> restrictionsCacheProvider,
      Provider<InitializationState> initializationStateProvider,
      Provider<ForegroundStateManager> foregroundStateManagerProvider,
      Provider<AppShortcutManager> appShortcutManagerProvider,
      Provider<AWApplicationWrapper> awAppWrapperProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<LaunchIntentProvider> sdkLoginFlowHelperProvider,
      Provider<SecurePrefs> insecurePrefsProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CommandSchedulerManager> easOperationManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<ContentInitializationHelper> contentInitializationHelperProvider,
      Provider<ConnectionStatus> buildConfigUtilProvider,
      Provider<ActionsManager> actionCacheProvider,
      Provider<LanrilorAnchorEventHandler> awAnchorEventsProvider,
      Provider<EnsStateManager> ensStateManagerProvider,
      Provider<AccountManager2> mdmConfigLazyProvider) {
    return new BoxerApplicationMembersInjector(inactivityMonitorProvider, passcodeUpdateHandlerProvider, restrictionsCacheProvider, initializationStateProvider, foregroundStateManagerProvider, appShortcutManagerProvider, awAppWrapperProvider, lockedStateManagerProvider, sdkLoginFlowHelperProvider, insecurePrefsProvider, sdkContextManagerProvider, androidInjectorProvider, easOperationManagerProvider, trustEvaluatorProvider, contentInitializationHelperProvider, buildConfigUtilProvider, actionCacheProvider, awAnchorEventsProvider, ensStateManagerProvider, mdmConfigLazyProvider);
  }

  /**
   * Each setter writes a field of BoxerApplication directly. Because that class is in another
   * package, the field must be public. The annotation records the full name of the target field.
   */
  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.actionCache")
  public static void setActionCache(BoxerApplication instance, ActionsManager actionCache) {
    instance.actionCache = actionCache;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.androidInjector")
  public static void setAndroidInjector(BoxerApplication instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  /**
   * Receives an already resolved manager, not a provider, so the field is set during injection.
   */
  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.appShortcutManager")
  public static void setAppShortcutManager(BoxerApplication instance,
      AppShortcutManager appShortcutManager) {
    instance.appShortcutManager = appShortcutManager;
  }

  /**
   * Takes a Lazy rather than the handler, so the field holds a deferred reference.
   */
  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.awAnchorEvents")
  public static void setAwAnchorEvents(BoxerApplication instance,
      Lazy<LanrilorAnchorEventHandler> awAnchorEvents) {
    instance.awAnchorEvents = awAnchorEvents;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.awAppWrapper")
  public static void setAwAppWrapper(BoxerApplication instance, AWApplicationWrapper awAppWrapper) {
    instance.awAppWrapper = awAppWrapper;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.buildConfigUtil")
  public static void setBuildConfigUtil(BoxerApplication instance,
      ConnectionStatus buildConfigUtil) {
    instance.buildConfigUtil = buildConfigUtil;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.contentInitializationHelper")
  public static void setContentInitializationHelper(BoxerApplication instance,
      ContentInitializationHelper contentInitializationHelper) {
    instance.contentInitializationHelper = contentInitializationHelper;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.easOperationManager")
  public static void setEasOperationManager(BoxerApplication instance,
      CommandSchedulerManager easOperationManager) {
    instance.easOperationManager = easOperationManager;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.ensStateManager")
  public static void setEnsStateManager(BoxerApplication instance, EnsStateManager ensStateManager) {
    instance.ensStateManager = ensStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.foregroundStateManager")
  public static void setForegroundStateManager(BoxerApplication instance,
      ForegroundStateManager foregroundStateManager) {
    instance.foregroundStateManager = foregroundStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.initializationState")
  public static void setInitializationState(BoxerApplication instance,
      InitializationState initializationState) {
    instance.initializationState = initializationState;
  }

  /**
   * Takes a Lazy of SecurePrefs, so the prefs are created on the first get, not during injection.
   */
  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.insecurePrefs")
  public static void setInsecurePrefs(BoxerApplication instance, Lazy<SecurePrefs> insecurePrefs) {
    instance.insecurePrefs = insecurePrefs;
  }

  /**
   * Takes a Lazy, so the locked state manager is not built until the application first asks for
   * it.
   */
  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.lazyLockedStateManager")
  public static void setLazyLockedStateManager(BoxerApplication instance,
      Lazy<LockedStateManager> lazyLockedStateManager) {
    instance.lazyLockedStateManager = lazyLockedStateManager;
  }

  /**
   * Takes a Lazy, so AccountManager2 is built only when first requested.
   */
  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.mdmConfigLazy")
  public static void setMdmConfigLazy(BoxerApplication instance,
      Lazy<AccountManager2> mdmConfigLazy) {
    instance.mdmConfigLazy = mdmConfigLazy;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.restrictionsCache")
  public static void setRestrictionsCache(BoxerApplication instance,
      RestrictionsManager restrictionsCache) {
    instance.restrictionsCache = restrictionsCache;
  }

  /**
   * Takes a Lazy, so the SDK context manager is deferred like the other Lazy fields.
   */
  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.sdkContextManager")
  public static void setSdkContextManager(BoxerApplication instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.sdkLoginFlowHelper")
  public static void setSdkLoginFlowHelper(BoxerApplication instance,
      LaunchIntentProvider sdkLoginFlowHelper) {
    instance.sdkLoginFlowHelper = sdkLoginFlowHelper;
  }

  @InjectedFieldSignature("com.jalvidor.app.BoxerApplication.trustEvaluator")
  public static void setTrustEvaluator(BoxerApplication instance,
      RevocationChecker trustEvaluator) {
    instance.trustEvaluator = trustEvaluator;
  }

  /**
   * Eager fields are set in this order, so each provider's get, and any construction it triggers,
   * happens in this sequence. A provider that throws leaves every later field unset.
   */
  @Override
  public void injectMembers(BoxerApplication instance) {
    // The first two go through SecurityMembersInjector's helpers instead of setters declared here.
    SecurityMembersInjector.injectInactivityMonitor(instance, inactivityMonitorProvider.get());
    SecurityMembersInjector.injectPasscodeUpdateHandler(instance, passcodeUpdateHandlerProvider.get());
    setRestrictionsCache(instance, restrictionsCacheProvider.get());
    setInitializationState(instance, initializationStateProvider.get());
    setForegroundStateManager(instance, foregroundStateManagerProvider.get());
    // The provider's get runs here, so any work in the AppShortcutManager constructor happens
    // during injection.
    setAppShortcutManager(instance, appShortcutManagerProvider.get());
    setAwAppWrapper(instance, awAppWrapperProvider.get());
    // DoubleCheck.lazy wraps the provider in a new Lazy on each call, so each injected instance
    // caches its own value, computed at most once even across threads.
    setLazyLockedStateManager(instance, DoubleCheck.lazy(lockedStateManagerProvider));
    setSdkLoginFlowHelper(instance, sdkLoginFlowHelperProvider.get());
    setInsecurePrefs(instance, DoubleCheck.lazy(insecurePrefsProvider));
    setSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    setAndroidInjector(instance, androidInjectorProvider.get());
    setEasOperationManager(instance, easOperationManagerProvider.get());
    setTrustEvaluator(instance, trustEvaluatorProvider.get());
    setContentInitializationHelper(instance, contentInitializationHelperProvider.get());
    setBuildConfigUtil(instance, buildConfigUtilProvider.get());
    setActionCache(instance, actionCacheProvider.get());
    // Anchor events are wrapped the same way, so the handler is not constructed until first used.
    setAwAnchorEvents(instance, DoubleCheck.lazy(awAnchorEventsProvider));
    setEnsStateManager(instance, ensStateManagerProvider.get());
    setMdmConfigLazy(instance, DoubleCheck.lazy(mdmConfigLazyProvider));
  }
}
