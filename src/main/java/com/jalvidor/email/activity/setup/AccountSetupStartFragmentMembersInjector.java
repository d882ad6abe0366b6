/*
 * Supplies an AccountSetupStartFragment with six collaborators: event bus, feature registry, MDM
 * configuration, exception recorder, crash logger and privacy manager. The providers are stored at
 * construction and read only in injectMembers, which sets each field once per call in a fixed
 * order. In two cases the target field's name differs from its type: the ExceptionRecorder goes
 * into userFlow and the PrivacyManager into privacyHelper. The InjectedFieldSignature strings name
 * the exact fields written.
 */
package com.jalvidor.email.activity.setup;

import app.lifecycle.EventBus;
import app.feature.FeatureRegistry;
import workspace.intelligence.CrashLogger;
import workspace.intelligence.ExceptionRecorder;
import com.jalvidor.model.api.MdmConfig;
import app.privacy3.PrivacyManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AccountSetupStartFragmentMembersInjector implements MembersInjector<AccountSetupStartFragment> {
  public final Provider<EventBus> eventBusProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  public final Provider<MdmConfig> mdmConfigProvider;

  /**
   * Supplies the userFlow field with an ExceptionRecorder.
   */
  public final Provider<ExceptionRecorder> userFlowProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  /**
   * Supplies the privacyHelper field with a PrivacyManager.
   */
  public final Provider<PrivacyManager> privacyHelperProvider;

  public AccountSetupStartFragmentMembersInjector(Provider<EventBus> eventBusProvider,
      Provider<FeatureRegistry> featureRegistryProvider,
      Provider<MdmConfig> mdmConfigProvider, Provider<ExceptionRecorder> userFlowProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<PrivacyManager> privacyHelperProvider) {
    this.eventBusProvider = eventBusProvider;
    this.featureRegistryProvider = featureRegistryProvider;
    this.mdmConfigProvider = mdmConfigProvider;
    this.userFlowProvider = userFlowProvider;
    this.crashLoggerProvider = crashLoggerProvider;
    this.privacyHelperProvider = privacyHelperProvider;
  }

  /**
   * Static factory whose parameter order matches the constructor's.
   */
  public static MembersInjector<AccountSetupStartFragment> create(
      Provider<EventBus> eventBusProvider, Provider<FeatureRegistry> featureRegistryProvider,
      Provider<MdmConfig> mdmConfigProvider, Provider<ExceptionRecorder> userFlowProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<PrivacyManager> privacyHelperProvider) {
    return new AccountSetupStartFragmentMembersInjector(eventBusProvider, featureRegistryProvider, mdmConfigProvider, userFlowProvider, crashLoggerProvider, privacyHelperProvider);
  }

  @Override
  public void injectMembers(AccountSetupStartFragment instance) {
    // Each provider is read on every call, in declaration order. If one provider throws, the
    // fields after it stay unset.
    injectEventBus(instance, eventBusProvider.get());
    injectFeatureRegistry(instance, featureRegistryProvider.get());
    injectMdmConfig(instance, mdmConfigProvider.get());
    injectUserFlow(instance, userFlowProvider.get());
    injectCrashLogger(instance, crashLoggerProvider.get());
    injectPrivacyHelper(instance, privacyHelperProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupStartFragment.eventBus")
  public static void injectEventBus(AccountSetupStartFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupStartFragment.featureRegistry")
  public static void injectFeatureRegistry(AccountSetupStartFragment instance,
      FeatureRegistry featureRegistry) {
    instance.featureRegistry = featureRegistry;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupStartFragment.mdmConfig")
  public static void injectMdmConfig(AccountSetupStartFragment instance,
      MdmConfig mdmConfig) {
    instance.mdmConfig = mdmConfig;
  }

  /**
   * Writes the ExceptionRecorder into the fragment field named userFlow.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupStartFragment.userFlow")
  public static void injectUserFlow(AccountSetupStartFragment instance, ExceptionRecorder userFlow) {
    instance.userFlow = userFlow;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupStartFragment.crashLogger")
  public static void injectCrashLogger(AccountSetupStartFragment instance,
      CrashLogger crashLogger) {
    instance.crashLogger = crashLogger;
  }

  /**
   * Writes the PrivacyManager into the fragment field named privacyHelper.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupStartFragment.privacyHelper")
  public static void injectPrivacyHelper(AccountSetupStartFragment instance,
      PrivacyManager privacyHelper) {
    instance.privacyHelper = privacyHelper;
  }
}
