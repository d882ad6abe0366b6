/*
 * Fills three fields of an AccountSetupOptionsFragment from providers: the security policy, the
 * task scheduler and the command scheduler manager. Each injectMembers call asks every provider
 * for a value at that moment, so whether instances are shared depends on how the providers are
 * scoped. Each static inject method sets a single field and can be called on its own.
 */
package com.jalvidor.email.activity.setup;

import com.jalvidor.policy.SecurityPolicy;

import concurrency.Scheduler;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import eas.cmd.error.CommandSchedulerManager;

@DaggerGenerated
@QualifierMetadata
public final class AccountSetupOptionsFragmentMembersInjector implements MembersInjector<AccountSetupOptionsFragment> {
  /**
   * Supplies the mSecurityPolicy field. It is kept as a provider so each injection fetches its
   * value again.
   */
  public final Provider<SecurityPolicy> securityPolicyProvider;

  public final Provider<Scheduler> taskSchedulerProvider;

  public final Provider<CommandSchedulerManager> easOperationManagerProvider;

  public AccountSetupOptionsFragmentMembersInjector(Provider<SecurityPolicy> mSecurityPolicyProvider,
      Provider<Scheduler> taskSchedulerProvider,
      Provider<CommandSchedulerManager> easOperationManagerProvider) {
    this.securityPolicyProvider = mSecurityPolicyProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.easOperationManagerProvider = easOperationManagerProvider;
  }

  /**
   * Static factory that behaves like the constructor and takes the providers in the same order.
   */
  public static MembersInjector<AccountSetupOptionsFragment> create(
      Provider<SecurityPolicy> mSecurityPolicyProvider, Provider<Scheduler> taskSchedulerProvider,
      Provider<CommandSchedulerManager> easOperationManagerProvider) {
    return new AccountSetupOptionsFragmentMembersInjector(mSecurityPolicyProvider, taskSchedulerProvider, easOperationManagerProvider);
  }

  @Override
  public void injectMembers(AccountSetupOptionsFragment instance) {
    // Fields are set in this order: security policy, scheduler, then command scheduler manager.
    // Each get() runs before its field is written, so a provider that throws leaves the later
    // fields unset.
    injectSecurityPolicy(instance, securityPolicyProvider.get());
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    injectEasOperationManager(instance, easOperationManagerProvider.get());
  }

  /**
   * The annotation names the field this method writes. The write is a direct assignment, so the
   * field must stay accessible from this package.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupOptionsFragment.mSecurityPolicy")
  public static void injectSecurityPolicy(AccountSetupOptionsFragment instance,
      SecurityPolicy mSecurityPolicy) {
    instance.mSecurityPolicy = mSecurityPolicy;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupOptionsFragment.taskScheduler")
  public static void injectTaskScheduler(AccountSetupOptionsFragment instance, Scheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupOptionsFragment.easOperationManager")
  public static void injectEasOperationManager(AccountSetupOptionsFragment instance,
      CommandSchedulerManager easOperationManager) {
    instance.easOperationManager = easOperationManager;
  }
}
