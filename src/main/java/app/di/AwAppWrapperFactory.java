/*
 * Dagger factory that asks AwAppWrapperModule for an AWApplicationWrapper around the provided
 * AWApplication. get resolves the application and calls the static provideAwAppWrapper, which
 * other generated code can also call without a factory instance.
 */
package app.di;

import com.lanrilor.app.AWApplication;

import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AwAppWrapperFactory implements Factory<AWApplicationWrapper> {
  public final AwAppWrapperModule module;

  public final Provider<AWApplication> awApplicationProvider;

  public AwAppWrapperFactory(AwAppWrapperModule module, Provider<AWApplication> awApplicationProvider) {
    this.module = module;
    this.awApplicationProvider = awApplicationProvider;
  }

  public static AwAppWrapperFactory create(AwAppWrapperModule module,
      Provider<AWApplication> awApplicationProvider) {
    return new AwAppWrapperFactory(module, awApplicationProvider);
  }

  public static AWApplicationWrapper provideAwAppWrapper(AwAppWrapperModule instance,
      AWApplication awApplication) {
    // Throws if the module method returns null rather than passing the null on.
    return Preconditions.checkNotNullFromProvides(instance.provideAwAppWrapper(awApplication));
  }

  @Override
  public AWApplicationWrapper get() {
    // The application is resolved on each get, so each call yields whatever the module builds for
    // it.
    return provideAwAppWrapper(module, awApplicationProvider.get());
  }
}
