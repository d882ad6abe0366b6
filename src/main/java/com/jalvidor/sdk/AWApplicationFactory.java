/*
 * Dagger factory that builds the AWApplication by taking a Context from the context provider on
 * each get() call and passing it to AWApplicationModule.provideAWApplication. The static proxy
 * sends the module's result through Preconditions.checkNotNullFromProvides, so a module that
 * returns null fails at injection time rather than later.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.app.AWApplication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AWApplicationFactory implements Factory<AWApplication> {
  public final AWApplicationModule module;

  public final Provider<Context> contextProvider;

  public AWApplicationFactory(AWApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AWApplication get() {
    // Nothing is cached here, so each call fetches a Context from the provider and calls the
    // module again.
    return proxyProvideAWApplication(module, contextProvider.get());
  }

  public static AWApplicationFactory create(AWApplicationModule module, Provider<Context> contextProvider) {
    return new AWApplicationFactory(module, contextProvider);
  }

  /**
   * Proxies {@link AWApplicationModule#provideAWApplication(Context)}.
   */
  public static AWApplication proxyProvideAWApplication(AWApplicationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAWApplication(context));
  }
}
