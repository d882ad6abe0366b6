/*
 * Records app activity, feature values and diagnostic switches by writing values under
 * "services.opdata" keys in ServiceHub.settings, each inside a block passed to
 * ServiceHub.launchInternal. After each setStringWithCallback write, the block waits on
 * ServiceHub.events, so writes within one block happen one at a time and in order. Feature writes
 * are framed by _startSequence and _endSequence marker writes. selectServer sets the collector URL
 * key, and resetState calls the settings store directly rather than through launchInternal.
 */
package com.vmware.xsw.opdata

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.vmware.xsw.settings.Value
import com.ws1.xsw.opdata.OperationalDataInternal as ServiceHub
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log

/**
 * Use to record component usage activity
 */
object OperationalData {

    enum class ActivityType {
        User,
        Service,
        Launch,
    }


    /**
     * Each activity type writes an empty string to its own key, so only the key tells which
     * activity happened.
     */
    fun generateEvent(type: ActivityType) {
        ServiceHub.launchInternal {
            when(type) {
                ActivityType.User -> ServiceHub.settings.setStringWithCallback("services.opdata.activity.user", "", ServiceHub.setCallback)
                ActivityType.Service -> ServiceHub.settings.setStringWithCallback("services.opdata.activity.service", "", ServiceHub.setCallback)
                ActivityType.Launch -> ServiceHub.settings.setStringWithCallback("services.opdata.activity.launch", "", ServiceHub.setCallback)
            }
            // wait until the callback signals completion
            ServiceHub.events.receive()
        }
    }

    /**
     * selects the reporting server to use
     */
    fun selectServer(server: ReportingServer) {
        ServiceHub.launchInternal {
            // Both branches write the same URL key, so the most recent call decides the server.
            when (server) {
                ReportingServer.Production -> {
                    log(LoggerLevel.info, "Reporting to production server")
                    ServiceHub.settings.setString("services.supercollider._.url", "https://collector.example/api/collectors/operations/batch")
                }
                ReportingServer.Staging -> {
                    log(LoggerLevel.info, "Reporting to staging server")
                    ServiceHub.settings.setString("services.supercollider._.url", "https://collector-staging.example/api/send?_c=operations")
                }
            }
        }
    }

    /**
     * This is defined by the application and can be used to record verbose events for the
     * client application
     */
    enum class VerboseLog {
        DroppedEvents
    }

    /**
     * Use to activate above verbose events.
     */
    fun activateDiagnosticLog(log: VerboseLog) {
        ServiceHub.launchInternal {
            when(log) {
                // VerboseLog has one entry, so this only sets the flag that
                // deactivateDiagnosticLogs clears.
                VerboseLog.DroppedEvents -> ServiceHub.settings.setBoolean("services.opdata._.throttleLogging", true)
            }
        }
    }

    fun deactivateDiagnosticLogs() {
        ServiceHub.launchInternal {
            ServiceHub.settings.setBoolean("services.opdata._.throttleLogging", false)
        }
    }

    /**
     * Use to record application activity event
     */
    fun generateEvent(event: String, data: ProductData) {
        ServiceHub.launchInternal {
            val gson = Gson()
            // Gson uses the SerializedName keys of ProductData, so the JSON has dotted keys such
            // as "product.id", and asJsonObject works because a data class serializes to an
            // object.
            val jsonTree = gson.toJsonTree(data)
            val jsonObject = jsonTree.asJsonObject

            // The event name is added next to the product fields; event "open" gives
            // {"product.id":..., ..., "event":"open"}.
            jsonObject.addProperty("event", event)

            val json = gson.toJson(jsonObject)

            ServiceHub.settings.setStringWithCallback("services.opdata.activity.app", json, ServiceHub.setCallback)
            ServiceHub.events.receive()
        }
    }

    data class FeatureData(val moduleId: String, val featureId: String, val value: String)

    fun setFeatureData(moduleId: String, vararg featureIdToValuePairs: Pair<String, Any>) {

        //Minimum supported Android version
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        ServiceHub.launchInternal {
            try {
                ServiceHub.settings.setStringWithCallback("services.opdata.feature._startSequence", "", ServiceHub.setCallback)
                ServiceHub.events.receive()

                val gson = Gson()

                featureIdToValuePairs.forEach {
                    val featureId = it.first
                    val value = it.second
                    // The value is stored through toString(), so Pair("count", 3) becomes
                    // "value":"3" alongside moduleId and featureId.
                    val jsonTree = gson.toJsonTree(FeatureData(moduleId, featureId, value.toString()))
                    val json = gson.toJson(jsonTree)

                    // The key embeds both ids; module "mail" with feature "sync" writes to
                    // services.opdata.feature.mail.sync.
                    ServiceHub.settings.setStringWithCallback("services.opdata.feature.${moduleId}.${featureId}", json, ServiceHub.setCallback)
                    ServiceHub.events.receive()
                }
            } finally {
                // Because this is in finally, the end marker is still written if the start marker
                // or any feature write throws.
                ServiceHub.settings.setStringWithCallback("services.opdata.feature._endSequence", "", ServiceHub.setCallback)
                ServiceHub.events.receive()
            }
        }
    }

    fun resetState() {
        // Unlike the other methods, these calls run on the caller's thread, and this one passes
        // null where the next passes Value.createWithNull().
        ServiceHub.settings.custom("full_reset", "store.secure", null)
        ServiceHub.settings.custom("internal_state_clear", "services.opdata", Value.createWithNull())
    }

    data class ProductData(
            @SerializedName("product.id") val identifier: String,
            @SerializedName("product.name") var name: String,
            @SerializedName("product.version") var version: String,
            @SerializedName("product.version.build") var versionBuild: String,
            @SerializedName("product.version.sdk") var sdkVersion: String
    )


    enum class ReportingServer {
        Production,
        Staging
    }

}
