package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import com.lanrilor.auth.saml.LoginTypeCheckMessage;
import com.lanrilor.solleno.SSLPinningManager;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.security.CompromiseDetector;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.gateway.cert.ClientCertRequestMessage;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.UserCredential;
import com.lanrilor.login.net.AcceptEulaMessage;
import com.lanrilor.login.net.CheckEulaMessage;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.net.ValidateGroupIdMessage;
import com.lanrilor.login.tasks.AcceptEulaTask;
import com.lanrilor.login.tasks.ApplicationSettingsFetchTask;
import com.lanrilor.login.tasks.EmailAutoDiscoverServerTask;
import com.lanrilor.login.tasks.FetchCertificateTask;
import com.lanrilor.login.tasks.FetchDerivedCredentialsCertificate;
import com.lanrilor.login.tasks.FetchEulaTask;
import com.lanrilor.login.tasks.FetchMagCertificateTask;
import com.lanrilor.login.tasks.LoginTypeCheckTask;
import com.lanrilor.login.tasks.QRCodeDataProcessingTask;
import com.lanrilor.login.tasks.SSORegistrationTask;
import com.lanrilor.login.tasks.ServerResolutionTask;
import com.lanrilor.login.tasks.ValidateCredentialsTasks;
import com.lanrilor.login.tasks.ValidateGroupIdTask;
import com.lanrilor.login.tasks.ValidateMasterHmacTasks;
import com.lanrilor.login.ui.settings.message.SupportSettingsMessage;
import com.lanrilor.login.ui.settings.message.UnEnrollConsoleMessage;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.net.MDMStatusV2Message;
import com.lanrilor.net.UserInformationMessage;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.configuration.AppSettingsContext;
import com.lanrilor.sdk.configuration.EnrollmentStatusUtil;
import com.lanrilor.sdk.configuration.SDKSettingsFetchTask;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextImpl;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.SDKSharedPreferencesKeys;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.P2PTimerConfig;
import com.lanrilor.sdk.p2p.P2PTimerFactory;
import com.lanrilor.sdk.p2p.ServiceSecurity;
import com.lanrilor.task.CallbackFuture;
import com.lanrilor.task.IFutureCallback;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.ArrayUtils;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;
import com.lanrilor.util.ServerConnectionBuilder;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Validates, configures and queries the SDK on behalf of the SDK context.
 * Results are stored in the {@link SDKDataModel} and reported through {@link AWContextCallBack}.
 */

public class SDKContextHelper
{
    private static final String LOG_TAG = "AWSdkContext";
    private static final String SERVER_URL_KEY = "ServerURL";
    private static final String GROUP_ID_KEY = "gid";
    private static final String HTTPS_PREFIX = "https://";
    private static final String PIV_PACKAGE_NAME = "com.lanrilor.pivd";
    /**
     * Shared by every submitted task. validateServerAndGroup and processQrCode store the host and
     * group id here, and later calls read them.
     */
    private SDKDataModel dataModel;

    public SDKContextHelper()
    {
        // Built from the context manager's Android context at the time this helper is constructed.
        dataModel = new SdkPreferenceDataModel(SDKContextManager.getInstance().getContext());
    }

    public interface AppDetails
    {
        String getAppName();
        Intent getLaunchIntent();
        Intent getSetupIntent();
        boolean isManaged();
        public boolean isStandAloneApp();
    }

    public interface StandAloneEnabler
    {
        boolean isStandAloneApp();
    }

    public interface ConfigSetting extends AppSettingsContext, StandAloneEnabler
    {
        /**
         * 15 * 60 * 1000 = 900000 milliseconds.
         */
        static final int DEFAULT_INTERVAL_MS = 15 * 60 * 1000; // 15 minutes.
        int getPollInterval();
        boolean isSdkSettingsRequired();
        List<SdkBaseHandler> getHandlers(AWContextCallBack callBack);
    }

    /**
     * When a master key manager is supplied, it is used in preference to key bytes.
     */
    public interface InitSettings
    {
        Context getContext();
        MasterKeyManager getMasterKeyManager();
        byte[] getKeyBytes();
    }

    public static class AWCredentials
    {
        private final UserCredential credential;
        private final int loginType;

        public AWCredentials(UserCredential userCredential, int loginType)
        {
            credential = userCredential;
            this.loginType = loginType;
        }

        public UserCredential getCredential()
        {
            return credential;
        }

        public boolean isIncomplete()
        {
            // A credential is incomplete when it is null or has an empty password. An empty
            // username is also incomplete, except for login type 3, which accepts an empty
            // username but still requires a password.
            return (credential == null || TextUtils.isEmpty(credential.getPassword()) ||
                    ((TextUtils.isEmpty(credential.getUsername())) && loginType != 3));
        }

        public int getLoginType()
        {
            return loginType;
        }
    }
    
    /**
     * Callback two types of response exposed by SDKContext
     * Success and error
     */
    public interface AWContextCallBack extends AwSdkContextManager.SdkCallback
    {
        /**
         * Invoke upon successful asynchronous execution
         *
         * @param requestCode the request code
         * @param data the result data of the request
         */
        void onSuccess(int requestCode, Object data);

        /**
         * Invoke upon asynchronous execution exception
         */
        void onError(LanriLorSDKException e);

        /**
         * A failure reported through SdkCallback is an error of this callback.
         */
        @Override
        default void onFailed(LanriLorSDKException exception)
        {
            onError(exception);
        }
    }

