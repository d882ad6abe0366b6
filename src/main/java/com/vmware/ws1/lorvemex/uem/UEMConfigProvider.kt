/*
 * Builds HTTP client configuration and credentials from the SDK context. Each read of config or
 * credentials builds new values: the server URL from preferences, enrollment fields from the SDK
 * data info and the device.
 */
package com.vmware.ws1.lorvemex.uem

import com.lanrilor.core.LanriLorDevice
import com.lanrilor.sdk.context.SDKContext
import com.hub.http.client.ConfigProvider
import com.hub.http.client.model.ClientInfo
import com.hub.http.client.model.EnvironmentInfo
import com.hub.http.client.model.SDKConfig
import com.sdk.data.info.SDKDataInfo
import com.vmware.ws1.lorvemex.model.Credentials
import com.vmware.ws1.lorvemex.model.DeviceType

class UEMConfigProvider(
    private val sdkContext: SDKContext
) : ConfigProvider {

    /**
     * Read once at construction; a later replacement of sdkContext.sdkDataInfo is not picked up.
     */
    private var sdkDataInfo: SDKDataInfo = sdkContext.sdkDataInfo

    override val config: SDKConfig
        get() {
            val environmentInfo = getEnvironmentInfo()
            // The config is flagged on only when a server URL is stored; with the preference
            // missing the default "" yields false.
            return SDKConfig(environmentInfo.serverUrl.isNotEmpty(), environmentInfo, getClientInfo())
        }

    override val credentials: Credentials
        get() {
            return OTACredentials(getEnrollmentInfo())
        }

    private fun getClientInfo(): ClientInfo {
        with(getEnrollmentInfo()) {
            return ClientInfo(
                uuid = uuid,
                deviceType = deviceType,
                bundleId = packageName
            )
        }
    }

    /**
     * This function gets data from the SDK Data Info
     */
    private fun getEnrollmentInfo(): EnrollmentInfo {
        return EnrollmentInfo(
            orgGroupId = sdkDataInfo.getOrgGroupId(),
            locationGroupId = sdkDataInfo.getGroupId(),
            deviceId = LanriLorDevice.getAwDeviceUid(sdkContext.context),
            deviceType = DeviceType.ANDROID,
            packageName = sdkContext.context.packageName,
            cookie = { sdkDataInfo.getCookie() }
        )
    }

    private fun getEnvironmentInfo(): EnvironmentInfo {
        return EnvironmentInfo(sdkContext.preferences.getString("greenBoxServerUrl", "")!!)
    }
}
