/*
 * Fetches log collection settings through a single shared handler instance and saves them to the
 * SDK preferences on a background coroutine. fetchSettings launches fetchOnce, which sends the
 * message synchronously, checks the response and saves valid settings. The optional callback then
 * receives 0 on success, the response's processing state, -1 when there is no response, or -2 when
 * the fetch throws. In the handler chain, handle moves to the next handler only from that
 * callback, after the fetch has finished.
 */
package app.emailshare

import app.SdkModule
import app.preferences.secure.SDKContextHolder
import util.Log2
import com.lanrilor.log.logcollection.LogCollectionSettingsFetchMessage
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler
import com.lanrilor.storage.entity.LogCollectionSettings
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * Fetches log collection settings and stores them in the SDK preferences.
 * The fetch runs in a coroutine on the background dispatcher.
 */
class LogCollectionSettingsFetchHandler : SdkBaseHandler(), KoinComponent {

    companion object {
        private const val LOG_TAG = "LogCollectionFetchH"

        /**
         * The static fetch entry points all go through this one lazily created instance, so they
         * share its scope.
         */
        private val instance by lazy { LogCollectionSettingsFetchHandler() }

        private val handler: LogCollectionSettingsFetchHandler get() = instance

        @JvmStatic
        fun fetch() {
            fetchWith()
        }

        @JvmStatic
        fun fetchWith(callback: AttendeeTORTERO? = null) {
            handler.fetchSettings(callback)
        }
    }

    private val scope: CoroutineScope by lazy {
        // The SupervisorJob keeps one failed launch from cancelling the scope, so later fetches
        // can still run on the background dispatcher.
        CoroutineScope(get<CoroutineDispatcher>(named("bg_dispatcher")) + SupervisorJob())
    }
    private val exceptionHandler = ExceptionLogHandler()

    override fun handle(sdkDataModel: SDKDataModel?) {
        sdkDataModel?.let { reportProgress(it) }
        // Any outcome, including failure, continues the chain, because the callback runs on every
        // path.
        fetchSettings { handleNextHandler(sdkDataModel) }
    }

    fun fetchSettings(callback: AttendeeTORTERO?) {
        scope.launch(exceptionHandler) {
            val statusCode: Int
            try
            {
            statusCode = fetchOnce()
            } catch (e: Throwable) {
                // The callback is told of the failure before the rethrow, so a waiting chain still
                // advances; the rethrown error is then logged by the exception handler.
                callback?.onResult(-2)
                throw e
            }
            callback?.onResult(statusCode)
        }
    }

    /**
     * Sends the fetch message and stores the settings when the response succeeded.
     * Returns the processing state of the response, or -1 if there is no response.
     */
    fun fetchOnce(): Int {
        Log2.info(LOG_TAG, "Fetching log collection settings")
        val message = SdkModule.resolve(LogCollectionSettingsFetchMessage::class.java)
        message.send()

        val response = message.getSettingsResponse()
        // Settings are saved only when the state is 0 and a value is present. A state of 0 with no
        // value skips the save, but still returns 0 from the else branch.
        return if (response != null && response.processingState == 0 && response.value != null) {
            saveSettings(response.value)
            0
        } else {
            Log2.warn(
                LOG_TAG,
                "Invalid response: ${response?.processingState}, Is response Available ?: ${response?.value != null}"
            )
            response?.processingState ?: -1
        }
    }

    private fun saveSettings(settings: LogCollectionSettings) {
        // apply writes the preferences asynchronously. The location group id is stored as a
        // string, and a null id is passed as a null string.
        SDKContextHolder.getSdkContext().sdkPreferences.edit()
            .putString("log_collection_email_address", settings.emailAddress)
            .putString("log_collection_data_center_identifier", settings.dataCenterIdentifier)
            .putString("log_collection_uem_environment", settings.uemEnvironment)
            .putString("log_collection_location_group_id", settings.locationGroupId?.toString())
            .apply()

        Log2.info(
            LOG_TAG,
            "Log collection settings updated: email='${settings.emailAddress}', " +
                "dc='${settings.dataCenterIdentifier}', env='${settings.uemEnvironment}', " +
                "ogId=${settings.locationGroupId}"
        )
    }

    private class ExceptionLogHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Only logs the failure; the callback has already received -2.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log2.error(LOG_TAG, "Coroutine exception during log collection settings fetch", exception)
        }
    }
}
