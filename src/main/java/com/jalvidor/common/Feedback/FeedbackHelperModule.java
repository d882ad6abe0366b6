/*
 * Dagger module that supplies a FeedbackHelper built from the injected Context, creating a new one
 * per call.
 */
package com.jalvidor.common.Feedback;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

@Module
public class FeedbackHelperModule {
    @Provides
    static FeedbackHelper providesFeedbackHelper(@NonNull Context context) {
        return new FeedbackHelper(context);
    }
}
