/*
 * Supplies the three persistent stores: connector, server state and VarAuth. Each is built from
 * the Context bound by RoswellMainModule and is marked @Singleton, so every injection within one
 * component shares the same store object.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vmware.roswell.framework.auth.vauth.VarAuthStorage;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class RoswellStorageModule {

    @Provides
    @Singleton
    public HCSConnectorStorage provideConnectorStorage(Context context) {
        return new HCSConnectorStorage(context);
    }

    @Provides
    @Singleton
    public HeroCardServerStateStorage provideServerStateStorage(@NonNull Context context) {
        return new HeroCardServerStateStorage(context);
    }

    @Provides
    @Singleton
    public VarAuthStorage provideVarAuthStorage(Context context) {
        return new VarAuthStorage(context);
    }

}
