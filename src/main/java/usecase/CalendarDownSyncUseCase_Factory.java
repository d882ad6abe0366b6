/*
 * Builds CalendarDownSyncUseCase objects for Dagger from three providers: one for AppDependencies
 * and one each for the cancelled-occurrences and alerts use cases. The constructor only stores the
 * providers; get() resolves all three and hands them to newInstance, which calls the use case
 * constructor directly.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.CalendarDownSyncUseCase;
import app.calendar.usecase.GetEventAlertsUseCase;
import app.calendar.usecase.GetEventCancelledOccurrencesUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CalendarDownSyncUseCase_Factory implements Factory<CalendarDownSyncUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  /**
   * This provider supplies the GetEventCancelledOccurrencesUseCase; serviceProvider supplies the
   * GetEventAlertsUseCase.
   */
  public final Provider<GetEventCancelledOccurrencesUseCase> repositoryProvider;

  public final Provider<GetEventAlertsUseCase> serviceProvider;

  public CalendarDownSyncUseCase_Factory(Provider<AppDependencies> sourceProvider,
      Provider<GetEventCancelledOccurrencesUseCase> repositoryProvider,
      Provider<GetEventAlertsUseCase> serviceProvider) {
    this.sourceProvider = sourceProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CalendarDownSyncUseCase get() {
    // Arguments are evaluated left to right, so the providers are queried in the order
    // dependencies, cancelled occurrences, alerts, and again on every call, giving a new use case
    // each time.
    return newInstance(sourceProvider.get(), repositoryProvider.get(), serviceProvider.get());
  }

  public static CalendarDownSyncUseCase_Factory create(Provider<AppDependencies> sourceProvider,
      Provider<GetEventCancelledOccurrencesUseCase> repositoryProvider,
      Provider<GetEventAlertsUseCase> serviceProvider) {
    return new CalendarDownSyncUseCase_Factory(sourceProvider, repositoryProvider, serviceProvider);
  }

  /**
   * Static and provider-free, so the use case can be built from already resolved values without a
   * factory instance; the argument order matches the use case constructor.
   */
  public static CalendarDownSyncUseCase newInstance(AppDependencies dependencies,
      GetEventCancelledOccurrencesUseCase getCancelledOccurrencesUseCase,
      GetEventAlertsUseCase getEventAlertsUseCase) {
    return new CalendarDownSyncUseCase(dependencies, getCancelledOccurrencesUseCase, getEventAlertsUseCase);
  }
}
