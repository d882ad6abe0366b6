/*
 * Builds a LanrilorAnchorEventHandler for Dagger from nine providers. get() wraps every provider
 * in DoubleCheck.lazy, so the handler receives Lazy handles and none of its dependencies is
 * obtained until the handler first calls get() on one of them. After that first call, each Lazy
 * keeps returning the same object. create() and the constructor only store the providers.
 * Arguments are passed by position, so a change to the handler's constructor must be matched in
 * both newInstance() and get().
 */
package com.jalvidor.sdk;

import account.policy.AccountManager2;
import app.locked.sync.LockedActionsQueue;
import app.security4.AccountPreferences;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.v26support.ServiceCompat;
import console.validation.CredentialsValidator;
import workspace.intelligence.CrashLogger;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope is recorded, so every get() builds a new LanrilorAnchorEventHandler.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SdkManagerFactory implements Factory<LanrilorAnchorEventHandler> {
  /**
   * Field names follow the handler's constructor parameters rather than the provider types; this
   * one, for example, supplies AccountManager2.
   */
  public final Provider<AccountManager2> mdmConfigProvider;

  public final Provider<LockedActionsQueue> lockedActionsQueueProvider;

  public final Provider<LockedStateManager> lockedStateManagerProvider;

  public final Provider<CredentialsValidator> ogCredentialsValidatorProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<ServiceCompat> serviceManagerProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public final Provider<com.lanrilor.sdk.configuration.u_2> configurationChangeListenerProvider;

  public SdkManagerFactory(Provider<AccountManager2> mdmConfigProvider,
      Provider<LockedActionsQueue> lockedActionsQueueProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<CredentialsValidator> ogCredentialsValidatorProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<ServiceCompat> serviceManagerProvider, Provider<CrashLogger> crashLoggerProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider,
      Provider<com.lanrilor.sdk.configuration.u_2> configurationChangeListenerProvider) {
    this.mdmConfigProvider = mdmConfigProvider;
    this.lockedActionsQueueProvider = lockedActionsQueueProvider;
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.ogCredentialsValidatorProvider = ogCredentialsValidatorProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.crashLoggerProvider = crashLoggerProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
    this.configurationChangeListenerProvider = configurationChangeListenerProvider;
  }

  @Override
  public LanrilorAnchorEventHandler get() {
    // New Lazy wrappers are made on every call, so two handlers never share memoized values
    // through these wrappers. Each wrapper calls its provider at most once, on first use, and the
    // provider may still hand back a shared scoped object.
    return newInstance(DoubleCheck.lazy(mdmConfigProvider), DoubleCheck.lazy(lockedActionsQueueProvider), DoubleCheck.lazy(lockedStateManagerProvider), DoubleCheck.lazy(ogCredentialsValidatorProvider), DoubleCheck.lazy(sdkContextManagerProvider), DoubleCheck.lazy(serviceManagerProvider), DoubleCheck.lazy(crashLoggerProvider), DoubleCheck.lazy(secureApplicationDelegateProvider), DoubleCheck.lazy(configurationChangeListenerProvider));
  }

  public static SdkManagerFactory create(Provider<AccountManager2> mdmConfigProvider,
      Provider<LockedActionsQueue> lockedActionsQueueProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<CredentialsValidator> ogCredentialsValidatorProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<ServiceCompat> serviceManagerProvider, Provider<CrashLogger> crashLoggerProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider,
      Provider<com.lanrilor.sdk.configuration.u_2> configurationChangeListenerProvider) {
    return new SdkManagerFactory(mdmConfigProvider, lockedActionsQueueProvider, lockedStateManagerProvider, ogCredentialsValidatorProvider, sdkContextManagerProvider, serviceManagerProvider, crashLoggerProvider, secureApplicationDelegateProvider, configurationChangeListenerProvider);
  }

  /**
   * Callers that already hold Lazy wrappers can build the handler through this method. The
   * argument order mirrors the LanrilorAnchorEventHandler constructor.
   */
  public static LanrilorAnchorEventHandler newInstance(Lazy<AccountManager2> mdmConfig,
      Lazy<LockedActionsQueue> lockedActionsQueue, Lazy<LockedStateManager> lockedStateManager,
      Lazy<CredentialsValidator> ogCredentialsValidator,
      Lazy<SDKContextManager> sdkContextManager, Lazy<ServiceCompat> serviceManager,
      Lazy<CrashLogger> crashLogger, Lazy<AccountPreferences> secureApplicationDelegate,
      Lazy<com.lanrilor.sdk.configuration.u_2> configurationChangeListener) {
    return new LanrilorAnchorEventHandler(mdmConfig, lockedActionsQueue, lockedStateManager, ogCredentialsValidator, sdkContextManager, serviceManager, crashLogger, secureApplicationDelegate, configurationChangeListener);
  }
}
