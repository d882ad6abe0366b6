/*
 * A Dagger factory that builds a RestrictionsReader from a Context provider. get resolves the
 * context on each call, so each call makes a new reader. create wraps a provider, while
 * newInstance builds a reader straight from a context.
 */
package app.restrictions;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RestrictionsReaderFactory implements Factory<RestrictionsReader> {
  public final Provider<Context> contextProvider;

  public RestrictionsReaderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RestrictionsReader get() {
    return newInstance(contextProvider.get());
  }

  public static RestrictionsReaderFactory create(Provider<Context> contextProvider) {
    return new RestrictionsReaderFactory(contextProvider);
  }

  public static RestrictionsReader newInstance(Context context) {
    return new RestrictionsReader(context);
  }
}
