/*
 * Receives Firebase Cloud Messaging pushes and ignores those with an empty data map. For the rest,
 * it first merges any decrypted Encrypted field back into the map and then builds an EnsPayload
 * from it. A high priority payload requests an immediate sync. shouldProcessMessage then runs
 * account, registration and sync-state checks: passing messages are queued for saving, while for
 * rejected ones the message key is added to the account's pending record after that record is
 * cleared. Every non-empty message is also passed to recordPushMessage. On a token refresh the new
 * token is stored and each ENS account is re-registered, either queued while the app is locked or
 * scheduled at once.
 */
package com.jalvidor.pushnotification.firebase

import android.content.ContentResolver
import com.jalvidor.analytics.push.SolsaZoStatus
import com.jalvidor.common.logging.LogTags
import com.jalvidor.pushnotification.ens.EnsReregisterWorker
import com.jalvidor.pushnotification.ens.ensmessage.EnsMessageSaveIntentService
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import keystore2.SecureKeyManager
import ens.notification.EnsPayload
import injection.ObjectGraphController.getObjectGraph
import app.locked.sync.ReregisterAction
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import sync.SyncStatusChecker
import solsazo.SolsaZo
import app.push.ens.EnsStrings
import v.k1_2

/**
 * A [FirebaseMessagingService] that receives ENS push messages through Firebase Cloud Messaging.
 */
internal class FirebaseEnsMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {


