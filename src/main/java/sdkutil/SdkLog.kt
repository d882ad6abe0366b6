package sdkutil

import android.content.Context
import app.util2.ErrorReporter2
import com.lanrilor.storage.PreferenceErrorListener
import com.lanrilor.util.Logger

/*
 * Short logging and error-reporting functions of the SDK's Kotlin code: each logs through the
 * SDK's Logger at its level, and the report functions hand the error to the application's
 * preference error listener (ErrorReporter2).
 */

fun logd(tag: String, message: String) = Logger.debug(tag, message)

fun logi(tag: String, message: String) = Logger.info(tag, message)

fun logw(tag: String, message: String) = Logger.warning(tag, message)

fun loge(tag: String, message: String) = Logger.error(tag, message)

fun loge(tag: String, message: String, t: Throwable) = Logger.error(tag, message, t)

fun reportError(context: Context, code: PreferenceErrorListener.PreferenceErrorCode, message: String) =
    ErrorReporter2.report(context, code, message)

fun reportAppError(context: Context, code: PreferenceErrorListener.PreferenceErrorCode, message: String) =
    ErrorReporter2.report(context, code, message)
