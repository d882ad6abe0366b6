/*
 * Dagger factory that supplies a LanriLorFrameworkProfileReader by passing the provided Context to
 * CertificateModule's provider method. It keeps no cache, so each get() produces whatever that
 * method returns.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SdkContextWrapperFactory implements Factory<LanriLorFrameworkProfileReader> {
  public final Provider<Context> contextProvider;

  public SdkContextWrapperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanriLorFrameworkProfileReader get() {
    // The context is requested from its provider on every call.
    return provideContextWrapper(contextProvider.get());
  }

  public static SdkContextWrapperFactory create(Provider<Context> contextProvider) {
    return new SdkContextWrapperFactory(contextProvider);
  }

  public static LanriLorFrameworkProfileReader provideContextWrapper(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so no caller receives
    // null from here.
    return Preconditions.checkNotNullFromProvides(CertificateModule.provideLanriLorFrameworkProfileReader(context));
  }
}
