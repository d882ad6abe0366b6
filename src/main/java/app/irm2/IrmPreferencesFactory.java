/*
 * Builds IrmPreferences for dependency injection. Each get() call takes a Context from the
 * provider and constructs a new instance. The Singleton scope is only recorded in the metadata;
 * this class does not cache the instance itself.
 */
package app.irm2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class IrmPreferencesFactory implements Factory<IrmPreferences> {
  public final Provider<Context> contextProvider;

  public IrmPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IrmPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static IrmPreferencesFactory create(Provider<Context> contextProvider) {
    return new IrmPreferencesFactory(contextProvider);
  }

  public static IrmPreferences newInstance(Context context) {
    return new IrmPreferences(context);
  }
}
