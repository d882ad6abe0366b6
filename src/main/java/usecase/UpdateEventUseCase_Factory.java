/*
 * Produces UpdateEventUseCase instances for Dagger by pulling AppDependencies from the stored
 * provider at each get() and passing it to newInstance.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.UpdateEventUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpdateEventUseCase_Factory implements Factory<UpdateEventUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public UpdateEventUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public UpdateEventUseCase get() {
    // Each call builds a new use case and queries the provider again; whether the dependencies
    // object is shared between use cases depends on that provider.
    return newInstance(sourceProvider.get());
  }

  public static UpdateEventUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new UpdateEventUseCase_Factory(sourceProvider);
  }

  public static UpdateEventUseCase newInstance(AppDependencies dependencies) {
    return new UpdateEventUseCase(dependencies);
  }
}