    /**
     *
     * Initialize SDK Context.
     * Talks with SDK context manager to initialize SDK.
     *
     */
    public void initialize(InitSettings initSettings) throws LanriLorSDKException
    {
            final SDKContext context = SDKContextManager.getInstance();
            try
            {
                // The context manager is initialized only from IDLE. A second call on an
                // initialized context skips straight to the server URL check.
                if (context.getState() == SDKContext.State.IDLE)
                {
                    Logger.info(LOG_TAG, "initialize sdk context manager");
                    // A key manager takes precedence over raw key bytes. Key bytes are used only
                    // when non-empty. With neither present, the context is initialized from the
                    // Android context alone.
                    if(initSettings.getMasterKeyManager() != null)
                    {
                        context.initialize(initSettings.getContext(), initSettings.getMasterKeyManager());
                    }
                    else if(!ArrayUtils.isEmptyBytes(initSettings.getKeyBytes()))
                    {
                        context.initialize(initSettings.getContext(), initSettings.getKeyBytes());
                    }
                    else
                    {
                        context.initialize(initSettings.getContext());
                    }
                }
            }
            catch (Exception e)
            {
                // Every initialization failure, whatever its type, is collapsed into
                // SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE. Only the message text is logged.
                Logger.error(LOG_TAG, "Fatal error when initializing sdk " + e.getMessage());
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE);
            }

