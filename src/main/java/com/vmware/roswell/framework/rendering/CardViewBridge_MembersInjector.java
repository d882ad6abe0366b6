/*
 * Fills CardViewBridge's four package-visible dependency fields (context, network engine, response
 * notification manager and JavaScript builder) from Providers. injectMembers checks the instance
 * and sets all four in a fixed order, asking each provider again on every call. The static inject
 * helpers each set one field alone. Providers are checked for null only by assertions.
 */
package com.vmware.roswell.framework.rendering;

import android.content.Context;

import com.vmware.roswell.framework.network.HeroCardResponseNotificationManager;
import com.vmware.roswell.framework.network.NetworkEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardViewBridge_MembersInjector implements MembersInjector<CardViewBridge> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkEngine> networkEngineProvider;
  private final Provider<HeroCardResponseNotificationManager> responseManagerProvider;
  private final Provider<JavascriptBuilder> jsBuilderProvider;

  /**
   * Only stores the providers; none is asked for a value until injection runs.
   */
  public CardViewBridge_MembersInjector(Provider<Context> contextProvider, Provider<NetworkEngine> networkEngineProvider, Provider<HeroCardResponseNotificationManager> responseManagerProvider, Provider<JavascriptBuilder> jsBuilderProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkEngineProvider != null;
    this.networkEngineProvider = networkEngineProvider;
    assert responseManagerProvider != null;
    this.responseManagerProvider = responseManagerProvider;
    assert jsBuilderProvider != null;
    this.jsBuilderProvider = jsBuilderProvider;
  }

  public static MembersInjector<CardViewBridge> create(Provider<Context> contextProvider, Provider<NetworkEngine> networkEngineProvider, Provider<HeroCardResponseNotificationManager> responseManagerProvider, Provider<JavascriptBuilder> jsBuilderProvider) {
      return new CardViewBridge_MembersInjector(contextProvider, networkEngineProvider, responseManagerProvider, jsBuilderProvider);
  }

  @Override
  public void injectMembers(CardViewBridge instance) {
    // A null instance fails before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The context set here replaces any earlier value, including the application context stored by
    // the bridge's test constructor if both are used.
    instance.context = contextProvider.get();
    // Which NetworkEngine implementation the bridge sends actions through is decided solely by
    // this provider.
    instance.networkEngine = networkEngineProvider.get();
    instance.responseNotificationManager = responseManagerProvider.get();
    instance.javascriptBuilder = jsBuilderProvider.get();
  }

  /**
   * The static helpers skip the null check, so a null instance fails with NullPointerException on
   * the field write.
   */
  public static void injectContext(CardViewBridge instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectNetworkEngine(CardViewBridge instance, Provider<NetworkEngine> networkEngineProvider) {
    instance.networkEngine = networkEngineProvider.get();
  }

  public static void injectResponseManager(CardViewBridge instance, Provider<HeroCardResponseNotificationManager> responseManagerProvider) {
    instance.responseNotificationManager = responseManagerProvider.get();
  }

  public static void injectJavascriptBuilder(CardViewBridge instance, Provider<JavascriptBuilder> jsBuilderProvider) {
    instance.javascriptBuilder = jsBuilderProvider.get();
  }
}
