/*
 * Dagger members injector that assigns three Lazy dependencies onto an existing
 * BoxerSDKSplashActivity. create stores the three providers, and injectMembers wraps each one in
 * DoubleCheck.lazy, so no provider is called during injection. Each value is fetched on that
 * Lazy's first get() and then cached. The static inject methods write the activity's fields
 * directly and can be called on their own with any Lazy.
 */
package com.jalvidor.sdk;

import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class BoxerSDKSplashActivity_MembersInjector
    implements MembersInjector<BoxerSDKSplashActivity> {
  private final Provider<LockedStateManager> lockedStateManagerProvider;
  private final Provider<InsecurePreferences> insecurePreferencesProvider;
  private final Provider<SDKContextManager> sdkContextManagerProvider;

  public BoxerSDKSplashActivity_MembersInjector(
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<InsecurePreferences> insecurePrefsProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider) {
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.insecurePreferencesProvider = insecurePrefsProvider;
    this.sdkContextManagerProvider = sdkContextManagerLazyProvider;
  }

  public static MembersInjector<BoxerSDKSplashActivity> create(
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<InsecurePreferences> insecurePrefsProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider) {
    return new BoxerSDKSplashActivity_MembersInjector(
        lockedStateManagerProvider, insecurePrefsProvider, sdkContextManagerLazyProvider);
  }

  @Override
  public void injectMembers(BoxerSDKSplashActivity instance) {
    // A fresh Lazy is built on every injectMembers call, so two activity instances each hold their
    // own cached value rather than sharing one.
    injectLockedStateManager(instance, DoubleCheck.lazy(lockedStateManagerProvider));
    injectInsecurePreferences(instance, DoubleCheck.lazy(insecurePreferencesProvider));
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
  }

  /**
   * Overwrites whatever the field already holds and does not check for null.
   */
  public static void injectLockedStateManager(
      BoxerSDKSplashActivity instance, Lazy<LockedStateManager> lockedStateManager) {
    instance.lockedStateManager = lockedStateManager;
  }

  public static void injectInsecurePreferences(
      BoxerSDKSplashActivity instance, Lazy<InsecurePreferences> insecurePreferences) {
    instance.insecurePreferences = insecurePreferences;
  }

  public static void injectSdkContextManager(
      BoxerSDKSplashActivity instance, Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }
}
