/*
 * Dagger Factory that builds an SMIMEUpgradeDelegate from three providers. get() calls the
 * constructor with the context and SDK context, then assigns certificateManager through the
 * members injector. createInstance calls only the constructor and sets no field itself.
 */
package com.jalvidor.common.upgrade;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SMIMEUpgradeDelegate_Factory implements Factory<SMIMEUpgradeDelegate> {
  private final Provider<Context> contextProvider;

  private final Provider<SDKContext> sdkContextProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  public SMIMEUpgradeDelegate_Factory(Provider<Context> contextProvider, Provider<SDKContext> sdkContextProvider, Provider<CertificateManager> certificateManagerProvider) {
    this.contextProvider = contextProvider;
    this.sdkContextProvider = sdkContextProvider;
    this.certificateManagerProvider = certificateManagerProvider;
  }

  @Override
  public SMIMEUpgradeDelegate get() {
    SMIMEUpgradeDelegate instance = new SMIMEUpgradeDelegate(contextProvider.get(), sdkContextProvider.get());
    // This runs after the constructor, which already calls ObjectGraphController.inject. The
    // manager assigned here is therefore the one the instance keeps.
    SMIMEUpgradeDelegate_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    return instance;
  }

  /**
   * Each get() on the returned factory asks all three providers again and builds a new instance.
   */
  public static SMIMEUpgradeDelegate_Factory create(Provider<Context> contextProvider, Provider<SDKContext> sdkContextProvider, Provider<CertificateManager> certificateManagerProvider) {
    return new SMIMEUpgradeDelegate_Factory(contextProvider, sdkContextProvider, certificateManagerProvider);
  }

  /**
   * Proxies {@link com.jalvidor.common.upgrade.SMIMEUpgradeDelegate#SMIMEUpgradeDelegate(Context, SDKContext)
   * SMIMEUpgradeDelegate}.
   */
  public static SMIMEUpgradeDelegate createInstance(Context context, SDKContext sdkContext) {
    return new SMIMEUpgradeDelegate(context, sdkContext);
  }
}
