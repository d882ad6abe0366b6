/*
 * Dagger factory that builds AppShortcutManager from a context provider. get constructs a new
 * manager on every call; this class does no caching of its own.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppShortcutManagerFactory implements Factory<AppShortcutManager> {
  public final Provider<Context> contextProvider;

  public AppShortcutManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppShortcutManagerFactory create(Provider<Context> contextProvider) {
    return new AppShortcutManagerFactory(contextProvider);
  }

  public static AppShortcutManager newInstance(Context context) {
    return new AppShortcutManager(context);
  }

  @Override
  public AppShortcutManager get() {
    // The context is resolved anew on each call before it is passed to the constructor.
    return newInstance(contextProvider.get());
  }
}
