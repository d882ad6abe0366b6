/*
 * Gathers analytics properties about the mail accounts, device management, passcode, ENS settings
 * and feature toggles into maps keyed by the string constants below. There are two entry points.
 * buildPropertyMap runs five add* helpers into a HashMap. getSuperProperties returns an empty map
 * when the user-properties policy is disabled; otherwise it fills a LinkedHashMap with enterprise,
 * managed-account and feature-state keys. Account helpers get accounts either from a provider
 * query (getAccounts, which skips "combined" rows) or from MailAppProvider's in-memory lists. They
 * then load the stored Account row by the id parsed from each account URI. List-valued properties
 * are wrapped in JSONArray.
 */
package analytics2

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.ArraySet
import com.lanrilor.feature.StateValue
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.unified.providers.AccountColumns
import com.jalvidor.unified.providers.MailAppProvider
import crypto.CryptoUtils
import app.archive.ProviderQueries
import utils.PackageUtils
import environment.Environment2
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import org.json.JSONArray
import app.prefs.BatteryOptimizationChecker
import app.ui2.defaultSharedPreferences
import app.analytics4.AccountSettings
import v.k1_2
import v.l1_2

/**
 * Each add* method writes into the map it is given and replaces any value already stored under the
 * same key. The context is used for every content query, preference read and package check.
 */
class SuperProperties(private val context: Context) {

    /**
     * Fetched once at construction; several methods below call
     * AppComponent.getApplicationInjectionGraph() again directly instead of using this field.
     */
    val objectGraph: ApplicationInjectionGraph = AppComponent.getApplicationInjectionGraph()

    /**
     * Source of the per-account ENS configs and states and of the device log id used by the ENS
     * methods.
     */
    private var prefs: EnsPreferences = AppComponent.getApplicationInjectionGraph().getEnsPreferences()

    companion object {
        // These constants are map keys, and their value types differ by key: Boolean, Int, String
        // or JSONArray, as set by the methods below.
        const val EMAIL_CLASSIFICATION_ENABLED = "Email classification enabled"

        const val EMAIL_CLASSIFICATION_REQUIRED = "Email classification required"


        const val ENS_CONFIGURED = "ENS Configured"
        const val ENS_URLS = "ENS URLs"
        const val ENS_VIP_CONTACT_COUNT = "ENS VIP Contact Count"
        const val ENS_VIP_NOTIFICATION_ONLY = "ENS VIP Notification Only"
        const val ENS_ENABLED = "ENS Enabled"
        const val LOG_ID = "LogId"

        const val AUTHENTICATION_TYPES = "Authentication Types"

        const val ENTERPRISE_CONTENT_ENABLED = "Enterprise Content Enabled"

        const val AIP_EMAIL_CLASSIFICATION_SUPPORT_ENABLED = "AIP Email Classification Support Enabled"

        const val NUMBER_OF_MANAGED_ACCOUNTS = "Number of Managed Accounts"

        const val NUMBER_OF_CONFIGURED_MANAGED_ACCOUNTS = "Number of Configured Managed Accounts"

        // STANDALONE is also the default for the anchor-package preference, so with nothing stored
        // the else branch of addManagementInfo writes "Standalone" as MANAGED_BY.
        const val STANDALONE = "Standalone"
        const val CONTAINER = "Container"
        const val AGENT = "Agent"
        // Stored anchor package names are compared against these in addManagementInfo; only
        // CONTENT_LOCKER_PACKAGE is checked for installation, in addAppStatus.
        const val ANDROID_AGENT_PACKAGE = "com.lanrilor.androidagent"
        const val WS1 = "WS1"
        const val CONTENT_LOCKER_PACKAGE = "com.lanrilor.contentlocker"
        const val VMWORKSPACE_PACKAGE = "com.lanrilor.vmworkspace"
        const val WORKSPACE_PACKAGE = "com.lanrilor.workspace"

        const val MANAGED_BY = "Managed By"
        const val EXCHANGE_VERSION = "Exchange Version"
        const val DEVICE_MANAGED = "Device managed"
        const val DEFAULT_ACCOUNT_NAME = "Default account name"
        const val NUMBER_OF_ACCOUNTS = "Number Of Accounts"
        const val PASSCODE_ENABLED = "Passcode Enabled"
        const val SERVER_URL = "Server URL"
        const val CONTENT_LOCKER_INSTALLED = "Content Locker Installed"
        const val SDK_VERSION = "SDK Version"
        const val IS_OPTING_OUT_OF_OPTIMIZATION = "Is opting out of optimization"
        const val PASSCODE_TYPE = "Passcode Type"
        const val NUMERIC = "Numeric"
        const val ALPHANUMERIC = "Alphanumeric"

        //map of account type names
        var accountTypeLabels = buildMap {
            // A type missing from this map produces no label in getAccountTypeLabelSet. Because
            // the map is a var in the companion, replacing it changes the labels for every
            // instance.
            put(Account.Type.GMAIL, "Account Gmail added")
            put(Account.Type.YAHOO, "Account Yahoo added")
            put(Account.Type.AOL, "Account AOL added")
            put(Account.Type.ICLOUD, "Account iCloud added")
            put(Account.Type.EXCHANGE, "Account Exchange added")
            put(Account.Type.OUTLOOK, "Account Outlook added")
            put(Account.Type.IMAP, "Account IMAP added")
            put(Account.Type.LANRILOR, "Account LanriLor added")
            put(Account.Type.OFFICE365, "Account Office365 added")
            put(Account.Type.LOTUS, "Account Lotus added")
        }
    }

