/*
 * Keeps a synthetic URL monitoring test config in shared preferences, runs tests through
 * SyntheticUrlMonitorController and reports outcomes as Chameleon events. A config update turns an
 * attribute map into JSON, stores it under one key, then emits it as an update event. A test run
 * collects the controller's flow on the IO dispatcher and turns each emitted string into a
 * completion event.
 */
package shim.urlmonitoring

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import com.ws1.chameleon.ChameleonContext
import com.ws1.telemetrysdk.constants.TelemetrySDKChameleonEvents.SYNTHETIC_URL_MONITORING_TEST_COMPLETED
import com.ws1.telemetrysdk.constants.TelemetrySDKChameleonEvents.SYNTHETIC_URL_MONITORING_TEST_CONFIG_UPDATE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject
import meltenix.SyntheticUrlMonitorController
import telemetry.storage.StorageUtils

/**
 * Chameleon extension for performing synthetic URL monitoring.
 */
internal object UrlMonitoringExtension {

    private val TAG = javaClass.simpleName
    /**
     * The one preferences key used by both readStoredConfig and storeConfig, so readStoredConfig
     * returns whatever storeConfig last wrote.
     */
    private const val CONFIG_KEY = "SyntheticURLMonitoringTestConfig"

    /**
     * Kept mutable so another controller can be swapped in; performTest reads it inside each
     * launched coroutine.
     */
    @VisibleForTesting
    var config = SyntheticUrlMonitorController()

    fun readStoredConfig(context: Context): String? {
        return StorageUtils.getPreferences(context)?.getString(CONFIG_KEY, null)
    }

    fun performTest(chameleonContext: ChameleonContext, testConfig: String) {
        // Returns at once, because the test runs in a new IO scope; catch logs only failures from
        // the upstream flow, not ones thrown while emitting events.
        CoroutineScope(Dispatchers.IO).launch {
            config.performTest(testConfig)
                .catch { th ->
                    Log.e(TAG, "Failed to perform synthetic URL monitoring test with error: ${th.localizedMessage}")
                }
                .collect(PerformTestCollector(chameleonContext))
        }
    }

    fun reportConfigUpdate(context: Context, chameleonContext: ChameleonContext, attribute: Map<String, Any>?) {
        val configJson: String? = try {
            JSONObject(attribute).toString()
        } catch (_: Exception) {
            // If the map cannot be turned into JSON, null is stored, which removes the key, and
            // the update event carries the text "null".
            null
        }
        storeConfig(context, configJson)
        chameleonContext.emitEvent(SYNTHETIC_URL_MONITORING_TEST_CONFIG_UPDATE.toString(), configJson
            ?: "null", false)
    }

    fun storeConfig(context: Context, config: String?) {
        StorageUtils.getPreferences(context)?.let { prefs ->
            try {
                prefs.edit {
                    putString(CONFIG_KEY, config)
                }
            } catch (ex: Exception) {
                Log.e(TAG, "Error Storing Synthetic URL Test Config ${ex.message}")
            }
        }
    }

    /**
     * Forwards each string the test flow emits, unchanged, as the payload of a test-completed
     * event.
     */
    private class PerformTestCollector(private val chameleonContext: ChameleonContext) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            Log.d(TAG, "Successfully finished performing a synthetic URL monitoring test!")
            chameleonContext.emitEvent(SYNTHETIC_URL_MONITORING_TEST_COMPLETED.toString(), value, false)
        }
    }
}
