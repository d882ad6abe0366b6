/*
 * Dagger members injector that fills the two injected fields of an existing
 * SDKConfigurationUpdateHandler. Both providers are resolved at the moment injectMembers runs. The
 * static setters can also be called alone to set one field.
 */
package com.jalvidor.sdk;

import com.jalvidor.app.InitializationState;
import app.feature.FeatureRegistry;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SDKConfigurationUpdateHandlerMembersInjector implements MembersInjector<SDKConfigurationUpdateHandler> {
  public final Provider<InitializationState> initializationStateProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  // Only keeps the providers; nothing is resolved until injectMembers is called.
  public SDKConfigurationUpdateHandlerMembersInjector(
      Provider<InitializationState> initializationStateProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    this.initializationStateProvider = initializationStateProvider;
    this.featureRegistryProvider = featureRegistryProvider;
  }

  public static MembersInjector<SDKConfigurationUpdateHandler> create(
      Provider<InitializationState> initializationStateProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    return new SDKConfigurationUpdateHandlerMembersInjector(initializationStateProvider, featureRegistryProvider);
  }

  @Override
  public void injectMembers(SDKConfigurationUpdateHandler instance) {
    // The initialization state is set before the feature registry. If its provider throws, neither
    // field changes.
    injectInitializationState(instance, initializationStateProvider.get());
    injectFeatureRegistry(instance, featureRegistryProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.sdk.SDKConfigurationUpdateHandler.initializationState")
  public static void injectInitializationState(SDKConfigurationUpdateHandler instance,
      InitializationState initializationState) {
    // Direct field write with no null check; a null from the provider is stored as is.
    instance.initializationState = initializationState;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.SDKConfigurationUpdateHandler.featureRegistry")
  public static void injectFeatureRegistry(SDKConfigurationUpdateHandler instance,
      FeatureRegistry featureRegistry) {
    instance.featureRegistry = featureRegistry;
  }
}