    /**
     * Returns one label per distinct account type present, and ArraySet drops repeats. For
     * example, two Gmail accounts and one IMAP account give {"Account Gmail added", "Account IMAP
     * added"}. With no accounts the set is empty.
     */
    fun getAccountTypeLabelSet(): Set<String> {
        val labels = ArraySet<String>()

        val accounts = getAccounts()
        if (accounts.isNotEmpty()) {
            // The enum entries are indexed by the stored integer type, so the mapping follows the
            // declaration order of Account.Type.
            val types: Array<Account.Type> = Account.Type.entries.toTypedArray()

            for (account in accounts) {
                // accountType is used as a position in the Account.Type entries, so an index outside
                // that range throws.
                val accountType = types[account.accountType]

                val segmentName = accountTypeLabels[accountType]
                if (segmentName != null) {
                    labels.add(segmentName)
                }
            }
        }

        return labels
    }

    /**
     * Defaults are written before the empty check, so all three keys exist even with no accounts:
     * "None", 0 and "None". NUMBER_OF_ACCOUNTS counts only what getAccounts returns, so combined
     * rows are excluded.
     */
    fun addAccountDetails(propertiesMap: MutableMap<String, Any>) {
        val accounts = getAccounts()
        putDefaultProperties(propertiesMap)
        if (accounts.isEmpty()) {
            return
        }
        var firstAccount = true
        val types: Array<Account.Type> = Account.Type.entries.toTypedArray()
        // Only Exchange-family accounts with a non-empty protocolVersion add an entry. If none
        // qualify, EXCHANGE_VERSION becomes an empty JSONArray, which replaces the "None" string
        // default.
        val exchangeVersions: MutableList<String?> = ArrayList<String?>(accounts.size)
        for (account in accounts) {
            val type = types[account.accountType]
            // The first account's name is written first and then replaced by any later default
            // account. If several accounts are marked default, the last one wins.
            // The default mark is the stored account row's isDefault column.
            if (firstAccount || Account.findById(context, ContentUris.parseId(account.uri))?.isDefault == true) {
                if (firstAccount) {
                    firstAccount = false
                }
                propertiesMap[DEFAULT_ACCOUNT_NAME] = account.name
            }
            if (isSupportedExchangeType(type)) {
                // This runs one provider query per qualifying account.
                val version = getExchangeProtocolVersion(account.uri)
                if (!TextUtils.isEmpty(version)) {
                    exchangeVersions.add(version)
                }
            }
        }
        propertiesMap[NUMBER_OF_ACCOUNTS] = accounts.size
        propertiesMap[EXCHANGE_VERSION] = JSONArray(exchangeVersions)
    }

