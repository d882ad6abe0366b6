/*
 * Supplies IdentityAuthenticator instances: get() builds a new one on each call and then fills its
 * three injected fields through the member injector given to create or the constructor.
 */
package com.vmware.roswell.framework.auth;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class IdentityAuthenticator_Factory implements Factory<IdentityAuthenticator> {
  private final MembersInjector<IdentityAuthenticator> membersInjector;

  @Override
  public IdentityAuthenticator get() {
    return createAuthenticator();
  }

  public IdentityAuthenticator_Factory(MembersInjector<IdentityAuthenticator> membersInjector) {
    // The assert acts only when assertions are enabled; otherwise a null injector is stored
    // without any check.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public IdentityAuthenticator createAuthenticator() {
    return MembersInjectors.injectMembers(
        membersInjector, new IdentityAuthenticator());
  }

  public static Factory<IdentityAuthenticator> create(
      MembersInjector<IdentityAuthenticator> membersInjector) {
    return new IdentityAuthenticator_Factory(membersInjector);
  }
}
