/*
 * Injects three lazily resolved dependencies into a BoxerSDKSplashActivity: a LockedStateManager,
 * a SecurePrefs and an SDKContextManager. injectMembers wraps each provider in DoubleCheck.lazy,
 * so none of them is created until the activity first calls get() on it. Each static inject method
 * assigns one field from a Lazy that the caller already holds.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.prefs.SecurePrefs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.common.app.LockedStateManager;

@DaggerGenerated
@QualifierMetadata
public final class BoxerSDKSplashActivityMembersInjector
    implements MembersInjector<BoxerSDKSplashActivity> {
  public final Provider<LockedStateManager> lockedStateManagerProvider;

  public final Provider<SecurePrefs> insecurePreferencesProvider;

  public final Provider<SDKContextManager> sdkContextManagerLazyProvider;

  public BoxerSDKSplashActivityMembersInjector(
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider) {
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.sdkContextManagerLazyProvider = sdkContextManagerLazyProvider;
  }

  /**
   * Returns a new injector each time, and the providers are only stored here; none of them is
   * called until injectMembers runs.
   */
  public static MembersInjector<BoxerSDKSplashActivity> create(
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider) {
    return new BoxerSDKSplashActivityMembersInjector(
        lockedStateManagerProvider, insecurePreferencesProvider, sdkContextManagerLazyProvider);
  }

  @Override
  public void injectMembers(BoxerSDKSplashActivity instance) {
    // DoubleCheck.lazy memoizes the provider's first result with double-checked locking. Each
    // injection gets a new Lazy, and each Lazy resolves its value at most once.
    instance.lockedStateManager = DoubleCheck.lazy(lockedStateManagerProvider);
    instance.insecurePrefs = DoubleCheck.lazy(insecurePreferencesProvider);
    instance.sdkContextMgr = DoubleCheck.lazy(sdkContextManagerLazyProvider);
  }

  @InjectedFieldSignature("com.jalvidor.sdk.BoxerSDKSplashActivity.lazyLockedStateManager")
  public static void injectLockedStateManager(
      BoxerSDKSplashActivity instance, Lazy<LockedStateManager> lazyLockedStateManager) {
    instance.lockedStateManager = lazyLockedStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.BoxerSDKSplashActivity.insecurePreferences")
  public static void injectInsecurePreferences(
      BoxerSDKSplashActivity instance, Lazy<SecurePrefs> insecurePreferences) {
    instance.insecurePrefs = insecurePreferences;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.BoxerSDKSplashActivity.sdkContextManagerLazy")
  public static void injectSdkContextManager(
      BoxerSDKSplashActivity instance, Lazy<SDKContextManager> sdkContextManagerLazy) {
    instance.sdkContextMgr = sdkContextManagerLazy;
  }
}
