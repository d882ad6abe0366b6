/*
 * Dagger factory that wraps an EwsAvailabilityTracker in a new EwsAvailabilityChecker. get()
 * resolves the tracker from its provider at call time and passes it to newInstance, the only place
 * the checker is constructed.
 */
package app.routing;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class TrackerHandleFactory implements Factory<EwsAvailabilityChecker> {
    public final Provider<EwsAvailabilityTracker> trackerProvider;

    public static TrackerHandleFactory create(Provider<EwsAvailabilityTracker> trackerProvider) {
        return new TrackerHandleFactory(trackerProvider);
    }

    @Override
    public EwsAvailabilityChecker get() {
        return newInstance(this.trackerProvider.get());
    }

    public TrackerHandleFactory(Provider<EwsAvailabilityTracker> trackerProvider) {
        this.trackerProvider = trackerProvider;
    }

    /**
     * The checker holds the tracker it is given, so its lifetime follows however the tracker
     * binding is scoped.
     */
    public static EwsAvailabilityChecker newInstance(EwsAvailabilityTracker tracker) {
        return new EwsAvailabilityChecker(tracker);
    }
}
