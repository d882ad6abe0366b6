/*
 * Keeps one classification user per email address and funnels every classification command through
 * a single engine that is built on first use. Users enter the `users` map from `loadAccounts` or
 * `handleAccountAdded`. Registration refreshes the auth token on a background task, and the auth
 * callbacks then trigger re-initialization. A successful init result stores the engine ids and
 * fetches the default label. Label commands look up the user by email and post a command tagged
 * with request data, so results can be matched later. A managed-account removal broadcast leads to
 * a `DeleteUserCmd`, and its result drops the user from the map.
 */
package com.jalvidor.email.classification

import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import annotation.Keep
import app.auth3.AipClassificationAuthProvider
import app.di4.AppComponent.getComponent
import logging.Logger
import app.sync.primaryAccounts
import auth.ConsentResult
import org.greenrobot.eventbus.Subscribe
import com.jalvidor.auth.AipAuthError
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.MessageAipLabelInfo
import com.vmware.informationprotection.AppConfig
import com.vmware.informationprotection.AppliedLabel
import com.vmware.informationprotection.MIPEngine
import com.vmware.informationprotection.UserInfo
import com.vmware.informationprotection.cmd.ApplyLabelCmd
import com.vmware.informationprotection.cmd.Cmd
import com.vmware.informationprotection.cmd.DeleteUserCmd
import com.vmware.informationprotection.cmd.DetectMsipLabelCmd
import com.vmware.informationprotection.cmd.GetDefaultLabelCmd
import com.vmware.informationprotection.cmd.GetLabelListCmd
import com.vmware.informationprotection.cmd.InitUserCmd
import com.vmware.informationprotection.cmd.ModifyLabelCmd
import com.vmware.informationprotection.cmd.ShutDownCmd
import com.vmware.informationprotection.model.Label
import broadcast.LocalBroadcaster
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Entry point for all aip classification commands.
 *
 * This class maintains its engine state and provides an [AipClassificationAuthProvider].
 */

@Singleton
class AipClassificationManager @Inject
/**
 * Implements the init and delete result listeners and both auth provider interfaces, so engine
 * results, credential-id lookups and authentication outcomes all come back to this instance.
 */
