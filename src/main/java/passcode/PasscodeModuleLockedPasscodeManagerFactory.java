/*
 * Links the container to PasscodeModule.provideLockedPasscodeManager: get reads the context and
 * the insecure-preferences storage providers and hands both to the module method, which builds,
 * injects and initializes the lock screen manager.
 */
package passcode;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * As with the base manager's factory, the scope is only recorded here; each direct get runs the
 * module method again and registers another account receiver.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PasscodeModuleLockedPasscodeManagerFactory implements Factory<LockedPasscodeManager> {
  public final Provider<Context> contextProvider;

  public final Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider;

  public PasscodeModuleLockedPasscodeManagerFactory(Provider<Context> contextProvider,
      Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public LockedPasscodeManager get() {
    return provideInstance(contextProvider.get(), storageProvider.get());
  }

  public static PasscodeModuleLockedPasscodeManagerFactory create(
      Provider<Context> contextProvider, Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider) {
    return new PasscodeModuleLockedPasscodeManagerFactory(contextProvider, storageProvider);
  }

  public static LockedPasscodeManager provideInstance(Context context,
      InsecurePreferencesPasscodeManagerStorage storage) {
    // The storage parameter is already typed, so no cast is needed; checkNotNullFromProvides
    // throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(PasscodeModule.provideLockedPasscodeManager(context, storage));
  }
}
