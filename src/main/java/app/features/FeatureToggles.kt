/*
 * Keeps the app's feature flags in two stores: a FeatureRegistry of channel-tagged features whose
 * state lives in EmailPreferences through an in-class FeatureFlagStore, and a features map of
 * debug toggles read by isFeatureEnabled. The init block calls reloadFeatures, which builds a
 * fresh registry, registers every Feature with its listeners, fills the debug map and publishes
 * the registry as featureManager. refresh repeats this and then refreshes a health checker.
 * Listeners answer state changes with account work on a supervisor coroutine scope, high-priority
 * tasks, preference writes or broadcasts.
 */
package app.features

import account.policy.AccountManager2
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di4.AppComponent
import app.utils.DatabaseUtils2
import environment.Environment2
import app.feature.EnablementSource
import app.feature.Feature
import app.feature.FeatureFlagStore
import app.feature.FeatureRegistry
import app.feature.FeatureRegistryProvider
import app.image.BroadcastFactory
import app.lifecycle.EventBus
import app.lifecycle.UiUtils
import app.logging11.Logger2
import an.ConfigExtension
import app.restrictions2.ConfigUpdater
import app.routing.EwsAvailabilityTracker
import com.jalvidor.common.app.LockedStateManager
import app.snackbar.CustomSnackbar
import com.lanrilor.feature.FeatureChannel
import com.lanrilor.feature.StateValue
import com.jalvidor.common.utils.Utils
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.prefs.SecurePrefs
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.pushnotification.ens.EnsStateManager
import concurrency.Tasks
import dagger.Lazy
import exchange.sync.isNewAuthEncodingEnabledForAccount
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, its coroutine scope, its debug map and its current registry are shared by
 * everything that injects it and live as long as it does. The class is open, so refresh can be
 * overridden.
 */
