package healthcheck;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.feature.FeatureRegistry;
import app.healthcheck.HealthCheckAssistant;

/**
 * A Dagger members injector for FeatureHealthChecker that fills the assistant inherited from
 * AssistantHealthChecker and a FeatureRegistry. The two providers are stored by create or the
 * constructor. Each injectMembers call queries them once apiece and sets the assistant first
 * through the base injector's shared static setter.
 */
@QualifierMetadata

@DaggerGenerated

public final class ThrottlingHealthCheckDataProviderMembersInjector implements MembersInjector<FeatureHealthChecker> {
  /**
   * Supplies the value for the inherited assistant field.
   */
  public final Provider<HealthCheckAssistant> assistantProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  public ThrottlingHealthCheckDataProviderMembersInjector(
      Provider<HealthCheckAssistant> assistantProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    this.assistantProvider = assistantProvider;
    this.featureRegistryProvider = featureRegistryProvider;
  }

  public static MembersInjector<FeatureHealthChecker> create(
      Provider<HealthCheckAssistant> assistantProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    return new ThrottlingHealthCheckDataProviderMembersInjector(assistantProvider, featureRegistryProvider);}

  @Override
  public void injectMembers(FeatureHealthChecker instance) {
    // The shared setter is reused because assistant belongs to the base type, not to
    // FeatureHealthChecker.
    AbstractIndividualHealthCheckDataProviderMembersInjector.injectAssistant(instance, assistantProvider.get());
    injectFeatureRegistry(instance, featureRegistryProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.ThrottlingHealthCheckDataProvider.featureRegistry")
  public static void injectFeatureRegistry(FeatureHealthChecker instance,
      FeatureRegistry featureRegistry) {
    // A direct field write, so featureRegistry must be visible from this package.
    instance.featureRegistry = featureRegistry;
  }
}
