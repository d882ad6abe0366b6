package app.push.ens

import android.content.Context
import analytics2.AnalyticsConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger module that is responsible for providing ens message tracker implementations.
 */
@Module
class EnsTrackingModule {

    /**
     * Singleton: the analytics setting is read once, and the chosen tracker is kept for the
     * component's lifetime.
     */
    @Provides
    @Singleton
    fun provideSolsaZoTracker(context: Context): SolsaZoTracker {
        return if (AnalyticsConfig(context).isAnalyticsAllowed()) {
            EnsTrackedMessagesManager()
        } else {
            NoOpSolsaZoTracker()
        }
    }
}
