package priteria

import annotation2.Keep2
import com.google.gson.JsonSyntaxException
import app.datastore.AppSecurePreferencesStore
import app.datastore.DataStore
import datastore.GsonUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging11.LogRedactor
import logging.Logger

/**
 * Handles storing permissions for delegators of data store delegated accounts.
 */
@Singleton
class DelegatePermissionsManager @Inject constructor(val dataStore:
                                                                 AppSecurePreferencesStore) {

    /**
     * Filled once at construction by reading the store; call requirePermissionsStorage again to
     * reload it.
     */
    @Keep2
    var permissionsStorage: BaseConfig = requirePermissionsStorage()

    /**
     * Reads the stored permissions, falls back to an empty storage and keeps the result in [permissionsStorage].
     */
    fun requirePermissionsStorage(): BaseConfig {
        // A missing value and malformed JSON both yield an empty list; other read errors
        // propagate.
        val storage = try {
            dataStore.readValue(BaseConfig::class.java, GsonUtils::deserialize) ?: BaseConfig(ArrayList())
        } catch (e: JsonSyntaxException) {
            Logger.debug(logTag, "Failed to deserialize delegated permissions storage")
            BaseConfig(ArrayList())
        }
        permissionsStorage = storage
        return storage
    }

    fun registerListener(listener: DataStore.DataStoreListener) {
        // Must use the same key as unregisterListener, or the listener is never removed.
        dataStore.addListener("DelegatedAccountPermissions", listener)
    }

    fun unregisterListener(listener: DataStore.DataStoreListener) {
        dataStore.removeListener("DelegatedAccountPermissions", listener)
    }

    fun removeDelegator(delegatorEmail: String) {
        // removeAll returns whether anything matched, not a count; the store is rewritten either
        // way and the log only fires on a match.
        val removeCount = permissionsStorage.permissions.removeAll { it.delegatorEmail == delegatorEmail }
        dataStore.writeValue(permissionsStorage, GsonUtils::serialize)
        if (removeCount) {
            Logger.debug(logTag, "Removed all data store permissions for ${LogRedactor.redactEmail(delegatorEmail)}")
        }
    }

    /**
     * Returns a new list, so later changes to storage do not show up in it.
     */
    fun getActivePermissions() = permissionsStorage.permissions.filter { it.isActive }

    /**
     * @return `null` if [delegatorEmail] is not found in storage.
     */
    suspend fun getPermissions(delegatorEmail: String): CalendarTypeMapper? = withContext(Dispatchers.IO) {
        // First match wins; storeDelegatorPermissions removes an existing entry for the email
        // before adding the new one.
        permissionsStorage.permissions.firstOrNull { it.delegatorEmail == delegatorEmail }
    }

    /**
     * Store a delegation that was set up.
     */
    // Mutates the permissionsStorage object
    suspend fun storeDelegatorPermissions(delegatorEmail: String, permissions: Int, type: Int) = withContext(Dispatchers.IO) {
        val storedPermissions = permissionsStorage.permissions
        val newPermission = CalendarTypeMapper(delegatorEmail, permissions, type, true, true)
        val existingPermission = storedPermissions.find { it.delegatorEmail == delegatorEmail }

        // don't write to storage if it equals the existing permission
        if (newPermission isSameAs existingPermission) {
            return@withContext
        }

        existingPermission?.run {
            if (this.isToBeCheckedForRenewal != newPermission.isToBeCheckedForRenewal) {
                newPermission.isToBeCheckedForRenewal = true
            }
            // The old entry is replaced rather than edited, so the updated one moves to the end of
            // the list.
            storedPermissions.remove(this)
        }

        // add the updated permission
        storedPermissions.add(newPermission)

        // save it to storage
        dataStore.writeValue(permissionsStorage, GsonUtils::serialize)
        Logger.debug(logTag, "Updated data store permissions for ${LogRedactor.redactEmail(delegatorEmail)}")
    }

    /**
     * Update notification flags for a delegation.
     *
     * @param delegatorEmailAddress Email address of the delegator to update the permission for.
     * @param notifyNewMail Set to TRUE if new mail notifications should be triggered. null will not update this flag.
     * @param notifyMeetings Set to TRUE if meeting notifications should be triggered. null will not update this flag.
     */
    fun updateNotificationFlags(
            delegatorEmailAddress: String,
            notifyNewMail: Boolean? = null,
            notifyMeetings: Boolean? = null) {

        val permission = permissionsStorage.permissions.find { it.delegatorEmail == delegatorEmailAddress }

        // An unknown email changes and writes nothing; a known one is rewritten even when both
        // flags are null.
        permission?.run {
            notifyNewMail?.let { this.isToBeCheckedForRenewal = it }
            notifyMeetings?.let { this.allowTypeChange = it }
            dataStore.writeValue(permissionsStorage, GsonUtils::serialize)
            Logger.debug(logTag, "Updated permission notification flags for ${LogRedactor.redactEmail(delegatorEmailAddress)}")
        }
    }
}
