/*
 * Builds the work-hour access state for the SDK. It reads the front-line-worker policy from the
 * SDK config store as JSON, keeps only the schedule entries whose keys map to a known name, and
 * deserializes the result with Moshi into a WorkHourAccessProfile. When the profile loader lists a
 * time-awareness profile, that profile's payload replaces the policy's configuration, while the
 * policy's time windows and policies are kept. The worker's current status comes from a
 * working-status service, looked up first from the LorveMex administrator and otherwise taken from
 * the module registry and registered there.
 */
package com.ws1.wha

import app.ComponentMarker
import app.SdkModule
import app.util2.ErrorReporter2
import util.Log2
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdkprofile.Profile
import com.lanrilor.sdkprofile.ProfileLoader
import com.lanrilor.storage.PreferenceErrorListener
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.squareup.moshi.Moshi
import com.ws1.lorvemex.LorveMexAdministrator
import com.ws1.wha.json.WorkHourAccessProfileJson
import com.ws1.wha.json.adapters.TimeScheduleDayAdapter
import com.ws1.wha.json.adapters.TimeZoneAdapter
import com.ws1.wha.json.adapters.WorkHourAccessActionAdapter
import com.ws1.wha.json.adapters.WorkHourPolicyTypeAdapter
import com.ws1.wha.model.Configuration
import com.ws1.wha.model.TimeScheduleMetadata
import com.ws1.wha.model.WorkHourAccessAction
import com.ws1.wha.model.WorkHourAccessActionSet
import com.ws1.wha.model.WorkHourAccessProfile
import com.ws1.wha.worker.DataSynchronization
import com.ws1.wha.worker.WorkHourPolicyType
import com.ws1.wha.worker.WorkHoursAccessProvider
import com.ws1.wha.worker.WorkerStatus
import com.ws1.wha.workingstatus.Status
import com.ws1.wha.workingstatus.WorkingStatusResponse
import com.ws1.wha.workingstatus.WorkingStatusService
import jsonsupport.AdapterFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Implementation of [WorkHoursAccessProvider].
 */
