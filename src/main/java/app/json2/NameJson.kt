/*
 * Wraps a file name in a one-key JSONObject under the key "Name".
 */
package app.json2

import org.json.JSONObject

object NameJson {
    const val NAME = "Name"

    @JvmStatic
    fun createNameJson(newFileName: String): JSONObject {
        val nameJSON = JSONObject()
        nameJSON.put(NAME, newFileName)

        return nameJSON
    }
}