    @k1_2
    fun addAppStatus(propertiesMap: MutableMap<String, Any>) {
        propertiesMap[CONTENT_LOCKER_INSTALLED] = isPackageInstalled(CONTENT_LOCKER_PACKAGE)
        propertiesMap[IS_OPTING_OUT_OF_OPTIMIZATION] = BatteryOptimizationChecker.isIgnoringBatteryOptimizations(context)
    }

    /**
     * Only the first account whose email address has a classification profile is reported, because
     * the return leaves the whole method. If no account has one, neither classification key is
     * written.
     */
    fun addEmailClassification(propertiesMap: MutableMap<String, Any>) {
        val accounts = getAccounts()
        val accountManager = objectGraph.getPolicyManager()
        for (account in accounts) {
            val classifier = accountManager.getClassification(account.emailAddress)
            classifier?.let {
                propertiesMap[EMAIL_CLASSIFICATION_ENABLED] = classifier.isEnabled
                // The profile's required level (its priorityLevel): a level above 0 requires a classification.
                propertiesMap[EMAIL_CLASSIFICATION_REQUIRED] = classifier.priorityLevel > 0
                return
            }
        }
    }

    fun addManagementInfo(propertiesMap: MutableMap<String, Any>) {
        propertiesMap[DEVICE_MANAGED] = Environment2.isManaged()
        val sdkContext = objectGraph.getSdkManager().getSdkContext()
        // SERVER_URL is the "host" secure preference, or "None" when no host is stored. "no value"
        // covers only a null result from getString.
        propertiesMap[SERVER_URL] = sdkContext.securePreferences.getString("host", "None") ?: "no value"
        val mgrd = context.defaultSharedPreferences().getString("awSdkEnrolledAnchorAppPkgName", STANDALONE)

        // Three known anchor packages map to short labels, and any other stored package name is
        // written as it is. For example, "com.lanrilor.workspace" gives "Container" and
        // "com.lanrilor.vmworkspace" gives "WS1".
        when {
            TextUtils.equals(mgrd, ANDROID_AGENT_PACKAGE) -> propertiesMap[MANAGED_BY] = AGENT
            TextUtils.equals(mgrd, VMWORKSPACE_PACKAGE) -> propertiesMap[MANAGED_BY] = WS1
            TextUtils.equals(mgrd, WORKSPACE_PACKAGE) -> propertiesMap[MANAGED_BY] = CONTAINER
            else -> propertiesMap[MANAGED_BY] = mgrd ?: "no value"
        }
        propertiesMap[SDK_VERSION] = "26.06"
    }

    /**
     * PASSCODE_TYPE is "None" when no passcode is stored; otherwise isUpdateRequired picks between
     * the Numeric and Alphanumeric labels.
     */
    fun addPasscodeInfo(propertiesMap: MutableMap<String, Any>) {
        val passcodeManager = objectGraph.getPasscodeManager()
        propertiesMap[PASSCODE_ENABLED] = passcodeManager.hasStoredPasscode()
        if (!passcodeManager.hasStoredPasscode()) {
            propertiesMap[PASSCODE_TYPE] = "None"
        } else {
            propertiesMap[PASSCODE_TYPE] = if (passcodeManager.isUpdateRequired) NUMERIC else ALPHANUMERIC
        }
    }

    @k1_2
    fun isSupportedExchangeType(accountType: Account.Type): Boolean =
        accountType == Account.Type.EXCHANGE || accountType == Account.Type.LANRILOR || accountType == Account.Type.OFFICE365 || accountType == Account.Type.OUTLOOK || accountType == Account.Type.LOTUS

    @k1_2
    fun getExchangeProtocolVersion(uri: Uri): String? {
        return ProviderQueries.getFirstRowString(
            context,
            ContentUris.withAppendedId(Account.CONTENT_URI, ContentUris.parseId(uri)),
            arrayOf("protocolVersion"),
            null,
            null,
            null,
            0
        )
    }

