package com.jalvidor.common.app.v26support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;


import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Set;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import annotations.NonNull2;
import annotations.Nullable;

import kotlin.reflect.KClass;

/**
 * Compatibility interface for services that may have to run in the foreground on API 26 and higher.
 */
public interface ServiceCompat {

    /**
     * Registers a provider that uses this service.
     */
    void registerProvider(@NonNull2 ServicePriorityProvider provider);

    /**
     * Registers a provider as it starts (SMService, SMIntentService): its class joins the set its
     * priority info selects, and the service goes to the foreground if that set now needs it.
     */
    void setPriorityProvider(@NonNull2 ServicePriorityProvider provider);

    /**
     * Unregisters a provider that was registered with {@link #registerProvider}.
     */
    void unregisterProvider(@NonNull2 ServicePriorityProvider provider);

    /**
     * Notifies the service that the priority info of a registered provider has changed.
     */
    void updateProvider(@NonNull2 ServicePriorityProvider provider);

    /**
     * Attaches the context the service works with.
     */
    void attachContext(@NonNull2 Context context);

    void initialize();

    void startForeground();

    void stopForeground();

    /**
     * @return The classes of the providers currently contributing to this service.
     */
    @NonNull2 Set<KClass<? extends ServicePriorityProvider>> getPriorityClasses();

    /**
     * Sends a request to the OS to start the service.
     *
     * @return The started component, or {@code null}.
     */
    @Nullable ComponentName startService2(@NonNull2 Context service, @NonNull2 Intent intent);

    /** The name most callers use for {@link #startService2}. */
    @Nullable default ComponentName startService(@NonNull2 Context service, @NonNull2 Intent intent) {
        return startService2(service, intent);
    }

    void release();

    /** Brings the registered services up to date again (BoxerForegroundService's refresh once it runs in the foreground). */
    void restart();

    /**
     * @return One of {@link #STATE_ENABLED} or {@link #STATE_DISABLED}.
     */
    int getState();

    int getImportance();

    int getPriority();

    void setImportance(int importance);

    void addCallback(@NonNull2 PriorityCallback callback);

    final class Constants {
        public static final int STATE_ON = 1;
        public static final int STATE_OFF = 0;
        public static final Constants INSTANCE = new Constants();
    }

    interface PriorityCallback {
        /**
         * Called with the classes of the providers currently contributing to the service.
         */
        void onProvidersChanged(@NonNull2  Set<? extends KClass<? extends ServicePriorityProvider>> providers);
    }

    /**
     * These mirror Constants, so STATE_DISABLED is 0 and STATE_ENABLED is 1; getState returns one
     * of them.
     */
    int STATE_DISABLED = Constants.STATE_OFF;
    int STATE_ENABLED  = Constants.STATE_ON;

    @NonNull2 final Constants DEFAULT = Constants.INSTANCE;

    @StabilityInferred(parameters = 1)
    final class ServicePriorityInfo {

        // Compose stability flag
        public static final int $stable = 0;

        /**
         * Both fields are final, so an instance never changes; copyWith and copyWithDefaults
         * always return a new object.
         */
        public final int serviceImportance;
        public final boolean networkDependent;

        /**
         * No range check is made here; any int importance is stored as given.
         */
        public ServicePriorityInfo(int serviceImportance, boolean networkDependent) {
            this.serviceImportance = serviceImportance;
            this.networkDependent = networkDependent;
        }

        /**
         * Copies {@code info}; each field whose bit is set in {@code mask} keeps the value of {@code info}
         * instead of the given one.
         */
        public static ServicePriorityInfo copyWithDefaults(ServicePriorityInfo info, int serviceImportance, boolean networkDependent, int mask, Object unused) {
            // Bit 1 picks serviceImportance and bit 2 picks networkDependent: with info (5, true),
            // mask 1 and arguments (2, false) give (5, false), while mask 3 gives a copy equal to
            // info.
            return info.copyWith((mask & 1) != 0 ? info.serviceImportance : serviceImportance, (mask & 2) != 0 ? info.networkDependent : networkDependent);
        }

        public final int getImportance() { return serviceImportance; }

        public final boolean hasNetworkDependency() { return networkDependent; }

        public final int getServiceImportance() { return serviceImportance; }

        public final boolean isNetworkDependent2() { return networkDependent; }

        /**
         * @return New instance of {@link ServicePriorityInfo} with the given values.
         */
        @NonNull2 public final ServicePriorityInfo copyWith(int serviceImportance, boolean networkDependent) { return new ServicePriorityInfo(serviceImportance, networkDependent); }

        /**
         * Two infos are equal when both fields match, no matter which provider created them.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof ServicePriorityInfo)) return false;
            ServicePriorityInfo that = (ServicePriorityInfo) o;
            if (serviceImportance != that.serviceImportance) return false;
            return networkDependent == that.networkDependent;
        }

        /**
         * Uses the same two fields that equals compares, so equal infos always hash alike.
         */
        @Override
        public int hashCode() {
            int result = Integer.hashCode(serviceImportance);
            result = 31 * result + Boolean.hashCode(networkDependent);
            return result;
        }

        @Override
        public @NonNull2 String toString() { return "ServicePriorityInfo(serviceImportance=" + serviceImportance + ", isNetworkDependent=" + networkDependent + ")"; }

        /**
         * Source retention drops this marker at compile time, so reflection cannot see it.
         */
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        @Retention(RetentionPolicy.SOURCE)
        public @interface PriorityInfoMarker {}

    }

    /**
     * Declares the priority of a service class.
     */
    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    @kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
    @Inherited
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = ElementType.TYPE)
    @interface ServiceDescriptor {
        boolean isNetworkDependent();

        int serviceImportance();
    }
}
