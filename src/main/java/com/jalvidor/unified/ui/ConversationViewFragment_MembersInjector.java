/*
 * Fills the injected fields of a ConversationViewFragment. create builds the injector from two
 * providers. Each injectMembers call asks each provider once for a value, sets the crash logger
 * through ConversationViewFragmentCrashLoggerInjector, and assigns the application wrapper
 * directly.
 */
package com.jalvidor.unified.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import workspace.intelligence.CrashLogger;

import com.jalvidor.common.app.AWApplicationWrapper;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConversationViewFragment_MembersInjector implements MembersInjector<ConversationViewFragment> {
  public final Provider<CrashLogger> crashLoggerProvider;

  public final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public ConversationViewFragment_MembersInjector(Provider<CrashLogger> crashLoggerProvider,
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    this.crashLoggerProvider = crashLoggerProvider;
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
  }

  public static MembersInjector<ConversationViewFragment> create(
      Provider<CrashLogger> crashLoggerProvider,
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    return new ConversationViewFragment_MembersInjector(crashLoggerProvider, awApplicationWrapperProvider);
  }

  @Override
  public void injectMembers(ConversationViewFragment instance) {
    ConversationViewFragmentCrashLoggerInjector.injectCrashLogger(instance, crashLoggerProvider.get());
    injectAwApplicationWrapper(instance, awApplicationWrapperProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.ConversationViewFragment.awApplicationWrapper")
  public static void injectAwApplicationWrapper(
      ConversationViewFragment instance, AWApplicationWrapper awApplicationWrapper) {
    // This direct field write requires awApplicationWrapper to be visible from this package, so
    // that field cannot be private.
    instance.awApplicationWrapper = awApplicationWrapper;
  }
}