        // Ensure that we only process for non-empty
        if (!remoteMessage.data.isEmpty()) {

            // Must run before EnsPayload is built, because it rewrites the data map that the
            // payload is read from.
            decryptMessage(remoteMessage)
            val payload = EnsPayload(remoteMessage)
            // Runs before the filter, so a high priority push requests a sync even when the
            // message itself is then rejected.
            handleHighPriorityPayload(payload)

            if (shouldProcessMessage(payload)) {
                saveMessage(payload)
            } else {
                // A rejected message still leaves a trace: the account's pending entries are
                // cleared, and this message's key and timestamp are added, but only when
                // getMessageKey yields a key.
                val stateTracker = getObjectGraph().getEnsStateManager()
                val accountId = stateTracker.getAccountId(payload.userId)
                val isEnabled = stateTracker.isEnsEnabled(accountId)
                val messageIdForRecord = EnsMessageSaveIntentService.getMessageKey(isEnabled, accountId, payload.message)
                if (messageIdForRecord != null) {
                    val ensRecordStore = getObjectGraph().getEnsRecordStore()
                    ensRecordStore.clearPending(accountId)
                    ensRecordStore.addPending(accountId, messageIdForRecord, payload.message.timestamp)
                } else {
                    val leaveNullMsgIdBreadcrumb = {
                        getObjectGraph().getCrashLogger()?.leaveBreadcrumb("ENS MSGID NULL")
                    }
                }
            }
            // Runs whether or not the message passed the filter.
            recordPushMessage(payload)
        }
    }

    @k1_2
    private fun handleHighPriorityPayload(payload: EnsPayload) {
        // Exact, case-sensitive match, so a priority of High or HIGH does not request a sync.
        if (payload.priority == "high") {
            getObjectGraph().getSyncScheduler().requestImmediateSync()
        }
    }

    /**
     * Checks run in order: empty userId, subscription error, empty sender, unregistered account,
     * then isSyncAllowed. The first failing check returns false. A subscription error also
     * triggers re-registration before the message is rejected.
     */
    @k1_2
    fun shouldProcessMessage(payload: EnsPayload): Boolean {

        val userId  = payload.userId

        if (userId.isEmpty()) {
            Logger.info(LOG_TAG, "Ens userId obtained is empty, discarding message!")
            return false
        }

        if (payload.hasSubscriptionError) {
            handleSubscriptionError(payload)
            return false
        }

        if ((payload.message.from.isNullOrEmpty())) {
            Logger.info(LOG_TAG, "The ens message ${payload.message} from field is null or empty. Ignoring. ")
            return false
        }

        val ensStateManager = getObjectGraph().ensStateManager

        val accountId = ensStateManager.getAccountId(userId)

        if (!ensStateManager.isAccountEnsRegistered(accountId)) {
            Logger.info(LOG_TAG, "Ens userId {$userId} obtained is not registered, discarding " +
                    "message!")
            return false
        }

        return isSyncAllowed(accountId)
    }

    /**
     * Sync policy, the device-wide auto-sync switch and the per-account sync setting are checked
     * first. While the app is locked, the message is accepted at that point and the later checks,
     * which look the account up through MailAppProvider, are skipped.
     */
    @k1_2
    private fun isSyncAllowed(accountId: Long): Boolean {

        val objectGraph = getObjectGraph()

        if (!objectGraph.getAccountSettings().isSyncAllowedByPolicy(accountId)) {
            Logger.debug(LOG_TAG, "Ignoring EnsMessage. Account sync is disabled by policy")
            return false
        }
        val masterSync = ContentResolver.getMasterSyncAutomatically()
        val isSyncAllowed = masterSync && objectGraph.getAccountSettings().isAccountSyncEnabled(accountId)
        if (!masterSync || !isSyncAllowed) {
            Logger.debug(LOG_TAG, "Ignoring EnsMessage. Account sync is disabled in Settings")
            return false
        }

        if (objectGraph.getAppLockState().isLocked)
            return true

        if(MailAppProvider.getInstance() == null) {
            Logger.error(LOG_TAG, "Ignoring EnsMessage, MailAppProvider is unavailable")
            return false
        }
        val account = getAccountForId(accountId)
        if (account == null) {
            Logger.error(LOG_TAG, "Ignoring EnsMessage, account not found!")
            return false
        }

        if (account.isNotInitialized ||
            !SyncStatusChecker.isAccountSyncAllowed(this@FirebaseEnsMessagingService, account)) {
            Logger.debug(LOG_TAG, "Ignoring EnsMessage. Either account not initialized, or sync not allowed")
            return false
        }

        // A message is rejected when a ping is active or a sync is already running for the
        // account.
        if (SyncStatusChecker.isActivePingInProgress(this@FirebaseEnsMessagingService, accountId)) {
            Logger.debug(LOG_TAG, "Ignoring EnsMessage. Active ping in progress for the account.")
            return false
        }

        if (SyncStatusChecker.isSyncInProgress(this@FirebaseEnsMessagingService, account, 0)) {
            Logger.debug(LOG_TAG, "Ignoring EnsMessage. Current sync in progress for the mailbox.")
            return false
        }

        return true
    }

    /**
     * Returns null when MailAppProvider has no instance or has no account with this id.
     */
    @k1_2
    fun getAccountForId(accountId: Long): Account? {
        return MailAppProvider.getInstance()?.getAccountById(accountId)
    }

    @k1_2
    fun handleSubscriptionError(payload: EnsPayload) {
        val userId  = payload.userId


        Logger.warn(LOG_TAG, "Ens payload ${payload.message} has subscription error")

        // re-register the user
        if(userId.isNotEmpty()) {
            Logger.info(LOG_TAG, "Ens payload has subscription error, re-registering triggered!")

            val ensStateManager = getObjectGraph().getEnsStateManager()
            ensStateManager.reregisterByUserId(userId)
        }

    }


    /**
     * Saving is handed to EnsMessageSaveIntentService's queue instead of being done inside this
     * callback.
     */
    @k1_2
    fun saveMessage(payload: EnsPayload) {
        EnsMessageSaveIntentService.enqueue(this, payload)
    }

    /**
     * Builds a SolsaZo entry with TRACKED_MESSAGE_PUSHED status only when getMessageKey yields a
     * key; a null key skips recording with no log.
     */
    private fun recordPushMessage(ensPayload: EnsPayload) {
        val objectGraph = getObjectGraph()
        val stateTracker = objectGraph.getEnsStateManager()
        val accountId = stateTracker.getAccountId(ensPayload.userId)
        val isEnabled = stateTracker.isEnsEnabled(accountId)
        val messageIdForRecord = EnsMessageSaveIntentService.getMessageKey(isEnabled, accountId, ensPayload.message)
        messageIdForRecord?.let {

            val solsaZoTracker = objectGraph.solsaZoTracker
            val connectionStatus = objectGraph.connectionStatus
            val subject = EnsStrings.encodeIfLoggable(ensPayload.message.subject)

            // The subject is logged only when connectionStatus reports online or Wi-Fi.
            if (connectionStatus.isOnline || connectionStatus.isWifi) {
                Logger.info(LOG_TAG, "Ens message received with subject $subject")
            }

            val solsaZo = SolsaZo(
                account = accountId,
                messageKey =  it,
                timeStamp = ensPayload.message.timestamp,
                messageStatusPushed = SolsaZoStatus.TRACKED_MESSAGE_PUSHED,
                subject = subject
            )

            // An entry whose timeStampValue is 0 is taken as not tied to any email, so it is
            // logged as an error instead of tracked.
            if(solsaZo.timeStampValue != 0L) {
                solsaZoTracker.track(solsaZo)
            } else {
                Logger.error(LOG_TAG, "Received an ens message that is unrelated to any specific email. Not adding to count of push messages.")
            }
        }
    }

    /**
     * Does nothing unless the data holds a non-empty Encrypted value. If decryption returns null
     * or throws IllegalArgumentException, the error is logged and the map is left as it was, so
     * the payload is built from the original fields.
     */
    @k1_2
    fun decryptMessage(remoteMessage: RemoteMessage) {
        if (!remoteMessage.data.containsKey("Encrypted")) return

        val encryptedPayload = remoteMessage.data["Encrypted"] ?: return
        if (encryptedPayload.isEmpty()) return

        try {
            val secureKeyManager = SecureKeyManager(applicationContext)
            val decryptedJson = secureKeyManager.decryptPayload(encryptedPayload)

            if (decryptedJson != null) {
                parseDecryptedPayload(decryptedJson, remoteMessage)
            } else {
                Logger.error(LOG_TAG, "Failed to decrypt payload content")
            }
        } catch (e: IllegalArgumentException) {
            Logger.error(LOG_TAG, e, "Invalid encrypted key format in preferences")
        }
    }

    /**
     * Copies each top-level JSON value into the message's data map as a string. Malformed JSON
     * throws in the JSONObject constructor, so nothing is copied and the error is logged.
     */
    @k1_2
    fun parseDecryptedPayload(decryptedJson: String, remoteMessage: RemoteMessage) {
        try {
            val jsonObject = JSONObject(decryptedJson)
            val outData = remoteMessage.data as MutableMap<String, String>
            jsonObject.keys().forEach { key ->
                val value = jsonObject[key]
                if (key == "sender") {
                    // The sender key is stored under From; every other key goes through
                    // putDataIgnoreCase. For example, a decrypted subject key overwrites an
                    // existing Subject entry instead of adding a second one.
                    outData["From"] = "$value"
                } else {
                    putDataIgnoreCase(outData, key, "$value")
                }
            }
        } catch (e: JSONException) {
            Logger.error(LOG_TAG, e, "Failed to parse decrypted payload JSON")
        }
    }

    /**
     * Only the first key that matches when ignoring case is overwritten. When no key matches, the
     * key is added with its own casing.
     */
    private fun putDataIgnoreCase(outData: MutableMap<String, String>, key: String, value: String) {
        val existingKey = outData.keys.find { it.equals(key, ignoreCase = true) }
        if (existingKey != null) {
            outData[existingKey] = value
        } else {
            outData[key] = value
        }
    }

    override fun onNewToken(newToken: String) {
        Logger.info(LOG_TAG, "Received a new firebase token.")
        val objectGraph = getObjectGraph()

        objectGraph.ensStateManager.updateFirebaseToken(newToken)

        // re-register the accounts
        val ensAccountIds = objectGraph.getAccountSettings().getEnsAccountIds()

        // A null id list skips re-registration entirely. While the app is locked, one
        // ReregisterAction per account is added to the locked actions queue; otherwise one
        // EnsReregisterWorker is enqueued per account.
        ensAccountIds?.let {
            if (objectGraph.getAppLockState().isLocked) {
                Logger.info(LOG_TAG, "App locked. Adding EnsReregisterAction to locked actions " +
                        "queue.")
                val lockedActionsQueue = objectGraph.getLockedActionsQueue()

                it.forEach { accountId ->
                    lockedActionsQueue.add(ReregisterAction.create(accountId))
                }
            } else {
                Logger.info(LOG_TAG, "App not locked. Scheduling Reregister With Ens.")
                it.forEach { accountId ->
                    EnsReregisterWorker.enqueue(accountId)
                }
            }
        }

    }


    companion object {
        /**
         * ENS-prefixed tag shared by every log call in this service.
         */
        val LOG_TAG: String = LogTags.prefixTag("ENS")
    }

}
