/*
 * Dagger factory for CryptUtilProvider that holds no state, so create() always returns one shared
 * factory, while get() builds a new provider each call.
 */
package app.datastore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CryptUtilProviderFactory implements Factory<CryptUtilProvider> {
  @Override
  public CryptUtilProvider get() {
    return newInstance();
  }

  public static CryptUtilProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CryptUtilProvider newInstance() {
    return new CryptUtilProvider();
  }

  /**
   * A lazy holder class makes the shared factory come into being only on first create().
   */
  public static final class InstanceHolder {
    public static final CryptUtilProviderFactory INSTANCE = new CryptUtilProviderFactory();
  }
}
