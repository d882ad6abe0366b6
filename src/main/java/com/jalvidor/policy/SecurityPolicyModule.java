/*
 * Dagger module binding a singleton SecurityPolicy, built from the injected Context and a
 * DevicePolicyManagerProxy such as the one DevicePolicyManagerProxyModule supplies.
 */
package com.jalvidor.policy;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SecurityPolicyModule {
    @Provides
    @Singleton
    static SecurityPolicy provideSecurityPolicy(Context context, DevicePolicyManagerProxy dpm) {
        return new SecurityPolicy(context, dpm);
    }
}
