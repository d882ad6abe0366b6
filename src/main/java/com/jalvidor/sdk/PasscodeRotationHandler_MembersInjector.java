/*
 * Sets the five injected fields of a PasscodeRotationHandler from Providers held since
 * construction. injectMembers pulls a value from four of the providers on each call. It wraps the
 * passcode manager provider in a Lazy, so that dependency is created only when the handler first
 * asks for it. The static inject methods write one field each and can be called on their own.
 * Because they assign the handler's fields directly, those fields must stay reachable from this
 * package.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.common.passcode.PasscodeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PasscodeRotationHandler_MembersInjector implements MembersInjector<PasscodeRotationHandler> {
  private final Provider<AWApplicationWrapper> awApplicationWrapperProvider;
  private final Provider<SDKContextManager> sdkContextManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PasscodeManager> passcodeManagerProvider;
  private final Provider<TaskScheduler> taskSchedulerProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched until injectMembers runs.
   */
  public PasscodeRotationHandler_MembersInjector(Provider<AWApplicationWrapper> awApplicationWrapperProvider, Provider<SDKContextManager> sdkContextManagerProvider, Provider<Context> contextProvider, Provider<PasscodeManager> passcodeManagerProvider, Provider<TaskScheduler> taskSchedulerProvider) {  
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.contextProvider = contextProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  public static MembersInjector<PasscodeRotationHandler> create(Provider<AWApplicationWrapper> awApplicationWrapperProvider, Provider<SDKContextManager> sdkContextManagerProvider, Provider<Context> contextProvider, Provider<PasscodeManager> passcodeManagerProvider, Provider<TaskScheduler> taskSchedulerProvider) {  
      return new PasscodeRotationHandler_MembersInjector(awApplicationWrapperProvider, sdkContextManagerProvider, contextProvider, passcodeManagerProvider, taskSchedulerProvider);
  }

  @Override
  public void injectMembers(PasscodeRotationHandler instance) {  
    // Fields are assigned in this fixed order, and each get() runs here at injection time, not
    // when the handler later reads the field.
    injectAppWrapper(instance, awApplicationWrapperProvider.get());
    injectSdkContextManager(instance, sdkContextManagerProvider.get());
    injectContext(instance, contextProvider.get());
    // DoubleCheck.lazy defers the provider's get() until the handler first calls Lazy.get(). After
    // that it returns the same instance instead of asking the provider again.
    injectPasscodeManager(instance, DoubleCheck.lazy(passcodeManagerProvider));
    injectTaskScheduler(instance, taskSchedulerProvider.get());
  }

  public static void injectAppWrapper(PasscodeRotationHandler instance, AWApplicationWrapper appWrapper) {  
    instance.appWrapper = appWrapper;
  }

  public static void injectSdkContextManager(PasscodeRotationHandler instance, SDKContextManager sdkContextManager) {  
    instance.sdkContextManager = sdkContextManager;
  }

  public static void injectContext(PasscodeRotationHandler instance, Context context) {  
    instance.context = context;
  }

  public static void injectPasscodeManager(PasscodeRotationHandler instance, Lazy<PasscodeManager> passcodeManager) {  
    instance.passcodeManager = passcodeManager;
  }

  public static void injectTaskScheduler(PasscodeRotationHandler instance, TaskScheduler taskScheduler) {  
    instance.taskScheduler = taskScheduler;
  }
}
