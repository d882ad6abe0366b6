/*
 * Builds GetEventsByQueryUseCase objects on request from Dagger, taking AppDependencies from the
 * stored provider at every get() and passing it through newInstance.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventsByQueryUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventsByQueryUseCase_Factory implements Factory<GetEventsByQueryUseCase> {
  /**
   * Assigned once in the constructor and read only in get(); the factory keeps no other state, so
   * it holds no built use case between calls.
   */
  public final Provider<AppDependencies> sourceProvider;

  public GetEventsByQueryUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventsByQueryUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static GetEventsByQueryUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventsByQueryUseCase_Factory(sourceProvider);
  }

  public static GetEventsByQueryUseCase newInstance(AppDependencies dependencies) {
    return new GetEventsByQueryUseCase(dependencies);
  }
}
