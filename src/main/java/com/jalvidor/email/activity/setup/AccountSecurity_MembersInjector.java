/*
 * Dagger members injector that obtains a SecurityPolicy from its provider and assigns it to an
 * AccountSecurity instance's securityPolicy field.
 */
package com.jalvidor.email.activity.setup;

import com.jalvidor.policy.SecurityPolicy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSecurity_MembersInjector implements MembersInjector<AccountSecurity> {
    private final Provider<SecurityPolicy> securityPolicyProvider;

    public AccountSecurity_MembersInjector(
            Provider<SecurityPolicy> securityPolicyProvider) {
        this.securityPolicyProvider = securityPolicyProvider;
    }

    public static MembersInjector<AccountSecurity> create(
            Provider<SecurityPolicy> securityPolicyProvider) {
        return new AccountSecurity_MembersInjector(securityPolicyProvider);
    }

    @Override
    public void injectMembers(AccountSecurity instance) {
        // The policy is fetched eagerly on each injectMembers call, so each injected instance
        // receives whatever the provider returns at that moment.
        injectSecurityPolicy(instance, securityPolicyProvider.get());
    }

    public static void injectSecurityPolicy(AccountSecurity instance, SecurityPolicy securityPolicy) {
        instance.securityPolicy = securityPolicy;
    }
}