constructor(val context: Context) : InitUserCmd.ICmdResultListener,
        DeleteUserCmd.ICmdResultListener,
        AipClassificationAuthProvider.CredentialIdHolder,
        AipClassificationAuthProvider.UserAuthenticationListener {

    val tag: String = "AipClassification"
    // Keyed by email address; every per-user method looks up here, and an email with no entry
    // makes that method do nothing.
    @Keep
    val users = mutableMapOf<String, MipClassificationManager>()
    // This manager is passed twice, once as the credential id holder and once as the
    // authentication listener.
    @Keep
    val authManager: AipClassificationAuthProvider = AipClassificationAuthProvider(context, this, this)

    // Built on the first `postCmd`, so the tenant and locale in the app config are read from
    // whatever the first primary account is at that moment.
    private val mipEngine: MIPEngine by lazy { createMipEngine() }

    // Subscribing to the event bus at construction is what lets `onEventMessage` receive
    // `ConsentResult` events.
    init {
        registerListener()
    }

    /*
     * Entry point for all engine commands.
     */
    @Keep
    fun postCmd(cmd: Cmd) {
        Logger.verbose(tag, "Posting-Cmd:" + cmd.javaClass)
        mipEngine.postCmd(cmd)
    }

    /*
     * UserAuthenticationListener Callbacks...
     */

    /*
     * Authentication is completed.
     * Reinitialize user.
     */
    override fun onAuthenticated(userEmail: String) {
        // Only known users are handled; the cleared error makes `listUsers` report them as
        // authenticated again before the re-init is posted.
        users[userEmail]?.apply {
            authError = null
            reinitUser(this)
            getComponent().eventBus().post(AuthConsentRequiredEvent(userEmail))
        }
    }

    /*
     * there was an authentication error with one of the users.
     */
    override fun onAuthFailed(userEmail: String, error: AipAuthError) {
        Logger.error(tag, "user authentication failed:${error.name}")
        // The error is kept on the user for `listUsers` and `getAuthErrorName`; the event is
        // posted even when the email is unknown.
        users[userEmail]?.authError = error
        getComponent().eventBus().post(AuthConsentRequiredEvent(userEmail))
    }

    /*
      * InitUserCmd.ICmdResultListener Callbacks
      */
    override fun onInitCmdResult(requestData: String, result: Int, userInfo: UserInfo, exceptionMsg: String?) {
        // Only a result of 100 is handled as success, and any other value is just logged. The user
        // is found by the email in the returned `userInfo`, not by `requestData`.
        if (result == 100) {
            users[userInfo.userEmail]?.apply {
                updateEngineIds(context, userInfo.policyEngineId, userInfo.protectionEngineId)
                fetchDefaultLabel(this)
            }
        } else {
            Logger.error(tag, "Unable to initialize aip user reason:" + exceptionMsg)

        }
    }

    /*
      * Handles the result of a consent request and registers the user on success.
      */
    @Subscribe
    fun onEventMessage(consentResult: ConsentResult) {
        val bundle = consentResult.bundle
        // Registration needs a true status, a non-empty email and a user already in the map;
        // failing any of these only logs.
        val isSuccess = bundle.getBoolean("extra_status")

        val aipId = bundle.getString("extra_email")

        if (isSuccess && !aipId.isNullOrEmpty()) {
            users[aipId]?.apply {
                registerUser(this)
            } ?: Logger.error(tag, "Consent request failed.")
        } else {
            Logger.error(tag, "Consent request failed")
        }
    }

    /*
             * DeleteUserCmd.ICmdResultListener Callbacks
             */
    override fun onDeleteCmdResult(requestData: String, result: Int, exceptionMsg: String?) {
        // `requestData` carries the email set in `removeUser`, which is how the finished delete
        // finds its user. The user is reset and removed whatever the result value.
        users[requestData]?.apply {
            reset(context)
            val user = users.remove(emailAddress)
        }
        Logger.error(tag, "onDeleteResultresult:$result")
    }

    /*
     * Loads the accounts eligible for classification.
     * Users with a policy engine id are initialized, users with credential ids are registered,
     * the rest are handled as newly added accounts.
     */
    fun loadAccounts() {
        // check associated accounts in provider.
        val emailAccounts = MailAppProvider.getInstance()?.primaryAccounts
        // If the provider instance is null, no accounts are loaded.
        emailAccounts?.forEach { account ->
            if (isClassificationEnabled(account.emailAddress)) {
                val aipUser = MipClassificationManager(ContentUris.parseId(account.uri), account.emailAddress)
                // Restoring the stored info first lets the checks below see the persisted engine
                // and credential ids.
                if (!TextUtils.isEmpty(account.mipInfo)) {
                    aipUser.restoreMipInfo(account.mipInfo)
                }
                when {
                    // The order of branches matters: a user with a policy engine id is initialized
                    // even if it also has credential ids.
                    aipUser.hasPolicyEngineId() -> {
                        //Account has been created and needs to init engine.
                        this.initUser(aipUser)
                    }
                    // -1 marks a missing credential id, the same value `getCredentialIds` returns
                    // for unknown users.
                    aipUser.getAuthCredIds().first != -1L -> {
                        users[aipUser.emailAddress] = aipUser
                        registerUser(aipUser)
                    }
                    else -> {
                        // Account had NO policy engine id and NO authid
                        handleAccountAdded(ContentUris.parseId(account.uri), account.emailAddress)
                    }
                }
            }
        }
    }


    /**
     * Check if account and platform support classification
     */
    fun isClassificationEnabled(aipUserId: String): Boolean {
        // The feature flag can be overridden by an account that requires a password, but platform
        // support is needed either way. For example, flag off, password required and platform
        // supported gives true; an unsupported platform gives false.
        var mipEnabled = getComponent().getFeatureRegistry().isEnabled("aip_classification")
        val accountFlags = getComponent().accountManager().getAccountSettings(aipUserId)
        if (accountFlags != null && accountFlags.isPasswordRequired()) {
            mipEnabled = true
        }
        return mipEnabled && MIPEngine.isPlatformSupported(context)
    }

    fun isRegisteredUser(userEmail: String): Boolean {
        return users.containsKey(userEmail)
    }

    // Returns the error state of authentication for a given user
    fun getAuthErrorName(userEmail: String): String? {
        return users[userEmail]?.authError?.name
    }

    private fun createAppConfig(userEmail: String?): AppConfig {
        val appId = context.getString(R.string.boxer_app_name)
        // An email-specific provider is tried first and falls back to the default provider when
        // none is found.
        val providerForEmail = if (userEmail != null) {
            ProviderConfig.getOAuthProviderForEmail(context, context.getString(R.string.oauth_provider_id_office365), userEmail) ?: ProviderConfig.getOAuthProvider(context, context.getString(R.string.oauth_provider_id_office365))
        } else {
            ProviderConfig.getOAuthProvider(context, context.getString(R.string.oauth_provider_id_office365))
        }
        val tenantId = providerForEmail.tenantId
        val appVersion = "26.09.1.231"
        // create the mip directory in the internal files directory
        val filesDir = context.filesDir
        // The directory is created under the internal files directory; failures from `mkdir` are
        // not checked.
        val mipDir = File(filesDir, "mip")

        if (!mipDir.exists()) {
            mipDir.mkdir()
        }
        // grab the first configured locale.
        val languageTag = context.resources.configuration.locales.get(0).toLanguageTag()

        // The parent of the mip directory, which is the files directory itself, becomes the engine
        // data path.
        val dataPath = mipDir.parent
        // A null tenant id or parent throws here, which surfaces inside the lazy engine creation
        // on the first posted command.
        return AppConfig(tenantId!!, appId, appVersion, languageTag, dataPath!!)
    }

    /*
     * Provides unique credentialIds for given user.
     */
    override fun getCredentialIds(userEmail: String): Pair<Long, Long> {
        // Unknown users get (-1, -1), the sentinel that `loadAccounts` treats as "no credential
        // ids".
        val noAuths = Pair(-1L, -1L)
        return users[userEmail]?.getAuthCredIds() ?: noAuths
    }

    override fun updateCredentialIdForUser(userEmail: String, protectionAuthId: Long, policyAuthId: Long) {
        users[userEmail]?.updateAuthCredIds(context, protectionAuthId, policyAuthId)
    }

    /*
     * Adds a new account to be handled by this manager if classification is enabled for it.
     */
    fun handleAccountAdded(accountId: Long, userEmail: String) {
        Logger.error(tag, "handleAccountAdded:$accountId")
        if (isClassificationEnabled(userEmail)) {
            val user = MipClassificationManager(accountId, userEmail)
            users[user.emailAddress] = user
            registerUser(user)
        }
    }

    /**
     * Removes the first user that belongs to the given account.
     */
    fun handleAccountRemoved(accountId: Long) {
        Logger.debug(tag, "handleAccountRemoved:$accountId")
        // -1 is the default the broadcast receiver uses when the id extra is missing, so such
        // events are ignored.
        if (accountId != -1L) {
            for (account in users.values) {
                if (account.accountId == accountId) {
                    // Only the first matching user is targeted, and the map entry is removed
                    // later, when the delete result arrives.
                    removeUser(account.emailAddress)
                    return
                }
            }
        }
    }

    @Keep
    fun createMipEngine(): MIPEngine {
        val appConfig = createAppConfig(getFirstAccountEmail())
        return MIPEngine(context, appConfig, authManager)
    }

    private fun removeUser(userEmail: String) {
        users[userEmail]?.apply {
            // The email is stored as request data so `onDeleteCmdResult` can find the user again.
            val cmd = DeleteUserCmd(getUserInfo(), this@AipClassificationManager)
            cmd.requestData = userEmail
            postCmd(cmd)
        }
    }

    /**
     * Applies the given label for the user.
     * The reference is used as the request data.
     */
    fun applyLabel(userEmail: String, reference: String, labelToApply: Label, labelListener: ApplyLabelCmd.ICmdResultListener) {
        // The result goes to the caller's listener, not to this manager, and `reference` comes
        // back as the request data.
        users[userEmail]?.apply {
            val cmd = ApplyLabelCmd(getUserInfo(), labelListener, labelToApply)
            cmd.requestData = reference
            postCmd(cmd)
        }

    }
    /**
     * Detects the given msip label for the user.
     * The msgUri is used as the request data.
     */
    fun detectLabel(userEmail: String, msgUri: String, labeltoDetect: String, labelListener: DetectMsipLabelCmd.ICmdResultListener) {
        // `msgUri` travels as request data so the listener can match the detection result to its
        // message.
        users[userEmail]?.apply {
            val cmd = DetectMsipLabelCmd(getUserInfo(), labeltoDetect, labelListener)
            cmd.requestData = msgUri
            postCmd(cmd)
        }
    }

    fun modifyLabel(userEmail: String, reference: String, label: Label?, referenceMsgMsipLabel: String,
                    aipSenderSubject: String?, labelListener: ModifyLabelCmd.ICmdResultListener) {
        // `label` may be null and is passed to the command unchanged, together with the referenced
        // message's label and subject.
        users[userEmail]?.apply {
            val cmd = ModifyLabelCmd(getUserInfo(), labelListener, label, referenceMsgMsipLabel, aipSenderSubject)
            cmd.requestData = reference
            postCmd(cmd)
        }

    }

    fun getLabelList(userEmail: String, labelListListener: GetLabelListCmd.ICmdResultListener) {
        // Request data is the email, so the listener can tell which user's label list arrived.
        users[userEmail]?.apply {
            val cmd = GetLabelListCmd(getUserInfo(), labelListListener)
            cmd.requestData = userEmail
            postCmd(cmd)
        }
    }

    /**
     * Cleans up the mip engine.
     */
    fun shutDownEngine() {
        // The shutdown command is posted through `postCmd`, so it creates the engine if no command
        // has done so yet.
        postCmd(ShutDownCmd())
    }

    /**
     * Initializes the user; the result is sent to [onInitCmdResult].
     */
    private fun initUser(aipUser: MipClassificationManager) {

        // The user is stored before posting, so the init callback can find it and
        // `registerAccountReceiver` sees the updated map size.
        users[aipUser.emailAddress] = aipUser
        val cmd = InitUserCmd(aipUser.getUserInfo(), this)
        cmd.requestData = aipUser.emailAddress
        postCmd(cmd)
        registerAccountReceiver(context)
    }

    private fun reinitUser(aipUser: MipClassificationManager) {
        // Unlike `initUser`, this passes true to the command and does not add the user, so the
        // user must already be in the map.
        val cmd = InitUserCmd(aipUser.getUserInfo(), this, true)
        cmd.requestData = aipUser.emailAddress
        postCmd(cmd)
        registerAccountReceiver(context)
    }

    @Keep
    fun registerAccountReceiver(context: Context) {
        // Only register once, for the first user.
        if (users.size == 1) {
            val accountFilter = IntentFilter(Account.ACTION_ACCOUNT_CHANGED)
            val accountListener = object : BroadcastReceiver() {

                override fun onReceive(context: Context, intent: Intent) {

                    if (Account.ACTION_ACCOUNT_CHANGED == intent.action) {
                        // Only events for managed accounts that are not updates count as removals;
                        // the account id defaults to -1 when absent.
                        if (intent.getBooleanExtra("isManagedAccount", false)) {
                            if (!intent.getBooleanExtra("isAccountUpdate", false)) {
                                handleAccountRemoved(intent.getLongExtra("AccountSettingsFragment.AccountIdFM", -1L))
                            }
                        }
                    }
                }
            }
            LocalBroadcaster.getInstance(context).registerReceiver(accountListener, accountFilter)
        }
    }

    private fun registerListener() {
        getComponent().eventBus().register(this)
    }

    @Keep
    fun registerUser(aipUser: MipClassificationManager) {

        // The token refresh runs on the task executor rather than the caller's thread, using the
        // user's first credential id.
        getComponent().taskExecutor().submitRunnable(0) {
            authManager.refreshAuthToken(aipUser.emailAddress, aipUser.getAuthCredIds().first)
        }
    }

    @Keep
    fun fetchDefaultLabel(aipUser: MipClassificationManager) {
        postCmd(GetDefaultLabelCmd(aipUser.getUserInfo(), object : GetDefaultLabelCmd.ICmdResultListener {

            // store the default label as the applied label
            override fun onGetDefaultLabel(reqData: String, userInfo: UserInfo, label: AppliedLabel?) {
                // A null label replaces any earlier one, so `getAppliedLabelInfo` returns null
                // afterwards.
                aipUser.appliedLabel = label
            }
        }))
    }

    fun getAppliedLabelInfo(userEmail: String): MessageAipLabelInfo? {
        // Returns null when the user is unknown or has no applied label; otherwise the label is
        // copied into a new info object.
        return users[userEmail]?.let {
            it.appliedLabel?.let {
                MessageAipLabelInfo().apply { applyAppliedLabel(it) }
            }
        }
    }

    /**
     * Returns the account id, email address and whether no consent is required for each user.
     */
    fun listUsers(): List<Triple<Long, String, Boolean>> {
        val list = ArrayList<Triple<Long, String, Boolean>>()
        for (user in users.values) {
            // Only these two errors count as unauthenticated; a null error or any other error
            // gives true.
            val isAuthenticated = user.authError != AipAuthError.USER_CONSENT_REQUIRED && user.authError != AipAuthError.UNKNOWN_AUTH_ERROR
            list.add(Triple(user.accountId, user.emailAddress, isAuthenticated))
        }
        return list
    }

    // Returns the email address of the first primary account.
    @Keep
    fun getFirstAccountEmail(): String? {
        // Reads the same provider list as `loadAccounts`; returns null when the provider is null
        // or the list is empty.
        val primaryAccounts = MailAppProvider.getInstance()?.primaryAccounts
        return if (primaryAccounts != null && primaryAccounts.isNotEmpty()) {
            primaryAccounts[0].emailAddress
        } else null
    }

}
