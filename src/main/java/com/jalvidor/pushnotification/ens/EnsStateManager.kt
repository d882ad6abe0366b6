/*
 * Keeps per-account ENS registration state in EnsPreferences and turns each public request into an
 * Intent that is queued to the nested RequestHandlerService, which runs the endpoint operations
 * off the caller's thread and writes the outcome back to the same preferences. The outer class
 * checks preconditions first: a valid config, push enabled, no pending version-check job, and the
 * current state string. Only then does it enqueue an action. The service dispatches on the action,
 * treats code 1 as success, and handles codes -3 and -5 itself. It reports each code through an
 * optional ResultReceiver, which requestZoomToken and unregister expose as Observables. When the
 * app is locked, registration and status requests fall back to values cached in preferences during
 * an earlier unlocked run.
 */
package com.jalvidor.pushnotification.ens

import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.core.app.BoxerJobIntentService
import androidx.core.app.JobIntentService
import b5c.f_2
import com.jalvidor.common.app.locked.LockedJobIntentAction
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.emailcommon.ResultReceiverHelper
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.pushnotification.ens.operations.endpoints.EnsRegisterDevice
import com.jalvidor.pushnotification.ens.operations.endpoints.EnsUnregisterOperation
import com.jalvidor.pushnotification.ens.operations.endpoints.EnsUpdateDeviceOperation
import com.jalvidor.pushnotification.ens.operations.endpoints.EnsZoomAccessTokenOperation
import com.jalvidor.pushnotification.ens.operations.endpoints.GetSubscriptionStatus
import com.jalvidor.pushnotification.ens.operations.endpoints.PublicKeyOperation
import com.jalvidor.pushnotification.ens.operations.endpoints.RegisterDeviceFactory
import com.jalvidor.unified.providers.MailAppProvider
import com.google.common.collect.ImmutableMap
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import account.policy.SerializableConfig
import account.policy.ServerConfig
import app.crypto.Sha256Hasher
import app.di4.AppComponent
import app.logging11.LogRedactor
import app.logging11.Logger2
import io.reactivex.rxjava3.core.Observable
import ens.notification.MessageToken
import push.PushTokenListener
import app.analytics4.AccountSettings
import app.push.ens.EnsPushHealthReporter
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import java.util.concurrent.TimeUnit

/**
 * Class for managing state of ens registrations
 */
