/*
 * Supplies GetRecurringEventsUseCase objects to Dagger: one AppDependencies provider is kept, and
 * each get() resolves it and passes the result to newInstance, which calls the constructor.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetRecurringEventsUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetRecurringEventsUseCase_Factory implements Factory<GetRecurringEventsUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetRecurringEventsUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetRecurringEventsUseCase get() {
    // Nothing is cached, so each call invokes the provider again and returns a distinct use case
    // built from the provider's current answer.
    return newInstance(sourceProvider.get());
  }

  public static GetRecurringEventsUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetRecurringEventsUseCase_Factory(sourceProvider);
  }

  public static GetRecurringEventsUseCase newInstance(AppDependencies dependencies) {
    return new GetRecurringEventsUseCase(dependencies);
  }
}