    @k1_2
    fun getAccounts(): List<com.jalvidor.unified.providers.Account> {
        val cursor = context.contentResolver.query(MailAppProvider.getBaseUri(), AccountColumns.ACCOUNT_PROJECTION, null, null, null)
        if (cursor == null) {
            return emptyList()
        }
        val accounts = ArrayList<com.jalvidor.unified.providers.Account>()
        cursor.use { cursor ->
            val columnIndex = cursor.getColumnIndex("type")
            while (cursor.moveToNext()) {
                val type = cursor.getString(columnIndex)
                if ("combined" != type) {
                    accounts.add(com.jalvidor.unified.providers.Account(cursor))
                }
            }
        }
        return accounts
    }

    @l1_2
    fun buildPropertyMap(): Map<String, Any> {
        val propertiesMap = HashMap<String, Any>()

        addAccountDetails(propertiesMap)
        addManagementInfo(propertiesMap)
        addAppStatus(propertiesMap)
        addPasscodeInfo(propertiesMap)
        addEmailClassification(propertiesMap)

        return propertiesMap
    }

    /**
     * Each true policy switch adds one fixed label string, and ArraySet keeps each label at most
     * once. The `true ==` comparison on isPinRequired also treats a null value as off.
     */
    fun getMdmPolicyFlags(): Set<String> {
        val labels = ArraySet<String>()

        val accountManager = AppComponent.getApplicationInjectionGraph().getPolicyManager()

        val policy = accountManager.getPolicy()
        if (true == policy.isPinRequired) {
            labels.add("MDM Allow Print")
        }
        if (policy.isExternalSharingAllowed) {
            labels.add("MDM Allow User Accounts")
        }
        if (policy.isForwardingAllowed) {
            labels.add("MDM Allow Calendar Widget")
        }
        if (policy.isAutoLockEnabled) {
            labels.add("MDM Allow Screenshots")
        }
        // The email widget switch is the console's app settings profile's (BoxerProfileMapper reads it there).
        if (AppComponent.getApplicationInjectionGraph().getLanriLorFrameworkProfileReader().getProfile(false)?.getAppSettings()?.isEmailWidgetAllowed() == true) {
            labels.add("MDM Allow Email Widget")
        }
        if (policy.isDeviceEncryptionRequired) {
            labels.add("MDM Allow Metrics")
        }
        if (policy.isBluetoothAllowed) {
            labels.add("MDM Restrict Copy Paste")
        }

        // At most one summarization label is added: the loop stops at the first server config with
        // OAuth enabled.
        val serverConfigs = accountManager.getServerConfigs()
        for (serverConfig in serverConfigs.values) {
            if (serverConfig.isOauthEnabled) {
                labels.add("MDM AI Email Summarization")
                break
            }
        }

        return labels
    }

    @k1_2
    fun isPackageInstalled(packageName: String): Boolean =
        PackageUtils.isPackageInstalled(context, packageName)

    @k1_2
    fun getHostScheme(hostAuth: HostAuth?): String {
        if (hostAuth != null) {
            return if (hostAuth.shouldUseSsl()) "https" else "http"
        }

        return "NONE"
    }

    @k1_2
    fun addManagedAccountProperties(propertiesMap: MutableMap<String, Any>) {
        val managedAccounts = MailAppProvider.getInstance()?.managedAccounts
        if (!managedAccounts.isNullOrEmpty()) {
            val autoSync = ArrayList<Boolean>()
            val aiPolicyEnables = ArrayList<Boolean>()
            val exchangeActiveSync = ArrayList<Boolean>()
            propertiesMap[ENTERPRISE_CONTENT_ENABLED] = AppComponent.getApplicationInjectionGraph().getAccountManager().getCapabilities().isEnterpriseContentEnabled()
            // This counts managed accounts whose requiresSetup() is false.
            val configuredManagedAccountsCount = managedAccounts.let {
                if (it.isEmpty()) {
                    0
                } else {
                    it.count { !it.requiresSetup() }
                }
            }
            managedAccounts.forEach { manAccount ->
                val accountId = ContentUris.parseId(manAccount.uri)
                val dbAccount = Account.findById(context, accountId)
                val accountSettings = AppComponent.getApplicationInjectionGraph().getPolicyManager().getAccountSettings(manAccount.emailAddress)
                val isPasswordRequired = accountSettings?.isPasswordRequired == true
                // A managed account with no stored row counts as false here.
                val sync = dbAccount != null && dbAccount.syncInterval == -2
                autoSync.add(sync)
                aiPolicyEnables.add(CryptoUtils.isEnabledForAccount(context, manAccount))
                exchangeActiveSync.add(isPasswordRequired)
            }
            propertiesMap[NUMBER_OF_MANAGED_ACCOUNTS] = managedAccounts.size
            propertiesMap[NUMBER_OF_CONFIGURED_MANAGED_ACCOUNTS] = configuredManagedAccountsCount
            propertiesMap[AIP_EMAIL_CLASSIFICATION_SUPPORT_ENABLED] = JSONArray(exchangeActiveSync)

            // Authentication types are reached only through this path, so they appear only when at
            // least one managed account exists.
            addAuthTypeProperties(propertiesMap)
        }
    }

