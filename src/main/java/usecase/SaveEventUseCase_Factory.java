/*
 * Creates SaveEventUseCase objects for Dagger, resolving its single AppDependencies provider on
 * every get() and forwarding the value to newInstance.
 */
package usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import repository.AppDependencies;
import app.calendar.usecase.SaveEventUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SaveEventUseCase_Factory implements Factory<SaveEventUseCase> {
  public final Provider<AppDependencies> sourceProvider;

  public SaveEventUseCase_Factory(Provider<AppDependencies> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SaveEventUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static SaveEventUseCase_Factory create(Provider<AppDependencies> sourceProvider) {
    return new SaveEventUseCase_Factory(sourceProvider);
  }

  /**
   * Accepts a resolved AppDependencies and calls the use case constructor directly, so it works
   * without a factory instance; get() goes through it too.
   */
  public static SaveEventUseCase newInstance(AppDependencies dependencies) {
    return new SaveEventUseCase(dependencies);
  }
}
