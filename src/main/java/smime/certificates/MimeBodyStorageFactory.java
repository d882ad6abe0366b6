/*
 * Dagger factory that makes MimeBodyStorage from an injected Context provider. get() builds a new
 * instance on each call and leaves the Singleton scope to the component.
 */
package smime.certificates;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MimeBodyStorageFactory implements Factory<MimeBodyStorage> {
  public final Provider<Context> contextProvider;

  public MimeBodyStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MimeBodyStorage get() {
    // The Context provider is read at call time, not when the factory is constructed.
    return newInstance(contextProvider.get());
  }

  public static MimeBodyStorageFactory create(Provider<Context> contextProvider) {
    return new MimeBodyStorageFactory(contextProvider);
  }

  public static MimeBodyStorage newInstance(Context context) {
    return new MimeBodyStorage(context);
  }
}
