/*
 * Reads a mock console description from the app's assets and looks up server, group and user
 * profile objects in it. The expected shape is a root with a servers array whose entries carry
 * ServerName and a groups array, whose entries carry GroupName and a profiles array of username,
 * password and a nested profile object. The raw text is read once on the io scheduler and kept in
 * cachedJson until clearCachedJson is called. Each observe call reparses that text, finds the
 * server and then the group, and for user profiles picks the matching profile. Results are
 * delivered on the Android main thread.
 */
package console.validation

import android.content.Context
import annotation2.Keep2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream

@Suppress("MemberVisibilityCanBePrivate")
open class MockedConsoleJsonReader(val context: Context) {

    @Keep2
    var cachedJson: String? = null

    fun clearCachedJson() {
        cachedJson = null
    }

    private fun readMockedConsole(): String {
        val content = openMockedConsole()
                .use { inputStream ->
                    val size = inputStream.available()
                    // The buffer is sized from available() and filled by a single read call, then
                    // decoded with Kotlin's default UTF-8.
                    val buffer = ByteArray(size)
                    inputStream.read(buffer)
                    String(buffer)
                }

        // The cache is set only after a successful read, so an IOException from opening leaves it
        // null and the next subscription tries the asset again.
        cachedJson = content
        return content
    }

    @Keep2
    @Throws(IOException::class)
    open fun openMockedConsole() : InputStream {
        return context.assets.open(MOCK_CONSOLE_FILE_PATH)
    }

    companion object {
        internal const val MOCK_CONSOLE_FILE_PATH = "mocked_console.json"
        private const val KEY_SERVERS = "servers"
        private const val KEY_GROUPS = "groups"
        private const val KEY_USERNAME = "username"
        private const val KEY_PASSWORD = "password"
        private const val KEY_SERVER_NAME = "ServerName"
        private const val KEY_GROUP_NAME = "GroupName"
        private const val KEY_PROFILE = "profile"
        private const val KEY_PROFILES = "profiles"
    }

    fun observeUserProfile(serverUrl: String, groupId: String, username: String, password: String?) : Observable<JSONObject?> {
        val userProfileMapper = { json: JSONObject -> findUserProfile(json, username, password) }

        return observeParsedConfig(serverUrl, groupId)
                .map(userProfileMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun observeConfig(serverUrl: String, groupId: String): Observable<JSONObject> {
        return observeParsedConfig(serverUrl, groupId)
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun observeParsedConfig(serverUrl: String, groupId: String): Observable<JSONObject> {
        // The cache is checked at subscription time, not when the Observable is built, so clearing
        // it before subscribing forces a fresh read.
        return Observable.fromCallable { cachedJson ?: readMockedConsole()}
                .subscribeOn(Schedulers.io())
                .map { JSONObject(it) }
                .map { json -> findGroupProfile(json, serverUrl, groupId) }
    }

    private fun findServer(serversObject: JSONObject, serverUrl: String): JSONObject {
        val servers = serversObject.getJSONArray(KEY_SERVERS)
        // The stored name is trimmed and compared ignoring case, but serverUrl is not trimmed: a
        // stored " Host.com " matches "host.com" but not " host.com". An entry without ServerName
        // makes getString throw and ends the search.
        return servers.findFirstMatch{ server -> serverUrl.equals(server.getString(KEY_SERVER_NAME).trim(), ignoreCase = true) }
                ?: throw JSONException("$serverUrl server not found")
    }


    private fun findGroup(serversObject: JSONObject, groupName: String): JSONObject {
        val groups = serversObject.getJSONArray(KEY_GROUPS)
        // Applies the same trimmed, case-insensitive rule as findServer to the server's groups
        // array.
        return groups.findFirstMatch{ server -> groupName.equals(server.getString(KEY_GROUP_NAME).trim(), ignoreCase = true) }
                ?: throw JSONException("$groupName group not found")
    }

    private fun findProfile(groupsObject: JSONObject, username: String, password: String?): JSONObject {
        val profiles = groupsObject.getJSONArray(KEY_PROFILES)
        val profile = profiles.findFirstMatch { profile ->
            // Both fields are read before comparing, so a profile without a password fails the lookup
            val profileUsername = profile.getString(KEY_USERNAME).trim()
            val profilePassword = profile.getString(KEY_PASSWORD).trim()
            // Usernames match exactly and case-sensitively, and a null password accepts any stored
            // password. For example, username "a" with password null selects the first profile
            // whose trimmed username is "a".
            username == profileUsername && (password == null || password == profilePassword)
        }
                ?: throw JSONException("Profile not found for Username: $username and Password: $password")
        // Returns the nested profile object, not the entry that holds the credentials.
        return profile.getJSONObject(KEY_PROFILE)
    }

    private fun JSONArray.findFirstMatch(predicate: (JSONObject) -> Boolean): JSONObject? {
        // Scans in array order and returns the first match, so duplicate names resolve to the
        // earliest entry; getJSONObject throws if an element is not an object.
        for (i in 0 until this.length()) {
            val json = this.getJSONObject(i)
            if (predicate(json)) return json
        }
        return null
    }

   /**
    * parsedRoot is the group object here, not the file root; a lookup failure goes to RxJavaPlugins.onError
    * and becomes null.
    */
   private fun findUserProfile(parsedRoot: JSONObject, username: String, password: String?): JSONObject? {
        return try {
            findProfile(parsedRoot, username, password)
        } catch (e: JSONException) {
            RxJavaPlugins.onError(e)
            null
        }
    }

   /**
    * A missing server or group is passed to RxJavaPlugins.onError and turned into null rather than thrown.
    */
   private fun findGroupProfile(parsedRoot: JSONObject, serverName: String, groupName: String): JSONObject? {
        return try {
            val serverObject = findServer(parsedRoot, serverName)
            findGroup(serverObject, groupName)
        } catch (e: JSONException) {
            RxJavaPlugins.onError(e)
            null
        }
    }
}
