package com.jalvidor.purebred

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import app.datastore.DataStore
import datastore.GsonUtils
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.google.gson.JsonSyntaxException
import javax.inject.Inject

/**
 * Class responsible for reporting broadcast-related actions to analytics,
 * ensuring each action is reported only once
 */
class PBBroadcastAnalyticsTracker {
    @VisibleForTesting
    @Inject
    lateinit var dataStore: DataStore
    @VisibleForTesting
    @Inject
    lateinit var analytics: AnalyticsTracker

    private val logTag: String = LogTags.prefixTag("PBBcstAnlytcTrkr")

    init {
        // Injection runs in init, so dataStore and analytics are ready once the constructor
        // returns.
        AppComponent.getComponent().injectPBBroadcastAnalyticsTracker(this)
    }

    /**
     * Builds an [AnalyticsEvent] with the provided parameters
     */
    private fun buildEvent(broadcastType: String) : AnalyticsEvent {
        val builder = AnalyticsEvent.AnalyticsEventBuilder("Event")
        builder.setName("Purebred broadcast flow start")
                .addProperty("Purebred broadcast type",broadcastType)
        return builder.build()
    }

    /**
     * Triggers a track to analytics, used to report broadcast-related actions
     *
     * @param [broadcastAction] The broadcast action for which the track is being triggered
     */
    fun trackBroadcast(broadcastAction: String){
        // Unparsable stored JSON is logged and treated as nothing tracked. Earlier actions may
        // then be reported again.
        var storedTrackedStatus : BroadcastTrackedStatus = try {
            dataStore.readValue(BroadcastTrackedStatus::class.java, GsonUtils::deserialize)
                ?: BroadcastTrackedStatus()
        } catch (e: JsonSyntaxException) {
            Logger2.error(logTag,
                    "exception when trying to read stored PB analytics' tracked status",
                    e)
            BroadcastTrackedStatus()
        }

        // Each action is sent once across runs, because the set is persisted right after the event
        // is tracked.
        if (!(storedTrackedStatus.trackedActions.contains(broadcastAction))) {
            analytics.track(buildEvent(broadcastAction))
            Logger2.verbose(logTag, "Reporting action : $broadcastAction to analytics")
            storedTrackedStatus.trackedActions.add(broadcastAction)

            // write the updated status, now including the provided broadcast action
            dataStore.writeValue(storedTrackedStatus, GsonUtils::serialize)
        }
    }

    /**
     * Stored state of the broadcast actions already tracked to analytics
     */
    @DataStore.StoreKey(key = "BroadcastTrackedStatus")
    @Keep
    @VisibleForTesting
    class BroadcastTrackedStatus {
        val trackedActions : HashSet<String> = HashSet()
    }
}
