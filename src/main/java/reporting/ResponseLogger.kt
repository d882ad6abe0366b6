/*
 * Logs responses and other objects under the caller's tag plus the runtime class name, serializing
 * each object's exposed fields as JSON.
 */
package reporting

import com.microsoft.identity.common.java.logging.Logger
import com.microsoft.identity.common.java.util.ObjectMapper
import http.Response2

/**
 * Logs response objects together with their exposed fields.
 */
object ResponseLogger {
    fun logObject(tag: String, obj: Any) {
        val fullTag = "$tag:${obj.javaClass.simpleName}"
        val message = ObjectMapper.serializeExposedFieldsOfObjectToJsonString(obj)
        Logger.warn(fullTag, message)
    }

    fun logResponse(tag: String, response: Response2) {
        val fullTag = "$tag:${response.javaClass.simpleName}"
        if (response.statusCode == 200) {
            Logger.info(fullTag, "Success Result")
        } else {
            Logger.warn(fullTag, "Failure Result (Status Code: ${response.statusCode})")
        }
        // fullTag already ends with the class name and logObject appends it again, so tag Net with
        // a Response2 logs under Net:Response2:Response2.
        logObject(fullTag, response)
    }
}
