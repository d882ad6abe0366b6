/*
 * Dagger Factory for OAuthAccountResolver. get() pulls a Context from the held provider on each
 * call and passes it to newInstance, so every call builds a new resolver.
 */
package app.auth3;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class AppContextFactory implements Factory<OAuthAccountResolver> {
  public final Provider<Context> contextProvider;

  public AppContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OAuthAccountResolver get() {
    // Nothing is cached here, so any reuse of one resolver must come from whatever holds this
    // factory.
    return newInstance(contextProvider.get());
  }

  public static AppContextFactory create(Provider<Context> contextProvider) {
    return new AppContextFactory(contextProvider);
  }

  public static OAuthAccountResolver newInstance(Context context) {
    return new OAuthAccountResolver(context);
  }
}