    @k1_2
    fun addAuthTypeProperties(propertiesMap: MutableMap<String, Any>) {
        val allAccounts: ArrayList<com.jalvidor.unified.providers.Account>? = MailAppProvider.getInstance()?.accountsList
        if (!allAccounts.isNullOrEmpty()) {
            val authTypes = ArrayList<String>()
            val accountTypes = ArrayList<String>()
            val managedAccountAuthTypes = ArrayList<String>()
            val managedAccountTypes = ArrayList<String>()

            allAccounts.forEach { account ->
                val accountId = ContentUris.parseId(account.uri)
                val dbAccount = Account.findById(context, accountId)
                dbAccount?.let {
                    collectAccountTypes(accountTypes, authTypes, dbAccount)
                    if (account.isManaged) {
                        collectAccountTypes(managedAccountTypes, managedAccountAuthTypes, dbAccount)
                    }
                }
            }

            if (!authTypes.isEmpty()) {
                propertiesMap[AUTHENTICATION_TYPES] = JSONArray(authTypes)
            }
        }
    }

    @k1_2
    fun addEnterpriseProperties(propertiesMap: MutableMap<String, Any>) {
        addEnsConfigProperties(propertiesMap)
        addVipProperties(propertiesMap)
        addEnsEnabled(propertiesMap)
        val logId = prefs.getOrCreateDeviceLogId()
        propertiesMap[LOG_ID] = logId
    }

    @k1_2
    fun getSecurityFlags(hostAuth: HostAuth?): String {
        val securityFlagsStringBuilder = StringBuilder()
        if (hostAuth != null) {
            var flags = hostAuth.flags
            if ((flags and 1) == 1) {
                securityFlagsStringBuilder.append("ssl+")
                flags = (flags xor 1)
            }

            if ((flags and 2) == 2) {
                securityFlagsStringBuilder.append("tls+")
                flags = (flags xor 2)
            }

            if ((flags and 8) == 8) {
                securityFlagsStringBuilder.append("trustAll+")
                flags = (flags xor 8)
            }

            if (securityFlagsStringBuilder.length == 0) {
                securityFlagsStringBuilder.append("none+")
            }

            if ((flags and 4) == 4) {
                securityFlagsStringBuilder.append("authenticate")
                flags = (flags xor 4)
            }

            if ((flags and 16) == 16) {
                securityFlagsStringBuilder.append("oAuth")
            }
        }

        if (securityFlagsStringBuilder.length == 0) {
            securityFlagsStringBuilder.append("NA")
        }

        return securityFlagsStringBuilder.toString()
    }

    @k1_2
    fun addFeatureStates(propertiesMap: MutableMap<String, Any>) {
        val featureRegistry = AppComponent.getApplicationInjectionGraph().getFeatureRegistry()
        for (id in featureRegistry.getFeatureIds()) {
            val state = featureRegistry.getState(id)
            if (state.stateValue !== StateValue.UNAVAILABLE) {
                propertiesMap[id] = state.stateValue === StateValue.ENABLED
            }
        }
    }

    fun getSuperProperties(): Map<String, Any> {
        // A disabled policy returns an empty map without touching any provider or preference. The
        // LinkedHashMap keeps insertion order, and feature states are added last, so a feature id
        // equal to an earlier key replaces that value.
        if (AppComponent.getApplicationInjectionGraph().getUserPropertiesPolicy().isDisabled()) {
            return emptyMap()
        }

        val properties = LinkedHashMap<String, Any>()

        addEnterpriseProperties(properties)

        addManagedAccountProperties(properties)

        // Add toggle and feature states
        addFeatureStates(properties)

        return properties
    }

