/*
 * Creates a new ConnectorAuthenticator on each get() by calling its constructor. It then passes
 * that instance through the members injector, which fills its injected fields before it is
 * returned.
 */
package com.vmware.roswell.framework.auth;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ConnectorAuthenticator_Factory implements Factory<ConnectorAuthenticator> {
  private final MembersInjector<ConnectorAuthenticator> membersInjector;

  public ConnectorAuthenticator_Factory(MembersInjector<ConnectorAuthenticator> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ConnectorAuthenticator get() {
    return MembersInjectors.injectMembers(membersInjector, new ConnectorAuthenticator());
  }

  public static Factory<ConnectorAuthenticator> create(
      MembersInjector<ConnectorAuthenticator> membersInjector) {
    return new ConnectorAuthenticator_Factory(membersInjector);
  }
}