@Singleton
open class EnsStateManager @Inject constructor(private val context: Context,
                                               private val insecureEnsPrefs: EnsPreferences) : PushTokenListener {

    /**
     * Looked up from AppComponent while this singleton is being constructed, so AppComponent has
     * to be initialised before EnsStateManager is first injected.
     */
    private val ensTracker: EnsPushHealthReporter = AppComponent.get().ensTracker

    /**
     * Returns true when the app's JobScheduler holds no pending job with the version-check id.
     * register (when checkVersion is true) and updateVipContacts treat a pending job as an
     * unsupported server and stop.
     */
    @VisibleForTesting
    fun hasNoVersionCheckJob() : Boolean {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val allPendingJobs = scheduler.allPendingJobs
        // 2509 is the id of the scheduled ENS version check job
        return allPendingJobs.map { it.id }.filter { it == 2509 }.none()
    }

    /**
     * Gates run in this order: valid config, push notify enabled, no pending version-check job
     * (only when checkVersion is true), then not already in the registered id set. Example: the
     * first account to register finds accountIds empty, so a push token is fetched from Firebase
     * before the register intent is sent. A later account reuses the token already stored in
     * preferences.
     */
    @JvmOverloads
    open fun register(accountId: Long, checkVersion: Boolean = true) {
        if (!isEnsConfigValid(accountId)) {
            Logger2.debug(TAG, "Skipping ens registration for account (id=$accountId), config is either missing or invalid..")
            return
        }

        if (!isPushNotifyEnabled(accountId)) {
            Logger2.debug(TAG, "Skipping ens registration for account (id=$accountId), account notify account push is disabled..")
            return
        }

        // Passing checkVersion = false lets registration go ahead even while a version-check job
        // is pending, and no failure is reported to the tracker.
        if (checkVersion && !hasNoVersionCheckJob()) {
            Logger2.info(TAG, "Skipping ens registration for account (id=$accountId), current ENS server version is not supported, routine version check is scheduled!")
            ensTracker.reportRegistrationFailure("current ens server version is not supported")
            return
        }

        // This looks at the registered id set from preferences, not at the state string.
        if (isAccountEnsRegistered(accountId)) {
            Logger2.info(TAG, "Skipping ens registration for account (id=$accountId), it is already registered or subscribed..")
            return
        }

        Logger2.info(TAG,"Try ENS register")

        // With no registered account yet, the stored push token cannot be relied on, so a fresh
        // one is requested first. Otherwise the intent is sent at once and the service reads
        // pushToken from preferences.
        when (hasAnyRegisteredAccount()) {
            false -> requestPushTokenAndRegister(accountId)
            else -> sendRegisterIntent(accountId)
        }
    }

    /**
     * The receiver travels as a parcelable extra under EXTRA_RESULT_RECEIVER, and sendResult in
     * the service replies through it. Work enqueued without a receiver gets no reply.
     */
    @VisibleForTesting
    open fun enqueueWork(intent: Intent, receiver: ResultReceiver?= null) {
        receiver?.apply {
            intent.putExtra(RequestHandlerService.EXTRA_RESULT_RECEIVER, this)
        }
        RequestHandlerService.enqueueWork(context, intent)
    }

    @VisibleForTesting
    fun requestPushTokenAndRegister(accountId: Long) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            token -> registerWithToken(accountId, token)
        }
    }

    @VisibleForTesting
    fun registerWithToken(accountId: Long, token: String) {
        if (token.isNotEmpty()) {
            insecureEnsPrefs.pushToken = token
            sendRegisterIntent(accountId)
        } else {
            Logger2.warn(TAG, "ENS token is not valid during account registration!")
            ensTracker.reportRegistrationFailure("ens token is empty")
        }
    }

    /**
     * The returned Observable emits when the service calls sendResult. The Bundle holds the Gson
     * JSON that handleGetZoomToken stores under EXTRA_ZOOM_DATA. No retry flag is set, so a -3
     * from this action is not re-registered.
     */
    fun requestZoomToken(accountId: Long, accessTokenRequestJsonString: String): Observable<Result> {
        val resultHelper = ResultReceiverHelper()

        val intent = Intent(RequestHandlerService.ACTION_GET_ZOOM_TOKEN)
        intent.putExtra(RequestHandlerService.EXTRA_ACCOUNT_ID, accountId)
        intent.putExtra(RequestHandlerService.EXTRA_ZOOM_DATA, accessTokenRequestJsonString)

        enqueueWork(intent, resultHelper.asResultReceiver)

        return resultHelper.observableResults.map { Result(accountId, it.resultCode, it.data) }
    }

    /**
     * Triggers re-registration of an account with ENS.
     */
    fun reRegister(accountId: Long) {
        if (!isEnsConfigValid(accountId)) {
            Logger2.info(TAG, "Skipping ens force registration for account (id=$accountId), config is either missing or invalid..")
            return
        }

        // STATE_NONE covers accounts that never registered, accounts reset through
        // setRegistered(false), and accounts hit by error -5.
        if (getEnsState2(accountId) == STATE_NONE) {
            Logger2.info(TAG, "Skipping ens re-registration for account (id=$accountId), never registered or subscribed.")
            return
        }

        Logger2.info(TAG,"Try ENS re-register")

        // Without this, handleRegister would see Registered or Subscribed and return 1 early, and
        // no new registration would run.
        insecureEnsPrefs.setState(accountId, STATE_UNREGISTERED)
        register(accountId)
    }

    fun setAccountFlag(fetchesMime: Boolean, accountId: Long) {
        // Read back by isEnsEnabled. fetchPublicKey also overwrites this flag from the account's
        // FLAG_BIT_23 when the app is unlocked.
        insecureEnsPrefs.setFetchesMime(fetchesMime, accountId)
    }

    @VisibleForTesting
    fun setRegistered(accountId: Long, isRegistered: Boolean) {
        // false maps to STATE_NONE rather than STATE_UNREGISTERED, so reRegister, unregister and
        // getSubStatus will then skip the account.
        insecureEnsPrefs.setState(accountId, if (isRegistered) STATE_REGISTERED else STATE_NONE)
    }

    @VisibleForTesting
    fun storeAccountId(userId: String, @f_2 accountId: Long) {
        // This is the same userId-to-account mapping that fetchPublicKey writes with the hashed
        // email, and that getAccountId(userId) reads.
        insecureEnsPrefs.setRegisteredAccountForUserId(userId, accountId)
    }

    open fun reregisterByUserId(userId: String) {
        // An id that is -1 or not in the registered set is only logged, and nothing is queued.
        val accountId = getAccountId(userId)
        if (isAccountEnsRegistered(accountId)) {
            reRegister(accountId)
        } else {
            Logger2.error(TAG, "Reregistration failed, the accountId {$accountId} doesn't match any ens registered accounts!")
        }
    }

    fun setLastMessageDate(accountId: Long, lastMessageDate: Long) {
        insecureEnsPrefs.setLastMessageDate(accountId, lastMessageDate)
    }

    /** Records the account's ENS inbox (after an inbox sync of an account with a valid ENS config). */
    fun setMailboxId(accountId: Long, mailboxId: Long) {
        insecureEnsPrefs.setMailboxId(accountId, mailboxId)
    }

    fun sendRegisterIntent(accountId: Long) {
        val intent = Intent(RequestHandlerService.ACTION_REGISTER)
        intent.putExtra(RequestHandlerService.EXTRA_ACCOUNT_ID, accountId)
        // The retry flag lets handleEnsError re-register once after a -3 result. The nested
        // register it dispatches has the flag set to false, so the retry does not repeat.
        intent.putExtra(RequestHandlerService.EXTRA_RETRY_IF_FAILED, true)

        enqueueWork(intent)
    }

    fun saveReceivedMessagesInfo(accountId: Long, value: List<MessageToken>) {
        insecureEnsPrefs.setSyncedMessages(value, accountId)
    }

    /**
     * Returns Observable.just with code -1 at once when the config is invalid or the state is
     * neither Registered nor Subscribed. Otherwise it emits the service's code. The reason id is
     * forwarded to cleanupAfterUnregister: reasons 1 and 2 keep the settings, and the default 0
     * clears them.
     */
    @JvmOverloads
    open fun unregister(accountId: Long, unregistrationReasonId: Int = 0): Observable<Result> {
        val resultReceiverHelper = ResultReceiverHelper()
        if (!isEnsConfigValid(accountId)) {
            Logger2.warn(TAG, "Skipping ens unregistration for account (id=%d), config is either missing or invalid..", accountId)
            return Observable.just(Result(accountId, -1))
        }

        val currentState = getEnsState2(accountId)
        if (currentState != STATE_REGISTERED && currentState != STATE_SUBSCRIBED) {
            Logger2.warn(TAG, "Skipping ens unregistration for account (%d), account registration not found. Current state $currentState", accountId)
            return Observable.just(Result(accountId, -1))
        }

        val intent = Intent(RequestHandlerService.ACTION_UNREGISTER)
        intent.putExtra(RequestHandlerService.EXTRA_ACCOUNT_ID, accountId)
        intent.putExtra(RequestHandlerService.EXTRA_RETRY_IF_FAILED, true)
        intent.putExtra(RequestHandlerService.EXTRA_UNREGISTRATION_REASON_ID, unregistrationReasonId)
        enqueueWork(intent, resultReceiverHelper.asResultReceiver)

        return resultReceiverHelper.observableResults.map { Result(accountId, it.resultCode) }
    }

    @JvmOverloads
    fun unregisterAllAccounts(unregistrationReasonId: Int = 0): Observable<Result> {
        // Merges the per-account Observables. An empty registered set gives a merged Observable
        // that completes without emitting. The config check here repeats the one in unregister,
        // and both paths emit -1 for an invalid config.
        return Observable.merge(accountIds.map {
                if (isEnsConfigValid(it)) {
                    unregister(it, unregistrationReasonId)
                } else {
                    Logger2.info(TAG,"Skipping ens unregistration for account (id=%d), config is either missing or invalid..", it)
                    Observable.just(Result(it, -1))
                }}.toList())
    }

    override fun onNewPushToken(newPushToken: String) {

        // Null or empty tokens are dropped before anything is stored.
        if (TextUtils.isEmpty(newPushToken)) {
            Logger2.info(TAG, "Ignoring firebase push token update, new token is null or empty!")
            return
        }

        // The old token is captured before the new one overwrites the preference, because the
        // service needs both in the request it builds.
        val oldToken = insecureEnsPrefs.pushToken
        insecureEnsPrefs.pushToken = newPushToken
        // Only accounts in the registered id set get an update intent. Unregistered accounts keep
        // nothing but the stored token.
        accountIds.forEach {  accountId ->
            if (!isEnsConfigValid(accountId)) {
                Logger2.debug(TAG, "Skipping ens update device for account (id=%d), config is either missing or invalid..", accountId)
                return@forEach
            }

            val intent = Intent(RequestHandlerService.ACTION_UPDATE_PUSH_TOKEN)
            intent.putExtra(RequestHandlerService.EXTRA_ACCOUNT_ID, accountId)
            intent.putExtra(RequestHandlerService.EXTRA_OLD_PUSH_TOKEN, oldToken)
            intent.putExtra(RequestHandlerService.EXTRA_NEW_PUSH_TOKEN, newPushToken)
            intent.putExtra(RequestHandlerService.EXTRA_RETRY_IF_FAILED, true)

            enqueueWork(intent)
        }
    }

    open fun sendConfigUpdate(newConfig: Map<CaseInsensitiveString, SerializableConfig>) {
        val intent = Intent(RequestHandlerService.ACTION_UPDATE_ENS_CONFIG)
        // The cast selects the Serializable putExtra overload. A map that is not an ImmutableMap
        // throws ClassCastException here, before anything is enqueued.
        intent.putExtra(RequestHandlerService.EXTRA_NEW_CONFIG, newConfig as ImmutableMap<*, *>)
        enqueueWork(intent)
    }


    override fun onAccountChanged(accountId: Long) {
        // A null provider or a missing account makes isEnsEligible() == true false, so nothing
        // happens. Accounts already in the registered set are skipped.
        val account = MailAppProvider.getInstance()?.getAccountById(accountId)
        if (account?.isEnsEligible() == true && isEnsConfigValid(accountId) && !accountIds.contains(accountId)) {
            register(accountId)
        }
    }

    /**
     * Triggers VIP contact update request to ENS
     */
    open fun updateVipContacts(accountId: Long) {
        // These are the same gates as register, except that there is no already-registered check.
        // The version-job check always applies here, because there is no checkVersion parameter.
        if (!isEnsConfigValid(accountId)) {
            Logger2.info(TAG, "Skipping ens update vip contacts for account (id=%d), config is either missing or invalid..", accountId)
            return
        }

        if (!isPushNotifyEnabled(accountId)) {
            Logger2.debug(TAG, "Skipping ens update vip contacts for account (id=%d), account notify account push is disabled..", accountId)
            return
        }

        if (!hasNoVersionCheckJob()) {
            Logger2.info(TAG, "Skipping ens update vip contacts for account (id=$accountId), current ENS server version is not supported, routine version check is scheduled!")
            return
        }

        val intent = Intent(RequestHandlerService.ACTION_UPDATE_VIP_CONTACTS)
        intent.putExtra(RequestHandlerService.EXTRA_ACCOUNT_ID, accountId)
        enqueueWork(intent)
    }


    fun isEnsEnabled(accountId: Long): Boolean {
        // This returns the fetchesMime flag stored by setAccountFlag or fetchPublicKey.
        return insecureEnsPrefs.isFetchesMime(accountId)
    }

    fun refreshSubStatus() {
        // Each id still passes through getSubStatus's own gates, including the 60-minute throttle,
        // so a call soon after a successful check enqueues nothing.
        for (id in accountIds) {
            getSubStatus(id)
        }
    }


    fun resetAccountState(accountId: Long) {
        insecureEnsPrefs.clearEmailSyncEnabled(accountId)
    }

    fun getReceivedMessages(accountId: Long): List<MessageToken> {
        return insecureEnsPrefs.getSyncedMessages(accountId)
    }

    fun getAccountId(userId: String): Long {
        return insecureEnsPrefs.getRegisteredAccountForUserId(userId)
    }

    /**
     * @return the internal ids of all accounts registered with ENS
     */
    val accountIds: Set<Long>
        get() {
            // A null id set from preferences becomes an empty set, so callers never see null.
            return insecureEnsPrefs.registeredIds ?: emptySet()
        }

    open fun isEnsConfigValid(accountId: Long): Boolean {
        return insecureEnsPrefs.hasValidConfig(accountId)
    }

    fun getEnsState2(accountId: Long): String {
        return insecureEnsPrefs.getState(accountId)
    }

    fun getEnsEmailId2(accountId: Long): String {
        return insecureEnsPrefs.getEmailId(accountId)
    }

    /**
     * Fetches ens subscription status from the backend
     */
    open fun getSubStatus(accountId: Long, isMSALForced: Boolean = false) {
        // The gates are: valid config, state Registered or Subscribed, and at least
        // MIN_CHECK_INTERVAL_MINUTES since the last update time. Passing isMSALForced = true
        // bypasses only the time gate.
        Logger2.debug(TAG, "getSubStatus")
        if (!isEnsConfigValid(accountId)) {
            Logger2.debug(TAG, "Skipping ens get sub status for account (id=%d), config is either missing or invalid..", accountId)
            return
        }

        val state = getEnsState2(accountId)
        if (state != STATE_REGISTERED && state != STATE_SUBSCRIBED) {
            Logger2.debug(TAG, "Skipping ens subscription status for account (id=%d), need to register first..", accountId)
            return
        }

        // Example: a last update 45 minutes ago gives 45, which is below 60, so the request is
        // skipped unless it is forced. 61 minutes would enqueue it.
        val lastCheckMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - insecureEnsPrefs.getLastUpdatedTime(accountId))
        if (!isMSALForced && lastCheckMinutes < MIN_CHECK_INTERVAL_MINUTES) {
            Logger2.debug(TAG, "Skipping ens subcription status for account (id=%d), last check-in time was (%d) minutes ago", accountId, lastCheckMinutes)
            return
        }

        Logger2.debug(TAG, "getSubStatus -> Enqueueing GetSubscriptionStatus")
        val intent = Intent(RequestHandlerService.ACTION_GET_SUBSCRIPTION_STATUS)
        intent.putExtra(RequestHandlerService.EXTRA_ACCOUNT_ID, accountId)
        intent.putExtra(RequestHandlerService.EXTRA_RETRY_IF_FAILED, true)
        intent.putExtra(RequestHandlerService.EXTRA_IS_MSAL_FORCED, isMSALForced)
        enqueueWork(intent)
    }

    open fun isPushNotifyEnabled(accountId: Long): Boolean {
        val config = insecureEnsPrefs.getConfig(accountId)
        // A missing config counts as push disabled.
        return config?.isSynced ?: false
    }

    fun isAccountEnsRegistered(accountId: Long): Boolean {
        // -1 is excluded explicitly, so a failed userId lookup never counts as registered.
        return accountId != -1L && accountIds.contains(accountId)
    }

    fun hasAnyRegisteredAccount(): Boolean {
        return accountIds.isNotEmpty()
    }

    companion object {
        /**
         * This is the minimum age in minutes of the last update time before getSubStatus enqueues
         * another unforced status request.
         */
        const val MIN_CHECK_INTERVAL_MINUTES = 60

        @VisibleForTesting
        val TAG: String = LogTags.prefixTag("ENSManager")

        /**
         * The service sets Registered in onRegistered and Subscribed after a successful status
         * fetch. Unregistered comes from reRegister, markUnregistered and unregistration reasons 1
         * and 2. None comes from setRegistered(false) and from error -5.
         */
        const val STATE_NONE = "None"
        const val STATE_REGISTERED = "Registered"
        const val STATE_UNREGISTERED = "Unregistered"
        const val STATE_SUBSCRIBED = "Subscribed"

        @Retention(AnnotationRetention.SOURCE)
        annotation class Marker
    }

    /**
     * Result of an ENS request for an account
     */
    data class Result(val accountId: Long, val resultCode: Int, val result: Bundle?= null)

    /**
     * Runs each queued Intent through dispatchIntent. Every handler returns an Int code, and 1
     * means success.
     */
    class RequestHandlerService : BoxerJobIntentService() {

        /**
         * Overwritten by sendResult for every intent, so it only ever holds the receiver of the
         * intent currently being handled.
         */
        private var resultReceiver: ResultReceiver? = null
        /**
         * The framework creates this service, so its dependencies are looked up from AppComponent
         * when it is instantiated.
         */
        private val emailPrefs = AppComponent.get().notificationPreferences
        private val insecureEnsPrefs = AppComponent.get().ensPreferences
        /**
         * Exposed as a var so tests can replace the tracker.
         */
        @VisibleForTesting
        var ensTracker: EnsPushHealthReporter = AppComponent.get().ensTracker

        override fun onHandleWork(intent: Intent) {
            dispatchIntent(intent)
        }

        @VisibleForTesting
        fun dispatchIntent(intent: Intent) {
            val action = intent.action ?: throw IllegalStateException("Unknown action: ${intent.action}")

            // This stays null for every action except ACTION_GET_ZOOM_TOKEN, the only handler that
            // returns a Bundle.
            var result: Bundle? = null

            val code = when (action) {
                ACTION_REGISTER -> handleRegister(intent)
                ACTION_UPDATE_PUSH_TOKEN -> handleUpdatePushToken(intent)
                ACTION_UNREGISTER -> handleUnregister(intent)
                ACTION_UPDATE_ENS_CONFIG -> handleUpdateEnsConfig(intent)
                ACTION_GET_SUBSCRIPTION_STATUS -> handleGetSubscriptionStatus(intent)
                ACTION_UPDATE_VIP_CONTACTS -> handleUpdateVipContacts(intent)
                ACTION_GET_ZOOM_TOKEN -> {
                    handleGetZoomToken(intent).let {
                        result = it.second
                        it.first
                    }
                }
                else -> throw IllegalStateException("Unknown action: ${intent.action}")
            }

            // Int.MIN_VALUE from handleUpdateEnsConfig, and any other code apart from 1, also
            // enters handleEnsError. Codes other than -3 and -5 only get logged there.
            if (code != 1) {
                handleEnsError(code, intent)
            }

            logAction(intent)
            sendResult(intent, code, result)
        }

        @VisibleForTesting
        fun handleEnsError(code: Int, intent: Intent) {
            Logger2.warn(TAG, "ENS error $code")

            when (code) {
                -3 -> {
                    // the account has to be registered again
                        val accountId = getAccountId(intent)

                        val validConfig = insecureEnsPrefs.hasValidConfig(accountId)

                        // Both conditions come from the failed intent. Intents without
                        // EXTRA_RETRY_IF_FAILED, such as those from updateVipContacts or
                        // requestZoomToken, never re-register.
                        if (shouldRetry(intent) && validConfig) {

                            Logger2.info(TAG, "Resetting account state for (id=$accountId) due to RESULT_REGISTER_AGAIN returned from ${intent.action}")
                            markUnregistered(accountId)

                            Logger2.info(TAG, "Re-registering account (id=$accountId) due to RESULT_REGISTER_AGAIN returned from ${intent.action}")
                            val registerIntent = Intent(ACTION_REGISTER)
                            registerIntent.putExtra(EXTRA_ACCOUNT_ID, accountId)
                            registerIntent.putExtra(EXTRA_RETRY_IF_FAILED, false)

                            dispatchIntent(registerIntent)
                        }
                }
                -5 -> {
                    // the current ENS server version is not supported
                    AppComponent.get().crashReporter.leaveBreadcrumb("The current ENS server version is not supported.")
                    val accountId = getAccountId(intent)
                    // Setting STATE_NONE makes reRegister, unregister and getSubStatus skip the
                    // account until it registers again.
                    insecureEnsPrefs.setState(accountId, STATE_NONE)
                    ENSVersionCheckJobService.scheduleJob(this, accountId)
                }
            }
        }

        private fun shouldRetry(intent: Intent): Boolean {
            return intent.getBooleanExtra(EXTRA_RETRY_IF_FAILED, false)
        }

        private fun logAction(intent: Intent) {
            val accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1)
            // Example: a config update carries no account id, so the recorded key is
            // "EnsUpdateEnsConfig_-1".
            val key = "${intent.action}_$accountId"
            AppComponent.get().stats().recordEvent(key)
        }


        @VisibleForTesting
        fun handleRegister(intent: Intent): Int {
            val accountId = getAccountId(intent)

            if (isActiveState(accountId)) {
                return 1
            }

            return when {
                isAppUnlocked() -> {
                    Logger2.debug(TAG, "Trying to register account (id=%d) with ens", accountId)
                    registerWithAccount(intent)
                }
                else -> {
                    // when app is locked try registration with data previously saved in insecure preferences
                    val credentials = insecureEnsPrefs.getEncryptedCreds(accountId)
                    when {
                        credentials.isNotEmpty() -> {
                            Logger2.info(TAG, "Trying to register account (id=%d) with ens when app is db locked!", accountId)
                            registerWithEncryptedCreds(intent)
                        }
                        else -> {
                            Logger2.warn(TAG,"Unable to kick of ens register for account (id=%d), app is db locked and we don't have a valid encrypted credentials payload..", accountId)
                            ensTracker.reportRegistrationFailure("encrypted credentials not present when db is locked")
                            -1
                        }
                    }
                }
            }
        }

        @VisibleForTesting
        fun registerWithEncryptedCreds(intent: Intent): Int {
            val accountId = getAccountId(intent)
            val userId = insecureEnsPrefs.getDataUserId(accountId)
            val emailId = insecureEnsPrefs.getEmailId(accountId)
            val parentEmailId = insecureEnsPrefs.getParentEmailId(accountId)
            val exchangeVersion = insecureEnsPrefs.getExchangeVersion(accountId)
            val credPayload = insecureEnsPrefs.getEncryptedCreds(accountId)
            val subStatusCode = getSubscriptionStatusCode(accountId)
            // This is null when the stored VIP settings have no valid bloom filter, and the same
            // condition makes subStatusCode null.
            val vipSettings = getEndpointState(accountId)?.let { listOf(it) }
            val localId = insecureEnsPrefs.getOrCreateDeviceLogId()

            // isBlank also rejects a whitespace-only payload that passed handleRegister's
            // isNotEmpty check.
            if (credPayload.isBlank()) {
                ensTracker.reportRegistrationFailure("ens encrypted credentials not present in insecure preferences", -1)
                return -1
            }

            val reason = fetchPublicKey(emailId, accountId, parentEmailId)
            if (reason != 1) {
                ensTracker.reportRegistrationFailure("ens public key fetch failed", reason)
                return -1
            }

            // This endpoint builds no credentials payload of its own, so only
            // registerUsingCredPayload with the stored payload is used.
            val endpoint = createEndpoint(accountId)
            val result = endpoint.registerUsingCredPayload(userId, emailId, exchangeVersion,
                    credPayload, subStatusCode, vipSettings, localId)

            if (result == 1) {
                onRegistered(accountId, emailId)
            }

            return result
        }

        @VisibleForTesting
        fun registerWithAccount(intent: Intent): Int {
            val accountId = getAccountId(intent)
            val account = getAccount(accountId) ?: run {
                Logger2.error(TAG, "Account not found in db during ens registration!")
                ensTracker.reportRegistrationFailure("Account not found in db during ens registration")
                return -1
            }

            // the email address of a parent account, if there is one, is used when fetching the public key
            val parentAccount = getAccount(account.parentKey)
            val parentEmail = parentAccount?.emailAddressValue
            val emailAddress = account.emailAddressValue
            val serverCfg: ServerConfig? = AppComponent.get().serverConfigs.getServerConfig(emailAddress)

            val reason = fetchPublicKey(emailAddress, accountId, parentEmail)
            if (reason != 1) {
                ensTracker.reportRegistrationFailure("ens public key fetch failed", reason)
                return -1
            }

            val userId = insecureEnsPrefs.getDataUserId(accountId)
            val firebasePushToken = insecureEnsPrefs.pushToken
            val publicKeyToken = insecureEnsPrefs.getPublicKey(accountId)
            val config = insecureEnsPrefs.getConfig(accountId)
            // With no stored config, an empty config id is sent.
            val configId = config?.subtitle ?: ""
            val identity = serverCfg?.identity
            val subStatusCode = getSubscriptionStatusCode(accountId)
            val vipSettings = getEndpointState(accountId)?.let { listOf(it) }
            val localId = insecureEnsPrefs.getOrCreateDeviceLogId()

            // A null endpoint from the factory returns -1 without a tracker report.
            val endpoint = createEndpointForAccount(account) ?: return -1
            val result = endpoint.register(this, account, userId, firebasePushToken, publicKeyToken,
                    configId, identity, subStatusCode, vipSettings, localId, parentEmail)

            // On success, the encrypted credentials are stored so that a later register while the
            // app is locked can use registerWithEncryptedCreds. A successful result without
            // credentials throws.
            if (result == 1) {
                val credPayload = endpoint.encryptedCredentials ?: throw IllegalStateException("Encrypted credentials cannot be null for a successful request!")
                insecureEnsPrefs.setEncryptedCreds(accountId, credPayload)
                onRegistered(accountId, emailAddress)
            }

            return result
        }

        @VisibleForTesting
        fun onRegistered(accountId: Long, emailAddr: String) {
            insecureEnsPrefs.setState(accountId, STATE_REGISTERED)
            triggerSubStatusIfNecessary(emailAddr, accountId)
            insecureEnsPrefs.setLastUpdatedTime(accountId, System.currentTimeMillis())
            ENSVersionCheckJobService.scheduleJob(this, accountId)

            Logger2.info(TAG, "Ens registration for account (id=$accountId) is successful!")
        }

        private fun getSubscriptionStatusCode(accountId: Long) : Int? {
            // Returns null when there is no valid bloom filter. Otherwise it returns 1 for a
            // VIP-only account and 0 for any other account.
            val vipSettings = getEndpointState(accountId)
            return if (vipSettings?.isBloomFilterValid() == true) {
                when (emailPrefs.isVipOnly(accountId)) {
                    true -> 1
                    else -> 0
                }
            } else null
        }

        /**
         * Returns the stored [EnsRegisterDevice.VipRegistrationSettings] of the account if its bloom filter is valid
         */
        private fun getEndpointState(accountId: Long): EnsRegisterDevice.VipRegistrationSettings? {
            val vipSettings = emailPrefs.getVipRegistrationSettings(accountId)
            return if (vipSettings.isBloomFilterValid()) {
                vipSettings
            } else {
                null
            }
        }

        /**
         * Triggers fetching subscription status with MSAL based auth in case we are dealing with a server which requires it
         */
        @VisibleForTesting
        fun triggerSubStatusIfNecessary(email: String, accountId: Long) {
            // This goes through the outer singleton, so a new status intent is enqueued rather
            // than run inline. Forcing it bypasses the 60-minute throttle.
            Logger2.debug(TAG, "triggerGetSubscriptionStatusIfNecessary -> checking for the ENS MSAL flag")
            if (insecureEnsPrefs.isIxraRiaEnabled(email)) {
                Logger2.info(TAG, "Account using MSAL -> triggering GetSubStatus")
                AppComponent.get().ensStateManager.getSubStatus(accountId, true)
            }
        }

        /**
         * Triggers a [GetSubscriptionStatus] request to ens backend endpoint.
         */
        @VisibleForTesting
        fun handleGetSubscriptionStatus(intent: Intent): Int {
            Logger2.debug(TAG, "executing GetSubscriptionStatus action")

            val accountId = getAccountId(intent)
            // Only the first two elements are taken. With a parent email they are the hashed
            // parent email and the data user id. Without one they are the data user id and null.
            val (userId, parentEmailId) = getAccountInfo(accountId)
            val firebaseToken = insecureEnsPrefs.pushToken
            val token = insecureEnsPrefs.getPublicKey(accountId)
            val endpoint = createSubscriptionEndpoint(accountId)
            val isMSALForced = intent.getBooleanExtra(EXTRA_IS_MSAL_FORCED, false)

            // Unlocked, requestStatus is given the service context and account id. Locked,
            // buildRequest uses the cached last message date instead.
            val statusCode = when (isAppUnlocked()) {
                true -> {
                    Logger2.info(TAG, "Fetching ens sub status for account (id=$accountId)")
                    endpoint.requestStatus(this, accountId, userId, parentEmailId, firebaseToken, token, isMSALForced)
                }
                else -> {
                    Logger2.info(TAG, "Fetching ens sub status for account (id=$accountId) while app is locked..")
                    endpoint.buildRequest(userId, parentEmailId, firebaseToken, insecureEnsPrefs.getLastMessageDate(accountId), token, isMSALForced)
                }
            }

            // A successful fetch moves the state to Subscribed and resets the update time that
            // throttles getSubStatus.
            if (statusCode == 1) {
                Logger2.info(TAG, "Fetching ens sub status was successful!")
                insecureEnsPrefs.setState(accountId, STATE_SUBSCRIBED)
                insecureEnsPrefs.setLastUpdatedTime(accountId, System.currentTimeMillis())
            }

            return statusCode
        }


        /**
         * Triggers re-registration in case we need to update push notifcation settings for an account synced with ens
         */
        @VisibleForTesting
        fun handleUpdateEnsConfig(intent: Intent): Int {
            // While locked, the whole intent is stored in lockedActionsQueue under this component
            // and job id. Int.MIN_VALUE is returned, which is not 1 and matches no error branch.
            if (!isAppUnlocked()) {
                // while the app is locked the request is queued and handled later
                val name = ComponentName(applicationContext, RequestHandlerService::class.java)
                AppComponent
                        .get()
                        .lockedActionsQueue
                        .add(LockedJobIntentAction.create(name, 2015, intent))
                return Int.MIN_VALUE
            }

            @Suppress("UNCHECKED_CAST")
            val config = intent.getSerializableExtra(EXTRA_NEW_CONFIG) as HashMap<String, SerializableConfig?>

            // Keys are email addresses. Addresses with no account in the database are skipped.
            for (it in config) {
                val emailAddr = it.key
                val newCfg = it.value
                val accountId = Account.getIdByEmailAddress(applicationContext, emailAddr)
                val oldCfg = insecureEnsPrefs.getConfig(accountId)

                if (accountId == -1L) {
                    Logger2.error(TAG, "Account with email address ${LogRedactor.redactEmail(emailAddr)} not found in db during ens config update!")
                    continue
                }

                // The registered set is read before any unregister runs. The re-register check
                // further down therefore still sees the account even if that unregister removed
                // it.
                val accountIds = insecureEnsPrefs.registeredIds ?: emptySet<Long>()

                // Example: a valid, synced config whose title changed makes needsReregistration
                // true, so the account is unregistered first. setConfig then reports a change, and
                // the account is registered again with the new config.
                if (accountIds.contains(accountId) && needsReregistration(newCfg, oldCfg)) {
                    Logger2.info(TAG, "Old ens config is no longer valid, triggering ens unregister for account (id=%d)", accountId)

                    val unregisterIntent = Intent(ACTION_UNREGISTER)
                    unregisterIntent.putExtra(EXTRA_ACCOUNT_ID, accountId)
                    unregisterIntent.putExtra(EXTRA_RETRY_IF_FAILED, false)
                    dispatchIntent(unregisterIntent)
                }

                // A null new config only takes the unregister path above, and nothing is stored
                // for it.
                if (newCfg != null) {
                    val changed = insecureEnsPrefs.setConfig(accountId, newCfg)

                    // only trigger intentional re-register if we have one present already..
                    if (accountIds.contains(accountId)) {
                        // Re-registration requires the stored config to have actually changed, to
                        // be valid, and to have push sync on.
                        if (changed && insecureEnsPrefs.hasValidConfig(accountId) && newCfg.isSynced) {
                            Logger2.info(TAG, "Triggering ens re-registration for account (id=%d) due to ens settings change..", accountId)

                            markUnregistered(accountId)

                            val registerIntent = Intent(ACTION_REGISTER)
                            registerIntent.putExtra(EXTRA_ACCOUNT_ID, accountId)
                            registerIntent.putExtra(EXTRA_RETRY_IF_FAILED, false)

                            dispatchIntent(registerIntent)
                        }
                    }
                }
            }

            // The unlocked path also returns Int.MIN_VALUE, whatever the nested unregister and
            // register intents returned.
            return Int.MIN_VALUE
        }

        @VisibleForTesting
        fun needsReregistration(newCfg: SerializableConfig?, oldCfg: SerializableConfig?): Boolean {
            return (newCfg == null) || !newCfg.isValid || hasDisplayChanged(newCfg, oldCfg) || !newCfg.isSynced
        }

        @VisibleForTesting
        fun createSubscriptionEndpoint(accountId: Long): GetSubscriptionStatus {
            return GetSubscriptionStatus(accountId)
        }

        @VisibleForTesting
        fun markUnregistered(accountId: Long) {
            if (isActiveState(accountId)) {
                insecureEnsPrefs.setState(accountId, STATE_UNREGISTERED)
            }
        }

        @VisibleForTesting
        fun handleUnregister(intent: Intent): Int {
            val accountId = getAccountId(intent)
            val (userId, parentEmailId, emailId) = getAccountInfo(accountId)
            val firebasePushToken = insecureEnsPrefs.pushToken
            val tokenToken = insecureEnsPrefs.getPublicKey(accountId)
            val state = insecureEnsPrefs.getState(accountId)
            val unregisterRequest = EnsUnregisterOperation.RequestData(userId, firebasePushToken, parentEmailId, emailId, tokenToken)

            when (state) {
                STATE_NONE -> {
                    Logger2.warn(TAG, "Account (id=$accountId) was never registered")
                    return 1
                }
                STATE_UNREGISTERED -> {
                    Logger2.debug(TAG, "Account (id=$accountId) already unregistered")
                    return 1
                }
                else -> Logger2.debug(TAG, "Unregistering account (id=$accountId) from ens..")
            }

            val code = createUnregisterEndpoint(unregisterRequest, accountId).execute()

            // Cleanup, and the reason report, only happen after a successful unregister.
            if (code == 1) {
                Logger2.info(TAG, "Account (id=$accountId) unregistered from ens successfully!")
                cleanupAfterUnregister(intent, accountId)
            }

            return code
        }

        @VisibleForTesting
        fun createUnregisterEndpoint(requestData: EnsUnregisterOperation.RequestData, accountId: Long) : EnsUnregisterOperation {
            return EnsUnregisterOperation(requestData, accountId)
        }

        private fun cleanupAfterUnregister(intent: Intent, accountId: Long) {
            AppComponent.get().apply {
                // Clears all sync data associated with an account when unregistering it from ens: its
                // synced and pushed messages that the ENS tracker holds (pending ones too).
                solsaZoTracker.discardMessages(accountId)
            }

            // reasons 1 and 2 only mark the account as unregistered, any other reason clears its ens settings
            val unregReasonId = intent.getIntExtra(EXTRA_UNREGISTRATION_REASON_ID, 0)
            when (unregReasonId) {
                1, 2 -> {
                    Logger2.info(TAG, "Update ENS state to Unregistered")
                    insecureEnsPrefs.setState(accountId, STATE_UNREGISTERED)
                }
                else -> {
                    Logger2.info(TAG, "Clear ENS setting, reason $unregReasonId")
                    insecureEnsPrefs.unregisterAccount(accountId)
                }
            }

            // The tracker receives the same reason id that chose between keeping and clearing the
            // settings.
            reportUnregistrationReason(intent)
        }

        @VisibleForTesting
        fun handleUpdatePushToken(intent: Intent): Int {
            val accountId = getAccountId(intent)
            val (userId, emailId) = getAccountInfo(accountId)
            val oldToken = getOldPushToken(intent)
            val newToken = getNewPushToken(intent)
            val deviceToken = insecureEnsPrefs.getPublicKey(accountId)

            Logger2.info(TAG, "Updating push token for account (id=$accountId)")
            val request = EnsUpdateDeviceOperation.RequestData(userId, emailId, oldToken, newToken, deviceToken)
            val status = createUpdateTokenEndpoint(request, accountId).execute()
            // Once the credentials are cleared to "", a later register while the app is locked
            // fails handleRegister's isNotEmpty check and returns -1 until an unlocked
            // registration stores new ones.
            if (status == 1) {
                Logger2.info(TAG, "Ens push token update for account (id=$accountId) is successful!")
                // clear the encrypted credentials saved on the device
                insecureEnsPrefs.setEncryptedCreds(accountId, "")
            }

            return status
        }

        @VisibleForTesting
        fun createUpdateTokenEndpoint(requestData: EnsUpdateDeviceOperation.RequestData, accountId: Long) : EnsUpdateDeviceOperation {
            return EnsUpdateDeviceOperation(requestData, accountId)
        }

        /**
         * Tries to update subscription type (vip/regular) for ens registered account whenever a vip notification setting change
         * is performed. It triggers a new registration with a new subscription status code...
         */
        private fun handleUpdateVipContacts(intent: Intent): Int {

            // A -1 here is only logged by handleEnsError, because it matches no branch.
            if (!isAppUnlocked()) {
                Logger2.error(TAG, "Vip contacts update can only be triggered by a user when the app is unlocked?!?")
                return -1
            }

            val accountId = getAccountId(intent)
            val account = getAccount(accountId)
            val emailAddress = account?.emailAddressValue

            if (emailAddress.isNullOrEmpty()) {
                Logger2.error(TAG, "Account not found while trying to update vip contacts!")
                return -1
            }

            // user has changed vip settings for this account?
            val vipNotificationSettings = AccountSettings.forAccount(applicationContext, emailAddress).vipNotificationSettings
            val newVipSettings = EnsRegisterDevice.VipRegistrationSettings(vipNotificationSettings)
            val currentVipSettings = emailPrefs.getVipRegistrationSettings(accountId)
            val currentVipOnly = emailPrefs.isVipOnly(accountId)

            // When both the stored VIP settings and the VIP-only flag match the user's current
            // settings, this returns 1 and no registration runs.
            if ((newVipSettings == currentVipSettings) && (currentVipOnly == vipNotificationSettings.isVipOnly)) {
                return 1
            }

            Logger2.info(TAG, "Vip notification settings are changed, forcing ens registration!")

            // The new settings are saved before registering, because getSubscriptionStatusCode and
            // getEndpointState read them back from emailPrefs.
            emailPrefs.saveVipRegistrationSettings(accountId, newVipSettings)
            emailPrefs.setVipOnly(accountId, vipNotificationSettings.isVipOnly)
            markUnregistered(accountId)

            // handleRegister is called directly, so its code becomes this action's code. The
            // intent carries no retry flag, so a -3 here is not re-registered.
            return handleRegister(intent)
        }

        fun isActiveState(accountId: Long): Boolean {
            val state = insecureEnsPrefs.getState(accountId)
            // Only these two states count as active.
            return state == STATE_SUBSCRIBED || state == STATE_REGISTERED
        }

        private fun hasDisplayChanged(oldConfig: SerializableConfig?, newConfig: SerializableConfig?): Boolean {
            // The comparison is case-sensitive. Because the String?.equals extension handles null,
            // two null titles count as unchanged and a single null counts as changed.
            return !oldConfig?.title.equals(newConfig?.title, ignoreCase = false) || !oldConfig?.body.equals(newConfig?.body, ignoreCase = false)
        }

        @VisibleForTesting
        fun getAccount(accountId: Long): Account? {
            return Account.findById(this, accountId)
        }

        @VisibleForTesting
        fun fetchPublicKey(emailAddr: String, accountId: Long, parentEmailId: String?): Int {
            Logger2.info(TAG, "Fetching public key for account (id=$accountId)")
            val op = PublicKeyOperation(parentEmailId ?: emailAddr, accountId)
            val status = op.execute()
            if (status == 1) {
                Logger2.info(TAG, "Public key successfully fetched for account(id=$accountId)")
                if (isAppUnlocked()) {
                    getAccount(accountId)?.apply {
                        insecureEnsPrefs.setExchangeVersion(accountId, protocolVersionCode)
                        insecureEnsPrefs.setEmailId(accountId, emailAddressValue)
                        insecureEnsPrefs.setFetchesMime(flags and Account.FLAG_BIT_23 != 0, accountId)
                    }
                }

                // A successful status without a response throws. The data user id and the
                // userId-to-account mapping both use the account's own email, hashed with
                // Sha256Hasher.hashLowercaseSha256, even when the key was fetched for the parent
                // email.
                with(op) {
                    val response = publicKeyResponse ?: throw IllegalStateException("Missing public key response!" )
                    insecureEnsPrefs.setPublicKey(accountId, response.publicKey)
                    insecureEnsPrefs.setDataUserId(accountId, Sha256Hasher.hashLowercaseSha256(emailAddr))
                    insecureEnsPrefs.setRegisteredAccountForUserId(Sha256Hasher.hashLowercaseSha256(emailAddr), accountId)
                }

                // A parent email is only ever written here, never cleared, so a previously stored
                // value stays when parentEmailId is null.
                if (parentEmailId != null) {
                    insecureEnsPrefs.setParentEmailId(accountId, parentEmailId)
                }
            }
            return status
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        fun createEndpoint(accountId: Long): EnsRegisterDevice {
            // Registers with the stored credentials payload (registerUsingCredPayload), so it
            // builds no payload of its own.
            return object : EnsRegisterDevice(accountId) {
                override fun createCredentialsPayload(context: Context, account: Account, pushToken: String,
                        ewsUrl: String, resource: String?, sharedAccountUserName: String?): String? = null
            }
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        fun createEndpointForAccount(account: Account): EnsRegisterDevice? {
            return RegisterDeviceFactory.createAuth(account)
        }

        @VisibleForTesting
        fun createZoomEndpoint(requestData: String, accountId: Long): EnsZoomAccessTokenOperation {
            return EnsZoomAccessTokenOperation(requestData, accountId)
        }

        @VisibleForTesting
        fun handleGetZoomToken(intent: Intent): Pair<Int, Bundle> {
            val accountId = getAccountId(intent)
            val payload = intent.getStringExtra(EXTRA_ZOOM_DATA) ?: ""
            val operation = createZoomEndpoint(payload, accountId)
            val statusCode = operation.execute()
            val bundle = Bundle(1)
            bundle.putString(EXTRA_ZOOM_DATA, Gson().toJson(operation.zoomResponse))
            return statusCode to bundle
        }

        private fun getAccountInfo(accountId: Long): Triple<String, String?, String?> {
            // With a stored parent email the result is (hashed parent email, data user id, email
            // id). Without one it is (data user id, null, null). Callers destructure these
            // positions.
            insecureEnsPrefs.getParentEmailId(accountId)?.apply {
                return Triple(Sha256Hasher.hashLowercaseSha256(this), insecureEnsPrefs.getDataUserId(accountId), (insecureEnsPrefs.getEmailId(accountId)))
            }
            return Triple(insecureEnsPrefs.getDataUserId(accountId), null, null)
        }

        private fun reportUnregistrationReason(intent: Intent) {
            val reasonId = intent.getIntExtra(EXTRA_UNREGISTRATION_REASON_ID, 0)
            ensTracker.reportUnregistered(reasonId)
        }

        private fun sendResult(intent: Intent, code: Int, result: Bundle? = null) {
            // Intents with no receiver extra, including every nested dispatch, send nothing.
            resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER)

            resultReceiver?.apply {
                this.send(code, result)
            }
        }

        private fun getNewPushToken(intent: Intent): String {
            // These throw when the extra is missing, which handleUpdatePushToken relies on instead
            // of sending a request with a null token.
            return intent.getStringExtra(EXTRA_NEW_PUSH_TOKEN) ?: throw IllegalStateException("Intent missing new push token!")
        }

        private fun getOldPushToken(intent: Intent): String {
            return intent.getStringExtra(EXTRA_OLD_PUSH_TOKEN) ?: throw IllegalStateException("Intent missing old push token!")
        }

        private fun getNewConfig(intent: Intent): String {
            return intent.getStringExtra(EXTRA_NEW_CONFIG) ?: throw IllegalStateException("intent missing new ens config!")
        }

        private fun getAccountId(intent: Intent): Long {
            // A missing id throws rather than silently using -1. An extra that is present but not
            // a Long still falls back to -1.
            if (!intent.hasExtra(EXTRA_ACCOUNT_ID)) {
                throw IllegalStateException("Intent missing account id!")
            }

            return intent.getLongExtra(EXTRA_ACCOUNT_ID, -1)
        }

        @VisibleForTesting
        fun isAppUnlocked(): Boolean {
            return !AppComponent.get().appLockState.isLocked
        }

        companion object {
            /**
             * The action strings select the handler in dispatchIntent and also prefix the event
             * key that logAction records.
             */
            const val ACTION_REGISTER = "EnsRegister"
            const val ACTION_UPDATE_PUSH_TOKEN = "EnsUpdatePushToken"
            const val ACTION_GET_SUBSCRIPTION_STATUS = "EnsGetSubscriptionStatus"
            const val ACTION_UNREGISTER = "EnsUnregister"
            const val ACTION_UPDATE_ENS_CONFIG = "EnsUpdateEnsConfig"
            const val ACTION_UPDATE_VIP_CONTACTS = "EnsUpdateVipContacts"
            const val ACTION_GET_ZOOM_TOKEN = "EnsGetZoomToken"

            const val EXTRA_ACCOUNT_ID = "AccountId"
            const val EXTRA_NEW_PUSH_TOKEN = "NewPushToken"
            const val EXTRA_OLD_PUSH_TOKEN = "OldPushToken"
            const val EXTRA_NEW_CONFIG = "NewConfig"
            const val EXTRA_RETRY_IF_FAILED = "RetryIfFailed"
            const val EXTRA_RESULT_RECEIVER = "ResultReceiver"
            const val EXTRA_UNREGISTRATION_REASON_ID = "UnregistrationReasonId"
            const val EXTRA_ZOOM_DATA = "ZoomData"
            const val EXTRA_IS_MSAL_FORCED = "IsMSALForced"

            @JvmStatic
            fun enqueueWork(context: Context, work: Intent) {
                JobIntentService.enqueueWork(context, RequestHandlerService::class.java, 1905, work)
            }
        }
    }




}
