/*
 * The module method takes no arguments, so this factory holds no state and create always returns
 * the one shared INSTANCE.
 */
package com.jalvidor.sdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory implements Factory {
  private static final SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory INSTANCE = new SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory();

  @Override
  public Object get() {  
    return createInstance();
  }

  /**
   * Each call still builds a fresh SDKPasscodePolicy; a null result fails checkNotNull with the
   * given message.
   */
  public SDKPasscodePolicy createInstance() {
    return Preconditions.checkNotNull(
        SDKPasscodePolicyModule.provideSDKPasscodePolicy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory create() {
    return INSTANCE;
  }

  public static SDKPasscodePolicy provideSDKPasscodePolicy() {
    return Preconditions.checkNotNull(SDKPasscodePolicyModule.provideSDKPasscodePolicy(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
