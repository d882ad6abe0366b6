/*
 * Dagger Factory for AuthTokenRouter, which needs no dependencies. One shared factory object comes
 * from the holder class, while each get() builds a new router.
 */
package app.auth3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class DefaultInstanceFactory implements Factory<AuthTokenRouter> {
  @Override
  public AuthTokenRouter get() {
    return newInstance();
  }

  public static DefaultInstanceFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthTokenRouter newInstance() {
    return new AuthTokenRouter();
  }

  /**
   * The singleton is created when getInstance first touches this class, relying on class
   * initialization, which the JVM runs once.
   */
  public static final class InstanceHolder {
    public static final DefaultInstanceFactory INSTANCE = new DefaultInstanceFactory();
  }
}
