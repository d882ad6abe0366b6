/*
 * Supplies an OpenSSLWrapper by asking OpenSslModule to build one from the Context taken from
 * contextProvider. get() does this on each call, and the static create and provideOpenSslWrapper
 * methods let callers build the factory or run the module method directly.
 */
package smime;

import android.content.Context;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OpenSslWrapperFactory implements Factory<OpenSSLWrapper> {
  public final OpenSslModule module;

  public final Provider<Context> contextProvider;

  public OpenSslWrapperFactory(OpenSslModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OpenSSLWrapper get() {
    return provideOpenSslWrapper(module, contextProvider.get());
  }

  public static OpenSslWrapperFactory create(OpenSslModule module,
      Provider<Context> contextProvider) {
    return new OpenSslWrapperFactory(module, contextProvider);
  }

  public static OpenSSLWrapper provideOpenSslWrapper(OpenSslModule instance, Context context) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // wrapper.
    return Preconditions.checkNotNullFromProvides(instance.provideOpenSslWrapper(context));
  }
}
