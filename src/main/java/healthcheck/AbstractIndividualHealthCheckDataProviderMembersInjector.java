/*
 * A Dagger members injector that fills an AssistantHealthChecker's assistant field from a
 * HealthCheckAssistant provider. Each injectMembers call asks the provider for one value and
 * passes it to the static injectAssistant. The other injectors in this package also call
 * injectAssistant to set the same inherited field on their subclass instances.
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

public final class AbstractIndividualHealthCheckDataProviderMembersInjector implements MembersInjector<AssistantHealthChecker> {

  public final Provider<HealthCheckAssistant> assistantProvider;



  public AbstractIndividualHealthCheckDataProviderMembersInjector(

      Provider<HealthCheckAssistant> assistantProvider) {

    this.assistantProvider = assistantProvider;

  }



  public static MembersInjector<AssistantHealthChecker> create(

      Provider<HealthCheckAssistant> assistantProvider) {

    return new AbstractIndividualHealthCheckDataProviderMembersInjector(assistantProvider);

  }



  @Override

  public void injectMembers(AssistantHealthChecker instance) {

    // The provider is queried on every injection, not when the injector is constructed.
    injectAssistant(instance, assistantProvider.get());

  }



  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.AbstractIndividualHealthCheckDataProvider.assistant")

  public static void injectAssistant(AssistantHealthChecker instance,

      HealthCheckAssistant assistant) {

    // This is a direct field write, so assistant must be visible from this package. The method is
    // static so that subclass injectors can reuse it.
    instance.assistant = assistant;

  }

}
