/*
 * Produces the application settings document for a config type, preferring a copy cached in secure
 * preferences and otherwise downloading it through a settings provider. execute checks in order:
 * no config type (33), a usable cached copy (34), connectivity (1), then a fetch over the secure
 * channel. If that fetch returns the failure sentinel, a second fetch goes through a plain
 * user-agent provider. A downloaded document that looks like a provisioning document succeeds (31,
 * with an audit event) and any other is rejected (35); fetch failures end as 32.
 */
package com.lanrilor.login.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.exception.NetworkException;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.sdk.configuration.AppSettingsProvider;
import com.lanrilor.sdk.configuration.SettingsProvider;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;
import com.lanrilor.util.ServerConnectionBuilder;

/**
 * Task to fetch the application settings
 */
public class ApplicationSettingsFetchTask extends AbstractSDKTask {

    private final String logTag = "AppSettingsFetch";
    private String configType;
    private ServerConnectionBuilder connectionBuilder;
    private SettingsProvider settingsProvider;
    private SharedPreferences securePreferences;
    /**
     * When true the cached copy is ignored and a download is always attempted; only the
     * three-argument constructor sets it, so the other constructors leave it false.
     */
    private boolean forceFetch;


    /**
     * Constructor
     *
     * @param context    android context
     * @param configType config type of the application
     */
    public ApplicationSettingsFetchTask(Context context, String configType) {
        super(context);
        this.configType = configType;
        this.connectionBuilder = new ServerConnectionBuilder();
        // Preferences come from the SDK context at construction; settingsProvider stays null here
        // and is built inside execute once connectivity has been checked.
        this.securePreferences = SDKContextManager.getInstance().getSecurePreferences();
    }

    /**
     * Constructor to initialize instances (to be used from Tests)
     */
    @VisibleForTesting
    ApplicationSettingsFetchTask(Context context, String configType, ServerConnectionBuilder connectionBuilder, SharedPreferences securePreferences, SettingsProvider settingsProvider) {
        super(context);
        this.configType = configType;
        this.connectionBuilder = connectionBuilder;
        this.securePreferences = securePreferences;
        // An injected provider makes execute skip building the secure-channel provider, but the
        // fallback path still replaces it with a new user-agent provider.
        this.settingsProvider = settingsProvider;
    }

    public ApplicationSettingsFetchTask(Context context, String configType, boolean forceFetch) {
        this(context,configType);
        this.forceFetch = forceFetch;
    }

    @Override
    public TaskResult execute() {

        Logger.debug(logTag, "Starting application fetch");

        if (TextUtils.isEmpty(configType)) {
            this.setResult(true, 33, "Settings not required");
            Logger.debug(logTag, " Application Setting does not support by application");
            return result;
        }
        //check whether settings are already stored
        String wrapperSettings = securePreferences.getString("appSettings", "");
        // The cache counts only if it is non-empty and not the stored failure sentinel, compared
        // ignoring case; a cached "unable to fetch settings", for example, is treated as missing
        // and triggers a download.
        if (!TextUtils.isEmpty(wrapperSettings) && !wrapperSettings.equalsIgnoreCase("Unable to fetch settings") && !forceFetch) {
            this.setResult(true, 34, wrapperSettings);
            Logger.debug(logTag, " Application settings already present");
            return result;
        }

        if (!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(logTag, "No internet connectivity");
            this.setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return result;
        }

        ServerAddress2 httpServerConnection = connectionBuilder.buildServerConnection();

        // An absent group id becomes the empty string and is passed to the provider as is.
        String groupId = securePreferences.getString("groupId", "");

        if(settingsProvider==null) {
            SecureChannelConfiguration configuration = connectionBuilder.getSecureChannelConfiguration(context);
            try {
                settingsProvider = new AppSettingsProvider(context, configuration, httpServerConnection, configType, groupId);
            } catch (Throwable throwable) {
                // The provider's bundle id lookup failed: rethrown unchecked, as app/resolve's twin of this task does.
                throw new RuntimeException(throwable);
            }
        }
        try {
            String settings = settingsProvider.getSettings();
            // The sentinel marks a failed secure-channel fetch. The retry uses the user agent
            // instead of the channel configuration, and a non-sentinel retry result is reported as
            // success without the provisioning-document check or the audit event.
            if (settings.equals("Unable to fetch settings")) {
                settingsProvider = new AppSettingsProvider(context, connectionBuilder.getUserAgent(), httpServerConnection, configType, groupId);
                String unconfiguredSettings = settingsProvider.getSettings();
                if (unconfiguredSettings.equals("Unable to fetch settings")) {
                    this.setResult(false, 32, context.getString(R.string.awsdk_message_application_settings_fetch_failed));
                } else {
                    this.setResult(true, 31, unconfiguredSettings);
                }
            } else if(!isValidProvisioningDoc(settings)){
                this.setResult(false, 35, context.getString(R.string.awsdk_message_application_settings_fetch_failed));
            }else{
                this.setResult(true, 31, settings);
                reportSettingsEvent();
            }
        } catch (NetworkException e) {
            // Network failures from either fetch land here with status 32 and a network-specific
            // message; other exceptions propagate out of execute.
            this.setResult(false, 32, context.getString(R.string.awsdk_message_settings_fetch_failed_no_network));
        }

        Logger.debug(logTag, "App setting fetch complete");
        return result;
    }

    /**
     * Checks only the opening and closing text, not well-formedness:
     * "<wap-provisioningdoc>x</wap-provisioningdoc>" passes, while the same text with a leading
     * space or trailing newline fails.
     */
    private boolean isValidProvisioningDoc(String settings) {
        return settings.startsWith("<wap-provisioningdoc") && settings.endsWith("</wap-provisioningdoc>");
    }

    private void setResult(boolean isSuccess, int taskStatus, Object value) {
        result.setSuccess(isSuccess);
        result.setStatus(taskStatus);
        result.setPayload(value);
    }

    /**
     * Reports the settings fetch as an audit event.
     */
    private void reportSettingsEvent() {
        // Built and logged only after a document passes the provisioning check; configType is
        // non-empty at this point because execute returns early otherwise, so the attribute never
        // reads "null".
        LogEvent settingsEvent = LogEvent.builder()
                .setType(EventType.Information)
                .setCategory(Category.ActiveSync)
                .setMessage("Settings")
                .setSeverity(EventSeverity.Notice)
                .addAttribute("configType", "" + configType)
                .build();

        Logger.logAuditEvent(settingsEvent);
    }

    @Override
    public String getTaskKey() {
        return "com.airwtach.core.login.ACTION_FETCH_APP_SETTINGS";
    }
}
