/*
 * Builds a JSON object holding one destination folder id under a fixed key.
 */
package json

import org.json.JSONObject

object FolderJson {

    private const val parentFolderIdKey = "parentfolderid"

    fun createParentFolderJson(destFolderId: String) : JSONObject {
        return JSONObject().apply {
            put(parentFolderIdKey, destFolderId)
        }
    }
}
