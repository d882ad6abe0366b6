/*
 * Supplies the S/MIME preference storage for injection: get() resolves a Context from the injected
 * provider and hands it to the module's static method, whose result must not be null.
 */
package com.jalvidor.email.smime;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SMIMEStorageModule_GetSMIMEPreferenceStorageFactory implements Factory<SMIMEPreferenceStorage> {
  private final Provider<Context> contextProvider;

  public SMIMEStorageModule_GetSMIMEPreferenceStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SMIMEPreferenceStorage get() {
    // The Context is fetched from the provider on each get() call rather than at construction.
    return providePreferenceStorage(contextProvider.get());
  }

  public static SMIMEStorageModule_GetSMIMEPreferenceStorageFactory create(Provider<Context> contextProvider) {
    return new SMIMEStorageModule_GetSMIMEPreferenceStorageFactory(contextProvider);
  }

  public static SMIMEPreferenceStorage providePreferenceStorage(Context context) {
    // If the module method returns null, checkNotNull throws with this message instead of handing
    // null to callers.
    return Preconditions.checkNotNull(SMIMEStorageModule.getSMIMEPreferenceStorage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
