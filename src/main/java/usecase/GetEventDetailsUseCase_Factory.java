/*
 * Builds GetEventDetailsUseCase objects for Dagger; the constructor only keeps the AppDependencies
 * provider, and get() resolves it and calls newInstance, which constructs the use case.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.GetEventDetailsUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetEventDetailsUseCase_Factory implements Factory<GetEventDetailsUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public GetEventDetailsUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetEventDetailsUseCase get() {
    // A new use case is made on every call; the provider is asked again each time, so its own
    // scoping decides whether the dependencies object is shared.
    return newInstance(sourceProvider.get());
  }

  public static GetEventDetailsUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new GetEventDetailsUseCase_Factory(sourceProvider);
  }

  public static GetEventDetailsUseCase newInstance(AppDependencies dependencies) {
    return new GetEventDetailsUseCase(dependencies);
  }
}
