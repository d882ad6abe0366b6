/*
 * Sets the SecurityPolicy, TaskScheduler and EasOperationManager fields of an
 * AccountSetupOptionsFragment. injectMembers takes one value from each provider at the moment it
 * is called and hands it to the matching static setter, in the order security policy, task
 * scheduler, operation manager. The static setters write the fragment's fields directly, so those
 * fields must stay visible to this package, and each one can also be used on its own to set a
 * single field.
 */
package com.jalvidor.email.activity.setup;

import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.exchange.scheduler.EasOperationManager;
import com.jalvidor.policy.SecurityPolicy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupOptionsFragment_MembersInjector implements MembersInjector<AccountSetupOptionsFragment> {
    private final Provider<SecurityPolicy> securityPolicyProvider;
    private final Provider<TaskScheduler> taskSchedulerProvider;
    private final Provider<EasOperationManager> easOperationManagerProvider;

    public AccountSetupOptionsFragment_MembersInjector(Provider<SecurityPolicy> mSecurityPolicyProvider, Provider<TaskScheduler> taskSchedulerProvider, Provider<EasOperationManager> easOperationManagerProvider) {
        this.securityPolicyProvider = mSecurityPolicyProvider;
        this.taskSchedulerProvider = taskSchedulerProvider;
        this.easOperationManagerProvider = easOperationManagerProvider;
    }

    public static MembersInjector<AccountSetupOptionsFragment> create(Provider<SecurityPolicy> securityPolicyProvider, Provider<TaskScheduler> taskSchedulerProvider, Provider<EasOperationManager> easOperationManagerProvider) {
        return new AccountSetupOptionsFragment_MembersInjector(securityPolicyProvider, taskSchedulerProvider, easOperationManagerProvider);
    }

    @Override
    public void injectMembers(AccountSetupOptionsFragment instance) {
        // Each call asks the providers again, so whether the same instances are reused depends on
        // how the providers are bound.
        injectSecurityPolicy(instance, securityPolicyProvider.get());
        injectTaskScheduler(instance, taskSchedulerProvider.get());
        injectEasOperationManager(instance, easOperationManagerProvider.get());
    }

    public static void injectSecurityPolicy(AccountSetupOptionsFragment instance, SecurityPolicy securityPolicy) {
        instance.mSecurityPolicy = securityPolicy;
    }

    public static void injectTaskScheduler(AccountSetupOptionsFragment instance, TaskScheduler taskScheduler) {
        instance.taskScheduler = taskScheduler;
    }

    public static void injectEasOperationManager(AccountSetupOptionsFragment instance, EasOperationManager easOperationManager) {
        instance.easOperationManager = easOperationManager;
    }
}
