/*
 * Links the container to PasscodeModule.provideBasePasscodeManager: get reads the context and
 * preferences storage providers and passes both to the module method, which builds, injects and
 * initializes a new manager.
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
 * The Singleton scope only records the module method's annotation; this factory does not cache, so
 * each direct get builds and initializes another manager.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PasscodeModuleBasePasscodeManagerFactory implements Factory<BasePasscodeManager> {
  public final Provider<Context> contextProvider;

  public final Provider<PreferencesPasscodeManagerStorage> storageProvider;

  public PasscodeModuleBasePasscodeManagerFactory(Provider<Context> contextProvider,
      Provider<PreferencesPasscodeManagerStorage> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public BasePasscodeManager get() {
    return provideInstance(contextProvider.get(), storageProvider.get());
  }

  public static PasscodeModuleBasePasscodeManagerFactory create(Provider<Context> contextProvider,
      Provider<PreferencesPasscodeManagerStorage> storageProvider) {
    return new PasscodeModuleBasePasscodeManagerFactory(contextProvider, storageProvider);
  }

  public static BasePasscodeManager provideInstance(Context context,
      Object storage) {
    // Storage arrives as Object and is cast, so anything other than
    // PreferencesPasscodeManagerStorage fails with ClassCastException; a null return from the
    // module method fails the not-null check.
    return Preconditions.checkNotNullFromProvides(PasscodeModule.provideBasePasscodeManager(context, (PreferencesPasscodeManagerStorage) storage));
  }
}
