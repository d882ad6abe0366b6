/*
 * Dagger factory that makes a CertificateManager from a Context supplied by an injected provider.
 * The Singleton scope metadata is for the component to apply, while get() itself builds a new
 * manager on each call.
 */
package smime.certificates;

import android.content.Context;

import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CertificateManagerFactory implements Factory<CertificateManager> {
  public final Provider<Context> contextProvider;

  public CertificateManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CertificateManager get() {
    // The provider is read when get() is called, not when the factory is created, so the Context
    // is resolved at that later point.
    return newInstance(contextProvider.get());
  }

  public static CertificateManagerFactory create(Provider<Context> contextProvider) {
    return new CertificateManagerFactory(contextProvider);
  }

  public static CertificateManager newInstance(Context context) {
    return new CertificateManager(context);
  }
}
