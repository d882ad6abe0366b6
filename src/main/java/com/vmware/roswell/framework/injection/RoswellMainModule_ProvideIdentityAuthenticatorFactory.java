/*
 * Supplies IdentityAuthenticator through the main module rather than by direct construction, so
 * the module decides how the object is built; each get() calls it again.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.auth.IdentityAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideIdentityAuthenticatorFactory
    implements Factory<IdentityAuthenticator> {
  private final RoswellMainModule module;

  @Override
  public IdentityAuthenticator get() {
    return provideIdentityAuthenticator();
  }

  public RoswellMainModule_ProvideIdentityAuthenticatorFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  public IdentityAuthenticator provideIdentityAuthenticator() {
    // A null from the module is turned into a NullPointerException with this message, so get()
    // never returns null.
    return Preconditions.checkNotNull(
        module.provideIdentityAuthenticator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityAuthenticator> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideIdentityAuthenticatorFactory(module);
  }
}
