/*
 * Dagger factory that builds DefaultWebLinkLauncher through its empty injected constructor. Only
 * one factory object exists, held in InstanceHolder. The factory does not cache the launcher; the
 * @Singleton metadata leaves caching to the component.
 */
package app.polaris;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DefaultWebLinkLauncher_Factory implements Factory<DefaultWebLinkLauncher> {
  /**
   * Delegates to newInstance, so each call returns a fresh launcher.
   */
  @Override
  public DefaultWebLinkLauncher get() {
    return newInstance();
  }

  /**
   * Returns the one shared factory; the JVM creates it when InstanceHolder is first used.
   */
  public static DefaultWebLinkLauncher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Creates a new DefaultWebLinkLauncher on every call; scoping is left to the component.
   */
  public static DefaultWebLinkLauncher newInstance() {
    return new DefaultWebLinkLauncher();
  }

  public static final class InstanceHolder {
    public static final DefaultWebLinkLauncher_Factory INSTANCE = new DefaultWebLinkLauncher_Factory();
  }
}
