/*
 * Dagger module that builds a new, unscoped SDKPasscodePolicy for each request.
 */
package com.jalvidor.sdk;

import dagger.Provides;

@dagger.Module
public class SDKPasscodePolicyModule {

    @Provides
    static SDKPasscodePolicy provideSDKPasscodePolicy() {
        return new SDKPasscodePolicy();
    }
}
