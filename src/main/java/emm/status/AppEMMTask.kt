/*
 * Works out the app's EMM status on a worker thread. It throws when there is no network. If the
 * device state is already MANAGED, it returns an allowed MANAGED result without any further check.
 * Otherwise it takes the EMM status from the supplied app status info, or from a fresh fetch, and
 * falls back to ERROR.
 */
package emm.status

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.util2.Logger2
import app.util2.NetworkUtils
import com.lanrilor.net.AppStatusInfo
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.configuration.fetchAppStatusByServerAndGroup
import com.lanrilor.sdk.emm.State
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppEMMTask : KoinComponent {

    @Throws(LanriLorSDKException::class)
    @WorkerThread
    fun execute(statusInfo: AppStatusInfo? = null): AppEMMStatus? {
        Logger2.info(TAG, "execute $statusInfo")

        // This runs before the managed shortcut, so even a managed device throws when offline.
        if (!NetworkUtils.isNetworkConnected(get<Context>())) {
            throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK)
        }
        if (isManagedDevice()) {
            Logger2.info(
                TAG,
                "Managed device state detected: skipping Emm Status validation."
            )
            return AppEMMStatus(State.MANAGED, true)
        }

        // Passing in a status info skips the server fetch.
        val appStatusInfo: AppStatusInfo? =
            statusInfo ?: fetchAppStatusByServerAndGroup()
        Logger2.info(
            TAG,
            "UEM EMM flag is: ${appStatusInfo?.isEMMRequired}"
        )

        // A null info and a null emmStatus both give ERROR with isAllowed false.
        return appStatusInfo?.emmStatus
            ?: AppEMMStatus(State.ERROR)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isManagedDevice(): Boolean {
        return deviceState == State.MANAGED
    }

    companion object {
        private const val TAG = "EMMStatusAppEMMTsk"
    }
}
