/*
 * Base job service that drives SDK context setup through messages it sends to itself. Each intent
 * carries a MESSAGE_TYPE string, and onHandleWork dispatches on it. For ACTION_INIT_CONF,
 * initContext runs and then configure. configure checks cached preferences with settingsNeedFetch
 * and fetches SDK and app settings. On success it enqueues ACTION_CONFIGURED, whose handler
 * schedules refreshes, marks the context CONFIGURED and calls onConfigurationSuccess. Local
 * failures call onError, and sendError posts an error back as ACTION_ERROR. Subclasses supply the
 * user agent and the lifecycle callbacks.
 */
package com.lanrilor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.tasks.ApplicationSettingsFetchTask;
import com.lanrilor.sdk.configuration.SDKSettingsFetchTask;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextImpl;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

@Deprecated
public abstract class SDKBaseContextService extends AWJobIntentService {
    /**
     * Values carried under MESSAGE_TYPE and matched exactly in onHandleWork.
     */
    public static final String ACTION_INIT = "actionInit";
    public static final String ACTION_CONFIGURE = "actionConfigure";
    public static final String ACTION_INIT_CONF = "actionInitConf";
    public static final String ACTION_ERROR = "actionError";
    public static final String ACTION_FETCH_CERT = "actionFetchCert";
    public static final String ACTION_INITIALIZED = "actionInitialized";
    public static final String ACTION_CONFIGURED = "actionConfigured";
    public static final String ACTION_REFETCH_MAG_CERT = "actionReFetchMagCert";
    public static final String REFRESH_KEY = "refreshKey";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String ERROR_CODE = "errorCode";
    public static final String MESSAGE_TYPE = "messageType";
    private static final String TAG = "SDKBaseContextService";

    /**
     * Enqueues a message for the service named this app's package name plus
     * CONTEXT_SERVICE_SUFFIX. That service handles it in onHandleWork.
     */
    public static void sendMessage(Context context, String messageType) {
        Intent i = new Intent();
        String service = context.getPackageName() + LanriLorSDKConstants.CONTEXT_SERVICE_SUFFIX;
        i.putExtra(MESSAGE_TYPE, messageType);
        LanriLorSDKBaseIntentService.enqueueServiceByName(context, i,
                service);
    }

    public static void sendError(Context context, SDKContext.ErrorCode errorCode, String message) {
        Intent i = new Intent();
        String service = context.getPackageName() + LanriLorSDKConstants.CONTEXT_SERVICE_SUFFIX;
        i.putExtra(ERROR_MESSAGE, message);
        i.putExtra(MESSAGE_TYPE, ACTION_ERROR);
        // The enum is sent by name because handleError rebuilds it with valueOf.
        i.putExtra(ERROR_CODE, errorCode.name());
        LanriLorSDKBaseIntentService.enqueueServiceByName(context, i, service);
    }

    protected int getJobTimeoutMs() {
        // 1000 * 60 * 15 = 900000 ms, or 15 minutes. onConfiguredState passes this value to all
        // three refresh schedules. Subclasses may override it.
        return 1000 * 60 * 15;
    }

    /**
     * OPTIONAL
     *
     * @return App settings Payload
     */
    protected String getAppSettingsPayload() {
        // The default null means no app settings. configure then skips the app settings fetch, and
        // settingsNeedFetch ignores the cached app settings.
        return null;
    }

    /**
     * Get an instance of SDKManager, throws an exception if it cannot be initialized
     *
     * @return SDKManager instance
     * @throws LanriLorSDKException
     */
    private SDKManager getSdkManager() throws LanriLorSDKException {
        // Calls SDKManager.init with the application context on every call, and propagates its
        // exception to the callers below.
        return SDKManager.init(getApplicationContext());
    }

    /**
     * On failure, reports SDK_MANAGER_INIT_FAILED through onError and returns "".
     * settingsNeedFetch stores that empty value, finds it empty again on its next run and retries.
     */
    protected String fetchServerUrl() {
        String serverUrl = "";
        try {
            SDKManager sdkManager = getSdkManager();
            serverUrl = sdkManager.getServerUrl();

        } catch (LanriLorSDKException e) {
            Logger.debug("unable to fetch server url", e);
            onError("unable to fetch server url", SDKContext.ErrorCode.SDK_MANAGER_INIT_FAILED);
        }
        return serverUrl;
    }

