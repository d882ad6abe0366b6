/*
 * Supplies the ConnectorAuthenticator made by the main module. Each get() delegates to
 * provideConnectorAuthenticator, which calls the module anew with nothing cached, so one instance
 * or many is up to the module.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.auth.ConnectorAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideConnectorAuthenticatorFactory
    implements Factory<ConnectorAuthenticator> {
  private final RoswellMainModule module;

  @Override
  public ConnectorAuthenticator get() {
    return provideConnectorAuthenticator();
  }

  public RoswellMainModule_ProvideConnectorAuthenticatorFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  public ConnectorAuthenticator provideConnectorAuthenticator() {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideConnectorAuthenticator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectorAuthenticator> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideConnectorAuthenticatorFactory(module);
  }
}
