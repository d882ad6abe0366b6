/*
 * Task that produces the SDK settings document as its TaskResult payload. It returns the cached
 * copy from secure preferences unless a fetch is forced or the cache is unusable. Otherwise it
 * fetches over a secure channel, retries over a plain connection on failure, and finally checks
 * that the text has the provisioning-document shape. The numeric status records which branch
 * produced the result. The task key is the one SDKFetchSettingsHelper dispatches on, and the
 * recorded fetch time drives that helper's scheduling.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;
import com.lanrilor.util.ServerConnectionBuilder;

/**
 * Fetches Android SDK settings from the server.
 * @exclude
 */
public class SDKSettingsFetchTask extends AbstractSDKTask {

    private final String tag = SDKSettingsFetchTask.class.getSimpleName();
    private SharedPreferences preferences;
    private String configType;
    private SettingsProvider settingsProvider;
    private ServerConnectionBuilder connectionBuilder;
    private boolean forceFetch = false;
    /**
     * Both the cached and the freshly fetched text are compared against this marker, and a match
     * counts as no usable document.
     */
    private static final String INVALID_SETTINGS_DOC = "Unable to fetch settings";

    private String bundleId;

    /**
     * Leaves configType and bundleId null and forceFetch false. The injected SettingsProvider is
     * used for the first attempt, so no secure channel is built.
     */
    @VisibleForTesting
    protected SDKSettingsFetchTask(Context context, SharedPreferences securePreferences,
                                   ServerConnectionBuilder connectionBuilder, SettingsProvider settingsProvider) {

        super(context);

        this.preferences = securePreferences;
        this.connectionBuilder = connectionBuilder;
        this.settingsProvider = settingsProvider;
    }

    public SDKSettingsFetchTask(Context context, boolean forceFetch, String configType, @NonNull String bundle) {
        super(context);
        this.preferences = SDKContextManager.getInstance().getSecurePreferences();
        this.connectionBuilder = new ServerConnectionBuilder();
        // A null or empty config type falls back to "21".
        this.configType = TextUtils.isEmpty(configType) ? "21" : configType;
        this.forceFetch = forceFetch;
        this.bundleId = bundle;
    }

    public SDKSettingsFetchTask(Context context, String configType) {
        this(context, false, configType);
    }

    public SDKSettingsFetchTask(Context context, boolean forceFetch, String configType) {
        // The bundle id defaults to the application's package name.
        this(context, forceFetch, configType, context.getPackageName());
    }

    @Override
    public String getTaskKey() {
        return "com.airwtach.core.login.ACTION_FETCH_SDK_SETTINGS";
    }

    @Override
    public TaskResult execute() {
        Logger.debug(tag, " Start Fetching SDK setting");

        String sdkSettings = "";
        // While the SDK is IDLE the cache is ignored and the network path is always taken.
        if (SDKContextManager.getInstance().getCurrentState() != SDKContext.State.IDLE) {
            sdkSettings = preferences.getString(SDKConfigurationKeys.sdkSettingsKey, "");
        }

        if (!TextUtils.isEmpty(sdkSettings) && !sdkSettings.equalsIgnoreCase(INVALID_SETTINGS_DOC)
                && !forceFetch) {
            // Status 23 marks a document served from the cache.
            setTaskResult(true, 23, sdkSettings);
            Logger.info(tag + " SDK settings already present");
            return this.result;

        } else if (!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(tag, "No internet connectivity");
            // Status 1 means no connectivity; the payload is a user-facing message, not a
            // document.
            setTaskResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return this.result;

        } else {
            //Build Server Connection and Secure Channel Configuration
            ServerAddress2 serverConnection = connectionBuilder.buildServerConnection();
            String groupId = preferences.getString(SDKConfigurationKeys.groupIdKey, "");
            // Written before the request, so failed attempts also reset the helper's interval
            // check; apply saves asynchronously.
            preferences.edit().putLong("sdk_settings_fetch_time", System.currentTimeMillis()).apply();

            //******* Fetch Provisioning Document using Secure Channel *******
            if(settingsProvider == null) {
                Logger.debug(tag, "SITH: Login: sdk configuration builds secure channel");
                SecureChannelConfiguration secureChannelConfig = connectionBuilder.getSecureChannelConfiguration(context);
                settingsProvider = new SettingsProvider(context, null, serverConnection, configType, groupId, secureChannelConfig, bundleId);
            }
            sdkSettings = settingsProvider.getSettings();

            //******* Fetch Provisioning Document using Non SC based Connection*******
            if (sdkSettings.equals(INVALID_SETTINGS_DOC)) {
                Logger.error(tag, "unable to fetch sdk settings from secure channel");
                settingsProvider = new SettingsProvider(context, connectionBuilder.getUserAgent(),
                        serverConnection, configType, groupId, null, bundleId);
                sdkSettings = settingsProvider.getSettings();

                if (sdkSettings.equals(INVALID_SETTINGS_DOC)) {
                    setTaskResult(false, 22, context.getString(R.string.awsdk_message_sdk_settings_fetch_failed));
                } else {
                    setTaskResult(true, 21, sdkSettings);
                }
            } else {
                setTaskResult(true, 21, sdkSettings);
            }

            //Check is XML valid document
            if (!isValidProvisioningDoc(sdkSettings))
            {
                setTaskResult(false, 24, context.getString(R.string.awsdk_message_sdk_settings_fetch_failed));
            } else
            {
                setTaskResult(true, 25, sdkSettings);
            }

            Logger.debug(tag, "SDK setting fetch complete");
            logSettingsEvent(this.result.isSuccess());
            return this.result;
        }
    }

    private boolean isValidProvisioningDoc (String provisioningDoc)
    {
        final String FIRST_LINE_TO_CHECK = "<wap-provisioningdoc";
        final String LAST_LINE_TO_CHECK = "</wap-provisioningdoc>";

        // The opening tag is matched without its closing '>', which lets attributes follow. The
        // end must match exactly, so trailing whitespace fails. Example: "<wap-provisioningdoc
        // version=\"1\">…</wap-provisioningdoc>" passes.
        return provisioningDoc.startsWith(FIRST_LINE_TO_CHECK) && provisioningDoc.endsWith(LAST_LINE_TO_CHECK);
    }

    private void setTaskResult(boolean status, int code, Object data) {
        // Mutates the result object inherited from AbstractSDKTask in place rather than creating a
        // new one.
        this.result.setSuccess(status);
        this.result.setStatus(code);
        this.result.setPayload(data);
    }

    private void logSettingsEvent(boolean success)
    {
        // Only successful fetches are audited. Concatenating with "" turns a null configType into
        // the text "null".
        if (success) {
            Logger.logAuditEvent(LogEvent.builder()
                    .setType(EventType.Interaction)
                    .setCategory(Category.ActiveSync)
                    .setMessage("Settings")
                    .setSeverity(EventSeverity.Notice)
                    .addAttribute("configType", configType + "")
                    .build());
        }
    }
}
