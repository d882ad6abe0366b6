/*
 * Dagger factory that builds an IRMPreferenceStorage from a provided Context; get() pulls the
 * context and constructs a new instance on every call, and newInstance does the same with a
 * context passed directly.
 */
package com.jalvidor.irm;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IRMPreferenceStorage_Factory implements Factory<IRMPreferenceStorage> {
  private final Provider<Context> contextProvider;

  public IRMPreferenceStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IRMPreferenceStorage get() {
    return new IRMPreferenceStorage(contextProvider.get());
  }

  public static IRMPreferenceStorage_Factory create(Provider<Context> contextProvider) {
    return new IRMPreferenceStorage_Factory(contextProvider);
  }

  public static IRMPreferenceStorage newInstance(Context context) {
    return new IRMPreferenceStorage(context);
  }
}
