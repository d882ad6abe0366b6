/*
 * Dagger members injector that fills four fields of a WelcomeActivity. create or the constructor
 * stores one provider per dependency, and injectMembers then pulls values from them.
 * InitializationState, LockedStateManager and InsecurePreferences are fetched from their providers
 * during injection, while SDKContextManager is passed as a Lazy wrapper that is only resolved when
 * the activity first asks for it. The static inject methods each assign one field directly and can
 * be called individually.
 */
package com.jalvidor.email.activity;

import com.jalvidor.app.InitializationState;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.sdk.SDKContextManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
    private final Provider<InitializationState> initializationStateProvider;

    private final Provider<LockedStateManager> lockedStateManagerProvider;

    private final Provider<SDKContextManager> sdkContextManagerProvider;

    private final Provider<InsecurePreferences> insecurePreferencesProvider;

    public WelcomeActivity_MembersInjector(Provider<InitializationState> initializationStateProvider, Provider<LockedStateManager> lockedStateManagerProvider, Provider<SDKContextManager> sdkContextManagerProvider, Provider<InsecurePreferences> insecurePreferencesProvider) {
        this.initializationStateProvider = initializationStateProvider;
        this.lockedStateManagerProvider = lockedStateManagerProvider;
        this.sdkContextManagerProvider = sdkContextManagerProvider;
        this.insecurePreferencesProvider = insecurePreferencesProvider;
    }

    public static MembersInjector<WelcomeActivity> create(Provider<InitializationState> initializationStateProvider, Provider<LockedStateManager> lockedStateManagerProvider, Provider<SDKContextManager> sdkContextManagerProvider, Provider<InsecurePreferences> insecurePreferencesProvider) {
        return new WelcomeActivity_MembersInjector(initializationStateProvider, lockedStateManagerProvider, sdkContextManagerProvider, insecurePreferencesProvider);
    }

    @Override
    public void injectMembers(WelcomeActivity instance) {
        // Provider get calls run in this order during injection, so the initialization state is
        // obtained before the locked-state manager and the preferences.
        injectInitializationState(instance, initializationStateProvider.get());
        injectLockedStateManager(instance, lockedStateManagerProvider.get());
        // Only SDKContextManager is wrapped with DoubleCheck.lazy, which defers its provider's get
        // to the first Lazy.get call and then returns the same cached instance.
        injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
        injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    }

    /**
     * Static setters assign the given value without checks, so passing null leaves the field null.
     */
    public static void injectInitializationState(WelcomeActivity instance, InitializationState initializationState) {
        instance.initializationState = initializationState;
    }

    public static void injectLockedStateManager(WelcomeActivity instance, LockedStateManager lockedStateManager) {
        instance.lockedStateManager = lockedStateManager;
    }

    public static void injectSdkContextManager(WelcomeActivity instance, Lazy<SDKContextManager> sdkContextManager) {
        instance.sdkContextManager = sdkContextManager;
    }

    public static void injectInsecurePreferences(WelcomeActivity instance, InsecurePreferences insecurePreferences) {
        instance.insecurePreferences = insecurePreferences;
    }
}
