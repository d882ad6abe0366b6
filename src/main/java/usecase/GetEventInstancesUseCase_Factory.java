/*
 * Supplies GetEventInstancesUseCase objects to Dagger: a single AppDependencies provider is
 * stored, then each get() pulls a value from it and passes that to the static newInstance.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventInstancesUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventInstancesUseCase_Factory implements Factory<GetEventInstancesUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetEventInstancesUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventInstancesUseCase get() {
    return newInstance(sourceProvider.get());
  }

  /**
   * Wraps the given provider without calling it, so creating the factory does no other work; the
   * provider first runs when get() is invoked.
   */
  public static GetEventInstancesUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventInstancesUseCase_Factory(sourceProvider);
  }

  public static GetEventInstancesUseCase newInstance(AppDependencies dependencies) {
    return new GetEventInstancesUseCase(dependencies);
  }
}
