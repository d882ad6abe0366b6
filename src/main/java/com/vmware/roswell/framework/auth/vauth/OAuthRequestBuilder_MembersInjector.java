/*
 * Supplies the storage field of an OAuthRequestBuilder from a Provider, taking a fresh get()
 * result on each injection.
 */
package com.vmware.roswell.framework.auth.vauth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthRequestBuilder_MembersInjector implements MembersInjector<OAuthRequestBuilder> {
  private final Provider<VarAuthStorage> storageProvider;

  public OAuthRequestBuilder_MembersInjector(Provider<VarAuthStorage> storageProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<OAuthRequestBuilder> create(Provider<VarAuthStorage> storageProvider) {  
      return new OAuthRequestBuilder_MembersInjector(storageProvider);
  }

  @Override
  public void injectMembers(OAuthRequestBuilder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storage = storageProvider.get();
  }

  /**
   * Unlike injectMembers, this static form has no null check, so a null instance throws from the
   * field assignment.
   */
  public static void injectStorage(OAuthRequestBuilder instance, Provider<VarAuthStorage> storageProvider) {
    instance.storage = storageProvider.get();
  }
}
