/*
 * A Dagger members injector that sets the healthCheckAssistant field of a
 * HealthCheckAssistantItem. Unlike several sibling injectors, it does not call the shared
 * assistant setter; it writes only this one field. The provider is stored at construction and
 * queried once per injectMembers call.
 */
package healthcheck;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.healthcheck.HealthCheckAssistant;

@DaggerGenerated

@QualifierMetadata

public final class OverallStatusProviderMembersInjector implements MembersInjector<HealthCheckAssistantItem> {

  public final Provider<HealthCheckAssistant> healthCheckAssistantProvider;



  public OverallStatusProviderMembersInjector(

      Provider<HealthCheckAssistant> healthCheckAssistantProvider) {

    this.healthCheckAssistantProvider = healthCheckAssistantProvider;

  }



  public static MembersInjector<HealthCheckAssistantItem> create(

      Provider<HealthCheckAssistant> healthCheckAssistantProvider) {

    return new OverallStatusProviderMembersInjector(healthCheckAssistantProvider);

  }



  @Override

  public void injectMembers(HealthCheckAssistantItem instance) {

    // Each call fetches a value from the provider, so the provider decides whether repeated
    // injections share one assistant.
    injectHealthCheckAssistant(instance, healthCheckAssistantProvider.get());

  }



  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.OverallStatusProvider.healthCheckAssistant")

  public static void injectHealthCheckAssistant(HealthCheckAssistantItem instance,

      HealthCheckAssistant healthCheckAssistant) {

    // This is a direct field write, so healthCheckAssistant must be visible from this package.
    instance.healthCheckAssistant = healthCheckAssistant;

  }

}
