/*
 * Writes a SecurityPolicy into an AccountSecurity instance for Dagger. create() wraps a provider.
 * injectMembers() asks that provider for one policy on each call and passes it to the static
 * injectSecurityPolicy(), which assigns mSecurityPolicy directly. The static method can also be
 * called alone with a policy already in hand.
 */
package com.jalvidor.email.activity.setup;

import com.jalvidor.policy.SecurityPolicy;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AccountSecurityMembersInjector implements MembersInjector<AccountSecurity> {
    public final Provider<SecurityPolicy> securityPolicyProvider;

    public AccountSecurityMembersInjector(Provider<SecurityPolicy> securityPolicyProvider) {

        this.securityPolicyProvider = securityPolicyProvider;
    }

    public static MembersInjector<AccountSecurity> create(
            Provider<SecurityPolicy> securityPolicyProvider) {
        return new AccountSecurityMembersInjector(securityPolicyProvider);
    }

    @Override
    public void injectMembers(AccountSecurity instance) {

        // The provider is asked again for every instance injected, so whether instances share one
        // policy depends on how the provider is bound.
        injectSecurityPolicy(instance, securityPolicyProvider.get());
    }

    @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSecurity.mSecurityPolicy")
    public static void injectSecurityPolicy(AccountSecurity instance, SecurityPolicy securityPolicy) {
        instance.mSecurityPolicy = securityPolicy;
    }
}
