/*
 * Dagger factory that builds EwsAvailabilityPreferences from a Context. get() resolves the Context
 * provider at call time and passes it to newInstance, the only constructor call. The scope
 * metadata marks the binding as Singleton, yet get() itself creates a new instance each time it
 * runs.
 */
package app.routing;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PreferencesFactory implements Factory<EwsAvailabilityPreferences> {
    public final Provider<Context> contextProvider;

    public static PreferencesFactory create(Provider<Context> contextProvider) {
        return new PreferencesFactory(contextProvider);
    }

    @Override
    public EwsAvailabilityPreferences get() {
        return newInstance(this.contextProvider.get());
    }

    public PreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static EwsAvailabilityPreferences newInstance(Context context) {
        return new EwsAvailabilityPreferences(context);
    }
}
