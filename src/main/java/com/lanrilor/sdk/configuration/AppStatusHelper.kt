package com.lanrilor.sdk.configuration

import android.content.Context
import app.util2.Logger2
import com.lanrilor.net.AppStatusInfo
import com.lanrilor.net.AppStatusMessage
import com.lanrilor.sdk.SdkFacade
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Set of functions to fetch app status from the server.
 */
object AppStatusHelper : KoinComponent {

    private const val TAG = "AppStatusHelper"

    /**
     * Function to fetch the application status from the server
     *
     * @return AppStatusInfo containing information about application status
     */
    @JvmStatic
    fun fetchAppStatus(): AppStatusInfo? {

        return fetchAppStatusByServerAndGroup()
    }

    /**
     * Function to fetch the application status from the server
     * with custom server url.
     *
     * @param serverUrl the custom server url
     * @return AppStatusInfo containing information about application status
     */
    @JvmStatic
    fun fetchAppStatusByServer(serverUrl: String?): AppStatusInfo? {
        return fetchAppStatusByServerAndGroup(serverUrl)
    }

    /**
     * Function to fetch the application status from the server
     * with custom server url and group id.
     *
     * @param serverUrl the custom server url
     * @param groupId Group Id of the organization
     * @return AppStatusInfo containing information about application status
     */
    @JvmStatic
    fun fetchAppStatusByServerAndGroup(
        serverUrl: String? = get<SDKDataModel>().serverUrl,
        groupId: String? = get<SDKDataModel>().groupId
    ): AppStatusInfo? {
        if (serverUrl.isNullOrEmpty() || groupId.isNullOrEmpty()) {
            Logger2.warn(TAG, "Invalid server information, serverUrl: $serverUrl, groupId: $groupId ")
            return null
        }

        val appStatusMessage =
            get<AppStatusMessage> {
                parametersOf(serverUrl, groupId)
            }
        appStatusMessage.send()
        return appStatusMessage.appStatusInfo
    }

    /**
     * Check whether App Support for All Statuses is turned on.
     *
     * @return check if the feature is Enabled or not
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    @Deprecated(message = "The API has been deprecated and delegate approach is used instead {@code com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper.getAssignmentRemovedAction()}")
    fun isAppSupportEnabled(): Boolean {

        val sdkFacade = get<SdkFacade>()
        val context = get<Context>()
        return sdkFacade.checkEntry(context, "enableAppSupported").also {
            Logger2.debug(TAG, "App status Feature enabled $it")
        }
    }

}
