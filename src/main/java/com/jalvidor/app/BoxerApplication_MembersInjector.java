/*
 * Fills the dependency fields of a BoxerApplication from sixteen providers held since
 * construction. injectMembers resolves each provider in a fixed order and writes the result
 * through a static setter. Two values go through SecureApplication_MembersInjector, and the other
 * fourteen go through this class's own setters. Most values are fetched at once with get(). The
 * LockedStateManager, InsecurePreferences and SDKContextManager are instead handed over as
 * DoubleCheck.lazy wrappers, so they are not built until the application first asks for them. The
 * providers are only read, never replaced, so one injector can fill any number of instances.
 */
package com.jalvidor.app;

import android.app.Activity;
import android.app.Service;
import android.support.v4.app.Fragment;

import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.app.ForegroundStateManager;
import com.jalvidor.common.app.InactivityMonitor;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.SecureApplication_MembersInjector;
import com.jalvidor.common.passcode.PasscodeUpdateHandler;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.email.restrictions.RestrictionsCache;
import com.jalvidor.exchange.scheduler.EasOperationManager;
import com.jalvidor.sdk.MobileFlowsHelper;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.SDKLoginFlowManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class BoxerApplication_MembersInjector implements MembersInjector<BoxerApplication> {

    /**
     * Providers for the two values injected through SecureApplication_MembersInjector rather than
     * through this class's setters.
     */
    private final Provider<InactivityMonitor> inactivityMonitorProvider;

    private final Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider;

    /**
     * Resolved eagerly: each get() runs every time an instance is injected.
     */
    private final Provider<RestrictionsCache> restrictionsCacheProvider;

    private final Provider<InitializationState> initializationStateProvider;

    private final Provider<ForegroundStateManager> foregroundStateManagerProvider;

    private final Provider<AppShortcutManager> appShortcutManagerProvider;

    private final Provider<AWApplicationWrapper> awAppWrapperProvider;

    private final Provider<MobileFlowsHelper> mobileFlowsHelperProvider;

    /**
     * Never called directly during injection; it is wrapped with DoubleCheck.lazy, as are the
     * insecure preferences and SDK context manager providers below.
     */
    private final Provider<LockedStateManager> lockedStateManagerProvider;

    private final Provider<SDKLoginFlowManager> sdkLoginFlowManagerProvider;

    private final Provider<InsecurePreferences> insecurePreferencesProvider;

    private final Provider<SDKContextManager> sdkContextManagerProvider;

    /**
     * Android injectors for activities, support-library fragments and services, stored on the
     * application as DispatchingAndroidInjector instances.
     */
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>>
            fragmentInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Service>>
            serviceInjectorProvider;

    private final Provider<EasOperationManager> easOperationManagerProvider;

    /**
     * Stores each provider unchanged, and nothing is resolved until injectMembers runs. Arguments
     * are positional, and two are renamed on storing: sdkLoginFlowHelperProvider becomes
     * sdkLoginFlowManagerProvider and insecurePrefsProvider becomes insecurePreferencesProvider.
     */
    public BoxerApplication_MembersInjector(Provider<InactivityMonitor> inactivityMonitorProvider,
            Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider, Provider<RestrictionsCache> restrictionsCacheProvider, Provider<InitializationState> initializationStateProvider, Provider<ForegroundStateManager> foregroundStateManagerProvider, Provider<AppShortcutManager> appShortcutManagerProvider, Provider<AWApplicationWrapper> awAppWrapperProvider, Provider<MobileFlowsHelper> mobileFlowsHelperProvider, Provider<LockedStateManager> lockedStateManagerProvider, Provider<SDKLoginFlowManager> sdkLoginFlowHelperProvider, Provider<InsecurePreferences> insecurePrefsProvider, Provider<SDKContextManager> sdkContextManagerProvider, Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider, Provider<EasOperationManager> easOperationManagerProvider) {
        this.inactivityMonitorProvider = inactivityMonitorProvider;
        this.passcodeUpdateHandlerProvider = passcodeUpdateHandlerProvider;
        this.restrictionsCacheProvider = restrictionsCacheProvider;
        this.initializationStateProvider = initializationStateProvider;
        this.foregroundStateManagerProvider = foregroundStateManagerProvider;
        this.appShortcutManagerProvider = appShortcutManagerProvider;
        this.awAppWrapperProvider = awAppWrapperProvider;
        this.mobileFlowsHelperProvider = mobileFlowsHelperProvider;
        this.lockedStateManagerProvider = lockedStateManagerProvider;
        this.sdkLoginFlowManagerProvider = sdkLoginFlowHelperProvider;
        this.insecurePreferencesProvider = insecurePrefsProvider;
        this.sdkContextManagerProvider = sdkContextManagerProvider;
        this.activityInjectorProvider = activityInjectorProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.serviceInjectorProvider = serviceInjectorProvider;
        this.easOperationManagerProvider = easOperationManagerProvider;
    }

    /**
     * Forwards every argument, in the same order, to the constructor and returns a fresh injector
     * on each call.
     */
    public static MembersInjector<BoxerApplication> create(Provider<InactivityMonitor> inactivityMonitorProvider,
            Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider, Provider<RestrictionsCache> mRestrictionsCacheProvider, Provider<InitializationState> mInitializationStateProvider, Provider<ForegroundStateManager> mForegroundStateManagerProvider, Provider<AppShortcutManager> mAppShortcutManagerProvider, Provider<AWApplicationWrapper> mAwAppWrapperProvider, Provider<MobileFlowsHelper> mMobileFlowsHelperProvider, Provider<LockedStateManager> mLockedStateManagerProvider, Provider<SDKLoginFlowManager> mSdkLoginFlowManagerProvider, Provider<InsecurePreferences> mInsecurePreferencesProvider, Provider<SDKContextManager> mSdkContextManagerProvider, Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> mFragmentInjectorProvider, Provider<DispatchingAndroidInjector<Service>> mServiceInjectorProvider, Provider<EasOperationManager> easOperationManagerProvider) {
        return new BoxerApplication_MembersInjector(inactivityMonitorProvider,
                passcodeUpdateHandlerProvider,
                mRestrictionsCacheProvider,
                mInitializationStateProvider,
                mForegroundStateManagerProvider,
                mAppShortcutManagerProvider,
                mAwAppWrapperProvider,
                mMobileFlowsHelperProvider,
                mLockedStateManagerProvider,
                mSdkLoginFlowManagerProvider,
                mInsecurePreferencesProvider,
                mSdkContextManagerProvider,
                activityInjectorProvider,
                mFragmentInjectorProvider,
                mServiceInjectorProvider,
                easOperationManagerProvider);
    }

    /**
     * Injects one provider at a time in a fixed order, so if a provider throws, the later fields
     * stay as they were. Example: when the SDKLoginFlowManager provider fails, the insecure
     * preferences, the SDK context manager, the three Android injectors and the
     * EasOperationManager are not set.
     */
    @Override
    public void injectMembers(BoxerApplication instance) {
        // These two setters are static methods of SecureApplication_MembersInjector, reused here
        // instead of local ones.
        SecureApplication_MembersInjector.injectInactivityMonitor(instance, inactivityMonitorProvider.get());
        SecureApplication_MembersInjector.injectPasscodeUpdateHandler(instance, passcodeUpdateHandlerProvider.get());
        setRestrictionsCache(instance, restrictionsCacheProvider.get());
        setInitializationState(instance, initializationStateProvider.get());
        setForegroundStateManager(instance, foregroundStateManagerProvider.get());
        setAppShortcutManager(instance, appShortcutManagerProvider.get());
        setAwApplicationWrapper(instance, awAppWrapperProvider.get());
        setMobileFlowsHelper(instance, mobileFlowsHelperProvider.get());
        // DoubleCheck.lazy wraps the provider in a Lazy whose first get() calls it once and caches
        // the result under a lock, so nothing is built here.
        setLockedStateManager(instance, DoubleCheck.lazy(lockedStateManagerProvider));
        setSdkLoginFlowManager(instance, sdkLoginFlowManagerProvider.get());
        setInsecurePreferences(instance, DoubleCheck.lazy(insecurePreferencesProvider));
        setSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
        // The three Android injectors are fetched eagerly like the remaining values.
        setActivityInjector(instance, activityInjectorProvider.get());
        setFragmentInjector(instance, fragmentInjectorProvider.get());
        setServiceInjector(instance, serviceInjectorProvider.get());
        setEasOperationManager(instance, easOperationManagerProvider.get());
    }

    /**
     * Each static setter writes one field of the instance directly, with no null check, so passing
     * null clears the field. Being public, they let a single field be set without building a whole
     * injector.
     */
    public static void setRestrictionsCache(BoxerApplication instance, RestrictionsCache mRestrictionsCache) {
        instance.restrictionsCache = mRestrictionsCache;
    }

    public static void setInitializationState(BoxerApplication instance, InitializationState mInitializationState) {
        instance.initializationState = mInitializationState;
    }

    public static void setForegroundStateManager(BoxerApplication instance, ForegroundStateManager mForegroundStateManager) {
        instance.foregroundStateManager = mForegroundStateManager;

    }

    public static void setAppShortcutManager(BoxerApplication instance, AppShortcutManager mAppShortcutManager) {
        instance.appShortcutManager = mAppShortcutManager;

    }

    public static void setAwApplicationWrapper(BoxerApplication instance, AWApplicationWrapper mAwApplicationWrapper) {
        instance.awApplicationWrapper = mAwApplicationWrapper;

    }

    public static void setMobileFlowsHelper(BoxerApplication instance, MobileFlowsHelper mMobileFlowsHelper) {
        instance.mobileFlowsHelper = mMobileFlowsHelper;

    }

    /**
     * The field holds the Lazy itself; when it comes from DoubleCheck.lazy, the manager is only
     * created on its first get().
     */
    public static void setLockedStateManager(BoxerApplication instance, Lazy<LockedStateManager> mLockedStateManager) {
        instance.lockedStateManager = mLockedStateManager;
    }

    public static void setSdkLoginFlowManager(BoxerApplication instance, SDKLoginFlowManager mSdkLoginFlowManager) {
        instance.sdkLoginFlowManager = mSdkLoginFlowManager;
    }

    /**
     * Stored as a Lazy like the locked state manager, so readers go through get().
     */
    public static void setInsecurePreferences(BoxerApplication instance, Lazy<InsecurePreferences> mInsecurePreferences) {
        instance.insecurePreferences = mInsecurePreferences;
    }

    public static void setSdkContextManager(BoxerApplication instance, Lazy<SDKContextManager> mSdkContextManager) {
        instance.sdkContextManager = mSdkContextManager;
    }

    /**
     * Three setters store the injectors for Activity, the support-library Fragment and Service in
     * separate fields.
     */
    public static void setActivityInjector(BoxerApplication instance, DispatchingAndroidInjector<Activity> mActivityInjector) {
        instance.activityInjector = mActivityInjector;
    }

    public static void setFragmentInjector(BoxerApplication instance, DispatchingAndroidInjector<Fragment> mFragmentInjector) {
        instance.fragmentInjector = mFragmentInjector;
    }

    public static void setServiceInjector(BoxerApplication instance, DispatchingAndroidInjector<Service> mServiceInjector) {
        instance.serviceInjector = mServiceInjector;
    }

    public static void setEasOperationManager(BoxerApplication instance, EasOperationManager mEasOperationManager) {
        instance.easOperationManager = mEasOperationManager;
    }
}
