/*
 * Assigns the three injected dependencies of an IdentityAuthenticator from providers, either all
 * at once through injectMembers or one at a time through the static helpers. Each assignment calls
 * the provider's get() again, so whether an object is shared depends on the provider.
 */
package com.vmware.roswell.framework.auth;

import com.vmware.roswell.framework.storage.AuthStateStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.openid.appauth.AppAuthConfiguration;

public final class IdentityAuthenticator_MembersInjector
    implements MembersInjector<IdentityAuthenticator> {
  private final Provider<AppAuthConfiguration> authConfigProvider;
  private final Provider<AuthStateStorage> authStateStorageProvider;
  private final Provider<HeroCardServerStateStorage> heroCardStateProvider;

  public IdentityAuthenticator_MembersInjector(
      Provider<AppAuthConfiguration> authConfigProvider,
      Provider<AuthStateStorage> authStateStorageProvider,
      Provider<HeroCardServerStateStorage> heroCardStateProvider) {
    // These asserts act only when assertions are enabled; with them off, a null provider is kept
    // and shows up as a NullPointerException at the first injection.
    assert authConfigProvider != null;
    this.authConfigProvider = authConfigProvider;
    assert authStateStorageProvider != null;
    this.authStateStorageProvider = authStateStorageProvider;
    assert heroCardStateProvider != null;
    this.heroCardStateProvider = heroCardStateProvider;
  }

  public static MembersInjector<IdentityAuthenticator> create(
      Provider<AppAuthConfiguration> authConfigProvider,
      Provider<AuthStateStorage> authStateStorageProvider,
      Provider<HeroCardServerStateStorage> heroCardStateProvider) {
    return new IdentityAuthenticator_MembersInjector(
        authConfigProvider, authStateStorageProvider, heroCardStateProvider);
  }

  @Override
  public void injectMembers(IdentityAuthenticator instance) {
    // A null instance is rejected up front with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target fields are package-private, so this class must stay in the same package to write
    // them; the order is configuration, auth state storage, then hero card storage.
    instance.authConfiguration = authConfigProvider.get();
    instance.authStateStorage = authStateStorageProvider.get();
    instance.heroCardStateStorage = heroCardStateProvider.get();
  }

  /**
   * Sets just one field with no null check, so a null instance or provider fails with a plain
   * NullPointerException.
   */
  public static void injectAuthConfiguration(
      IdentityAuthenticator instance, Provider<AppAuthConfiguration> authConfigurationProvider) {
    instance.authConfiguration = authConfigurationProvider.get();
  }

  public static void injectAuthStateStorage(
      IdentityAuthenticator instance, Provider<AuthStateStorage> authStateStorageProvider) {
    instance.authStateStorage = authStateStorageProvider.get();
  }

  public static void injectHeroCardStateStorage(
      IdentityAuthenticator instance, Provider<HeroCardServerStateStorage> heroCardStateStorageProvider) {
    instance.heroCardStateStorage = heroCardStateStorageProvider.get();
  }
}
