/*
 * Supplies the SecureContentManager binding by calling CoreModule.provideSecureStorage, which
 * takes no arguments, so this factory holds no providers.
 */
package app.di3;

import secure.content.SecureContentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SecureContentManagerFactory implements Factory<SecureContentManager> {
  public final CoreModule module;

  public SecureContentManagerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public SecureContentManager get() {
    // Every call invokes the module method again; nothing is cached in this class.
    return proxyProvideSecureContentManager(module);
  }

  public static SecureContentManagerFactory create(CoreModule module) {
    return new SecureContentManagerFactory(module);
  }

  /** Proxies {@link CoreModule#provideSecureStorage()}. */
  public static SecureContentManager proxyProvideSecureContentManager(CoreModule instance) {
    // Throws NullPointerException if provideSecureStorage returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSecureStorage());
  }
}