@ComponentMarker
public class WorkerProviderImpl(
  private val profileRepository: ProfileLoader,
  private val backgroundDispatcher: CoroutineDispatcher
) : WorkHoursAccessProvider {

  /**
   * Shared by getFrontLineWorkerPolicy, which serializes the stored policy map, and getProfile,
   * which parses time-awareness payloads.
   */
  private val gson = Gson()

  /**
   * Known keys of the FLW time window schedule entries.
   */
  enum class CustomKeys(var s: String) {
    timeWindows("timeWindows"),
    policies("policies"),
    configuration("configuration");

    // Returns the canonical name, which flattenJSON uses as the map key handed to Moshi.
    override fun toString() = s

    companion object {
      /**
       * Several aliases map to one constant. For example, "com.wmx.uem.config" gives
       * configuration, whose canonical key is "configuration". Any other key gives null, and
       * flattenJSON drops that entry.
       */
      fun from(s: String): CustomKeys? =
        when (s) {
          "scheduled_timewindows",
          "com.wmx.uem.uem_custom_schedules",
          "timeWindows" -> timeWindows
          "com.wmx.uem.config.policies",
          "policies" -> policies
          "com.wmx.uem.config",
          "configuration" -> configuration
          else -> null
        }
    }
  }

  /**
   * Reading the policy and the profile both run on the background dispatcher. Any exception,
   * including a policy without a TimeWindowSchedule array, is reported and logged, and the method
   * then returns null.
   */
  override suspend fun fetchWorkHourAccessProfile(): WorkHourAccessProfile? {
    var workerPolicy: WorkHourAccessProfile? = null
    var profile: TimeAwarenessProfile? = null
    return try {
      withContext(backgroundDispatcher) {
        val s = getFrontLineWorkerPolicy()
        profile = getProfile()
        workerPolicy = flattenJSON(s)
      }

      Log2.info(TAG, "Policy: ${workerPolicy?.configuration}")
      Log2.info(TAG, "Profile: $profile")

      // Overriding working status with time aware profile settings
      profile?.let {
        // With a profile, its payload supplies the configuration, and policies and timeWindows are
        // null if no policy was parsed. Without a profile, the parsed policy is returned as is,
        // which is null for an empty policy.
        WorkHourAccessProfile(
          configuration = getConfiguration(it),
          policies = workerPolicy?.policies,
          timeWindows = workerPolicy?.timeWindows
        )
      } ?: workerPolicy
    } catch (err: Exception) {
      ErrorReporter2.report(SdkModule.resolve(SDKContext::class.java).context, PreferenceErrorListener.PreferenceErrorCode.WORK_HOUR_ACCESS_FETCH_FAILURE, "Work hour access profile fetching is failed! $err")
      Log2.error(TAG, "Error parsing json FLW configuration ${err.message}", err)
      null
    }
  }

  /**
   * Unlike fetchWorkHourAccessProfile, this method catches nothing, so failures from the service
   * propagate to the caller.
   */
  override suspend fun fetchWorkerCurrentStatus(force: Boolean): WorkerStatus? {
    Log2.info(TAG, "Fetch Worker Current Status with [$force]")
    var workingStatusResponse: WorkingStatusResponse? = null
    withContext(backgroundDispatcher) {
      workingStatusResponse = getWorkStatusService().getWorkingStatus(force)
    }
    val a1 = workingStatusResponse!!
    Log2.info(TAG, "Working Status: $a1")

    // A response that is still processing is reported as PENDING synchronization, whatever its
    // status.
    val synchronization = if (a1.processing) DataSynchronization.PENDING else DataSynchronization.COMPLETED
    // Any status other than WORKING or NOT_WORKING maps to UNKNOWN. The expiration is passed
    // through unchanged.
    return when (a1.status) {
      Status.WORKING -> WorkerStatus(WorkerStatus.Status.WORKING, synchronization, a1.expiration)
      Status.NOT_WORKING -> WorkerStatus(WorkerStatus.Status.NOT_WORKING, synchronization, a1.expiration)
      else -> WorkerStatus(WorkerStatus.Status.UNKNOWN, synchronization, a1.expiration)
    }
  }

  override suspend fun isPartialBlockAllowed(): Boolean? {
    return SdkModule.resolve(WorkHourAccess::class.java)
      .workHourAccessConfiguration
      .run { isPartialBlockAllowed() }
  }

  /**
   * Flattens the given json string to instance of [WorkHourAccessProfile].
   *
   * @param s JSON string representing [WorkHourAccessProfile].
   * @return An instance of [WorkHourAccessProfile], or null for an empty policy.
   */
  internal fun flattenJSON(s: String): WorkHourAccessProfile? {
    var newProfile: WorkHourAccessProfile? = null
    // An empty map, such as the default given to the config store, serializes to "{}" and yields
    // null without any parsing.
    if (s != "{}") {
      val json = JSONObject(s)
      // getJSONArray throws JSONException when the array is missing, and
      // fetchWorkHourAccessProfile catches it.
      val jsonArray = json.getJSONArray("TimeWindowSchedule")
      val length = jsonArray.length()

      val map = HashMap<String, Any>()
      for (i in 0 until length) {
        val jsonObject = jsonArray.getJSONObject(i)

        val key = jsonObject.getString("key")
        val customKeys = CustomKeys.from(key)
        val value = jsonObject.get("value")

        // When two aliases of the same constant both appear, the later entry overwrites the
        // earlier one in the map.
        if (customKeys != null) {
          map.put(customKeys.toString(), value)
        }
      }

      // Values keep their original JSON form, so nested objects and arrays pass to Moshi unchanged
      // under the canonical keys.
      val jsonString = JSONObject(map as Map<*, *>)

      // The custom adapters convert time zones, policy types, actions and schedule days. fromJson
      // may return null, which is passed on.
      val profile: WorkHourAccessProfile? = Moshi.Builder()
        .add(TimeZoneAdapter())
        .add(WorkHourPolicyTypeAdapter())
        .add(WorkHourAccessActionAdapter())
        .add(TimeScheduleDayAdapter())
        .add(AdapterFactory())
        .build()
        .adapter(WorkHourAccessProfileJson::class.java)
        .fromJson(jsonString.toString())

      newProfile = profile
    }
    return newProfile
  }

  private fun getConfiguration(profile: TimeAwarenessProfile): Configuration {
    // WORKING_STATUS criteria give CLOCK_IN, and every other criteria value gives SCHEDULE. The
    // action set is always BLOCK, with empty schedule metadata.
    val typeWorkHours = if (profile.payload.criteria == TimeAwarenessPayload.Criteria.WORKING_STATUS) {
      WorkHourPolicyType.CLOCK_IN
    } else {
      WorkHourPolicyType.SCHEDULE
    }

    return Configuration(
      profile.payload.enabled,
      WorkHourAccessActionSet(WorkHourAccessAction.BLOCK),
      typeWorkHours,
      TimeScheduleMetadata("", "")
    )
  }

  /**
   * Returns the FLW policy from the SDK config store.
   *
   * @return Returns the configuration as json [String].
   */
  internal fun getFrontLineWorkerPolicy(): String {
    val configStore = SdkModule.resolve(SDKContext::class.java).configStore
    // Gson turns the stored map back into a JSON string for flattenJSON.
    return gson.toJson(configStore["fwpolicy", LinkedTreeMap()])
  }

  internal fun getProfile(): TimeAwarenessProfile? {
    Log2.info(TAG, "Get Profile")
    // Only the first listed time-awareness profile is used. Its payload is parsed as a JSON array,
    // and only the array's first element is kept.
    return asTimeAwarenessProfile(
      profileRepository
        .listProfiles(Profile.Type.MODULAR_SDK_PROFILES, Profile.Component.TIME_AWARENESS).firstOrNull(),
      parseJson = {
        gson.fromJson(it, Array<TimeAwarenessPayload>::class.java).first()
      }
    )
  }

  /**
   * Synchronization makes the lookup and conditional registration run for one caller at a time.
   */
  @Synchronized
  internal fun getWorkStatusService(): WorkingStatusService {
    val lorveMexAdministrator = SdkModule.resolve(LorveMexAdministrator::class.java)

    val hubService = lorveMexAdministrator.getService("working_status_service")
    // A hub entry under this name is used only if it is a WorkingStatusService.
    val workStatusService = if (hubService is WorkingStatusService) hubService else null

    val registeredService = SdkModule.resolve(WorkingStatusService::class.java)

    // TODO should we do this if the Service was not stated?
    return workStatusService ?: registeredService.also {
      // Registering the registry's service with the hub lets later calls find it there.
      lorveMexAdministrator.registerService(it)
    }
  }

  companion object {

    private const val TAG = "WorkerProviderImpl"
  }
}
