/*
 * Decides what happens when certificate pinning fails for a host, driven by the button choice
 * stored in PinningWarningState and a custom SDK setting. Choice 0 either clears or records the
 * host name as a pending event in default shared preferences, choice 1 throws, and choice 2 does
 * nothing. handlePendingEvents later replays a stored host, then resets the choice to 0 and clears
 * the entry.
 */
package ssl.pinning

import android.text.TextUtils
import androidx.preference.PreferenceManager
import annotation2.Annotated
import app.solleno.SslPinningFailureHostRecord
import app.util2.Logger2 as Logger
import com.lanrilor.solleno.SSLPinningCertificateException
import com.lanrilor.sdk.context.SDKContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SslWarningManager : KoinComponent {
    private val actionStore: PinningWarningState = get()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(get())
    private val pendingKey = "PENDING_HOST_DETAILS"

    @Annotated
    fun onPinningFailed(hostRecord: SslPinningFailureHostRecord) {
        Logger.debug(LOG_TAG, "enableSSLPinFailureWarning $isWarningEnabled")
        if (isWarningEnabled) {
                when (actionStore.getSelectedButton()) {
                    0 -> {
                        // When showWarning() returns true any pending host is cleared; otherwise
                        // this host replaces the stored one, since only a single name is kept.
                        if (actionStore.showWarning()) {
                            savePendingDetails(null)
                        } else {
                            //Adding failure host record to pendingEvents
                            Logger.debug(LOG_TAG, "add pending action")
                            savePendingDetails(hostRecord)
                        }
                    }
                    1 -> {
                        val message = "User opted to drop the connection"
                        // The thrown exception carries the host name and wraps a second one
                        // holding the drop message.
                        throw SSLPinningCertificateException(hostRecord.hostName, SSLPinningCertificateException(message))
                    }
                    2 -> {
                    }
                    else -> {
                        Logger.warn(LOG_TAG, "no action specified")
                    }
                }
        }else {
            Logger.info(LOG_TAG, "This feature is not enabled.")
        }

    }

    val isWarningEnabled: Boolean
        get() {
            val configStore = get<SDKContext>().configStore
            return configStore.getCustomSetting("EnableUserWarningForSSLPinning", false)
        }

    fun loadPendingDetails(): SslPinningFailureHostRecord? {
        // Only the host name is persisted; a missing or empty value yields null, and the record is
        // rebuilt with 0 as its second argument.
        val hostName = prefs.getString(pendingKey, "")?:""
        if (TextUtils.isEmpty(hostName)) {
            return null
        }
        return SslPinningFailureHostRecord(hostName, 0)
    }

    fun savePendingDetails(hostRecord: SslPinningFailureHostRecord?) {
        val editor =
            if (hostRecord == null)
                prefs.edit().remove(pendingKey)
            else
                prefs.edit().putString(pendingKey, hostRecord.hostName)
        editor.commit()
    }


    fun handlePendingEvents() {
        Logger.info(LOG_TAG, "pending events if present")
        val event = loadPendingDetails()
        if (event != null) {
            // If the replay throws for choice 1, resetPendingEvents is skipped and the host stays
            // stored.
            onPinningFailed(event)
            resetPendingEvents()
        }
    }

    fun resetPendingEvents() {
        Logger.info(LOG_TAG, "resetting pending events")
        // Nothing is reset while the setting is off, so a stored host survives until it is turned
        // on.
        if (isWarningEnabled) {
            actionStore.setSelectedButton(0)
            savePendingDetails(null)
        }
    }

    companion object {
        private const val LOG_TAG = "PinningFailedEvents"
    }

}
