/*
 * Supplies an AWApplication to Dagger: get() takes a Context from the held provider and passes it
 * to AWApplicationModule.provideAWApplication, and create() builds the factory around that
 * provider. The static method does the same from a Context given directly, without a provider.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.app.AWApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AWApplicationModule_ProvidesAWApplicationFactory
    implements Factory<AWApplication> {
  /**
   * Read again on each get() call; this factory caches nothing.
   */
  private final Provider<Context> contextProvider;

  public AWApplicationModule_ProvidesAWApplicationFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AWApplication get() {
    // A null from the module method throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        AWApplicationModule.provideAWApplication(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AWApplicationModule_ProvidesAWApplicationFactory create(
      Provider<Context> contextProvider) {
    return new AWApplicationModule_ProvidesAWApplicationFactory(contextProvider);
  }

  public static AWApplication provideAWApplicationFromContext(Context context) {
    return Preconditions.checkNotNull(
        AWApplicationModule.provideAWApplication(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
