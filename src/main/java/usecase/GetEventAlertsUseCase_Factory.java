/*
 * Hands out GetEventAlertsUseCase objects for Dagger by resolving its single AppDependencies
 * provider on each get() and passing the result to newInstance.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventAlertsUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventAlertsUseCase_Factory implements Factory<GetEventAlertsUseCase> {
  /**
   * Stored once by the constructor and never replaced; GetEventAlertsUseCase is also the type that
   * CalendarDownSyncUseCase_Factory receives through its serviceProvider field.
   */
  public final Provider<AppDependencies> sourceProvider;

  public GetEventAlertsUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventAlertsUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static GetEventAlertsUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventAlertsUseCase_Factory(sourceProvider);
  }

  public static GetEventAlertsUseCase newInstance(AppDependencies dependencies) {
    return new GetEventAlertsUseCase(dependencies);
  }
}
