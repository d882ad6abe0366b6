/*
 * Dagger module supplying ThemeManager, scoped as one instance per singleton component.
 */
package com.jalvidor.unified.ui;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ThemeManagerModule {

    @Provides
    @Singleton
    static ThemeManager provideThemeManager() {
        return new ThemeManager();
    }
}
