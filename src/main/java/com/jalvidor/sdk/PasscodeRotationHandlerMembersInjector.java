/*
 * Sets the five dependencies of a PasscodeRotationHandler: an AWApplicationWrapper, an
 * SDKContextManager, a Context, a BasePasscodeManager and a Scheduler. injectMembers resolves four
 * of them immediately and wraps only the passcode manager in DoubleCheck.lazy. That manager is
 * therefore created the first time the handler calls get() on it, in resetPasscode. Each static
 * inject method writes one field, for a caller that already holds the value.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import passcode.BasePasscodeManager;

import concurrency.Scheduler;

import com.jalvidor.common.app.AWApplicationWrapper;

@DaggerGenerated
@QualifierMetadata
public final class PasscodeRotationHandlerMembersInjector
    implements MembersInjector<PasscodeRotationHandler> {
  public final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<Context> contextProvider;

  public final Provider<BasePasscodeManager> passcodeManagerProvider;

  public final Provider<Scheduler> taskSchedulerProvider;

  public PasscodeRotationHandlerMembersInjector(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<Context> contextProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider,
      Provider<Scheduler> taskSchedulerProvider) {
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.contextProvider = contextProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  /**
   * create calls none of the providers; each dependency is resolved only when injectMembers runs.
   */
  public static MembersInjector<PasscodeRotationHandler> create(
      Provider<AWApplicationWrapper> awApplicationWrapperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<Context> contextProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider,
      Provider<Scheduler> taskSchedulerProvider) {
    return new PasscodeRotationHandlerMembersInjector(
        awApplicationWrapperProvider,
        sdkContextManagerProvider,
        contextProvider,
        passcodeManagerProvider,
        taskSchedulerProvider);
  }

  @Override
  public void injectMembers(PasscodeRotationHandler instance) {
    // Each non-lazy provider is called once per injection, so a provider that builds new objects
    // gives each handler its own instance.
    instance.awApplicationWrapper = awApplicationWrapperProvider.get();
    // The handler uses this SDKContextManager for rotateToDefaultPasscode and isUserPasscodeMode.
    instance.sdkContextManager = sdkContextManagerProvider.get();
    instance.context = contextProvider.get();
    // The Lazy made here caches its first result, so repeated resetPasscode calls on one handler
    // reach the same passcode manager.
    instance.passcodeManager = DoubleCheck.lazy(passcodeManagerProvider);
    instance.taskScheduler = taskSchedulerProvider.get();
  }

  @InjectedFieldSignature("com.jalvidor.sdk.PasscodeRotationHandler.awApplicationWrapper")
  public static void injectAwApplicationWrapper(
      PasscodeRotationHandler instance, AWApplicationWrapper awApplicationWrapper) {
    instance.awApplicationWrapper = awApplicationWrapper;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.PasscodeRotationHandler.sdkContextManager")
  public static void injectSdkContextManager(
      PasscodeRotationHandler instance, SDKContextManager sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.PasscodeRotationHandler.context")
  public static void injectContext(PasscodeRotationHandler instance, Context context) {
    instance.context = context;
  }

  /**
   * This method takes a ready Lazy rather than a provider, so the caller decides whether the
   * manager is shared.
   */
  @InjectedFieldSignature("com.jalvidor.sdk.PasscodeRotationHandler.passcodeManager")
  public static void injectPasscodeManager(
      PasscodeRotationHandler instance, Lazy<BasePasscodeManager> passcodeManager) {
    instance.passcodeManager = passcodeManager;
  }

  /**
   * scheduleClearPolicies submits its clearing task to the scheduler set here.
   */
  @InjectedFieldSignature("com.jalvidor.sdk.PasscodeRotationHandler.taskScheduler")
  public static void injectTaskScheduler(
      PasscodeRotationHandler instance, Scheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }
}