    protected String fetchHmacToken() {
        String hmacToken = "";
        try {
            SDKManager sdkManager = getSdkManager();
            // Keyed by the device UID. Failure handling matches fetchServerUrl, with an empty
            // token returned.
            hmacToken = sdkManager.getHmacTokenManager().fetchHmacToken(LanriLorDevice.getAwDeviceUid(getApplicationContext()),false);

        } catch (LanriLorSDKException e) {
            Logger.debug("unable to fetch Hmac token", e);
            onError("unable to register hmac", SDKContext.ErrorCode.SDK_MANAGER_INIT_FAILED);
        }
        return hmacToken;
    }

    protected String fetchGroupId() {
        String groupId = "";
        try {
            SDKManager sdkManager = getSdkManager();
            // Failure handling matches fetchServerUrl, with an empty group id returned.
            groupId = sdkManager.getGroupId();

        } catch (LanriLorSDKException e) {
            Logger.debug("unable to fetch group id", e);
            onError("unable to fetch Group Id", SDKContext.ErrorCode.SDK_MANAGER_INIT_FAILED);
        }
        return groupId;
    }

    @Override
    protected void onHandleWork(Intent i) {
        // A null intent, a missing type or an unrecognised type is ignored without any callback.
        if (i != null) {
            String type = i.getStringExtra(MESSAGE_TYPE);
            Logger.debug("messageType: " + type);
            if (type != null) {
                if (type.equals(ACTION_INIT)) {
                    initContext();
                } else if (type.equals(ACTION_CONFIGURE)) {
                    configure();
                } else if (type.equals(ACTION_CONFIGURED)) {
                    onConfiguredState();
                } else if (type.equals(ACTION_ERROR)) {
                    handleError(i);
                } else if (type.equals(ACTION_INIT_CONF)) {
                    initAndConfigure();
                } else if (type.equals(ACTION_INITIALIZED)) {
                    onInitialized();

                } else if (type.equals(ACTION_REFETCH_MAG_CERT)) {
                    onReFetchMagCert();
                }
            }
        }
    }

    protected void configure() {
        // Has three outcomes: an SDK settings failure, an app settings failure, or
        // ACTION_CONFIGURED enqueued. When nothing needs fetching, it goes straight to configured.
        if (settingsNeedFetch()) {
            Logger.debug("sdkSetting: starting service for sdk setting fetch");
            TaskResult overAllTaskResult = fetchSdkSettings();
            if (!overAllTaskResult.isSuccess()) {
                onError("error while fetching sdk setting", SDKContext.ErrorCode.SDK_CONFIGURATION_FETCH_FAILED);
            } else if (TextUtils.isEmpty(getAppSettingsPayload()) || fetchAppSettings(getAppSettingsPayload()).isSuccess()) {
                sendMessage(getApplicationContext(), SDKBaseContextService.ACTION_CONFIGURED);
            } else {
                onError("error while fetching App setting", SDKContext.ErrorCode.APP_CONFIGURATION_FETCH_FAILED);
            }
        } else {
            sendMessage(this, SDKBaseContextService.ACTION_CONFIGURED);
        }
    }

    private TaskResult fetchSdkSettings() {
        Logger.debug("sdkSetting : Fetching SDK Setting");
        SDKSettingsFetchTask sdkSettingsFetchTask = new SDKSettingsFetchTask(getApplicationContext(), true, "21");
        sdkSettingsFetchTask.execute();
        // The task's result is returned whether or not its payload was stored.
        if(sdkSettingsFetchTask.getResult().isSuccess()) {
            Logger.debug("sdkSetting : Fetching SDK Setting successful");
            String result = sdkSettingsFetchTask.getResult().getPayload().toString();
            //before storing verify anything present in dummyresult
            if (!TextUtils.isEmpty(result) && !"Unable to fetch settings".equalsIgnoreCase(result)) {
                SDKContextManager.getInstance().getSDKConfiguration().updateSettings(result);
            }
        } else {
            Logger.debug("sdkSetting : Fetching SDK Setting faild");
        }
        return sdkSettingsFetchTask.getResult();
    }

    private TaskResult fetchAppSettings(String applicationProfilePayload) {
        Logger.debug("AppSetting : Fetching App Setting");
        final ApplicationSettingsFetchTask applicationSettingsFetchTask = new ApplicationSettingsFetchTask(getApplicationContext(), applicationProfilePayload, true);
        applicationSettingsFetchTask.execute();
        String result;
        if (applicationSettingsFetchTask.getResult().isSuccess()) {
            Logger.debug("AppSetting : Fetching App Setting successful");
            result = applicationSettingsFetchTask.getResult().getPayload().toString();
                //before storing verify anything present in dummyresult
            if (!TextUtils.isEmpty(result) && !"Unable to fetch settings".equalsIgnoreCase(result)) {
                SDKContextManager.getInstance().getAppConfiguration().updateSettings(result);
            }
        } else {
            Logger.debug("appSetting : Fetching app Setting faild");
        }
        return applicationSettingsFetchTask.getResult();
    }

