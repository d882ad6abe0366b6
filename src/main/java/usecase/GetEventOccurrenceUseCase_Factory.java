/*
 * Produces GetEventOccurrenceUseCase objects for Dagger; the one field is an AppDependencies
 * provider, resolved inside get() and handed to newInstance, which invokes the use case
 * constructor.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventOccurrenceUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventOccurrenceUseCase_Factory implements Factory<GetEventOccurrenceUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetEventOccurrenceUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventOccurrenceUseCase get() {
    // Resolution happens here rather than in the constructor, so each call gets a new use case and
    // a fresh lookup from the provider.
    return newInstance(sourceProvider.get());
  }

  public static GetEventOccurrenceUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventOccurrenceUseCase_Factory(sourceProvider);
  }

  public static GetEventOccurrenceUseCase newInstance(AppDependencies dependencies) {
    return new GetEventOccurrenceUseCase(dependencies);
  }
}