    fun addEnsConfigProperties(propertiesMap: MutableMap<String, Any>) {
        // Adds one Boolean per account in list order. A managed account is true only when its
        // stored config exists and is both valid and synced; an unmanaged account is always false.
        // For example, [managed with a valid synced config, unmanaged] gives [true, false].
        // ENS_URLS collects the non-blank config titles of managed accounts only.
        val accounts = MailAppProvider.getInstance()?.accountsList

        if (!accounts.isNullOrEmpty()) {
            val configurations = ArrayList<Boolean>()
            val urlHosts = ArrayList<String>()
            for (account in accounts) {
                if (account.isManaged) {
                    val id = ContentUris.parseId(account.uri)
                    val serializableConfig = prefs.getConfig(id)
                    val isValidConfig = serializableConfig?.isValid ?: false
                    val isSyncedConfig = serializableConfig?.isSynced ?: false
                    configurations.add((isValidConfig && isSyncedConfig))
                    val urlHost = serializableConfig?.title ?: ""
                    if (urlHost.isNotBlank()) {
                        urlHosts.add(urlHost)
                    }
                } else {
                    configurations.add(false)
                }
            }
            if (!configurations.isEmpty()) {
                propertiesMap[ENS_CONFIGURED] = JSONArray(configurations)
            }
            if (!urlHosts.isEmpty()) {
                propertiesMap[ENS_URLS] = JSONArray(urlHosts)
            }
        }
    }

    fun addEnsEnabled(propertiesMap: MutableMap<String, Any>) {
        // Without a default account (or provider instance), ENS_ENABLED is not written. The states
        // "None" and "Unregistered" count as disabled, and any other state string counts as
        // enabled.
        val id = MailAppProvider.getInstance()?.defaultAccount?.let { defaultAccount ->
            ContentUris.parseId(defaultAccount.uri)
        }

        id?.let {
            val ensState = prefs.getState(it)
            val isEnabled = ensState != "None" && ensState != "Unregistered"
            propertiesMap[ENS_ENABLED] = isEnabled
        }
    }

    fun addVipProperties(propertiesMap: MutableMap<String, Any>) {
        // A missing or blank default-account address returns before either VIP key is written.
        val fromAddress = MailAppProvider.getInstance()?.getDefaultAccount()?.emailAddress ?: ""
        if (fromAddress.isBlank()) {
            return
        }
        val vipSettings = AccountSettings.getInstance(context, fromAddress)
        // The account settings hold the VIP contacts and the VIP-only switch themselves.
        val vipContactsCount = vipSettings.getVipContacts().size
        propertiesMap[ENS_VIP_CONTACT_COUNT] = vipContactsCount
        val filtringNotificationsForVips = vipSettings.isVipOnly()
        propertiesMap[ENS_VIP_NOTIFICATION_ONLY] = filtringNotificationsForVips
    }

    fun putDefaultProperties(propertiesMap: MutableMap<String, Any>) {
        // These are placeholders that addAccountDetails overwrites when accounts exist. Note that
        // EXCHANGE_VERSION is a String here but a JSONArray once replaced.
        propertiesMap[DEFAULT_ACCOUNT_NAME] = "None"
        propertiesMap[NUMBER_OF_ACCOUNTS] = 0
        propertiesMap[EXCHANGE_VERSION] = "None"
    }

    @k1_2
    fun collectAccountTypes(accountTypeList: MutableList<String>, authTypeList: MutableList<String>, account: Account) {
        val hostAuth = HostAuth.findById(context, account.incomingAuthKey)
        val isAdvancedSuOption = hostAuth.credential != null
        val isAllowedToSync = hostAuth.credentialKey > 0
        val authType = AccountTypeNames.getAuthTypeAsString(isAdvancedSuOption, !TextUtils.isEmpty(
            hostAuth.clientCertAlias), isAllowedToSync)
        authTypeList.add(authType)
        val accountType = Account.getAccountTypeName(account.accountType)
        accountTypeList.add(accountType)
    }
}