    protected void onReFetchMagCert() {
        // No-op by default. Subclasses override it to handle ACTION_REFETCH_MAG_CERT.
        return;
    }

    protected abstract void onFetchCertificate();

    protected void onExtraInit() {

    }

    /**
     * initAndConfigure calls init and configure back to back in the same thread.
     * this will ensure that they are called in order
     */

    protected void initAndConfigure() {
        initContext();
        configure();
    }

    protected void handleError(Intent intent) {
        // Enum.valueOf throws if the stored name is null or names no ErrorCode constant.
        onError(intent.getStringExtra(ERROR_MESSAGE), SDKContext.ErrorCode.valueOf(intent.getStringExtra(ERROR_CODE)));
    }

    protected void initContext() {
        // The shared context must be an SDKContextImpl for the cast to succeed.
        SDKContext sdkContext = SDKContextManager.getInstance();
        ((SDKContextImpl) sdkContext)
                .init(getApplicationContext());
    }

    protected boolean settingsNeedFetch() {
        // Returns true when the SDK settings, host, user agent, HMAC token or group id is missing,
        // or when a payload exists but app settings do not. As a side effect, it fills every
        // missing value it can. Example: on a fresh install all preferences are empty, so the
        // server URL, user agent, HMAC token and group id are fetched and written, and the method
        // returns true.
        final SharedPreferences prefs = SDKContextManager.getInstance().getPreferences();
        String sdkSetting = prefs.getString("sdkSettings", "");
        String appSetting = prefs.getString("appSettings", "");
        final SharedPreferences.Editor edit = prefs.edit();
        Boolean needFetch = false;

        if (TextUtils.isEmpty(sdkSetting) || "Unable to fetch settings".equalsIgnoreCase(sdkSetting)) {
            needFetch = true;
        }

        // fetch here and store
        if (TextUtils.isEmpty(prefs.getString("host", ""))) {
            String serverUrl = fetchServerUrl();
            edit.putString("host", serverUrl);
            edit.putString("serverUrl", serverUrl);
            needFetch = true;
        }

        if (TextUtils.isEmpty(prefs.getString("userAgent", ""))) {
            edit.putString("userAgent", getUserAgent());
            needFetch = true;
        }

        if (TextUtils.isEmpty(prefs.getString("hmacToken", ""))) {
            edit.putString("hmacToken", fetchHmacToken());
            needFetch = true;
        }

        if (TextUtils.isEmpty(prefs.getString("groupId", ""))) {
            edit.putString("groupId", fetchGroupId());
            needFetch = true;
        }

        if (!TextUtils.isEmpty(getAppSettingsPayload())
                && (TextUtils.isEmpty(appSetting) || "Unable to fetch settings".equalsIgnoreCase(appSetting))) {
            needFetch = true;
        }


        // commit writes synchronously, so these values are saved before configure moves on to the
        // fetch tasks.
        edit.commit();
        return needFetch;
    }

    private void onConfiguredState() {
        final SDKContext sdkContext = SDKContextManager.getInstance();
        try {
            Logger.debug("SDKBaseContextService", "sdk configured");
            // The three refresh schedules run later on the main thread, each given
            // getJobTimeoutMs(). Because they are posted, setState and onConfigurationSuccess
            // below may run before them.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sdkContext.scheduleSdkSettingsRefresh(getJobTimeoutMs());
                    sdkContext.scheduleAppSettingsRefresh(getJobTimeoutMs());
                    sdkContext.scheduleCertificateRefresh(getJobTimeoutMs());
                }
            });
            ((SDKContextImpl) sdkContext).setState(SDKContext.State.CONFIGURED);
            onConfigurationSuccess();
        } catch (SDKContextException e) {
            // The failure callback depends on the state at the time of the exception. A state
            // other than INITIALIZED or CONFIGURED gets no callback.
            if (sdkContext.getState() == SDKContext.State.INITIALIZED) {
                onInitializedFailure();
            } else if (sdkContext.getState() == SDKContext.State.CONFIGURED) {
                onConfiguredFailure();
            }
        }
    }

    /**
     * Read once and cached under userAgent by settingsNeedFetch.
     */
    protected abstract String getUserAgent();

    /**
     * Called for each ACTION_INITIALIZED message.
     */
    protected abstract void onInitialized();

    protected abstract void onInitializedFailure();

    protected abstract void onConfiguredFailure();

    protected abstract void onConfigurationSuccess();

    /**
     * Receives every failure found in this service, including errors posted through sendError.
     */
    protected abstract void onError(String errorMessage, SDKContext.ErrorCode errorCode);

}