@Singleton
open class FeatureToggles @Inject constructor(
    private val context: Context,
    private val preferences: EmailPreferences,
    private val mdmConfig: AccountManager2,
    val eventBus: EventBus,
    val insecurePreferences: SecurePrefs,
    val localStateProvider: FeatureRegistryProvider,
    val registryExtension: ConfigExtension,
    val ensStateManager: EnsStateManager,
    val lockedStateManager: LockedStateManager,
    private val ewsAvailabilityTracker: Lazy<EwsAvailabilityTracker>,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Debug toggles keyed by their preference key, filled only by registerDebugFeatures. As a
     * LinkedHashMap it keeps first-insertion order, and putting an existing key again replaces the
     * value without moving the entry.
     */
    val features: LinkedHashMap<String, DebugFeature> = LinkedHashMap()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later
     * syncSharedDelegatedPush calls still run. The dispatcher defaults to Dispatchers.IO, which
     * keeps the content-provider queries of loadSyncIntervals off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Adapter that lets every FeatureRegistry built by createFeatureManager keep feature state in
     * EmailPreferences under the feature id itself. That state therefore survives the registry
     * being replaced on reload.
     */
    private val featureFlagStore = object : FeatureFlagStore {
        override fun set(featureId: String, value: Boolean) {
            preferences.setBooleanPreference(featureId, value)
        }

        override fun get(featureId: String, defaultValue: Boolean): Boolean {
            return preferences.getBoolean(featureId, defaultValue)
        }

        override fun contains(featureId: String): Boolean {
            return preferences.containsKey(featureId)
        }
    }

    /**
     * Labels are resolved from resources once, at construction, and are not read again afterwards.
     */
    private val channelLabels = mapOf(
        FeatureChannel.GA to context.getString(R.string.feature_channel_release),
        FeatureChannel.Beta to context.getString(R.string.feature_channel_beta),
        FeatureChannel.Alpha to context.getString(R.string.feature_channel_alpha),
        FeatureChannel.Dev to context.getString(R.string.feature_channel_dev)
    )

    val channelLabelProvider = object : FeatureChannel.ChannelLabelProvider {
        // A channel missing from channelLabels yields an empty label rather than null.
        override fun provideLabel(channel: FeatureChannel): String = channelLabels[channel].orEmpty()
    }

    /**
     * Set here before the init block runs, then replaced by reloadFeatures on every reload; tests
     * may also assign it directly.
     */
    @set:VisibleForTesting
    var featureManager: FeatureRegistry = createFeatureManager()

    /**
     * Returns the same map object as features, typed read-only, so callers see later additions
     * without a copy being made.
     */
    val featureRegistry: Map<String, DebugFeature> get() = this.features

    /**
     * Kotlin runs property initializers and init blocks in text order, so this block must stay
     * below features and featureFlagStore, which reloadFeatures and createFeatureManager use.
     */
    init {
        reloadFeatures()
    }

    // Maps each child account id to its parent account's sync interval, or -1 if the parent was not found
    @WorkerThread
    fun loadSyncIntervals(): Map<Long, Int> {
        // A locked state returns an empty map before any query, so syncSharedDelegatedPush then
        // changes no account.
        if (lockedStateManager.isLocked()) {
            return emptyMap()
        }
        val contentResolver = context.contentResolver
        val parentKeys = LinkedHashMap<Long, Long>()
        // The first query collects only child accounts (parent_key != -1) as child id to parent
        // id. A null cursor leaves the map empty.
        contentResolver.query(
            Account.CONTENT_URI,
            arrayOf("_id", "parent_key"),
            "parent_key != -1",
            null,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow("_id")
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider omits a
            // column, rather than reading index -1.
            val parentKeyColumn = cursor.getColumnIndexOrThrow("parent_key")
            while (cursor.moveToNext()) {
                parentKeys[cursor.getLong(idColumn)] = cursor.getLong(parentKeyColumn)
            }
        }
        // Returning here also avoids building an "_id IN ()" selection with no placeholders.
        if (parentKeys.isEmpty()) {
            return emptyMap()
        }
        // The selection gets one placeholder per child, so a parent shared by two children appears
        // twice, which IN tolerates. Example: children 7→3, 8→3 and 9→5 give "_id IN (?,?,?)" with
        // args "3", "3", "5".
        val selection = "_id IN (" + parentKeys.values.joinToString(",") { "?" } + ")"
        val selectionArgs = parentKeys.values.map { it.toString() }.toTypedArray()
        // Maps each parent id to its syncInterval. Parents the second query does not return are
        // simply absent.
        val parentSyncIntervals = HashMap<Long, Int>(parentKeys.values.size)
        contentResolver.query(
            Account.CONTENT_URI,
            arrayOf("_id", "syncInterval"),
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow("_id")
            val syncIntervalColumn = cursor.getColumnIndexOrThrow("syncInterval")
            while (cursor.moveToNext()) {
                parentSyncIntervals[cursor.getLong(idColumn)] = cursor.getInt(syncIntervalColumn)
            }
        }
        // Continuing the example, if only parent 3 is found, with interval 15, the result is 7→15,
        // 8→15, 9→-1, in the order of the first query.
        val syncIntervals = LinkedHashMap<Long, Int>(parentKeys.size)
        for ((accountId, parentKey) in parentKeys) {
            // A parent absent from the second query, or a null second cursor, maps the child to
            // -1.
            syncIntervals[accountId] = parentSyncIntervals[parentKey] ?: -1
        }
        return syncIntervals
    }

    /**
     * Launches and returns at once, so the delegated-push listener that calls it does not wait for
     * any account to be registered or unregistered.
     */
    private fun syncSharedDelegatedPush(enabled: Boolean) {
        scope.launch {
            // Calls the @WorkerThread loader inside the coroutine, on the scope's dispatcher.
            loadSyncIntervals().forEach { (accountId, interval) ->
                val isRegistered = ensStateManager.isAccountEnsRegistered(accountId)
                // Registering needs all three conditions, including a parent interval of exactly
                // -2. Unregistering needs only "disabled" plus "registered", whatever the
                // interval. Example: enabled with interval -1 (parent not found) does nothing,
                // while disabled with any interval unregisters a registered account.
                when {
                    interval == -2 && enabled && !isRegistered -> {
                        Logger2.info(TAG, "Registering shared/delegated account $accountId due to feature flag enablement")
                        ensStateManager.register(accountId)
                    }

                    !enabled && isRegistered -> {
                        Logger2.info(
                            TAG,
                            "Unregistering shared/delegated account $accountId due to " +
                                "feature flag disablement"
                        )
                        ensStateManager.unregister(accountId, 1)
                    }
                }
            }
        }
    }

    /**
     * Only enabling loads accounts; disabling leaves the classification manager as it is.
     */
    private fun applyAipClassification(enabled: Boolean) {
        if (enabled) {
            AppComponent.get().aipClassificationManager.loadAccounts()
        }
    }

    /**
     * Whether the privacy (consent) flow is on: PrivacyManager reads the privacy dialog's mode and
     * status only then. No feature of the registry names it, so it is always on and the consent
     * dialog is never skipped.
     */
    val isEnabled: Boolean
        get() = true

    /**
     * Only keys put in by registerDebugFeatures are found here. A key registered only with the
     * FeatureRegistry, such as ENABLE_BREADCRUMBS or MULTIPLE_MANAGED_ACCOUNT_SUPPORT, throws
     * IllegalArgumentException. The answer comes from the entry's isEnabled function, called with
     * the key on each read.
     */
    fun isFeatureEnabled(featureKey: String): Boolean {
        val feature = features[featureKey] ?: throw IllegalArgumentException("$featureKey feature is not registered")
        return feature.isEnabled.invoke(featureKey)
    }

    /**
     * Decides whether NOTEBOOK_INTEGRATION is registered at all. registerFeatures checks it again
     * on every reload, so the result can differ between reloads.
     */
    internal fun shouldShowNotebookIntegration(): Boolean {
        return !mdmConfig.capabilities.isAdminCalendarAndNotesRestricted && Environment2.isNotebookSupported()
    }

    /**
     * All three checks must pass. && short-circuits, so UiUtils is not consulted when either
     * database check fails.
     */
    @VisibleForTesting
    fun isPlatformCompatible(): Boolean {
        return DatabaseUtils2.isCompatible() && DatabaseUtils2.isUpToDate() && UiUtils.isPlatformSupported(context)
    }

    /**
     * Any null in the profile chain (no profile, no app settings) counts as enabled. The key
     * passed to the lambda is ignored.
     */
    private fun createDebugLowNetworkFeature(): DebugFeature = DebugFeature(
        R.string.debug_low_network_app_warning_enabled,
        isEnabled = { _ -> AppComponent.get().lanriLorFrameworkProfileReader.getProfile(false)?.getAppSettings()?.isLowNetworkDetectionEnabled() ?: true }
    )

    /**
     * isEnabled is derived from isNewAuthEncodingEnabledForAccount (no address: the app-wide answer) on every read. onChecked writes
     * the preference through setFeatureValue, which requires this key to already be in features.
     */
    private fun createNewAuthEncodingFeature(): DebugFeature = DebugFeature(
        R.string.debug_use_new_auth_encoding,
        isEnabled = { _ -> isNewAuthEncodingEnabledForAccount(context, TAG) },
        onChecked = { key, value -> setFeatureValue(key, value) }
    )

    /**
     * Like the parser-capture entry below, this one answers false to showFeatureCheckbox; the
     * other debug entries leave that function at DebugFeature's default.
     */
    private fun createCalTestHarnessFeature(): DebugFeature = DebugFeature(
        R.string.debug_cal_test_harness_logging,
        showFeatureCheckbox = { false }
    )

    private fun createParserErrorCaptureFeature(): DebugFeature = DebugFeature(
        R.string.debug_enable_parser_error_response_capturing,
        showFeatureCheckbox = { false }
    )

    /**
     * Builds a new ConfigUpdater on each call; within this class only the notebook listener calls
     * it.
     */
    private fun resetDiagnostics() = ConfigUpdater().update()

    /**
     * The local featureManager shadows the property and is assigned to it only after registration
     * and dispose. The debug map is not cleared, so each reload overwrites the same keys with
     * fresh DebugFeature objects.
     */
    private fun reloadFeatures() {
        val featureManager = createFeatureManager()
        registerFeatures(featureManager)
        registerDebugFeatures()
        featureManager.dispose()
        this.featureManager = featureManager
    }

    /**
     * Rebuilds both feature stores first, then refreshes the health checker.
     */
    open fun refresh() {
        reloadFeatures()
        refreshSyncStatus()
    }

    /**
     * Of these entries only FEATURE_OPTIMIZE_PING sets defaultEnabled, to true; the rest keep
     * DebugFeature's own default.
     */
    private fun registerDebugFeatures() {
        features[PARSER_ERROR_CAPTURING_FEATURE] = createParserErrorCaptureFeature()
        features[CALENDAR_TEST_HARNESS_LOGGING] = createCalTestHarnessFeature()
        features[FEATURE_IMAP_PUSH] = DebugFeature(R.string.debug_imap_push)
        features[FEATURE_OPTIMIZE_PING] = DebugFeature(
            R.string.debug_ping_optimization,
            defaultEnabled = { true }
        )
        features[DISABLE_SMART_REPLY_FORWARD_FEATURE] = DebugFeature(R.string.debug_disable_smart_reply_forward)
        features[ENABLE_QUOTED_PRINTABLE] = DebugFeature(R.string.debug_enable_quoted_printable)
        features[ENABLE_NEW_AUTH_ENCODING_FEATURE] = createNewAuthEncodingFeature()
        features[FEATURE_NOTIFICATION_LOW_NETWORK_ENABLED] = createDebugLowNetworkFeature()
    }

    /**
     * Each Feature gets its id, a label resolved now from resources, a FeatureChannel and a
     * starting StateValue, and some also get listeners. The lambdas below capture this parameter,
     * the registry being built, not the property.
     */
    private fun registerFeatures(featureManager: FeatureRegistry) {
        // The only feature here with a localEnablementListener. A local switch goes through
        // enforceAdminRestriction, which may cancel it, while the state listener updates the
        // default managed account once the feature is enabled.
        featureManager.register(
            Feature(
                MULTIPLE_MANAGED_ACCOUNT_SUPPORT,
                context.getString(R.string.debug_multiple_managed_account),
                FeatureChannel.GA,
                StateValue.DISABLED,
                stateChangeListener = { _, state -> applyManagedAccountSetting(state == StateValue.ENABLED) },
                localEnablementListener = { _, state, enabler -> enforceAdminRestriction(state == StateValue.ENABLED, enabler) }
            )
        )

        featureManager.register(
            Feature(
                ENABLE_CBA_CERT_RENEWAL,
                context.getString(R.string.enable_uem_cba_cert_renewal),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_CALENDAR_HTML_SYNC,
                context.getString(R.string.enable_calendar_html_sync),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        // Conditional registration: when the admin restricts calendar and notes, or notebooks are
        // unsupported, this feature is absent from the registry.
        if (shouldShowNotebookIntegration()) {
            featureManager.register(
                Feature(
                    NOTEBOOK_INTEGRATION,
                    context.getString(R.string.enable_notebook_integration),
                    FeatureChannel.GA,
                    StateValue.ENABLED,
                    stateChangeListener = { _, _ -> resetDiagnostics() }
                )
            )
        }

        featureManager.register(
            Feature(
                CONTENT_RESOLVER_FACADE_FEATURE,
                context.getString(R.string.use_content_resolver_facade),
                FeatureChannel.GA,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                DISABLE_AS_ACCEPT_MULTIPART_HEADER,
                context.getString(R.string.disable_as_accept_multipart_header),
                FeatureChannel.GA,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_MOVE_PHISHING_TO_TRASH,
                context.getString(R.string.enable_moving_phishing_emails_to_trash),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_EMAIL_FILE_VIEWER,
                context.getString(R.string.enable_email_file_viewer),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                DEFAULT_MAILBOX_SETTING,
                context.getString(R.string.default_mailbox),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )
        featureManager.register(
            Feature(
                ENABLE_ACCEPT_PROPOSED_NEW_TIME,
                context.getString(R.string.enable_accept_proposed_new_time),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )
        featureManager.register(
            Feature(
                ENABLE_RICH_TEXT_COMPOSE,
                context.getString(R.string.enable_rich_text_compose),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )
        featureManager.register(
            Feature(
                ENABLE_HERO_CARD_REDESIGN,
                context.getString(R.string.enable_hero_card_redesign),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )
        featureManager.register(
            Feature(
                ENABLE_PROPOSE_NEW_TIME,
                context.getString(R.string.propose_new_time),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )
        featureManager.register(
            Feature(
                ENABLE_SEND_SDK_LOGS,
                context.getString(R.string.enable_sdk_send_logs),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )
        // The breadcrumb flag is mirrored into SecurePrefs on every state change, both on and off.
        featureManager.register(
            Feature(
                ENABLE_BREADCRUMBS,
                context.getString(R.string.use_breadcrumbs),
                FeatureChannel.GA,
                StateValue.DISABLED,
                stateChangeListener = { _, state -> insecurePreferences.setLeaveBreadcrumbs(state == StateValue.ENABLED) }
            )
        )
        // Both enabling and disabling run syncSharedDelegatedPush, which decides per account
        // whether to register or unregister.
        featureManager.register(
            Feature(
                ENABLE_PUSH_NOTIFICATIONS_ON_DELEGATED_ACCOUNTS,
                context.getString(R.string.push_notifications_for_delegated_accounts),
                FeatureChannel.GA,
                StateValue.DISABLED,
                stateChangeListener = { _, state -> syncSharedDelegatedPush(state == StateValue.ENABLED) }
            )
        )

        featureManager.register(
            Feature(
                ENABLE_RICH_TEXT_COMPOSE_EVENTS,
                context.getString(R.string.enable_rich_text_compose_events),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                DETAILED_TO_AND_CC_IN_REPLIES,
                context.getString(R.string.detailed_to_and_cc_in_reply),
                FeatureChannel.GA,
                StateValue.DISABLED
            )
        )

        // Starts ENABLED when either UiUtils default is true. Example: an avatars default of false
        // with a Graph API default of true still gives ENABLED.
        featureManager.register(
            Feature(
                GRAPH_AVATARS_FOR_O365_ACCOUNTS,
                context.getString(R.string.graph_avatars_for_o365_accounts),
                FeatureChannel.GA,
                if (UiUtils.isGraphAvatarsDefault() || UiUtils.isGraphApiDefault()) StateValue.ENABLED else StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_MENTION_IN_EMAIL,
                context.getString(R.string.mention_in_email),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_VIEW_REQUIRED_OPTIONAL_ATTENDEE,
                context.getString(R.string.view_required_and_optional_attendees),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_ADD_REQUIRED_OPTIONAL_ATTENDEE,
                context.getString(R.string.add_required_and_optional_attendees),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_IMPROVED_SEARCH_RESULTS,
                context.getString(R.string.improved_search_results),
                FeatureChannel.GA,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_FORCE_SIGNATURE_DIRECTION,
                context.getString(R.string.force_signature_direction),
                FeatureChannel.GA,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_DOCUMENT_ROUNDTRIPPING,
                context.getString(R.string.enable_document_roundtripping),
                FeatureChannel.GA,
                StateValue.ENABLED
            )
        )

        // Graph and forced EWS exclude each other: turning either one on sets the other to false
        // on the same registry. Turning one off leaves the other alone, and because each listener
        // acts only on ENABLED, the forced false does not bounce back.
        featureManager.register(
            Feature(
                ENABLE_MICROSOFT_GRAPH_API,
                context.getString(R.string.use_microsoft_graph_api),
                FeatureChannel.GA,
                if (UiUtils.isGraphApiDefault()) StateValue.ENABLED else StateValue.DISABLED,
                stateChangeListener = { _, state ->
                    if (state == StateValue.ENABLED) {
                        // Acts on the registerFeatures parameter captured by this lambda, that is
                        // the registry this feature belongs to, even after a later reload replaces
                        // the property.
                        featureManager.setFeatureEnabled(FORCE_MICROSOFT_EWS_API, false)
                    }
                }
            )
        )

        featureManager.register(
            Feature(
                FORCE_MICROSOFT_EWS_API,
                context.getString(R.string.force_use_microsoft_ews_api),
                FeatureChannel.GA,
                StateValue.DISABLED,
                stateChangeListener = { _, state ->
                    if (state == StateValue.ENABLED) {
                        featureManager.setFeatureEnabled(ENABLE_MICROSOFT_GRAPH_API, false)
                    }
                }
            )
        )

        featureManager.register(
            Feature(
                ENABLE_FULL_SCEP_FEATURES,
                context.getString(R.string.enable_full_scep_support),
                FeatureChannel.Beta,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_AIP_WITH_SMIME,
                context.getString(R.string.enable_smime_and_aip),
                FeatureChannel.Beta,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                ENABLE_IMAP_PUSH_NOTIFICATION,
                context.getString(R.string.enable_imap_push_notification),
                FeatureChannel.Dev,
                StateValue.DISABLED
            )
        )

        // Both on and off go through setMultipleAvatarEnabled, which also resets the selected
        // avatar type.
        featureManager.register(
            Feature(
                ENABLE_MULTIPLE_AVATAR_SUPPORT,
                context.getString(R.string.debug_enable_multiple_avatar_support),
                FeatureChannel.Dev,
                StateValue.DISABLED,
                stateChangeListener = { _, state -> setMultipleAvatarEnabled(state == StateValue.ENABLED) }
            )
        )

        featureManager.register(
            Feature(
                ENABLE_AIP_CLASSIFICATION,
                context.getString(R.string.debug_enable_aip_classification_feature),
                FeatureChannel.Dev,
                StateValue.DISABLED,
                stateChangeListener = { _, state -> applyAipClassification(state == StateValue.ENABLED) }
            )
        )

        featureManager.register(
            Feature(
                IAP_SUPPORT,
                context.getString(R.string.debug_enable_iap_support),
                FeatureChannel.Dev,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                APP_FILES_DISABLE_GATE,
                context.getString(R.string.disable_files),
                FeatureChannel.Dev,
                StateValue.ENABLED
            )
        )

        featureManager.register(
            Feature(
                DISABLE_FOREGROUND_SERVICES,
                context.getString(R.string.disable_foreground_services),
                FeatureChannel.Dev,
                StateValue.DISABLED
            )
        )

        featureManager.register(
            Feature(
                RICH_TEXT_OLD_IMPL,
                context.getString(R.string.enable_rich_text_old_mode),
                FeatureChannel.Dev,
                StateValue.DISABLED
            )
        )
    }

    /**
     * Only debug keys pass the check; any other key throws IllegalArgumentException before
     * anything is written. The value goes straight into EmailPreferences under the key, the same
     * store and key scheme that featureFlagStore uses for registry features.
     */
    @VisibleForTesting
    fun setFeatureValue(
        featureKey: String,
        value: Boolean
    ) = when {
        features[featureKey] == null -> throw IllegalArgumentException("$featureKey feature is not registered")
        else -> preferences.setBooleanPreference(featureKey, value)
    }

    /**
     * Disabling does nothing here. Enabling hands the default-managed-account update to
     * Tasks.submitHighPriority instead of running it inline.
     */
    private fun applyManagedAccountSetting(enabled: Boolean) {
        if (enabled) {
            Tasks.submitHighPriority {
                Account.updateDefaultManagedAccount(context)
            }
        }
    }

    private fun refreshSyncStatus() {
        // If getChecker returns null, no refresh happens.
        val stringSupplier = AppComponent.get().healthCheckAssistant.getChecker(5)
        stringSupplier?.refresh()
    }

    /**
     * Only an attempt to enable while accounts are restricted is refused. Disabling, or enabling
     * without the restriction, confirms and refreshes settings. Example: isEnabled=false with
     * isAccountsRestricted=true still confirms.
     */
    @VisibleForTesting
    fun enforceAdminRestriction(
        isEnabled: Boolean,
        featureEnabler: EnablementSource
    ) {
        if (isEnabled && mdmConfig.capabilities.isAccountsRestricted) {
            // The change is cancelled even when no view is available; the snackbar appears only if
            // the enabler has a fragment with a view.
            featureEnabler.cancel()
            featureEnabler.fragment?.view
                ?.let {
                    CustomSnackbar.show(
                        it,
                        R.string.admin_restricted_message,
                        0
                    ).showSnackbar()
                }
        } else {
            featureEnabler.confirm()
            Utils.refreshBoxerSettings(context)
        }
    }

    /**
     * Each call returns a new registry over the same flag store and localStateProvider, so stored
     * states carry across registries. The extension is attached before the registry is returned.
     */
    fun createFeatureManager(): FeatureRegistry {
        return FeatureRegistry(
            featureFlagStore,
            localStateProvider
        ).apply {
            setExtension(registryExtension)
        }
    }

    /**
     * The avatar type is reset on both enable and disable. The flag is written directly under
     * ENABLE_MULTIPLE_AVATAR_SUPPORT, the same key featureFlagStore uses for that feature id.
     */
    private fun setMultipleAvatarEnabled(enabled: Boolean) {
        insecurePreferences.setSelectedAvatarType(1)
        preferences.setBooleanPreference(ENABLE_MULTIPLE_AVATAR_SUPPORT, enabled)
        // The local broadcast goes out only when disabling and reaches only receivers in this
        // process.
        if (!enabled) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(BroadcastFactory.createIntent(1))
        }
    }

    companion object {
        /**
         * Used as the log tag here and passed to isNewAuthEncodingEnabledForAccount.
         */
        const val TAG = "BoxerFeatures"

        /**
         * These strings serve both as feature ids and as preference keys for setFeatureValue and
         * featureFlagStore, so renaming one leaves the previously stored value unread. The public
         * ones are visible to callers, but only the debug keys among them work with
         * isFeatureEnabled and setFeatureValue.
         */
        const val CALENDAR_TEST_HARNESS_LOGGING = "enable_cal_harness_logging"
        const val CONTENT_RESOLVER_FACADE_FEATURE = "use_content_resolver_facade_deprecated"
        const val DISABLE_AS_ACCEPT_MULTIPART_HEADER = "disable_as_accept_multipart_header"
        const val DISABLE_SMART_REPLY_FORWARD_FEATURE = "disable_smart_reply_forward"
        const val ENABLE_CBA_CERT_RENEWAL = "enable_uem_cba_cert_renewal"
        const val ENABLE_CALENDAR_HTML_SYNC = "enable_calendar_html_sync"
        const val ENABLE_NEW_AUTH_ENCODING_FEATURE = "enable_new_auth_encoding"
        const val ENABLE_QUOTED_PRINTABLE = "enable_quoted_printable"
        const val FEATURE_OPTIMIZE_PING = "optimize_ping"
        const val MULTIPLE_MANAGED_ACCOUNT_SUPPORT = "multiple_managed_account_support"
        const val NOTEBOOK_INTEGRATION = "notebook_integration"
        const val PARSER_ERROR_CAPTURING_FEATURE = "parser_error_capturing"
        const val FEATURE_IMAP_PUSH = "debug_imap_push"

        /**
         * The private ids are referenced only inside this class, by registerFeatures,
         * registerDebugFeatures and setMultipleAvatarEnabled.
         */
        private const val ENABLE_MOVE_PHISHING_TO_TRASH = "enable_moving_phishing_emails_to_trash"
        private const val ENABLE_EMAIL_FILE_VIEWER = "enable_email_file_viewer"
        private const val FEATURE_NOTIFICATION_LOW_NETWORK_ENABLED = "enable_notification_low_network"
        private const val DEFAULT_MAILBOX_SETTING = "default_mailbox_setting"
        private const val ENABLE_ACCEPT_PROPOSED_NEW_TIME = "accept_proposed_new_time"
        private const val ENABLE_RICH_TEXT_COMPOSE = "rich_text_compose"
        private const val ENABLE_IMAP_PUSH_NOTIFICATION = "enable_imap_push_notifications"
        private const val ENABLE_HERO_CARD_REDESIGN = "hero_card_redesign"
        private const val ENABLE_PROPOSE_NEW_TIME = "propose_new_time"
        private const val ENABLE_BREADCRUMBS = "use_breadcrumbs"
        private const val ENABLE_PUSH_NOTIFICATIONS_ON_DELEGATED_ACCOUNTS =
            "push_notifications_for_delegated_accounts"
        private const val ENABLE_SEND_SDK_LOGS = "send_sdk_logs"
        private const val DETAILED_TO_AND_CC_IN_REPLIES = "detailed_to_and_cc_in_replies"
        private const val ENABLE_MENTION_IN_EMAIL = "mention_in_email"
        private const val ENABLE_VIEW_REQUIRED_OPTIONAL_ATTENDEE = "view_required_and_optional_attendees"
        private const val ENABLE_ADD_REQUIRED_OPTIONAL_ATTENDEE = "add_required_and_optional_attendees"
        private const val ENABLE_IMPROVED_SEARCH_RESULTS = "improved_search_results"
        private const val ENABLE_FORCE_SIGNATURE_DIRECTION = "force_signature_direction"
        private const val GRAPH_AVATARS_FOR_O365_ACCOUNTS = "graph_avatars_for_o365_accounts"

        private const val ENABLE_DOCUMENT_ROUNDTRIPPING = "document_roundtripping"

        private const val ENABLE_FULL_SCEP_FEATURES = "enable_full_scep_feature"
        private const val ENABLE_AIP_WITH_SMIME = "enable_smime_and_sensitivity_labels_together"
        private const val ENABLE_MULTIPLE_AVATAR_SUPPORT = "multiple_avatar_feature"
        private const val ENABLE_AIP_CLASSIFICATION = "aip_classification"
        private const val IAP_SUPPORT = "iap_support"
        private const val ENABLE_MICROSOFT_GRAPH_API = "use_microsoft_graph_api"
        private const val FORCE_MICROSOFT_EWS_API = "force_use_microsoft_ews_api"

        private const val ENABLE_RICH_TEXT_COMPOSE_EVENTS = "rich_text_compose_events"
        private const val RICH_TEXT_OLD_IMPL = "rich_text_old_implementation"

        private const val APP_FILES_DISABLE_GATE = "app_files_disable"
        private const val DISABLE_FOREGROUND_SERVICES = "disable_foreground_services"
    }
}
