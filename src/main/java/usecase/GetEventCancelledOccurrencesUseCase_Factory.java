package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventCancelledOccurrencesUseCase;

/**
 * Unscoped factory that builds a GetEventCancelledOccurrencesUseCase from a single AppDependencies
 * provider.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventCancelledOccurrencesUseCase_Factory implements Factory<GetEventCancelledOccurrencesUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetEventCancelledOccurrencesUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventCancelledOccurrencesUseCase get() {
    // Each call asks the provider again and returns a new use case; this factory caches nothing.
    return newInstance(sourceProvider.get());
  }

  public static GetEventCancelledOccurrencesUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventCancelledOccurrencesUseCase_Factory(sourceProvider);
  }

  public static GetEventCancelledOccurrencesUseCase newInstance(AppDependencies dependencies) {
    return new GetEventCancelledOccurrencesUseCase(dependencies);
  }
}
