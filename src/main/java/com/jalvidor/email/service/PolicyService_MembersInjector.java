/*
 * Fills a PolicyService's securityPolicy field with a fresh value from the supplied Provider, as
 * Dagger's MembersInjector contract requires.
 */
package com.jalvidor.email.service;

import com.jalvidor.policy.SecurityPolicy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PolicyService_MembersInjector implements MembersInjector<PolicyService> {
  private final Provider<SecurityPolicy> securityPolicyProvider;

  public PolicyService_MembersInjector(Provider<SecurityPolicy> mSecurityPolicyProvider) {  
    securityPolicyProvider = mSecurityPolicyProvider;
  }

  public static MembersInjector<PolicyService> create(Provider<SecurityPolicy> mSecurityPolicyProvider) {  
    return new PolicyService_MembersInjector(mSecurityPolicyProvider);
  }

  @Override
  public void injectMembers(PolicyService instance) {  
    // A new SecurityPolicy is taken from the provider on each injection and assigned directly to
    // the field.
    injectSecurityPolicy(instance, securityPolicyProvider.get());
  }

  public static void injectSecurityPolicy(PolicyService instance, SecurityPolicy securityPolicy) {  
    instance.securityPolicy = securityPolicy;
  }
}
