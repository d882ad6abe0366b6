/*
 * Dagger factory that builds PromptPreferences from an injected Context provider; create wraps the
 * provider, and newInstance calls the constructor directly.
 */
package app.analytics4;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PromptPreferencesFactory implements Factory<PromptPreferences> {
  public final Provider<Context> contextProvider;

  public PromptPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Fetches a Context from the provider on every call and builds a new PromptPreferences with it;
   * the factory itself keeps no instance.
   */
  @Override
  public PromptPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static PromptPreferencesFactory create(Provider<Context> contextProvider) {
    return new PromptPreferencesFactory(contextProvider);
  }

  public static PromptPreferences newInstance(Context context) {
    return new PromptPreferences(context);
  }
}
