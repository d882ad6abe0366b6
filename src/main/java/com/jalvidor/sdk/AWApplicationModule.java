/*
 * Dagger module that provides the AWApplication instance by casting the application context.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.app.AWApplication;

import dagger.Provides;

@dagger.Module
public class AWApplicationModule {
    @Provides
    public static AWApplication provideAWApplication(Context context) {
        // Throws ClassCastException if the application object is not an AWApplication.
        return (AWApplication) context.getApplicationContext();
    }
}
