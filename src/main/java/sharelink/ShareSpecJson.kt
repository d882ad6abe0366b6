/*
 * Builds the JSON header for a share link, putting the type and scope values under the keys given
 * by TYPE_KEY and SCOPE_KEY.
 */
package sharelink

import app.logging.Logger2
import com.lanrilor.contentsdk.entityOperations.linkShare.ShareScope
import com.lanrilor.contentsdk.entityOperations.linkShare.ShareType
import org.json.JSONException
import org.json.JSONObject

object ShareSpecJson {
    const val TYPE_KEY = "type"
    const val SCOPE_KEY = "scope"

    internal const val JSON_CONTENT_TYPE = "application/json"

    @JvmStatic
    fun buildHeader(shareType: ShareType, shareScope: ShareScope, logger: Logger2): JSONObject {
        val header = JSONObject()
        try {
            header.put(TYPE_KEY, shareType.value)
            header.put(SCOPE_KEY, shareScope.value)
        } catch (e: JSONException) {
            logger.error("ShareSpec", "ShareLink Flow - JSON header creation failure $e")
        }
        return header
    }
}
