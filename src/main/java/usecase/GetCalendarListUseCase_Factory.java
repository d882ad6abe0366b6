/*
 * Produces GetCalendarListUseCase objects on demand for Dagger, resolving the AppDependencies
 * provider at each request and delegating construction to newInstance.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetCalendarListUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCalendarListUseCase_Factory implements Factory<GetCalendarListUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetCalendarListUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetCalendarListUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static GetCalendarListUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetCalendarListUseCase_Factory(sourceProvider);
  }

  /**
   * Takes an already resolved AppDependencies, so it can build the use case without a factory or
   * provider; get() routes through here to keep one construction path.
   */
  public static GetCalendarListUseCase newInstance(AppDependencies dependencies) {
    return new GetCalendarListUseCase(dependencies);
  }
}
