package app.content

import android.content.Context
import app.analytics.AnalyticsTracker
import analytics2.ContentAnalyticsTracker
import app.di4.AppComponent
import app.logging11.Logger2
import app.prefs2.ContentPreferences
import app.prefs2.PolicyConfiguration
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.emailcommon.provider.OAuthProvider
import common.delivery.ContentManager
import common.delivery.DeliveryFlags
import javax.inject.Inject
import p20.AttendeeTORTERO

/**
 * Handles the initialization of the [common.delivery.ContentManager] and its configuration state.
 */
open class ContentInitializationHelper @Inject constructor(context: Context) {
    /**
     * Configuration storing the settings used by the content manager.
     */
    var settingsStore: PolicyConfiguration
    /**
     * Listener registered with the analytics tracker.
     */
    private val contentListener: ContentAnalyticsTracker
    /**
     * Application context used for interacting with the content manager and resources.
     */
    private val appContext: Context
    /**
     * Standard log identifier for this instance.
     */
    private val logTag: String

    /**
     * Creates an instance of the Migration handler that handles the copying of all attachments
     * to the content repositories.
     * @return An instance of [ContentMigrationHandler]
     */
    fun createMigrationHandler(): ContentMigrationHandler {
        // Each call builds a new handler, and its migration runs on the calling thread.
        return ContentMigrationHandler(appContext)
    }

    init {
        settingsStore = ContentPreferences()
        // Only the application context is kept, so this helper never holds on to an Activity or
        // Service context.
        appContext = context.applicationContext

        logTag = LogTags.prefixTag("ContentInitHelper")
        contentListener = ContentAnalyticsTracker()
    }

    /**
     * Determines if content is available.
     *
     * @return Whether content is available or not
     */
    val isContentEnabled: Boolean
        get() = AppComponent.getInstance().contentRegistry.isAvailable(appContext)

    /**
     * Determines if there are any accounts configured to receive notifications
     *
     * @return Whether any accounts have notifications enabled.
     */
    private fun hasNotificationAccounts(): Boolean {
        val serverConfigList = AppComponent.getInstance().accountManager.serverConfigs
        // True if at least one account has notifications enabled. With no accounts it is false.
        return serverConfigList.filter { serverConfig -> serverConfig.value.isNotificationsEnabled }.any()
    }

    /**
     * Refreshes the content configuration state by determining the current content state
     * and either initializing or updating the content configuration.
     *
     * When content is initialized for the first time, the attachments of all accounts
     * are migrated on the calling thread, which may take some time to complete.
     */
    open fun updateContentConfig() {
        val preferences = AppComponent.getInstance().emailPreferences
        // If we determine content is not enabled, reset the setting
        if (!isContentEnabled) {
            preferences.isEnterpriseContentEnabled = false
            preferences.isNewAttachmentUiEnabled = false
        }
        // Update the content config or initialize with the given state
        val hasPolicyAccount = AppComponent.getInstance().accountManager.hasAccounts()
        // Enterprise content takes precedence and combines both flags. If neither preference is
        // set and there is no policy account, nothing is applied and the stored state is left as
        // it was.
        if (preferences.isEnterpriseContentEnabled) {
            applyContentState(DeliveryFlags.getFlagFourAlias() or DeliveryFlags.getFlagTwoAlias())
        } else if (preferences.isNewAttachmentUiEnabled || hasPolicyAccount) {
            applyContentState(DeliveryFlags.getFlagTwoAlias())
        }
    }

    private fun applyContentState(state: Int) {
        // On first initialization the OneDrive provider must be loaded and the state stored before
        // migrating. Migration blocks the caller until every account is processed.
        if (!isContentInitialized) {
            // Content is new: load the OneDrive provider details, configure the
            // content manager and migrate the existing attachments.
            loadOneDriveProvider()
            Logger2.info(logTag, "Updated content configuration")
            // The returned instance is discarded. The call is made before the state is stored on
            // both paths.
            ContentManager.getInstanceWithContext(appContext)
            setContentConfig(state)
            createMigrationHandler().migrateAllAccounts()
        } else {
            ContentManager.getInstanceWithContext(appContext)
            setContentConfig(state)
        }
        // The listener and the change notification are issued on every refresh, not only on first
        // initialization.
        AnalyticsTracker.registerListener(contentListener)
        AttendeeTORTERO.notifyContentChanged()
        Logger2.info(logTag, "Initialized content manager to state $state")
    }

    /**
     * Convenience method for refreshing the state of the Content system
     * when the user toggles the setting to enable or disable Content.
     */
    @Synchronized
    fun refreshContent() {
        // The lock is the instance monitor, shared with wipeContent and wipeEnterpriseData.
        // Calling updateContentConfig directly bypasses it.
        updateContentConfig()
    }

    /**
     * Whether the content manager is initialized.
     */
    open val isContentInitialized: Boolean
        get() = ContentManager.isFlagClear()

    /**
     * Sets the content configuration state
     *
     * @param state Content state flags.
     */
    fun setContentConfig(state: Int) {
        settingsStore.setContentInitializationState(state)
    }

    /**
     * Update the [settingsStore] to the provided provider instance.
     * @param provider Provider containing content configuration info
     */
    fun applyOAuthProvider(provider: OAuthProvider?) {
        // A null provider leaves every stored OneDrive value unchanged.
        if (provider != null) {
            settingsStore.setOdClientId(provider.clientId)
            settingsStore.setOdRedirectUri(provider.redirectUri)
            settingsStore.setOdServiceUri(provider.serviceUri)
            settingsStore.setOdTokenUri(provider.tokenEndpoint)
            settingsStore.setOdLogoutUri(provider.logoutEndpoint)
            settingsStore.setOdClientSecret(provider.clientSecret)
            // The CBA flag is derived from whether any account has notifications enabled, not from
            // the provider.
            settingsStore.setOneDriveWithCbaEnabled(hasNotificationAccounts())
        }
    }

    /**
     * Loads the OneDrive OAuth provider configuration into the [settingsStore].
     */
    private fun loadOneDriveProvider() {
        applyOAuthProvider(ProviderConfig.getOAuthProvider(appContext, appContext.getString(R.string.oauth_provider_id_onedrive)))
    }

    /**
     * Disposes the content manager and wipes its data.
     */
    @Synchronized
    fun wipeContent() {
        // If the manager is not initialized this is a no-op.
        if (isContentInitialized) {
            ContentManager.getInstanceWithContext(appContext).dispose()
            Logger2.info(logTag, "De-initialized content manager and wiped data")
        }
    }

    /**
     * Delete all server repositories.
     */
    @Synchronized
    fun wipeEnterpriseData() {
        if (isContentInitialized) {
            ContentManager.getInstanceWithContext(appContext).logoutServerRepos()
            Logger2.info(logTag, "Wiped enterprise data")
        }
    }

    companion object {
        /** Empty hook; does nothing. */
        @JvmStatic
        fun prepare() {
        }

        /**
         * Migrates existing attachments of all accounts to content.
         * This method will block the calling thread and should be run in the background.
         *
         * @param context Android Context
         */
        @JvmStatic
        fun initialize(context: Context) {
            // This creates a fresh handler that is independent of any helper instance.
            ContentMigrationHandler(context).migrateAllAccounts()
        }
    }
}
