package com.lanrilor.sdk.configuration;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.WipeHandler;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import app.channel.EnterpriseWipeChannel;
import app.util2.Logger2;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;

/**
 * Provider that fetches application settings and clears the app when the
 * app status endpoint reports it as not managed.
 */
public class AppSettingsProvider extends SettingsProvider {


    /**
     * Constructor for AppSettingsProvider.
     *
     * @param context          the application context
     * @param connectionConfig the secure channel connection configuration
     * @param serverAddress    the server connection of the target server
     * @param configType       the configuration type
     * @param groupId          the group id
     * @deprecated Not recommended since 19.10, use AppSettingsProvider(Context, SecureChannelConfiguration, ServerAddress2, String, String, String) instead
     */
    @Deprecated(since = "Not recommended since 19.10, use AppSettingsProvider(Context, SecureChannelConfiguration, ServerAddress2, String, String, String) instead")
    public AppSettingsProvider(Context context, SecureChannelConfiguration connectionConfig, ServerAddress2 serverAddress,
                               String configType, String groupId) throws Throwable
    {
        // Passes a null configVersion to the parent constructor.
        super(context, connectionConfig, serverAddress, configType, null, groupId);
    }

    /**
     * Constructor for AppSettingsProvider.
     *
     * @param context          the application context
     * @param connectionConfig the secure channel connection configuration
     * @param serverAddress    the server connection of the target server
     * @param configType       the configuration type
     * @param configVersion    the configuration version
     * @param groupId          the group id
     */
    public AppSettingsProvider(Context context, SecureChannelConfiguration connectionConfig, ServerAddress2 serverAddress,
                               String configType, String configVersion, String groupId) throws Throwable
    {
        super(context, connectionConfig, serverAddress, configType, configVersion, groupId);
    }

    /**
     * Constructor for AppSettingsProvider from the user agent, without a secure channel
     * configuration (fetchSettings then answers the failure marker).
     *
     * @param context       the application context
     * @param userAgent     the user agent of the requests
     * @param serverAddress the server connection of the target server
     * @param configType    the configuration type
     * @param groupId       the group id
     */
    public AppSettingsProvider(Context context, String userAgent, ServerAddress2 serverAddress,
                               String configType, String groupId)
    {
        super(context, userAgent, serverAddress, configType, groupId, null, context.getPackageName());
    }

    /**
     * Gets the application settings from the settings endpoint, clearing the app
     * first if it is not managed.
     *
     * @return the application settings string
     */
    @Override
    public String getSettings(){
        // The managed check runs before super.getSettings, so an unmanaged app never gets as far
        // as the settings request.
        if(!AppContext.isAppManaged(this.userAgent, LanriLorDevice.getAwDeviceUid(this.context), this.context)){
            Logger2.warn("SDKClearApp", "app status endpoint indicates this app is not managed... clearing app settings");
            // The app is cleared before returning. Callers then get this fixed text instead of
            // settings, not null, so a null check will not catch this case.
            clearAppSettings();
            return "Unable to fetch settings";
        }
        return super.getSettings();
    }

    /**
     * Clears the app after the settings endpoint reported it as not managed.
     */
    public void clearAppSettings(){
        Logger2.warn("SDKClearApp", "clearing app settings after status from settings endpoint");
        // Local enterprise data is wiped first. The wipe intent then carries APP_STATUS_ENDPOINT
        // so receivers can tell this wipe came from the app status check.
        EnterpriseWipeChannel.wipeFromContext(this.context);
        new WipeHandler(this.context).sendWipeIntent(ClearReasonCode.APP_STATUS_ENDPOINT);
    }
}
