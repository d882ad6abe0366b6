/*
 * Dagger module that supplies a singleton PermissionUtils built with its package-private
 * constructor.
 */
package com.jalvidor.permissions;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PermissionUtilsModule {

    @Provides
    @Singleton
    static PermissionUtils providePermissionUtils() {
        return new PermissionUtils();
    }
}
