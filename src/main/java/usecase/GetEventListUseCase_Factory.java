/*
 * Creates GetEventListUseCase instances for Dagger by reading its AppDependencies provider on each
 * get() and forwarding that value to newInstance for construction.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventListUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventListUseCase_Factory implements Factory<GetEventListUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetEventListUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventListUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static GetEventListUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventListUseCase_Factory(sourceProvider);
  }

  /**
   * Static and provider-free, so a use case can be built directly from a resolved AppDependencies;
   * get() uses the same path, so both routes construct identically.
   */
  public static GetEventListUseCase newInstance(AppDependencies dependencies) {
    return new GetEventListUseCase(dependencies);
  }
}
