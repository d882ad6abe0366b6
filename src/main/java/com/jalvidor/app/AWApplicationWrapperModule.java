/*
 * Dagger module that supplies an AWApplicationWrapper built around the injected AWApplication,
 * creating a new wrapper on each call.
 */
package com.jalvidor.app;

import android.support.annotation.NonNull;

import com.lanrilor.app.AWApplication;
import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.Provides;

@dagger.Module
public class AWApplicationWrapperModule {

    @Provides
    public static AWApplicationWrapper provideAWApplicationWrapper(@NonNull final AWApplication awApplication) {
        return new AWApplicationWrapper(awApplication);
    }
}
