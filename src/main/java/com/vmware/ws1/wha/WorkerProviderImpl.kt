package com.vmware.ws1.wha

import app.util2.ErrorReporter2
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.PreferenceErrorListener
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.vmware.ws1.wha.json.WorkHourAccessProfileJson
import com.vmware.ws1.wha.json.adapters.TimeScheduleDayAdapter
import com.vmware.ws1.wha.json.adapters.TimeZoneAdapter
import com.vmware.ws1.wha.json.adapters.WorkHourAccessActionAdapter
import com.vmware.ws1.wha.json.adapters.WorkHourPolicyTypeAdapter
import com.vmware.ws1.wha.model.WorkHourAccessProfile
import com.vmware.ws1.wha.worker.WorkHoursAccessProvider
import com.vmware.ws1.wha.worker.WorkerStatus
import logging.Logger
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * The SDK's [WorkHoursAccessProvider], which [WorkHourAccess] looks up.
 *
 * The schedule and the policy are the front-line worker policy that the console puts in the SDK's
 * custom settings ("fwpolicy": its "TimeWindowSchedule" entries), read as the newer generation's
 * com.ws1.wha.WorkerProviderImpl reads it. The worker's clock-in status is served by the Hub
 * services' working-status service, whose client is not in this tree: no status is fetched, so it is
 * [WorkerStatus.Status.UNKNOWN], the answer the interface gives for a failed fetch.
 */
class WorkerProviderImpl : WorkHoursAccessProvider {

    private val gson = Gson()

    override fun fetchWorkerCurrentStatus(force: Boolean): WorkerStatus {
        Logger.debug(TAG, "fetchWorkerCurrentStatus() called with [$force]: no working-status service")
        return WorkerStatus(WorkerStatus.Status.UNKNOWN)
    }

    override fun fetchWorkerSchedule(): WorkHourAccessProfile? = fetchProfile()

    override fun fetchWorkerPolicy(): WorkHourAccessProfile? = fetchProfile()

    /**
     * The profile of the stored policy; null when none is stored or it cannot be read (the failure is
     * reported).
     */
    private fun fetchProfile(): WorkHourAccessProfile? = try {
        flattenJSON(getFrontLineWorkerPolicy())
    } catch (err: Exception) {
        ErrorReporter2.report(
            KoinJavaComponent.get<SDKContext>(SDKContext::class.java).context,
            PreferenceErrorListener.PreferenceErrorCode.WORK_HOUR_ACCESS_FETCH_FAILURE,
            "Work hour access profile fetching is failed! $err"
        )
        Logger.errorWithThrowable(TAG, err, "Error parsing json FLW configuration ${err.message}")
        null
    }

    /** The front-line worker policy of the SDK's custom settings, as JSON ("{}" when there is none). */
    private fun getFrontLineWorkerPolicy(): String {
        val configStore = KoinJavaComponent.get<SDKContext>(SDKContext::class.java).configStore
        return gson.toJson(configStore.getCustomSetting("fwpolicy", LinkedTreeMap<String, Any>()))
    }

    /**
     * The policy's "TimeWindowSchedule" entries, under their canonical keys (timeWindows, policies,
     * configuration), read as a [WorkHourAccessProfile]; null for an empty policy.
     */
    private fun flattenJSON(s: String): WorkHourAccessProfile? {
        if (s == "{}") {
            return null
        }
        val jsonArray = JSONObject(s).getJSONArray("TimeWindowSchedule")
        val map = HashMap<String, Any>()
        for (i in 0 until jsonArray.length()) {
            val entry = jsonArray.getJSONObject(i)
            canonicalKey(entry.getString("key"))?.let { map[it] = entry.get("value") }
        }
        return Moshi.Builder()
            .add(TimeZoneAdapter())
            .add(WorkHourPolicyTypeAdapter())
            .add(WorkHourAccessActionAdapter())
            .add(TimeScheduleDayAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(WorkHourAccessProfileJson::class.java)
            .fromJson(JSONObject(map as Map<*, *>).toString())
    }

    /** The canonical name of a schedule entry's key; null for a key the profile does not hold. */
    private fun canonicalKey(key: String): String? = when (key) {
        "scheduled_timewindows", "com.wmx.uem.uem_custom_schedules", "timeWindows" -> "timeWindows"
        "com.wmx.uem.config.policies", "policies" -> "policies"
        "com.wmx.uem.config", "configuration" -> "configuration"
        else -> null
    }

    companion object {
        private const val TAG = "WorkerProviderImpl"
    }
}
