/*
 * Dagger module binding a singleton DevicePolicyManagerProxy, which reads the device policy
 * service from the injected Context.
 */
package com.jalvidor.policy;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DevicePolicyManagerProxyModule {
    @Provides
    @Singleton
    static DevicePolicyManagerProxy provideDevicePolicyManagerProxy(Context context) {
        return new DevicePolicyManagerProxy(context);
    }
}
