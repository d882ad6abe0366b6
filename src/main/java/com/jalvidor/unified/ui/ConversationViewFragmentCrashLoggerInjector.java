/*
 * Dagger members injector that fills the crashLogger field of an AbstractConversationViewFragment.
 * injectMembers fetches a value from the provider on every call and passes it to the static
 * injectCrashLogger. That method writes the field directly, so the field must stay accessible from
 * this package.
 */
package com.jalvidor.unified.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import workspace.intelligence.CrashLogger;

@QualifierMetadata
@DaggerGenerated
public final class ConversationViewFragmentCrashLoggerInjector implements MembersInjector<AbstractConversationViewFragment> {
  public final Provider<CrashLogger> crashLoggerProvider;

  public ConversationViewFragmentCrashLoggerInjector(
      Provider<CrashLogger> crashLoggerProvider) {
    this.crashLoggerProvider = crashLoggerProvider;
  }

  public static MembersInjector<AbstractConversationViewFragment> create(
      Provider<CrashLogger> crashLoggerProvider) {
    return new ConversationViewFragmentCrashLoggerInjector(crashLoggerProvider);
  }

  @Override
  public void injectMembers(AbstractConversationViewFragment instance) {
    // Calls get() again for each injected instance; whether all instances share one value depends
    // on the provider's scope.
    injectCrashLogger(instance, crashLoggerProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.AbstractConversationViewFragment.crashLogger")
  public static void injectCrashLogger(AbstractConversationViewFragment instance, CrashLogger crashLogger) {
    instance.crashLogger = crashLogger;
  }
}
