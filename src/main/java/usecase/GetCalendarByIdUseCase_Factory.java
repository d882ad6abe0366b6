/*
 * Supplies GetCalendarByIdUseCase instances to Dagger by pulling an AppDependencies value from the
 * stored provider and forwarding it to newInstance, which calls the use case constructor.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetCalendarByIdUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCalendarByIdUseCase_Factory implements Factory<GetCalendarByIdUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetCalendarByIdUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetCalendarByIdUseCase get() {
    return newInstance(sourceProvider.get());
  }

  /**
   * Static entry point that wraps a provider without resolving it, so nothing is fetched until
   * get() is first called on the result.
   */
  public static GetCalendarByIdUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetCalendarByIdUseCase_Factory(sourceProvider);
  }

  public static GetCalendarByIdUseCase newInstance(AppDependencies dependencies) {
    return new GetCalendarByIdUseCase(dependencies);
  }
}
