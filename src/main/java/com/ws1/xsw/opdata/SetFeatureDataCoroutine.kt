/*
 * Writes a start marker, then one JSON FeatureRecord per pair, then an end marker, calling
 * events.v0() after each write.
 */
package com.ws1.xsw.opdata

import com.google.gson.Gson

@Suppress("ktlint:standard:function-naming")
internal suspend fun setFeatureDataCoroutine(featureData: Array<Pair<String, Any>>, featureLabel: String) {
    try {
        OperationalDataInternal.settings.setStringWithCallback("services.opdata.feature._startSequence", "", OperationalDataInternal.setCallback)
        OperationalDataInternal.events.v0()

        val gson = Gson()
        for ((feature, value) in featureData) {
            // The value is stored as its toString text, so an Int 5 becomes "5".
            val newEvent = gson.toJsonTree(OperationalData.FeatureRecord(featureLabel, feature, value.toString()))
            val payload = gson.toJson(newEvent)
            // For example, label "scan" and feature "count" give the key
            // services.opdata.feature.scan.count.
            OperationalDataInternal.settings.setStringWithCallback("services.opdata.feature.$featureLabel.$feature", payload, OperationalDataInternal.setCallback)
            OperationalDataInternal.events.v0()
        }
    } finally {
        // Being in finally, the end marker is written even if a write or serialization throws
        // partway through.
        OperationalDataInternal.settings.setStringWithCallback("services.opdata.feature._endSequence", "", OperationalDataInternal.setCallback)
        OperationalDataInternal.events.v0()
    }
}
