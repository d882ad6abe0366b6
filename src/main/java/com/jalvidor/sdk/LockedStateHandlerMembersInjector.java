/*
 * Fills the dependency fields of a LockedStateHandler for Dagger. Each provider is supplied
 * through the constructor or create and stored. On each injectMembers call, four dependencies are
 * fetched at once, while SDKContextManager and Context are wrapped in Lazy holders so they are
 * fetched only when the handler first asks for them. Each static inject method assigns one field
 * directly, so the target fields must be non-private and reachable from this package.
 */
package com.jalvidor.sdk;

import android.content.Context;

import app.security4.AccountPreferences;
import com.jalvidor.common.app.LockedStateManager;
import app.lifecycle.EventBus;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import workspace.intelligence.CrashLogger;

@QualifierMetadata
@DaggerGenerated
public final class LockedStateHandlerMembersInjector implements MembersInjector<LockedStateHandler> {
  /**
   * The providers are kept for this injector's lifetime and are read again on every injectMembers
   * call. Whether that gives a new object or a shared one depends on each provider.
   */
  public final Provider<LockedStateManager> lockedStateManagerProvider;

  /**
   * The field name has a Lazy suffix because the value injected from it is wrapped in a Lazy
   * rather than fetched at once.
   */
  public final Provider<SDKContextManager> sdkContextManagerLazyProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public final Provider<Context> contextProvider;

  public final Provider<EventBus> eventBusProvider;

  /**
   * The name differs from the type: this provider yields AccountPreferences, which is stored in
   * the handler's secureApplicationDelegate field.
   */
  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public LockedStateHandlerMembersInjector(Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider,
      Provider<CrashLogger> crashLoggerProvider, Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.sdkContextManagerLazyProvider = sdkContextManagerLazyProvider;
    this.crashLoggerProvider = crashLoggerProvider;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
  }

  /**
   * The static factory builds the same injector as the constructor, taking the same providers in
   * the same order.
   */
  public static MembersInjector<LockedStateHandler> create(
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider,
      Provider<CrashLogger> crashLoggerProvider, Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    return new LockedStateHandlerMembersInjector(lockedStateManagerProvider, sdkContextManagerLazyProvider, crashLoggerProvider, contextProvider, eventBusProvider, secureApplicationDelegateProvider);
  }

  @Override
  public void injectMembers(LockedStateHandler instance) {
    // lockedStateManager, crashLogger, eventBus and secureApplicationDelegate are fetched at
    // injection time, so failures creating them show up here, not at first use.
    injectLockedStateManager(instance, lockedStateManagerProvider.get());
    // DoubleCheck.lazy defers calling the provider until the handler first calls get() and then
    // returns the same object on every later get(). Each injectMembers call makes a new Lazy.
    injectSdkContextManagerLazy(instance, DoubleCheck.lazy(sdkContextManagerLazyProvider));
    injectCrashLogger(instance, crashLoggerProvider.get());
    // The Context is deferred the same way as SDKContextManager and is not fetched unless the
    // handler asks for it.
    injectContext(instance, DoubleCheck.lazy(contextProvider));
    injectEventBus(instance, eventBusProvider.get());
    injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
  }

  /**
   * The annotation text names the exact field being written, in the form package.Class.field.
   * Renaming the field in LockedStateHandler breaks the direct assignment below.
   */
  @InjectedFieldSignature("com.jalvidor.sdk.LockedStateHandler.lockedStateManager")
  public static void injectLockedStateManager(LockedStateHandler instance,
      LockedStateManager lockedStateManager) {
    instance.lockedStateManager = lockedStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.LockedStateHandler.sdkContextManagerLazy")
  public static void injectSdkContextManagerLazy(LockedStateHandler instance,
      Lazy<SDKContextManager> sdkContextManagerLazy) {
    instance.sdkContextManagerLazy = sdkContextManagerLazy;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.LockedStateHandler.crashLogger")
  public static void injectCrashLogger(LockedStateHandler instance, CrashLogger crashLogger) {
    instance.crashLogger = crashLogger;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.LockedStateHandler.context")
  public static void injectContext(LockedStateHandler instance, Lazy<Context> context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.LockedStateHandler.eventBus")
  public static void injectEventBus(LockedStateHandler instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * The last injected field. Injection writes it directly, with no null check, so a null from the
   * provider is stored as is.
   */
  @InjectedFieldSignature("com.jalvidor.sdk.LockedStateHandler.secureApplicationDelegate")
  public static void injectSecureApplicationDelegate(LockedStateHandler instance,
      AccountPreferences secureApplicationDelegate) {
    instance.secureApplicationDelegate = secureApplicationDelegate;
  }
}
