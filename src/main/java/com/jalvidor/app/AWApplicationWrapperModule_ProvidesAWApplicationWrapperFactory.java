/*
 * Dagger factory that supplies an AWApplicationWrapper by pulling an AWApplication from its
 * provider and passing it to the module's static provide method, then rejecting a null result.
 */
package com.jalvidor.app;

import com.lanrilor.app.AWApplication;
import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory implements Factory<AWApplicationWrapper> {
    /**
     * Read on every get call and never cached here, so each get builds a new wrapper.
     */
    private final Provider<AWApplication> applicationProvider;

    public AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory(Provider<AWApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AWApplicationWrapper get() {
        // Throws with this message if the module method returns null, because that method is not
        // marked nullable.
        return Preconditions.checkNotNull(
                AWApplicationWrapperModule.provideAWApplicationWrapper(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory create(Provider<AWApplication> applicationProvider) {
        return new AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory(applicationProvider);
    }

    /** Proxies {@link AWApplicationWrapperModule#provideAWApplicationWrapper(AWApplication)}. */
    public static AWApplicationWrapper proxyProvideAWApplicationWrapper(AWApplication application) {
        // Applies the same null check as get, but takes the application directly instead of
        // resolving it through the provider.
        return Preconditions.checkNotNull(
                AWApplicationWrapperModule.provideAWApplicationWrapper(application),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
