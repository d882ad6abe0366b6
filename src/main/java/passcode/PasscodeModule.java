/*
 * Provides the two passcode managers as singletons, each over its own storage type: the lock
 * screen manager over InsecurePreferencesPasscodeManagerStorage and the base manager over
 * PreferencesPasscodeManagerStorage.
 */
package passcode;

import android.content.Context;

import androidx.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import app.di4.AppComponent;
import app.di4.ApplicationComponent;

@dagger.Module
public class PasscodeModule {
    @Provides
    @Singleton
    public static LockedPasscodeManager provideLockedPasscodeManager(@NonNull final Context context, @NonNull final InsecurePreferencesPasscodeManagerStorage storage) {
        LockedPasscodeManager passcodeManager = new LockedPasscodeManager(storage);
        ApplicationComponent appComponent = AppComponent.getInstance();
        // Field injection must come before initialize, because initialize uses the injected task
        // scheduler to queue the account check; with the fields still null, that call would throw.
        appComponent.injectBasePasscodeManager(passcodeManager);
        passcodeManager.initialize(context);
        return passcodeManager;
    }

    @Provides
    @Singleton
    public static BasePasscodeManager provideBasePasscodeManager(@NonNull final Context context, @NonNull final PreferencesPasscodeManagerStorage storage) {
        BasePasscodeManager passcodeManager = new BasePasscodeManager(storage);
        ApplicationComponent appComponent = AppComponent.getInstance();
        appComponent.injectBasePasscodeManager(passcodeManager);
        passcodeManager.initialize(context);
        return passcodeManager;
    }
}