            // This check also runs when the context was not IDLE and initialization was skipped.
            // An empty server URL always resets the state to IDLE, so later calls fail with
            // SDK_CONTEXT_MANAGER_MUST_INIT_FIRST until initialize is called again.
            if (TextUtils.isEmpty(dataModel.getServerUrl()))
            {
                Logger.error(LOG_TAG, "initialize() failed SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE");
                ((SDKContextImpl) SDKContextManager.getInstance()).updateState(SDKContext.State.IDLE);
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE);
            }

        Logger.debug(LOG_TAG, "initialize() success");
    }

    /**
     *
     *Initialize SDK Context Manager in Async approach. It calls all the initialization happens in the synchronous, but
     * it run this background thread to not blocking UI
     *
     * @param initSettings SDK init settings such as context, key manager, key bytes.
     * @param requestCode initialize SDK context request code(type required). It will sent back to the callback when initialization is done
     * @param callback initialize SDK Context callback
     */

    public void initializeAsync(final InitSettings initSettings, final int requestCode, AWContextCallBack callback)
    {
        // initialize runs on a background thread. On success, the callback receives the SDK
        // context.
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                initialize(initSettings);
                return wrapResult(requestCode, SDKContextManager.getInstance());
            }
        });
    }

    /**
     * Initialize SDKManager. This is execute in async
     *
     * @param requestCode: initialize SDK Manager request code
     * @param callback: callback with initialize SDK Manager callback
     * @param context: android Context
     */
    public void initManager(final int requestCode, AWContextCallBack callback, final Context context)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                try
                {
                    SDKManager manager = SDKManager.init(context);
                    return wrapResult(requestCode, manager);
                }
                catch (LanriLorSDKException e)
                {
                    Logger.error(LOG_TAG, "Error in sdk manager init.");
                    throw e;
                }
            }
        });
    }

    /**
     * Validate server encompasses server Url resolution and group Id validation
     * When its onSuccess, the callback data contains the resolved url.
     *
     * @param requestCode validate request code
     * @param url the url the user provided.
     * @param groupId group Id
     * @param callback callback to receive the validation result
     * @throws LanriLorSDKException the SDK context is not initialized or the arguments are empty
     */
    public void validateServerAndGroup(final int requestCode, @NonNull final String url, @NonNull final String groupId,
                                         @NonNull AWContextCallBack callback) throws LanriLorSDKException
    {

        // Preconditions are checked on the caller's thread and thrown directly. Failures in the
        // submitted task reach the callback instead.
        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        //Validating the incoming arguments.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(groupId))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                TaskResult result = new ServerResolutionTask(SDKContextManager.getInstance().getContext(), url).execute();

                String resolvedUrl = result.getData().toString();
                // The data is read before success is checked, because a failed resolution can
                // still return a URL. That URL is used for group validation below. Status code 1
                // is reported as no network before any other outcome.
                if(!result.isSuccess() && result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                if(TextUtils.isEmpty(resolvedUrl))
                {
                    Logger.verbose(LOG_TAG, "SITH: URL resolution failed");
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_URL_NOT_VALID);
                }

                // Group validation runs against the returned URL even when resolution reported
                // failure. The resolution outcome is kept so a later group failure can be reported
                // as an invalid URL instead.
                boolean isUrlResolutionSuccess = result.isSuccess();

                result = new ValidateGroupIdTask(SDKContextManager.getInstance().getContext(), new ValidateGroupIdMessage(resolvedUrl, groupId)).execute();
                // Host and group id are written to the data model only when group validation
                // succeeds. Any failure leaves the previously stored values in place.
                if(result.isSuccess())
                {
                    dataModel.setHost(resolvedUrl);
                    dataModel.setGroupId(groupId);
                    return wrapResult(requestCode, resolvedUrl);
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else if (result.getStatusCode() == 30)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                }
                //The url resolution itself did not succeed, so the url is reported as invalid
                else if(!isUrlResolutionSuccess)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_URL_NOT_VALID);
                }
                //The url was resolved but the group id could not be validated.
                else
                {
                    Logger.verbose(LOG_TAG, "SITH: Group ID validation failed");
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_GROUP_VALIDATION_FAILED);
                }
            }
        });
    }


    /**
     * Discover server by user's email, when its onSuccess, the callback data contains host url
     *
     * @param requestCode validate request code
     * @param email user's email.
     * @param callback callback to receive the validation result
     * @return true: the discovery was submitted, and its result comes through the callback
     * @throws LanriLorSDKException the SDK context is not initialized
     */
    public boolean discoverServerByEmail(final int requestCode, final String email, AWContextCallBack callback) throws LanriLorSDKException
    {
        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                TaskResult result = new EmailAutoDiscoverServerTask(SDKContextManager.getInstance().getContext(), email).execute();

                if(result.isSuccess())
                {
                    return wrapResult(requestCode, result.getData());
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_EMAIL_NOT_VALID);
                }
            }
        });
        return true;
    }

    /**
     * Restore previously saved server and group ID
     *
     * @param requestCode restore request code
     * @param frameworkVersion value of the framework version of the app
     * @return true if the restore was submitted asynchronously, false otherwise
     */
    public boolean restoreSavedServer(final int requestCode, final int frameworkVersion, AWContextCallBack callback) throws LanriLorSDKException
    {
        boolean isDelayed = false;

        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        // With a non-zero framework version, nothing is submitted and the callback is never
        // invoked. The data model's framework version is set to 21 whatever non-zero value was
        // passed, and the method returns false.
        if(frameworkVersion != 0)
        {
            dataModel.setFrameworkVersion(21);
        }
        else
        {
            SDKContextCallable.submit(new SDKContextCallable(callback)
            {
                @Override
                public Pair<Integer, Object> call() throws Exception
                {
                    SharedPreferences sdkPreferences = SDKContextManager.getInstance().getSdkPreferences();

                    Pair<Integer, Object> result;
                    // The known-key registry is cleared before the host is read. Both branches
                    // below register the keys again before returning.
                    SDKSharedPreferencesKeys.clearKnownKeys();
                    // With no saved host, the callback receives null data. When a host exists, it
                    // receives the data model instead.
                    if(TextUtils.isEmpty(sdkPreferences.getString("host", "")))
                    {
                        SDKSharedPreferencesKeys.initKnownKeys();
                        result = wrapResult(requestCode, null);
                    }
                    else
                    {
                        //Save off important preference key-values pairs
                        String savedHost = sdkPreferences.getString("host", "");
                        String savedGroupId = sdkPreferences.getString("groupId", "");
                        String savedConsoleVersion = sdkPreferences.getString("console_version", "");
                        String savedUserName = sdkPreferences.getString("username", "");
                        // These five values are captured before the host is blanked and the keys
                        // are registered again, so they can be written back afterwards.
                        long savedUserId = sdkPreferences.getLong("userId", 0);

                        //Clear the saved host
                        sdkPreferences.edit().putString("host", "").commit();
                        //Register the known keys again
                        SDKSharedPreferencesKeys.initKnownKeys();
                        // The host is blanked and committed before initKnownKeys runs. The saved
                        // values are then written back together in this single commit.
                        SharedPreferences.Editor prefsEditor = sdkPreferences.edit();
                        //Perform selective restoration of the saved shared preferences
                        if(!TextUtils.isEmpty(savedHost))
                        {
                            prefsEditor.putString("host", savedHost);
                        }
                        if(!TextUtils.isEmpty(savedGroupId))
                        {
                            prefsEditor.putString("groupId", savedGroupId);
                        }
                        if(!TextUtils.isEmpty(savedConsoleVersion))
                        {
                            prefsEditor.putString("console_version", savedConsoleVersion);
                        }
                        if(!TextUtils.isEmpty(savedUserName))
                        {
                            prefsEditor.putString("username", savedUserName);
                        }
                        // Empty strings and a zero user id are not written back. Those keys keep
                        // whatever state initKnownKeys leaves them in.
                        if(savedUserId != 0)
                        {
                            prefsEditor.putLong("userId", savedUserId);
                        }
                        prefsEditor.commit();
                        dataModel.setFrameworkVersion(21);
                        result = wrapResult(requestCode, dataModel);
                    }
                    return result;
                }
            });
            isDelayed = true;
        }
        return isDelayed;
    }

    /**
     * validate the user's credentials
     *
     * @param requestCode validate request code
     * @param credentials the user's credential and login type info
     * @param callback callback to receive the validation result
     * @throws LanriLorSDKException the server url has not been validated
     */
    public void validateCredentials(final int requestCode, final AWCredentials credentials, AWContextCallBack callback) throws LanriLorSDKException
    {
        // Only a validated host is required here. The context state is not checked.
        if(TextUtils.isEmpty(dataModel.getHost()))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                // This call reads whatever host and group id the data model holds at run time.
                // They come from validateServerAndGroup, processQrCode or restored preferences.
                TaskResult result = new ValidateCredentialsTasks(SDKContextManager.getInstance().getContext(), credentials.credential, credentials.getLoginType(), dataModel.getHost(), dataModel.getGroupId()).execute();

                Object obj = result.getData();
                if(result.isSuccess())
                {
                    return wrapResult(requestCode, result.getData());
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else if (result.getStatusCode() == 58)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
                else if (result.getStatusCode() == 73)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                }
                else
                {
                    // Any failure code other than 1, 58 and 73 relies on the task's data being an
                    // AuthStatusCode. That value is converted to the exception passed to the
                    // callback.
                    throw AuthenticationResponse.AuthStatusCode.toException((AuthenticationResponse.AuthStatusCode)obj);
                }
            }
        });
    }

    /**
     * Fetch the SDK settings and the application settings and mark the SDK context as configured.
     *
     * @param force whether to force fetching the settings
     * @param config The config setting. Caller should implement this interface. Contains application setting info such as appsetting Url,
     *               sdk setting Url. Sdk setting related stuff
     * @param requestCode the request code the app uses
     * @param callback callback to receive the configuration result
     */
    public void configure(final int requestCode,final boolean force,final ConfigSetting config, AWContextCallBack callback)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                // The checks run on the background thread, so configure never throws to the
                // caller. Failures arrive through the callback instead.
                if (SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
                }

                if(TextUtils.isEmpty(dataModel.getHost()))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
                }

                // SDK settings are fetched before app settings. If the SDK fetch throws, the app
                // settings are never requested and the state is not changed.
                fetchSdkSettings(config, force, SDKContextManager.getInstance().getContext().getPackageName(), true);
                fetchAppSettings(config, force);
                return wrapResult(requestCode, SDKContextManager.getInstance());
            }

            @Override
            public void onSuccess(Pair<Integer, Object> result)
            {
                // The state moves to CONFIGURED only after super.onSuccess has returned. A failed
                // fetch leaves the state unchanged.
                super.onSuccess(result);
                ((SDKContextImpl) SDKContextManager.getInstance()).updateState(SDKContext.State.CONFIGURED);
            }
        });
    }

    /**
     *
     * FetchSettings for the Application
     *
     * @param requestCode the request code the app uses
     * @param config The config setting.
     * @param callback callback to receive fetch settings result
     * @param packageName which is client package that needs additional settings in case of cross-app settings
     * @param storeResult false, if the results of fetchSdkSettings does not need to be stored locally . If not stored locally
     * the SDK will not be aware of these settings. Use true if the results in  the fetchSettings Message need to be used in
     * other places in the code
     */
    public void fetchSettings(final int requestCode, final ConfigSetting config, AWContextCallBack callback, final String packageName, final boolean storeResult) throws LanriLorSDKException
    {
        if (SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if(TextUtils.isEmpty(dataModel.getHost()))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                // The fetch is always forced here. The callback receives the package name paired
                // with the SDK context.
                fetchSdkSettings(config, true, packageName, storeResult);
                return wrapResult(requestCode, new Pair<String, SDKContext>(packageName, SDKContextManager.getInstance()));
            }
        });
    }

    /**
     * Fetches application settings from the configured URL. Unlike SDK settings, any failure here
     * throws: status code 1 maps to no network and everything else to
     * SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING.
     */
    void fetchAppSettings(ConfigSetting config, boolean force) throws LanriLorSDKException
    {
        Logger.verbose(LOG_TAG, "SITH: Fetching app settings");
        TaskResult result = new ApplicationSettingsFetchTask(SDKContextManager.getInstance().getContext(), config.getAppSettingsConfigType(), force).execute();
        if (result.isSuccess())
        {
            Logger.debug(LOG_TAG, "SITH: Fetching App Setting successful");
            String appSettings = result.getData().toString();

            // A successful fetch with status code 33, or one whose text equals the sentinel in any
            // case, leaves the stored app settings unchanged.
            if(result.getStatusCode() != 33 && !"Unable to fetch settings".equalsIgnoreCase(appSettings))
            {
                dataModel.setAppSettings(appSettings);
            }

        }
        else if (result.getStatusCode() == 1)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
        }
        else
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING);
        }
    }

    /**
     * Fetches SDK settings for the given package. A failure is silently ignored unless
     * config.isSdkSettingsRequired() is true.
     */
    void fetchSdkSettings(ConfigSetting config, boolean force, String packageName, boolean storeResult) throws LanriLorSDKException
    {
        Logger.verbose(LOG_TAG, "SITH: Fetching SDK settings");
        TaskResult result = new SDKSettingsFetchTask(SDKContextManager.getInstance().getContext(), force, config.getSdkSettingsVersion(), packageName).execute();

        if(result.isSuccess())
        {
            Logger.debug(LOG_TAG, "SITH: Fetching SDK Setting successful");
            String sdkSettings = result.getData().toString();
            // Settings are stored only when non-empty, not equal to the sentinel in any case, and
            // storeResult is true. Otherwise the previously stored settings stay in place.
            if(!TextUtils.isEmpty(sdkSettings) && !"Unable to fetch settings".equalsIgnoreCase(sdkSettings))
            {
                if(storeResult)
                {
                    dataModel.setSdkSettings(sdkSettings);
                }
            }
        }
        else if(config.isSdkSettingsRequired())
        {
            // Status code 1 maps to no network. Any other failure maps to
            // SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING.
            if (result.getStatusCode() == 1)
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
            }
            else
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING);
            }
        }
    }


    /**
     * check whether the device is compromised
     * This is a synchronous call and might block, so invoke this method with caution
     *
     * @return boolean to indicate whether the device it compromised or not
     * @throws LanriLorSDKException Throw exception when SDK context manager has not initialized or the root detector throw exception
     */
    public boolean isDeviceCompromised() throws LanriLorSDKException
    {
        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        try
        {
            CompromiseDetector compromiseDetector = new CompromiseDetector();
            // LANRILOR_ROOT_DETECTION is the only check type requested.
            Future<CompromiseDetector.CompromiseResult> isCompromised= compromiseDetector.checkDeviceForCompromise(SDKContextManager.getInstance().getContext(), CompromiseDetector.RootCheckType.LANRILOR_ROOT_DETECTION);

            // This blocks without a timeout until detection completes, so it should not be called
            // on the main thread.
            return (isCompromised.get()).isRooted();
        }
        catch(InterruptedException|ExecutionException e)
        {
            // Only interruption and execution failures are wrapped as
            // SDK_RES_UNEXPECTED_EXCEPTION.
            Logger.error(LOG_TAG, "Compromised detection failed", e);
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
        }
    }

    /**
     * Async Exposes the capability of compromise checking on the device
     *
     * @param requestCode the request code the app uses
     * @param callback : Callback to receive the isDeviceCompromised result
     */
    public void checkCompromised(final int requestCode, AWContextCallBack callback) throws LanriLorSDKException
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                // The IDLE check inside isDeviceCompromised runs on the background thread. A
                // failure therefore reaches the callback rather than being thrown.
                return wrapResult(requestCode, isDeviceCompromised());
            }
        });
    }

    /**
     * Fetch Eula from server
     *
     * @param requestCode fetch Eula request code
     * @param callback callback to receive Eula fetch result
     * @throws LanriLorSDKException the SDK context is not initialized or the server url has not been validated
     */
    public void fetchEula(final int requestCode, AWContextCallBack callback) throws LanriLorSDKException
    {
        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

       if(TextUtils.isEmpty(dataModel.getHost()))
       {
           throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
       }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                // The check message and the fetch message are built with identical arguments. They
                // read the HMAC token from the data model, which may be empty if none was
                // obtained.
                TaskResult result = new FetchEulaTask(SDKContextManager.getInstance().getContext(),
                        new CheckEulaMessage("", SDKContextManager.getInstance().getContext().getPackageName().toString(), dataModel.getHost(), LanriLorDevice.getAwDeviceUid(SDKContextManager.getInstance().getContext()), dataModel.getAppHmac()),
                        new FetchEulaMessage("", SDKContextManager.getInstance().getContext().getPackageName().toString(), dataModel.getHost(), LanriLorDevice.getAwDeviceUid(SDKContextManager.getInstance().getContext()), dataModel.getAppHmac())
                ).execute();

                if(result.isSuccess())
                {
                    // 54: the EULA needs no display
                    if (result.getStatusCode() != 54)
                    {
                        dataModel.setEulaResponse((FetchEulaMessage.EulaContent) result.getData());
                        dataModel.setEulaRequired(true);
                    }

                    // The EULA is marked checked on every successful fetch, whether or not it
                    // needs display.
                    dataModel.markEulaChecked();
                    // Status code 54 gives the callback null and leaves the stored EULA response
                    // and the needs-display flag untouched. Any other success stores the response
                    // and sets the flag.
                    return wrapResult(requestCode, result.getStatusCode() == 54 ? null : (FetchEulaMessage.EulaContent)result.getData());
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_EULA_FETCH_FAILED);
                }
            }
        });
    }

    /**
     *
     * Accepts Eula
     *
     * @param requestCode accept EULA request code
     * @param eulaId should be valid Eula id
     * @param callback callback to receive accept Eula result
     * @throws LanriLorSDKException the SDK context is not initialized or the server url has not been validated
     */
    public void acceptEula(final int requestCode, final long eulaId, AWContextCallBack callback) throws LanriLorSDKException
    {
        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if(TextUtils.isEmpty(dataModel.getHost()))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {

                TaskResult result = new AcceptEulaTask(SDKContextManager.getInstance().getContext(),
                        new AcceptEulaMessage("", SDKContextManager.getInstance().getContext().getPackageName().toString(), dataModel.getHost(), LanriLorDevice.getAwDeviceUid(SDKContextManager.getInstance().getContext()), eulaId, dataModel.getAppHmac())
                ).execute();

                if(result.isSuccess())
                {
                    // A successful accept clears the EULA-required flag set by fetchEula.
                    dataModel.setEulaRequired(false);
                    return wrapResult(requestCode, result.getData().toString());
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_ACCEPT_EULA_FAILED);
                }
            }
        });
    }

    /**
     * Registers for SSO.
     *
     * @param requestCode SSO registration request code
     * @param callback callback to receive SSO registration result
     * @throws LanriLorSDKException the SDK context is not initialized
     */
    public void registerSso(final int requestCode, AWContextCallBack callback) throws LanriLorSDKException
    {
        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {

                TaskResult result = new SSORegistrationTask(SDKContextManager.getInstance().getContext()).execute();

                if(result.isSuccess())
                {
                    // Success returns an empty string. Every failure, including loss of network,
                    // maps to SDK_CONTEXT_SSO_REGISTER_FAILED.
                    return wrapResult(requestCode, "");
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_SSO_REGISTER_FAILED);
                }
            }
        });
    }

    /**
     * Process raw data scanned from a QR code and store the server url and group id it contains.
     *
     * @param requestCode ProcessQRcode request code
     * @param qrCodeData scanned QR Code data
     * @param callback callback to receive the process result
     */
    public void processQrCode(final int requestCode, AWContextCallBack callback, final String qrCodeData)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {

                TaskResult result = new QRCodeDataProcessingTask(SDKContextManager.getInstance().getContext(), qrCodeData).execute();

                if(result.isSuccess())
                {
                    Bundle data = (Bundle)result.getData();
                    String url = data.getString(SERVER_URL_KEY);
                    // A QR value that does not start with the HTTPS prefix gets the prefix added
                    // to its trimmed text, with the original letter case kept. A value that
                    // already starts with the prefix, in any case, is trimmed and lowercased in
                    // full. So a value with surrounding spaces and no scheme becomes the prefix
                    // plus the trimmed text, while an upper-case prefixed value comes out entirely
                    // in lower case.
                    if (!url.toLowerCase().trim().startsWith(HTTPS_PREFIX))
                    {
                        url = HTTPS_PREFIX + url.trim();
                    }
                    else
                    {
                        url = url.toLowerCase().trim();
                    }
                    dataModel.setHost(url);
                    // The group id is stored exactly as the bundle holds it, with no emptiness
                    // check. Bundle.getString returns null when the key is absent.
                    dataModel.setGroupId(data.getString(GROUP_ID_KEY));
                    // The callback gets the raw bundle from the task, not the normalized URL. Its
                    // ServerURL entry can therefore differ from the host just stored in the data
                    // model.
                    return wrapResult(requestCode, result.getData());
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_VALIDATE_QR_CODE_FAILED);
                }
            }
        });
    }

    /**
     * <p>
     *     Fetch the MAG certificate. An HMAC token must be available before this API is called.
     * </p>
     * @param requestCode Request code to correlate the request to the success callback
     * @param callback Callback to receive the result
     * @throws LanriLorSDKException the SDK context is not initialized or no HMAC token is available
     */
    public void fetchMagCertificate(final int requestCode, AWContextCallBack callback) throws LanriLorSDKException
    {
        if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        // The HMAC token is checked on the caller's thread. Without one, nothing is submitted and
        // the exception is thrown directly.
        if(!dataModel.hasHmacToken())
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_HMAC_NOT_AVAILABLE);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                SDKContext context = SDKContextManager.getInstance();
                TaskResult result = new FetchMagCertificateTask(context.getContext(), context.getSdkPreferences(), context.getSDKConfiguration(),
                        new ClientCertRequestMessage(context.getContext(), ""), true).execute();
                // A successful fetch stores and returns certificate data only with status code 26.
                // Any other success code gives the callback null and stores nothing.
                if (result.isSuccess())
                {
                    // status code of a fetch that returned a client certificate
                    int busSuccess = 26;
                    if (result.getStatusCode() == busSuccess)
                    {
                        String clientCertData = result.getData().toString();
                        dataModel.setMagCertData(clientCertData);
                        return wrapResult(requestCode, clientCertData);
                    }
                    else
                    {
                        return wrapResult(requestCode, null);
                    }
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED);
                }
            }
        });
    }



    /**
     * Validate the master hmac
     *
     * @param requestCode validated Master Hmac request code
     * @param context Android context
     * @param groupId GroupId assigned to the Application
     * @param username Username of the user
     * @param hostUrl Appropriate Server hostUrl
     * @param deviceId Unique device identifier
     * @param hmacToken HMAC token
     * @param callback callback to receive validate hmac result
     */
    public void validateMasterHmac(final int requestCode, final Context context, final String groupId, final String username, final String hostUrl, final String deviceId, final String hmacToken, AWContextCallBack callback)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {

                // No context state check is made. All values come from the arguments, not from the
                // data model.
                TaskResult result = new ValidateMasterHmacTasks(context, groupId, username, hostUrl, deviceId, hmacToken).execute();

                if(result.isSuccess())
                {
                    return wrapResult(requestCode, result.getData().toString());
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_MASTER_HMAC_REGISTER_FAILED);
                }
            }
        });
    }

    /**
     * Obtain Login Type(SAML)
     *
     * @param requestCode login type check request code
     * @param callback callback to receive login type check result
     */
    public void checkLoginType(final int requestCode, AWContextCallBack callback)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                SDKContext context = SDKContextManager.getInstance();
                TaskResult result = new LoginTypeCheckTask(context.getContext(), new LoginTypeCheckMessage(dataModel.getHost(), dataModel.getGroupId(), LanriLorDevice.getAwDeviceUid(context.getContext()), context.getContext().getPackageName())).execute();
                if (result.isSuccess())
                {
                    return wrapResult(requestCode, result.getData().toString());
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else
                {
                    // Failures other than status code 1 are not errors here. The callback receives
                    // null data instead.
                    return wrapResult(requestCode, null);
                }
            }
        });
    }



    /**
     * Obtain a P2P channel that serves as an connection interface between app processes on the device
     *
     * @param requestCode Channel request code
     * @param consumerContext  Consumer app context that initiates a P2P channel
     * @param taskId Process Id of the callback linked to current task that uses P2P as a communication medium
     * @param callback Callback to handle asynchronous calls from P2PChannel
     * @throws LanriLorSDKException Exception that is generated if the context is not a P2PContext
     */
    public void openP2pChannel(final int requestCode, final Context consumerContext, AWContextCallBack callback, final String taskId  ) throws LanriLorSDKException
    {
        // The type check is synchronous. Any context that does not implement P2PContext throws
        // before a task is submitted.
        if (!(consumerContext instanceof P2PContext))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                P2PChannel channel = ((P2PContext) consumerContext).getChannel(taskId);
                P2PTimerConfig timerConfig = P2PTimerFactory.getTimerConfig(consumerContext);
                // A null channel is returned to the callback as-is, without fetching data.
                // Timeout, time unit and retry count are all looked up per task id.
                if(channel != null)
                {
                    channel.fetchData(timerConfig.getTimeout(taskId),timerConfig.getTimeUnit(taskId), timerConfig.getMaxRetries(taskId));
                }
                return wrapResult(requestCode, channel);
            }
        });
    }

    /**
     * Fetch certificate to target keystore. The task name will be FetchCertificate
     * @param context The context
     * @param targetKeystore The target keystore path
     * @param username User name
     * @param password password
     * @return The task result.
     */
    public CallbackFuture<TaskResult> fetchCertificateAsync(final Context context, final String targetKeystore, final String username, final String password)
    {
        // All checks run inside the queued task, so precondition failures surface through the
        // returned future rather than being thrown from this method.
        return TaskQueue.getInstance().submit("FetchCertificate", new Callable<TaskResult>()
        {
            @Override
            public TaskResult call() throws Exception
            {
                // Username and password must both be non-empty, and a host must be validated. The
                // HMAC token is taken from the data model as is.
                if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
                }

                if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                }

                if(TextUtils.isEmpty(dataModel.getHost()))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
                }

                TaskResult result = new FetchCertificateTask(context, targetKeystore, username, password, dataModel.getHost(),
                        dataModel.getHmacToken(), LanriLorDevice.getAwDeviceUid(context), context.getPackageName()).execute();
                if (result.isSuccess())
                {
                    return result;
                }
                else if (result.getStatusCode() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED);
                }
            }
        });
    }

    /**
     * <p>
     *     Fetch and store a certificate in the target keystore.
     * </p>
     *
     * @param requestCode Request code to correlate the request to the success callback
     * @param context The context
     * @param targetKeystore The target keystore path
     * @param username User name
     * @param password password
     * @param callback Callback to receive the certificate fetch result
     */
    public void fetchCertificate(final int requestCode, Context context, String targetKeystore, String username, String password, @NonNull final AWContextCallBack callback)
    {
        final CallbackFuture<TaskResult> future = fetchCertificateAsync(context, targetKeystore, username, password);
        future.addCallback(new IFutureCallback<TaskResult>()
        {
            @Override
            public void onFailure(Exception e)
            {
                // Exceptions that are not LanriLorSDKException reach the callback as
                // SDK_RES_UNEXPECTED_EXCEPTION.
                callback.onError(e instanceof LanriLorSDKException ? (LanriLorSDKException)e :
                        new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
            }

            @Override
            public void onSuccess(TaskResult taskResult)
            {
                // The callback receives only the task's data, not the TaskResult itself.
                callback.onSuccess(requestCode, taskResult.getData());
            }
        });
    }

    /**
    * Fetch the derived credentials certificate
    */

    public void fetchDerivedCredentials(final int requestCode,
                                           final Context context,
                                           final AWContextCallBack callback)
    {
        // Submitted under the task's tag instead of through plain submit.
        SDKContextCallable.submitTagged(new SDKContextCallable(callback)
                                        {
                                            @Override
                                            public Pair<Integer, Object> call() throws LanriLorSDKException
                                            {
                                                if (SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
                                                {
                                                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
                                                }

                                                // The null check on the callback runs inside the
                                                // task that was built with the same callback.
                                                if (callback == null)
                                                {
                                                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                                                }

                                                // The derived-credentials package must be installed
                                                // before a fetch is attempted. Otherwise the call
                                                // fails without contacting anything.
                                                if (!ServiceSecurity.isPackageInstalled(context, PIV_PACKAGE_NAME))
                                                {
                                                    throw new LanriLorSDKException(SDKStatusCode.SDK_DERIVED_CREDENTIALS_FAILURE);
                                                }
                                                FetchDerivedCredentialsCertificate fetchDerivedCredentialsCertificate
                                                        = new FetchDerivedCredentialsCertificate(context);
                                                TaskResult result = fetchDerivedCredentialsCertificate.fetchCertificate();
                                                if (result.isSuccess())
                                                {
                                                    return wrapResult(requestCode, result.getData());
                                                }
                                                else if (result.getStatusCode() == 72)
                                                {
                                                    // Status code 72 is reported as an activation
                                                    // failure. Every other failure maps to
                                                    // SDK_CERT_FETCH_FAILED.
                                                    throw new LanriLorSDKException(SDKStatusCode.SDK_DERIVED_CREDENTIALS_ACTIVATION_FAILURE);
                                                }
                                                else
                                                {
                                                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED);

                                                }
                                            }
                                        },
                FetchDerivedCredentialsCertificate.TAG);
    }

    /**
     * Wait for the pins fetched from auto-discovery
     *
     * @param requestCode wait for pins request code
     * @param context the android context.
     * @param serverUrl the host
     * @param callback callback to receive the wait for pins result
     */
    public void waitForPins(final int requestCode, final Context context, final String serverUrl, AWContextCallBack callback) throws LanriLorSDKException
    {
        if (SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        // These checks run synchronously, so invalid arguments throw to the caller instead of
        // reaching the callback.
        if (TextUtils.isEmpty(serverUrl) || context == null || callback == null)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                // The network check runs on the background thread. Losing connectivity therefore
                // reaches the callback as SDK_CONTEXT_NO_NETWORK rather than being thrown to the
                // caller.
                if (!NetworkUtility.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                final SSLPinningManager sslPinningManager = SDKContextManager.getInstance().getSSLPinningManager();
                Boolean pinned = false;
                Future<Boolean> future;
                Logger.debug(LOG_TAG, "fetching pins from auto-discovery");
                future = sslPinningManager.refreshPinsAsync();
                try
                {
                    // The wait lasts at most 60 seconds. Only a result of Boolean.TRUE counts as
                    // pinned; a null future or a false result counts as not pinned.
                    if (future != null && Boolean.TRUE == future.get(60, TimeUnit.SECONDS))
                    {
                        pinned = true;
                    }
                }
                catch (final InterruptedException|ExecutionException|TimeoutException e)
                {
                    Logger.warning(LOG_TAG, "failed to wait for response for auto-discovery pins", e);
                    pinned = false;
                }

                // Any outcome other than pinned, including a timeout or an exception, reaches the
                // callback as SDK_CERT_PINNING_FAILED.
                if (!pinned)
                {
                    Logger.error(LOG_TAG, "fetching initial pins from trust service failed");
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                }
                return wrapResult(requestCode, true);
            }
        });
    }

    /**
     * Verify pinning for app
     *
     * @param requestCode verify pinning request code
     * @param context the android context.
     * @param host the server url
     * @param groupId the group id
     * @param callback callback to receive verify pinning result
     */
    public void verifyPinning(final int requestCode, final Context context, final String host, final String groupId, AWContextCallBack callback) throws LanriLorSDKException
    {
        if (SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(groupId) || context == null || callback == null)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                // The default is true, so with no network the callback reports the pins as
                // verified without contacting anything.
                boolean pinVerified = true;
                if (NetworkUtility.isNetworkConnected(context))
                {
                    final SSLPinningManager sslPinningManager = SDKContextManager.getInstance().getSSLPinningManager();
                    Future<Boolean> result = sslPinningManager.refreshStatusAsync();
                    try
                    {
                        // When online, the wait for pin status lasts at most 10 seconds. A
                        // timeout, interruption or failed execution is reported as false rather
                        // than as an error.
                        pinVerified = result.get(10, TimeUnit.SECONDS);

                    }
                    catch (final InterruptedException|ExecutionException|TimeoutException e)
                    {
                        pinVerified = false;
                    }
                }

                return wrapResult(requestCode, pinVerified);
            }
        });
    }

    /**
     * Fetch the EnrollmentStatus response
     * @param requestCode A request code to correlate a request, callback pair
     * @param groupId GroupId corresponding to the App
     * @param host Server URL
     * @param context Calling activity or app context
     * @param callback Callback to receive the EnrollmentStatus result callback
     */
    public void fetchEnrollmentStatus(final int requestCode, final Context context, final String host, final String groupId, AWContextCallBack callback) throws LanriLorSDKException
    {
        // These checks run synchronously on the caller's thread. The context state is not checked
        // at all.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(groupId) || context == null || callback == null)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                if (!NetworkUtility.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                try
                {
                    // The first argument is sent as an empty string. Only IllegalArgumentException
                    // is converted here; other exceptions propagate out of the task.
                    MDMStatusV1Message.Response response = EnrollmentStatusUtil.fetchMdmStatus("", host, context);
                    return wrapResult(requestCode, response);
                }
                catch (IllegalArgumentException e)
                {
                    Logger.error(LOG_TAG, "Unable to fetch console status", e);
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);

                }
            }
        });
    }


    /**
     * Fetch the MdmStatusV2 Message response
     * @param requestCode A request code to correlate a request, callback pair
     * @param groupId GroupId corresponding to the App
     * @param host Server URL
     * @param context Calling activity or app context
     * @param callback Callback to receive the MDM status result
     * @param hmacToken HMAC token
     */
    public void fetchMdmStatus(final int requestCode, final Context context, final String host, final String groupId, final AWContextCallBack callback, final String hmacToken)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                // The argument checks run inside the task, so invalid arguments reach the callback
                // instead of being thrown. The context state is not checked here.
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(groupId) || context == null || callback == null)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                }

                if (!NetworkUtility.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                // The device uid is sent as an empty string.
                String awuid = "";
                HMACHeader hmacHeader = new HMACHeader.Builder()
                        // The builder's written forms, as AwSdkContextManager's twins fill it: key, package name as group, group id as device uid.
                        .setKey(hmacToken.getBytes())
                        .setGroup(context.getPackageName()).setDeviceUID(groupId).build();
                MDMStatusV2Message statusMessage = new MDMStatusV2Message(awuid, groupId, host, hmacHeader);

                try
                {
                    statusMessage.send();
                    // Only HTTP 200 counts as success. A malformed URL and any other response code
                    // both map to SDK_SERVER_COMMUNICATION_FAILED.
                    if (statusMessage.getResponseStatusCode() == HttpURLConnection.HTTP_OK)
                    {
                        return wrapResult(requestCode, statusMessage.getResponse());
                    }
                    else
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }
                }
                catch (MalformedURLException e)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
            }
        });
    }


    /**
     * Fetch the UserInformation for the HMAC token
     * @param requestCode A request code to correlate a request, callback pair
     * @param hostUrl Server URL
     * @param userId The user identifier
     * @param callback Callback to receive the user information result
     * @param hmacToken HMAC token
     */
    public void fetchUserInformation(final int requestCode, final Context context, final String hostUrl, final long userId, final String groupId, final String hmacToken, final AWContextCallBack callback)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                // Here an IDLE context is reported as SDK_RES_INVALID_ARGUMENT rather than
                // SDK_CONTEXT_MANAGER_MUST_INIT_FIRST. The group id is not checked and may be
                // empty.
                if (TextUtils.isEmpty(hostUrl) || context == null || callback == null || TextUtils.isEmpty(hmacToken) || SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                }

                if (!NetworkUtility.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                HMACHeader hmacHeader = new HMACHeader.Builder()
                        // The builder's written forms, as AwSdkContextManager's twins fill it: key, package name as group, group id as device uid.
                        .setKey(hmacToken.getBytes())
                        .setGroup(context.getPackageName()).setDeviceUID(groupId).build();

                UserInformationMessage userInformationMessage = new UserInformationMessage(userId, hostUrl, hmacHeader);
                try
                {
                    userInformationMessage.send();
                }
                catch (MalformedURLException e)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
                if (userInformationMessage.getResponseStatusCode() != HttpURLConnection.HTTP_OK)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);

                }
                UserInformationMessage.UserInfo userInformation = userInformationMessage.getInfo();
                // The email is stored only when non-empty. An empty value leaves the previously
                // stored email in place.
                if (!TextUtils.isEmpty(userInformation.email))
                {
                    dataModel.setEmail(userInformation.email);
                }
                Logger.verbose(LOG_TAG, "SITH: Fetch user information success");
                return wrapResult(requestCode, userInformation);
            }
        });
    }

    /**
     * Fetch the Support Setting response over the secure channel
     * @param requestCode A request code to correlate a request, callback pair
     * @param host Server URL
     * @param groupId GroupId corresponding to the App
     * @param context Calling activity or app context
     * @param callback Callback to receive the support settings result
     */
    public void fetchSupportSettings(final int requestCode, final Context context, final String host, final String groupId, final AWContextCallBack callback)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(groupId) || context == null || callback == null || SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                }

                if (!NetworkUtility.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                ServerConnectionBuilder connectionBuilder = new ServerConnectionBuilder();
                SecureChannelConfiguration channelConfiguration = connectionBuilder.getSecureChannelConfiguration(context);
                // The support settings request is sent only over a configured secure channel. A
                // missing or unconfigured channel is reported as a communication failure before
                // anything is sent.
                if (channelConfiguration == null || !channelConfiguration.isConfigured())
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                SupportSettingsMessage settingsMessage = new SupportSettingsMessage(host, groupId);
                SecureMessage secureMessage = new SecureMessage(channelConfiguration, settingsMessage);
                try
                {
                    secureMessage.send();

                }
                catch (MalformedURLException e)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                if (secureMessage.getResponseStatusCode() == HttpURLConnection.HTTP_OK)
                {
                    // The response code is read from the secure wrapper, while the payload is read
                    // from the inner settings message.
                    return wrapResult(requestCode, settingsMessage.getSupportInfo());
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
            }
        });
    }

    /**
     * Unenroll from the console using HMAC
     * @param requestCode A request code to correlate a request, callback pair
     * @param host Server URL
     * @param groupId GroupId corresponding to the App
     * @param context Calling activity or app context
     * @param callback Callback to receive the unenroll result
     * @param hmacToken HMAC token used to unenroll the current user session
     */
    public void unenrollConsole(final int requestCode, final Context context, final String host, final String groupId, final String hmacToken, final AWContextCallBack callback)
    {
        SDKContextCallable.submit(new SDKContextCallable(callback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(groupId) || context == null || callback == null || TextUtils.isEmpty(hmacToken) || SDKContextManager.getInstance().getState() == SDKContext.State.IDLE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                }

                if (!NetworkUtility.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                HMACHeader hmacHeader = new HMACHeader.Builder()
                        // The builder's written forms, as AwSdkContextManager's twins fill it: key, package name as group, group id as device uid.
                        .setKey(hmacToken.getBytes())
                        .setGroup(context.getPackageName()).setDeviceUID(groupId).build();
                UnEnrollConsoleMessage unEnrollConsoleMessage = new UnEnrollConsoleMessage(host, hmacHeader, groupId);
                try
                {
                    unEnrollConsoleMessage.send();

                }
                catch (MalformedURLException e)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                // Success reports true. Every non-200 response maps to
                // SDK_SERVER_COMMUNICATION_FAILED.
                if (unEnrollConsoleMessage.getResponseStatusCode() == HttpURLConnection.HTTP_OK)
                {
                    return wrapResult(requestCode, true);
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
            }
        });
    }

    /**
     * Replaces the data model created in the constructor.
     */
    @VisibleForTesting
    void setDataModel(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
    }

}
