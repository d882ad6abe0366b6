/*
 * Builds BulkDeleteEventsUseCase objects for Dagger: the factory holds one provider of
 * AppDependencies, and each get() call asks that provider for a value and passes it to the static
 * newInstance constructor wrapper.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.BulkDeleteEventsUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BulkDeleteEventsUseCase_Factory implements Factory<BulkDeleteEventsUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public BulkDeleteEventsUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public BulkDeleteEventsUseCase get() {
    // Each call constructs a fresh use case, and the provider is queried again every time rather
    // than once when the factory is built.
    return newInstance(sourceProvider.get());
  }

  public static BulkDeleteEventsUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new BulkDeleteEventsUseCase_Factory(sourceProvider);
  }

  public static BulkDeleteEventsUseCase newInstance(AppDependencies dependencies) {
    return new BulkDeleteEventsUseCase(dependencies);
  }
}
