/*
 * Supplies PolicyConfiguration objects from PolicyModule.providePolicy, which takes no inputs, so
 * the factory holds only the module and each get() delegates straight to it.
 */
package app.di3;

import app.prefs2.PolicyConfiguration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PolicyFactory implements Factory<PolicyConfiguration> {
  public final PolicyModule module;

  public PolicyFactory(PolicyModule module) {
    this.module = module;
  }

  @Override
  public PolicyConfiguration get() {
    return proxyProvidePolicy(module);
  }

  public static PolicyFactory create(PolicyModule module) {
    return new PolicyFactory(module);
  }

  public static PolicyConfiguration proxyProvidePolicy(PolicyModule instance) {
    // A null from providePolicy throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        instance.providePolicy());
  }
}
