/*
 * Assigns VarAuthServiceController's injected varAuth and context fields from Dagger providers. It
 * sets both at once through injectMembers or one at a time through the static helpers.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VarAuthServiceController_MembersInjector implements MembersInjector<VarAuthServiceController> {
  private final Provider<VarAuth> varAuthProvider;
  private final Provider<Context> contextProvider;

  /**
   * Null providers are caught here only when Java assertions are enabled; otherwise they fail
   * later when get is called.
   */
  public VarAuthServiceController_MembersInjector(Provider<VarAuth> varAuthProvider, Provider<Context> ctxProvider) {  
    assert varAuthProvider != null;
    this.varAuthProvider = varAuthProvider;
    assert ctxProvider != null;
    this.contextProvider = ctxProvider;
  }

  public static MembersInjector<VarAuthServiceController> create(Provider<VarAuth> varAuthProvider, Provider<Context> contextProvider) {  
      return new VarAuthServiceController_MembersInjector(varAuthProvider, contextProvider);
  }

  @Override
  public void injectMembers(VarAuthServiceController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are overwritten on each call, so injecting again replaces any values set
    // earlier, including those passed to the test constructor.
    instance.varAuth = varAuthProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectVarAuth(VarAuthServiceController instance, Provider<VarAuth> varAuthProvider) {  
     instance.varAuth = varAuthProvider.get();
  }

  public static void injectContext(VarAuthServiceController instance, Provider<Context> contextProvider) {  
     instance.context = contextProvider.get();
  }
}
