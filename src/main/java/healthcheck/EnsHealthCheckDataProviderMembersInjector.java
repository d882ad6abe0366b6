/*
 * A Dagger members injector for EnsHealthDataProvider that sets three fields: the inherited
 * assistant, a FeatureRegistry and an EnsStateManager. The constructor and create only store the
 * providers, and nothing is fetched until injectMembers runs. injectMembers then takes one value
 * from each provider and assigns them in order: assistant, then feature registry, then state
 * manager. The assistant step reuses the static setter from
 * AbstractIndividualHealthCheckDataProviderMembersInjector rather than writing that field itself.
 */
package healthcheck;

import com.jalvidor.pushnotification.ens.EnsStateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.feature.FeatureRegistry;
import app.healthcheck.HealthCheckAssistant;

@QualifierMetadata

@DaggerGenerated

public final class EnsHealthCheckDataProviderMembersInjector implements MembersInjector<EnsHealthDataProvider> {
  /**
   * Supplies the value for the assistant field declared on AssistantHealthChecker.
   */
  public final Provider<HealthCheckAssistant> assistantProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  public final Provider<EnsStateManager> ensStateManagerProvider;

  public EnsHealthCheckDataProviderMembersInjector(Provider<HealthCheckAssistant> assistantProvider,
      Provider<FeatureRegistry> featureRegistryProvider,
      Provider<EnsStateManager> ensStateManagerProvider) {
    this.assistantProvider = assistantProvider;
    this.featureRegistryProvider = featureRegistryProvider;
    this.ensStateManagerProvider = ensStateManagerProvider;
  }

  public static MembersInjector<EnsHealthDataProvider> create(
      Provider<HealthCheckAssistant> assistantProvider,
      Provider<FeatureRegistry> featureRegistryProvider,
      Provider<EnsStateManager> ensStateManagerProvider) {
    return new EnsHealthCheckDataProviderMembersInjector(assistantProvider, featureRegistryProvider, ensStateManagerProvider);}

  @Override
  public void injectMembers(EnsHealthDataProvider instance) {
    // assistant is declared on AssistantHealthChecker, so this step uses the base injector's
    // shared static setter.
    AbstractIndividualHealthCheckDataProviderMembersInjector.injectAssistant(instance, assistantProvider.get());
    injectFeatureRegistry(instance, featureRegistryProvider.get());
    // Each provider is queried exactly once for each injectMembers call.
    injectEnsStateManager(instance, ensStateManagerProvider.get());
  }

  /**
   * A static setter that writes the field directly, so it can be called without an injector
   * instance.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.EnsHealthCheckDataProvider.ensStateManager")
  public static void injectEnsStateManager(EnsHealthDataProvider instance,
      EnsStateManager ensStateManager) {
    instance.ensStateManager = ensStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.EnsHealthCheckDataProvider.featureRegistry")
  public static void injectFeatureRegistry(EnsHealthDataProvider instance,
      FeatureRegistry featureRegistry) {
    instance.featureRegistry = featureRegistry;
  }
}
