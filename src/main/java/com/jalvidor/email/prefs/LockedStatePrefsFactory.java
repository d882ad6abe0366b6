/*
 * Dagger factory for the shared SecurePrefs binding. get() resolves a Context and a
 * LockedStateManager, then hands both to PrefsModule.providePrefs, which builds the SecurePrefs
 * and runs the legacy-preference upgrade only while the lock manager reports unlocked.
 */
package com.jalvidor.email.prefs;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import com.jalvidor.common.app.LockedStateManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class LockedStatePrefsFactory implements Factory<SecurePrefs> {
  public final Provider<Context> contextProvider;

  public final Provider<LockedStateManager> lockedStateManagerProvider;

  public LockedStatePrefsFactory(Provider<Context> contextProvider,
      Provider<LockedStateManager> lockedStateManagerProvider) {
    this.contextProvider = contextProvider;
    this.lockedStateManagerProvider = lockedStateManagerProvider;
  }

  @Override
  public SecurePrefs get() {
    // Both providers are queried on each call, and this factory caches nothing itself.
    return newInstance(contextProvider.get(), lockedStateManagerProvider.get());
  }

  public static LockedStatePrefsFactory create(Provider<Context> contextProvider,
      Provider<LockedStateManager> lockedStateManagerProvider) {
    return new LockedStatePrefsFactory(contextProvider, lockedStateManagerProvider);
  }

  public static SecurePrefs newInstance(Context context, LockedStateManager lockedStateManager) {
    // checkNotNullFromProvides throws if providePrefs returns null, so callers of newInstance
    // always receive a non-null SecurePrefs.
    return Preconditions.checkNotNullFromProvides(PrefsModule.providePrefs(context, lockedStateManager));
  }
}
