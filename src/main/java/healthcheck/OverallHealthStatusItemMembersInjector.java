/*
 * A Dagger members injector for OverallHealthStatusItem that fills two fields: assistant,
 * inherited from AssistantHealthChecker, and a FeatureRegistry. create and the constructor only
 * store the two providers. Each injectMembers call queries each provider once and sets the
 * assistant first through the base injector's shared setter.
 */
package healthcheck;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.feature.FeatureRegistry;
import app.healthcheck.HealthCheckAssistant;

@QualifierMetadata

@DaggerGenerated

public final class OverallHealthStatusItemMembersInjector implements MembersInjector<OverallHealthStatusItem> {
  /**
   * Supplies the value for the inherited assistant field.
   */
  public final Provider<HealthCheckAssistant> assistantProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  public OverallHealthStatusItemMembersInjector(Provider<HealthCheckAssistant> assistantProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    this.assistantProvider = assistantProvider;
    this.featureRegistryProvider = featureRegistryProvider;
  }

  public static MembersInjector<OverallHealthStatusItem> create(
      Provider<HealthCheckAssistant> assistantProvider,
      Provider<FeatureRegistry> featureRegistryProvider) {
    return new OverallHealthStatusItemMembersInjector(assistantProvider, featureRegistryProvider);}

  @Override
  public void injectMembers(OverallHealthStatusItem instance) {
    // The base injector's static setter is reused because assistant is declared on the base type.
    AbstractIndividualHealthCheckDataProviderMembersInjector.injectAssistant(instance, assistantProvider.get());
    injectFeatureRegistry(instance, featureRegistryProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.NotificationsPermissionHealthCheckDataProvider.featureRegistry")
  public static void injectFeatureRegistry(OverallHealthStatusItem instance,
      FeatureRegistry featureRegistry) {
    // The field is assigned directly, so featureRegistry must be visible from this package.
    instance.featureRegistry = featureRegistry;
  }
}
