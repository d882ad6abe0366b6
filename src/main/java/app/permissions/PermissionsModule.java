/*
 * Dagger module that binds PermissionUtils as a singleton built with its no-argument constructor.
 */
package app.permissions;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PermissionsModule {
    @Provides
    @Singleton
    public static PermissionUtils providePermissionStore() {
        return new PermissionUtils();
    }
}
