package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;

/**
 * Unscoped factory that builds a GetCancelledOccurrencesUseCase from a single AppDependencies
 * provider.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCancelledOccurrencesUseCase_Factory implements Factory<GetCancelledOccurrencesUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetCancelledOccurrencesUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetCancelledOccurrencesUseCase get() {
    // Each call asks the provider again and returns a new use case; this factory caches nothing.
    return newInstance(sourceProvider.get());
  }

  public static GetCancelledOccurrencesUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetCancelledOccurrencesUseCase_Factory(sourceProvider);
  }

  public static GetCancelledOccurrencesUseCase newInstance(AppDependencies dependencies) {
    return new GetCancelledOccurrencesUseCase(dependencies);
  }
}
