/*
 * Sets VolleyNetworkEngine's package-visible varAuth field from a Provider, either on a whole
 * instance through injectMembers or through the static injectVarAuth helper. Each call asks the
 * provider again, so whether instances share one VarAuth depends on the provider.
 */
package com.vmware.roswell.framework.network.impl.volley;

import com.vmware.roswell.framework.auth.vauth.VarAuth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VolleyNetworkEngine_MembersInjector implements MembersInjector<VolleyNetworkEngine> {
  private final Provider<VarAuth> varAuthProvider;

  public VolleyNetworkEngine_MembersInjector(Provider<VarAuth> varAuthProvider) {
    assert varAuthProvider != null;
    this.varAuthProvider = varAuthProvider;
  }

  public static MembersInjector<VolleyNetworkEngine> create(Provider<VarAuth> varAuthProvider) {
      return new VolleyNetworkEngine_MembersInjector(varAuthProvider);
  }

  @Override
  public void injectMembers(VolleyNetworkEngine instance) {
    // A null instance fails at once with NullPointerException, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.varAuth = varAuthProvider.get();
  }

  public static void injectVarAuth(VolleyNetworkEngine instance, Provider<VarAuth> varAuthProvider) {
    instance.varAuth = varAuthProvider.get();
  }
}
