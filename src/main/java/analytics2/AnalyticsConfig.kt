/*
 * Supplies the analytics library with its settings: whether tracking is permitted, a persistent
 * user id, the tracked and ignored event name sets, and user and super properties. The init block
 * injects the @Inject fields before analyticsHelper is built, because Kotlin runs init blocks and
 * property initializers in declaration order. User properties are withheld while the app is
 * locked. The user id is kept in preferences and created once, on first demand, under a lock.
 */
package analytics2

import analytics.AnalyticsSettings
import android.content.Context
import annotation2.Annotated
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.Logger2
import app.privacy3.PrivacyManager
import com.jalvidor.common.app.LockedStateManager
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.SecurePrefs
import java.util.UUID
import javax.inject.Inject

/**
 * Class for producing configuration parameters for the analytics library
 */
class AnalyticsConfig(context: Context) : AnalyticsSettings, InjectableTarget {
    /**
     * Source of the metrics flag, the stored analytics user id and the update-due flag. Reading it
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var insecurePreferences: SecurePrefs
    @Inject
    lateinit var privacyHelper: PrivacyManager

    @Inject
    lateinit var lockedStateManager: LockedStateManager

    /**
     * Placed above the analyticsHelper and logTag initializers, so all three injected fields are
     * set before those run.
     */
    init {
        AppComponent.inject(this)
    }

    private val analyticsHelper: SuperProperties = SuperProperties(context)


    private val logTag = LogTags.prefixTag("AnalyticsConfig")

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.inject(this@AnalyticsConfig)
    }

    /**
     * Tracking needs both the stored metrics flag and the user's privacy choice to be true.
     * Because && short-circuits, the privacy check is skipped when metrics are off.
     */
    override fun isAnalyticsAllowed() =
            insecurePreferences.isMetricsAllowed && privacyHelper.isAnalyticsAllowedByUser()

    override fun getAccountTypeLabelSet() = analyticsHelper.getAccountTypeLabelSet()

    override fun getMdmPolicyFlags() = analyticsHelper.getMdmPolicyFlags()

    /**
     * Every name here also appears in getEventNames, so this marks a subset of the tracked names.
     * A new set is built on each call.
     */
    override fun getIgnoredEventNames() = setOf(
            "Calendar Permission Changed",
            "Contacts Permission Changed",
            "OAuth Account Setup Completed",
            "Calendar Week View",
            "Dark Mode for Email Toggled",
            "Default Calendar Changed",
            "Eas16 Upgrade Notified",
            "Show Week Numbers Setting Changed",
            "Managed Accounts Removed by Admin",
            "Account Type Detection",
            "Alert Time Setting Changed",
            "Require Passcode Setting Changed",
            "Battery optimisations off",
            "Battery optimisations on"
    )

    /**
     * A stored non-empty id is returned without locking. Only a null or empty value reaches the
     * synchronized getOrCreateUserId, which checks again.
     */
    override fun getUserId(): String =
        insecurePreferences.analyticsUserId?.takeIf { it.isNotEmpty() } ?: getOrCreateUserId()

    @Annotated
    override fun getUserProperties(): Map<String, Any> {
        // While locked, an empty map is returned, so analyticsHelper builds no properties.
        return if (lockedStateManager.isLocked()) {
            emptyMap()
        } else {
            return analyticsHelper.buildPropertyMap()
        }
    }

    override fun getSuperProperties() = analyticsHelper.getSuperProperties()

    /**
     * All names the library is told to track; a new set is built on each call.
     */
    override fun getEventNames() = setOf(
            "Settings Main View",
            "Contact Detail View",
            "Smime message decryption event",
            "Authentication Complete",
            "Settings Account View",
            "All Contacts View",
            "Dial In Meeting Button Clicked",
            "Contacts Search",
            "UnregisteredFromEns",
            "Contact Called",
            "Health Check Screen View",
            "Contacts Search Cancelled",
            "FTUE Completed",
            "Calendar Permission Changed",
            "Contacts Permission Changed",
            "Conference # dialed",
            "File Deleted",
            "OAuth Account Setup Completed",
            "Calendar Week View",
            "Spam Forward Feature",
            "Favorite Contacts View",
            "Quick Templates View",
            "Dark Mode for Email Toggled",
            "File Opened In",
            "Default Calendar Changed",
            "Calendar Agenda View",
            "Files Search",
            "Calendar Repeat View",
            "Files Search Completed",
            "Files Search Canceled",
            "Calendar Month View",
            "File Opened",
            "Conference # edited",
            "Conversation Threading Setting Changed",
            "Email Nav Add Account",
            "Eas16 Upgrade Notified",
            "Auto Advance Settings View",
            "App unusable view",
            "Show Week Numbers Setting Changed",
            "Manual Setup Initiated",
            "Authentication Initiated",
            "Managed Accounts Removed by Admin",
            "Account Type Detection",
            "Alert Time Setting Changed",
            "Deferred Adding New Accounts",
            "App unusable force killed",
            "Require Passcode Setting Changed",
            "Availability Feature Used",
            "App unusable wipe and restart",
            "Zoom meeting created event",
            "Battery optimisations off",
            "Battery optimisations on",
            "Default Mailbox Setting Changed",

            "Compose formatting clicked",
            "Compose mention triggered",
            "Compose mention added",

            "AI email summary triggered",
            "AI email summary activated",

            "Make Attendee Optional",
            "Make Attendee Required",

            "Add Attendees FTUE Hint"
    )

    override fun isUserPropertiesUpdateDue() = insecurePreferences.isUserPropertiesUpdateDue

    /**
     * Locks on this instance and rereads the preference, so concurrent first calls on one instance
     * store a single id. Example: a stored value of null or "" leads to a random UUID being saved,
     * and later calls return that saved value.
     */
    @Synchronized private fun getOrCreateUserId(): String {
        var uuid: String? = insecurePreferences.analyticsUserId
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            Logger2.info(logTag, "Initialized user id for analytics")
            insecurePreferences.analyticsUserId = uuid
        }
        return uuid
    }
}
