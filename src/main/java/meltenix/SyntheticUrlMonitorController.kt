/*
 * Runs synthetic URL monitoring tests from a JSON config and returns the JSON-encoded result.
 * performTest parses the config with the shared Json instance, picks a runner by test type, runs
 * it and emits one encoded string. Parse and encode failures are rethrown as JsonParseException
 * carrying the cause's message.
 */
package meltenix

import androidx.annotation.VisibleForTesting
import com.ws1.telemetrysdk.exceptions.urlmonitoring.SyntheticURLMonitoringException
import com.ws1.telemetrysdk.providers.urlmonitoring.SyntheticURLMonitoringTestConfig
import com.ws1.telemetrysdk.providers.urlmonitoring.SyntheticURLMonitoringTestTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import telemetry.httphttps.HttpHttpsTestResults
import unnamed.HttpHttpsUrlMonitor

class SyntheticUrlMonitorController {

    /**
     * Create an instance of an HTTP/HTTPS URL test runner.
     */
    fun createHttpTestRunner() = HttpHttpsUrlMonitor()

    /**
     * The type parameter is reified so the serializer for the concrete result type is resolved at
     * the call site, and testType only labels the error message.
     */
    @VisibleForTesting
    private inline fun <reified T> encodeResults(encodable: T, testType: String): String =
        try {
            json.encodeToString(encodable)
        } catch (e: Exception) {
            throw SyntheticURLMonitoringException.JsonParseException(
                "Failed to encode results of type " + testType +
                    ": " + e.message
            )
        }

    /**
     * Parse the test config into a typed SyntheticURLMonitoringTestConfig.
     */
    @VisibleForTesting
    private fun parseTestConfig(testConfig: String) = try {
        json.decodeFromString<SyntheticURLMonitoringTestConfig>(
            testConfig
        )
    } catch (e: Exception) {
        throw SyntheticURLMonitoringException.JsonParseException(
            "Failed to parse test config: " + e.message
        )
    }


    /**
     * Unknown keys in the config are ignored, and lenient parsing accepts relaxed JSON such as
     * unquoted strings.
     */
    @VisibleForTesting
    private val json = Json {
        ignoreUnknownKeys = true
        allowStructuredMapKeys = false
        isLenient = true
    }

    /**
     * Perform an HTTP/HTTPS URL monitoring test.
     */
    fun performTest(testConfig: String): Flow<String> = flow {
        val testConfigTyped = parseTestConfig(testConfig)
        // The when has a single HTTP_HTTPS branch, which is the only test type handled here.
        val result: HttpHttpsTestResults = when (testConfigTyped.typeValue) {
            SyntheticURLMonitoringTestTypes.HTTP_HTTPS -> {
                val runner = createHttpTestRunner()
                runner.execute(testConfigTyped)
            }
        }
        val testType = testConfigTyped.typeValue.testTypeToString()

        // Nothing runs until the flow is collected. flowOn moves parsing, the test and encoding
        // onto the IO dispatcher, and exceptions reach the collector.
        emit(encodeResults(result, testType))
    }.flowOn(Dispatchers.IO)
}
