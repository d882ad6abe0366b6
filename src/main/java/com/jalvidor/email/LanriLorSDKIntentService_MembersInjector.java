/*
 * Dagger members injector that fills four fields of a LanriLorSDKIntentService. A caller obtains
 * it through create with one provider per dependency and then calls injectMembers on an
 * already-constructed service. LockedStateManager and LockedActionsQueue are fetched from their
 * providers at injection time, while MdmConfig and SDKContextManager are handed over as Lazy
 * wrappers that resolve on first use. Each static inject method assigns a single field directly,
 * so the fields must be visible from this package.
 */
package com.jalvidor.email;

import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.locked.LockedActionsQueue;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.sdk.SDKContextManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LanriLorSDKIntentService_MembersInjector implements MembersInjector<LanriLorSDKIntentService> {
    private final Provider<LockedStateManager> lockedStateManagerProvider;

    private final Provider<LockedActionsQueue> lockedActionsQueueProvider;

    private final Provider<MdmConfig> mdmConfigProvider;

    private final Provider<SDKContextManager> sdkContextManagerProvider;

    public LanriLorSDKIntentService_MembersInjector(
            Provider<LockedStateManager> lockedStateManagerProvider,
            Provider<LockedActionsQueue> lockedActionsQueueProvider,
            Provider<MdmConfig> mdmConfigProvider,
            Provider<SDKContextManager> sdkContextManagerProvider) {
        this.lockedStateManagerProvider = lockedStateManagerProvider;
        this.lockedActionsQueueProvider = lockedActionsQueueProvider;
        this.mdmConfigProvider = mdmConfigProvider;
        this.sdkContextManagerProvider = sdkContextManagerProvider;
    }

    public static MembersInjector<LanriLorSDKIntentService> create(
            Provider<LockedStateManager> lockedStateManagerProvider,
            Provider<LockedActionsQueue> lockedActionsQueueProvider,
            Provider<MdmConfig> mdmConfigProvider,
            Provider<SDKContextManager> sdkContextManagerProvider) {
        return new LanriLorSDKIntentService_MembersInjector(
                lockedStateManagerProvider,
                lockedActionsQueueProvider,
                mdmConfigProvider,
                sdkContextManagerProvider);
    }

    @Override
    public void injectMembers(LanriLorSDKIntentService instance) {
        // Provider get calls happen here, in this order, so any failure or side effect of building
        // the locked-state objects occurs during injection rather than later.
        injectLockedStateManager(instance, lockedStateManagerProvider.get());
        injectLockedActionsQueue(instance, lockedActionsQueueProvider.get());
        // DoubleCheck.lazy delays mdmConfigProvider.get until the service first calls get on the
        // Lazy, then caches that instance for every later call on the same wrapper.
        injectMdmConfig(instance, DoubleCheck.lazy(mdmConfigProvider));
        injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    }

    /**
     * The static setters store whatever value they receive, null included, and can be called on
     * their own to set one field without touching the others.
     */
    public static void injectLockedStateManager(LanriLorSDKIntentService instance, LockedStateManager lockedStateManager) {
        instance.lockedStateManager = lockedStateManager;
    }

    public static void injectLockedActionsQueue(LanriLorSDKIntentService instance, LockedActionsQueue lockedActionsQueue) {
        instance.lockedActionsQueue = lockedActionsQueue;
    }

    public static void injectMdmConfig(LanriLorSDKIntentService instance, Lazy<MdmConfig> mdmConfig) {
        instance.mdmConfig = mdmConfig;
    }

    public static void injectSdkContextManager(LanriLorSDKIntentService instance, Lazy<SDKContextManager> sdkContextManager) {
        instance.sdkContextManager = sdkContextManager;
    }
}
