/*
 * Dagger module that wraps the given AWApplication in a new AWApplicationWrapper on each call.
 */
package app.di;

import com.lanrilor.app.AWApplication;

import dagger.Module;
import dagger.Provides;

import com.jalvidor.common.app.AWApplicationWrapper;

import annotation2.NonNull2;

@Module
public class AwAppWrapperModule {
  
  @Provides
  public AWApplicationWrapper provideAwAppWrapper(@NonNull2 final AWApplication awApplication) {
    return new AWApplicationWrapper(awApplication);
  }
}
