package diagnostic.tasks

import android.app.Application
import app.SdkModule
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticField
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.model.ErrorInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.logging6.SettingsDataLogProvider

/**
 * Collects an SDK and app configuration snapshot from the running process and emits a single
 * DiagnosticResult.
 *
 * Sources:
 * - [SettingsDataLogProvider], built from the Application resolved via [SdkModule], supplies the entries.
 * - The entries are mapped into a single [DiagnosticDetails] section titled "SDK Configuration".
 *
 * Result schema:
 * - id: "sdk_configuration_details"
 * - category: "SDK & App UEM Configuration"
 * - Status:
 *   - SUCCESS when at least one SDK entry is available.
 *   - FAILURE when collection throws or no entries are produced.
 * - Details: exactly one [DiagnosticDetails] with:
 *   - title: "SDK Configuration"
 *   - fields: [DiagnosticField] list from each entry's displayTitle/content
 *   - error: populated on failure with code, message, and formatted stack trace
 */
class SdkConfigurationTask : DiagnosticTask {
    override fun getId(): String = "sdk_configuration_details"
    override fun getCategory(): String = "SDK & App UEM Configuration"

    /**
     * Emits exactly one result per collection. The flow is cold, so each collect repeats the whole
     * lookup.
     */
    override fun execute(): Flow<DiagnosticResult> = flow {
        try {
            // The safe cast passes null instead of throwing when the Application is not a
            // AwSdkContextManager.SdkUiConfig.
            val provider: SettingsDataLogProvider =
                SdkModule.resolve(Application::class.java).let { app ->
                SettingsDataLogProvider(app as? AwSdkContextManager.SdkUiConfig)
            }

            val entries = provider.buildEntries()
            val fields = entries.map { entry ->
                DiagnosticField(key = entry.title, value = entry.value)
            }

            // An empty entry list is reported as FAILURE but still carries the titled section,
            // with no fields and no error info.
            val status = if (fields.isNotEmpty()) {
                DiagnosticStatus.SUCCESS
            } else {
                DiagnosticStatus.FAILURE
            }

            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = status,
                    details = listOf(
                        DiagnosticDetails(
                            title = "SDK Configuration",
                            fields = fields
                        )
                    )
                )
            )
        } catch (t: Throwable) {
            // Any throwable from resolving, building or mapping lands here. A null message falls
            // back to fixed text, and the whole stack trace is kept as a string under code
            // SDKCFG_001.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.FAILURE,
                    details = listOf(
                        DiagnosticDetails(
                            title = "SDK Configuration",
                            errorDetails = ErrorInfo(
                                code = "SDKCFG_001",
                                message = t.message ?: "Failed to read SDK configuration details",
                                stackTrace = t.stackTraceToString()
                            )
                        )
                    )
                )
            )
        }
    }
}
