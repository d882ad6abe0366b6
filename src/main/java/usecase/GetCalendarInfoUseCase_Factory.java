/*
 * Creates GetCalendarInfoUseCase objects for Dagger; its only state is a provider of
 * AppDependencies, read on each get() and passed through newInstance to the use case constructor.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetCalendarInfoUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCalendarInfoUseCase_Factory implements Factory<GetCalendarInfoUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetCalendarInfoUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetCalendarInfoUseCase get() {
    // No caching happens here, so two get() calls yield two distinct use case objects, each built
    // from whatever the provider returns at that moment.
    return newInstance(sourceProvider.get());
  }

  public static GetCalendarInfoUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetCalendarInfoUseCase_Factory(sourceProvider);
  }

  public static GetCalendarInfoUseCase newInstance(AppDependencies dependencies) {
    return new GetCalendarInfoUseCase(dependencies);
  }
}
