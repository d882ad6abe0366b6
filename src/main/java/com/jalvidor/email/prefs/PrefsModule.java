/*
 * Dagger module supplying the SecurePrefs singleton and the migrator bound to it; the migrator
 * method takes that SecurePrefs as an argument, so the singleton is created first.
 */
package com.jalvidor.email.prefs;

import android.content.Context;

import annotation2.NonNull2;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import passcode.BasePasscodeManager;
import com.jalvidor.common.app.LockedStateManager;

@Module
public class PrefsModule {

    @Provides
    @Singleton
    public static SecurePrefs providePrefs(@NonNull2 final Context context,
                                           @NonNull2 final LockedStateManager lockedStateManager) {
        final SecurePrefs prefs = new SecurePrefs(context);

        // While locked, the legacy upgrade is skipped and the preferences are returned unmigrated.
        if (!lockedStateManager.isLocked()) {
            prefs.upgradeLegacyPreferences(context);
        }

        return prefs;
    }

    @Provides
    public static SecurePrefs.InsecurePrefsMigrator providePasscodeManager(
            @NonNull2 final SecurePrefs prefs,
            @NonNull2 final BasePasscodeManager passcodeManager) {
        return prefs.new InsecurePrefsMigrator(passcodeManager);
    }
}
