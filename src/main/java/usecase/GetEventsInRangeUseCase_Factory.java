/*
 * Makes GetEventsInRangeUseCase instances for Dagger by asking the stored AppDependencies provider
 * for a value in get() and handing it to the static newInstance.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventsInRangeUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventsInRangeUseCase_Factory implements Factory<GetEventsInRangeUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetEventsInRangeUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventsInRangeUseCase get() {
    return newInstance(sourceProvider.get());
  }

  /**
   * Static creation point that only wraps the provider; building the factory does not resolve
   * AppDependencies, which is deferred until get() is first called.
   */
  public static GetEventsInRangeUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventsInRangeUseCase_Factory(sourceProvider);
  }

  public static GetEventsInRangeUseCase newInstance(AppDependencies dependencies) {
    return new GetEventsInRangeUseCase(dependencies);
  }
}
