/*
 * Drives the SDK's setup and its exchanges with the management server on behalf of a host app. It
 * initializes the shared SDKContext, resolves and stores the server URL and group id,
 * authenticates users, handles the EULA, fetches SDK, app and custom settings, fetches
 * certificates and pins, and queries peer channels. Most public methods first check the SDKContext
 * state and, where needed, that the data model already holds a server URL. They then wrap the real
 * work in an SDKContextCallable, whose call() result is paired with the caller's request id for an
 * SdkCallback. The dataModel field is the state the methods share; callables read it through
 * getDataModel when they run, so a model swapped in by setDataModel or initSdkDataModel is the one
 * they use. The expected order is initializeSdkContext first, then a host stored through
 * validateAndStoreGroup or validateQrCode, then the authentication, EULA and settings calls that
 * demand a non-empty server URL.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import annotations.Dimension;
import annotations.NonNull;
import annotations.Nullable;
import annotations.VisibleForTesting;
import annotations.WorkerThread;

import com.lanrilor.core.BuildConfig;

import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.P2PTimeoutConfig;
import app.channel.SessionUtils;
import utils.PackageUtils;
import app.channel.TimeoutConfigProvider;

import codec.BootSeed;
import codec.CharCursor;
import codec.CharMapper;
import codec.ClassSeed;
import codec.HeapSeed;
import codec.IndexDecoder;
import codec.KeyDecoder;
import codec.KeyTable;
import codec.MaskDecoder;
import codec.OffsetDecoder;
import codec.PairDecoder;
import codec.ProcessSeed;
import codec.RuntimeSeed;
import codec.ShiftDecoder;
import codec.StackSeed;
import codec.SuffixDecoder;
import codec.TagDecoder;
import codec.ThreadSeed;
import codec.TimeSeed;
import codec.XorDecoder;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.security.CompromiseDetector;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.Credentials2;
import com.lanrilor.login.net.AcceptEulaMessage;
import com.lanrilor.login.net.CheckEulaMessage;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.net.ValidateGroupIdMessage;
import com.lanrilor.login.ui.settings.message.SupportSettingsMessage;
import com.lanrilor.login.ui.settings.message.UnEnrollConsoleMessage;
import com.lanrilor.net.AppStatus;
import com.lanrilor.net.AppStatusInfo;
import com.lanrilor.net.AppStatusReporter;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.net.MDMStatusV2Message;
import com.lanrilor.net.OpAppStatusData;
import com.lanrilor.net.UserInformationMessage;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.certificate.DefaultSCEPCertificateFetcher;
import com.lanrilor.sdk.configuration.AppStatusHelper;
import com.lanrilor.sdk.configuration.EnrollmentStatusUtil;
import com.lanrilor.sdk.configuration.SdkProfileHolder;
import com.lanrilor.sdk.configuration.SettingsFetchTask;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextImpl;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.sdk.emm.State;
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.storage.SDKKeyStoreUtils;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;

import app.SdkModule;

import emm.EmmStatusChecker;
import emm.EmmStatusResult;

import com.lanrilor.crypto.MasterKeyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;

import app.solleno.PinningState;

import com.lanrilor.login.tasks.AcceptEulaTask;
import app.resolve.ActivationQrTask;
import app.resolve.ApplicationSettingsFetchTask;
import app.resolve.CheckEulaTask;
import app.resolve.DerivedCredentialsCertificateFetcher;
import app.resolve.FetchCertificateTask;
import app.resolve.LoginTypeCheckTask;
import resolve.RegisterHmacTask;
import app.resolve.SdkSetupTask;
import app.resolve.ServerResolutionTask;
import app.resolve.ServerUrlByEmailTask;
import app.resolve.ValidateCredentialsTask;
import app.resolve.ValidateGroupIdTask;

import app.certificate.CertificateFetcher;

import app.preferences.secure.AllowedKeys;
import app.preferences.secure.SDKContextHolder;

import sec.ServiceLocator;

import app.task.CallbackFuture;
import app.task.FullCallback;
import app.task.TaskScheduler;

import com.lanrilor.util.AppPermissionUtility;
import app.util2.ArrayUtils;
import app.util2.ByteArrayUtilsKt;
import util.ErrorReporter;
import util.Logger;
import app.util2.NetworkUtils;
import app.util2.ServerConnectionBuilder;

/**
 * Instance methods share the dataModel field below. The static helpers and rethrow need no
 * instance, and the anonymous callables reach the enclosing instance through
 * AwSdkContextManager.this.
 */
public class AwSdkContextManager
{
    public static final int STATUS_SUCCESS = 0;

    /**
     * Task status that several result mappings treat as a lost network. registerDeviceWithServer,
     * registerHmacWithMaster, acceptEula and fetchEula compare against this constant.
     * authenticateUser, validateEmail, validateGroupId, fetchSdkSettings and fetchAppSettings
     * compare against the literal 1 with the same meaning. resolveServerUrl uses 2 for that case
     * instead.
     */
    public static final int STATUS_FAILURE = 1;

    /**
     * Package that fetchCertFromPivd requires to be installed before it delegates to
     * DerivedCredentialsCertificateFetcher. When the package is absent, the method returns a
     * failed TaskResult with status 74 instead of throwing.
     */
    public static final String PIVD_PACKAGE_NAME = "com.bradaria.pivd";

    /**
     * Default passed to SharedPreferences.getString in migrateOldSdkData, so a key that is not
     * present reads as empty and TextUtils.isEmpty treats it like a blank stored value.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Scheme that validateQrCode puts in front of the check-in URL. The comparison is made on a
     * lowercased, trimmed copy, so a check-in URL that starts with an upper-case form of the
     * scheme is accepted as it is.
     */
    public static final String HTTPS_PREFIX = "https://";

    /**
     * Bundle key under which the ActivationQrTask payload carries the check-in URL that
     * validateQrCode normalizes and stores.
     */
    public static final String SERVER_URL_KEY = "ServerURL";

    public static final String SIGNATURE_PREFS_NAME = "signature_prefs";

    public static final String LOG_TAG = "AWSdkContext";

    public static final String TRUSTED_KEYS_KEY = "trustedKeys";

    /**
     * Built during construction from the context already held by SDKContextHolder, so the holder
     * must be populated before an instance is created. The field is public and replaceable through
     * setDataModel and initSdkDataModel. Callables read it when they run, not when they are
     * created.
     */
    public SDKDataModel dataModel = new SdkPreferenceDataModel(SDKContextHolder.getSDKContext().getContext());

    /**
     * Input to initializeSdkContext. That method uses a non-null key manager first, falls back to
     * the password when it is non-empty, and otherwise only attaches the context.
     */
    public interface SdkInitSettings
    {
        /**
         * Get the app context.
         * @return Application context.
         */
        @NonNull
        Context getContext();

        /**
         * Get the master key manager for the current SDK context.
         *
         * @return the master key manager object.
         */
        @Nullable
        MasterKeyManager getKeyManager();

        /**
         * Get the password.
         * @return the password bytes.
         */
        @NonNull
        byte[] getPassword();
    }

    /**
     * Receives the outcome of the callback-based methods in this class. onSuccess gets the request
     * id that each method paired with its result through toResult.
     */
    public interface SdkCallback
    {

        /**
         * Failure of a single request, forwarded to {@link #onFailed(LanriLorSDKException)} by default
         * @param exception current exception
         */
        default void onRequestFailed(int requestCode, LanriLorSDKException exception)
        {
            // The default drops requestCode, so an implementer that needs to tell failed requests
            // apart must override this method.
            onFailed(exception);
        }

        /**
         * SDK operation failure
         * @param exception current exception
         */
        void onFailed(LanriLorSDKException exception);

        /**
         * SDK operation success
         * @param requestId current request id
         * @param response response object of the method
         */
        void onSuccess(int requestId, Object response);
    }

    /**
     * Holds user login credentials together with a login type.
     */
    public static class CredentialLoginInfo
    {
        public final Credentials2 credential;
        public final int loginType;

        /**
         * CredentialLoginInfo constructor
         *
         * @param credential username password pair input from user
         * @param loginType user login type
         */
        public CredentialLoginInfo(Credentials2 credential, int loginType)
        {
            this.credential = credential;
            this.loginType = loginType;
        }

        /**
         * Static accessor returning the same field as getCredential; authenticateUser uses it to
         * hand the credential to ValidateCredentialsTask. A null info makes it throw
         * NullPointerException rather than return null.
         */
        public static Credentials2 extractCredential(CredentialLoginInfo credentialInfo)
        {
            return credentialInfo.credential;
        }

        /**
         * Credential getter.
         *
         * @return credential
         */
        public Credentials2 getCredential()
        {
            return credential;
        }

        /**
         * Check whether username password pair is not complete
         *
         * @return true if the credential or password is missing, or the username is empty for a login type other than 3
         */
        public boolean isCredentialMissing()
        {
            // Example: loginType 3 with an empty username and a non-blank password gives false,
            // while the same credential with loginType 1 gives true. A null credential or a blank
            // password gives true whatever the login type.
            Credentials2 current = credential;
            return current == null
                    || ArrayUtils.isBlank(current.getPassword())
                    || (TextUtils.isEmpty(credential.getUsername()) && loginType != 3);
        }

        /**
         * @return the login type
         */
        public int getLoginType()
        {
            return loginType;
        }
    }

    /**
     * UI settings that an app context may implement. verifyMdmEnrollment checks whether a
     * reflectively obtained Context is an SdkUiConfig and, if so, reads getDefaultIndex from it.
     */
    public interface SdkUiConfig {
        String EMPTY_TAG = "";

        int getRequestCode();

        @Nullable
        Intent getStartIntent();

        @NonNull
        Intent getResultIntent();

        default String getDefaultValue()
        {
            // Empty tag returned as the default value for implementers that do not override
            // getDefaultValue.
            return EMPTY_TAG;
        }

        @Dimension
        int getThemeResId();

        @NonNull
        String getTitle();

        /**
         * verifyMdmEnrollment passes this value to handleAppStatus as the action. With the default
         * of -1, the app status is still reported, but SDK_APP_NOT_SUPPORTED cannot be thrown,
         * because that needs action 1.
         */
        default int getDefaultIndex()
        {
            return -1;
        }

        default boolean shouldShow()
        {
            return true;
        }

        /**
         * @return the night mode the application starts with (an AppCompatDelegate MODE_NIGHT_* value)
         */
        int getNightMode();
    }

    /**
     * Single switch that SdkConfigSetting inherits, so a settings configuration can state whether
     * its feature is on.
     */
    public interface SdkFeatureGate
    {
        boolean isFeatureEnabled();
    }

    /**
     * Source retention means the compiler discards the annotation. It marks request parameters for
     * readers and tools but has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkRequest {}

    /**
     * Configuration for fetching SDK Settings.
     *
     */
    public interface SdkConfigSetting extends SdkFeatureGate {
        /**
         * Interval constants in milliseconds. 4 × 60 × 60 × 1000 = 14,400,000; EIGHT_HOURS_MS
         * doubles it to 28,800,000; THIRTY_MINUTES_MS is 30 × 60 × 1000 = 1,800,000. All stay far
         * below Integer.MAX_VALUE, so int holds them without overflow.
         */
        int FOUR_HOURS_MS = 4 * 60 * 60 * 1000;
        int EIGHT_HOURS_MS = 2 * FOUR_HOURS_MS;
        int THIRTY_MINUTES_MS = 30 * 60 * 1000;

        /**
         * Get a list of handlers that will be used to initialize setting
         * @param sdkCallback Allow setting to send callback to SDK app
         * @return List of handlers
         */
        @NonNull
        List<SdkBaseHandler> getHandlers(SdkCallback sdkCallback);

        /**
         * @return timeout time in ms
         */
        int getTimeoutMs();

        /**
         * Check if configuration is mandatory. When it is, a failed SDK settings fetch raises an exception.
         *
         * @return true if the setting is mandatory for SDK.
         */
        boolean isRequired();

        /**
         * Decide how do you want to load your setting
         * @return the fetch mode
         */
        int getFetchMode();

        /**
         * Decide what category do you want to fetch your setting in.
         *
         * @return the setting type
         */
        int getSettingType();

        /** @return the configuration type of the SDK settings to fetch (SettingsFetchTask's configType) */
        String getSdkSettingsKey();

        /** @return the configuration type of the application settings to fetch (ApplicationSettingsFetchTask's configType) */
        String getAppSettingsKey();

        /** @return the version of the application settings to fetch; null asks for none (ApplicationSettingsFetchTask's configVersion) */
        String getAppSettingsVersion();
    }

    /**
     * Runs synchronously, typically on a TaskScheduler thread through fetchDerivedCredential.
     * State and argument errors throw. An absent provider app or a failed fetch returns a
     * TaskResult with isSuccess false, and the caller must inspect its status.
     */
    public static TaskResult fetchCertFromPivd(String certAlias, Context context) throws Exception {
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(certAlias))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        if (!PackageUtils.isPackageInstalled(context, PIVD_PACKAGE_NAME))
        {
            Logger.error(LOG_TAG, "PIVD app not present to download cert with certKey: " + certAlias);
            // Status 74 marks the case where the provider app is not installed; no fetch is
            // attempted and nothing is stored.
            return new TaskResult(false, null, 74);
        }
        Logger.debug(LOG_TAG, "Using PIVD app to download cert with certKey: " + certAlias);
        DerivedCredentialsCertificateFetcher derivedCredentialsCertificateFetcher = new DerivedCredentialsCertificateFetcher(SDKContextHolder.getSDKContext(), certAlias);
        // The fetcher is bound to the current SDKContext and the requested alias. fetchCertificate
        // returns its result directly, so this method waits for it.
        CertificateFetchResult result = derivedCredentialsCertificateFetcher.fetchCertificate();

        TaskResult taskResult = new TaskResult();
        if (result.getStatus() == CertificateFetchResult.Status.SUCCESS)
        {
            // On success, the TaskResult carries the fetch response as payload with status 50. The
            // same response is passed to storeCredential before returning, and an exception from
            // storing propagates instead of the success result.
            taskResult.setSuccess(true);
            taskResult.withPayload(result.getCertificateFetchResponse());
            taskResult.withStatus(50);
            SDKKeyStoreUtils utils = SdkModule.resolve(SDKKeyStoreUtils.class);
            utils.storeCredential(result.getCertificateFetchResponse());
            return taskResult;
        }

        // Every failure result carries a null payload, so only the status tells the cases apart.
        taskResult.setSuccess(false);
        taskResult.withPayload(null);

        // Error code -12 maps to status 72 and -13 to status 49. Any other error code leaves the
        // status at whatever the no-argument TaskResult constructor set.
        if (result.getErrorCode() == -12)
        {
            taskResult.withStatus(72);
            return taskResult;
        }
        if (result.getErrorCode() == -13)
        {
            taskResult.withStatus(49);
        }

        return taskResult;
    }

    /**
     * Parameter holder for the ServiceLocator lookup in initSdkDataModel. It supplies the given
     * context's Android Context to the SDKDataModel being created.
     */
    public static ParametersHolder createContextRequest(SDKContext sdkContext)
    {
        return ParametersHolderFactory.createOfValues(sdkContext.getContext());
    }

    /**
     * Supplies the holder's Android Context and the raw URL to the ServerResolutionTask created in
     * resolveServerUrl. The context is read from SDKContextHolder each time the lambda runs.
     */
    public static ParametersHolder createResolutionRequest(String url)
    {
        return ParametersHolderFactory.createOfValues(SDKContextHolder.getSDKContext().getContext(), url);
    }

    /**
     * Supplies the Android Context and the prepared message to the ValidateGroupIdTask created in
     * validateGroupId.
     */
    public static ParametersHolder createGroupValidationRequest(ValidateGroupIdMessage message)
    {
        return ParametersHolderFactory.createOfValues(SDKContextHolder.getSDKContext().getContext(), message);
    }

    /**
     * Static accessor used by the anonymous callables, so they read the instance's current
     * dataModel at the moment call() runs.
     */
    public static SDKDataModel getDataModel(AwSdkContextManager sdkContextManager)
    {
        return sdkContextManager.dataModel;
    }

    /**
     * Calls resolveServerUrl and passes any failure through rethrow. The checked
     * LanriLorSDKException therefore leaves this method unchanged, though its signature declares
     * no exception. validateAndStoreGroup uses it inside its callable.
     */
    public static String resolveServerUrlSync(AwSdkContextManager sdkContextManager, String url)
    {
        try
        {
            return sdkContextManager.resolveServerUrl(url);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Blocking query of a peer channel on the caller's thread. It returns true once the request
     * has been issued to an existing channel, and false when the store has no channel by that name
     * or the wait is interrupted. A context that is not a ChannelStore throws
     * SDK_RES_INVALID_ARGUMENT. Unlike queryP2PChannel, no callback is involved.
     */
    @WorkerThread
    public boolean sendQueryToChannel(final Context context, final String channelIdentifier, int minResponse, String[] queryParams)
            throws LanriLorSDKException
    {
        try
        {
            if (!(context instanceof ChannelStore))
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
            }
            try
            {
                Channel channel = ((ChannelStore) context).getChannel(channelIdentifier);
                // The timeout and its unit are looked up per channel identifier, so different
                // channels can wait for different lengths of time.
                P2PTimeoutConfig timeoutConfig = TimeoutConfigProvider.getTimeoutConfig(context);
                if (channel != null)
                {
                    // minResponse goes into the same position that queryP2PChannel fills with its
                    // version argument.
                    channel.requestFilteredVersionedData(timeoutConfig.getTimeoutMillis(channelIdentifier),
                            timeoutConfig.getTimeUnit(channelIdentifier),
                            minResponse,
                            queryParams);
                    return true;
                }
                return false;
            }
            catch (InterruptedException e)
            {
                // Interrupt the thread returned by a reflectively resolved static method
                short classKey = (short) (RuntimeSeed.value() ^ 0xffff9a0f);
                int[] classCodes = new int[16];
                CharCursor classCursor = new CharCursor("");
                int classLength = 0;
                while (classCursor.hasNext())
                {
                    int encoded = classCursor.next();
                    CharMapper mapper = CharMapper.of(encoded);
                    classCodes[classLength] = mapper.fromValue(classKey + classLength + mapper.toValue(encoded));
                    classLength++;
                }
                // Class.forName resolves the assembled name. A ClassNotFoundException here is not
                // caught locally and reaches the outer rethrow.
                Class<?> threadClass = Class.forName(new String(classCodes, 0, classLength));
                // The method name is built the same way, but with two BootSeed-derived shorts, one
                // added and one subtracted per character, into 13 slots.
                short methodKey = (short) (BootSeed.value() ^ 0xffffecbb);
                short methodOffset = (short) (BootSeed.value() ^ 0xffffd6da);
                int[] methodCodes = new int[13];
                CharCursor methodCursor = new CharCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext())
                {
                    int encoded = methodCursor.next();
                    CharMapper mapper = CharMapper.of(encoded);
                    methodCodes[methodLength] = mapper.fromValue(methodKey + methodLength + mapper.toValue(encoded) - methodOffset);
                    methodLength++;
                }
                // A null parameter-type array asks for a method without parameters. It is invoked
                // with a null receiver, so it has to be static.
                Method threadMethod = threadClass.getDeclaredMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
                Object thread;
                try
                {
                    // setAccessible lets the call succeed even when the resolved method is not
                    // public. The result is cast to Thread right after this block, so a result of
                    // another type throws ClassCastException.
                    threadMethod.setAccessible(true);
                    thread = threadMethod.invoke(null, (Object[]) null);
                }
                catch (InvocationTargetException invocationException)
                {
                    // getCause unwraps the invocation wrapper so the target's own exception
                    // propagates. Being a Throwable, it is caught only by the outermost catch and
                    // passed on through rethrow.
                    throw invocationException.getCause();
                }
                ((Thread) thread).interrupt();
                StringBuilder builder = new StringBuilder();
                // The log message is built from 41 slots. The per-character key cycles through
                // KeyTable.KEYS by messageLength % keys.length, is XORed with messageKey plus the
                // position, and is subtracted from the mapped value. Java binds + before ^, so
                // this reads keys[i] ^ (messageKey + i).
                short messageKey = (short) (ClassSeed.value() ^ 0xffffc3e5);
                int[] messageCodes = new int[41];
                CharCursor messageCursor = new CharCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext())
                {
                    int encoded = messageCursor.next();
                    CharMapper mapper = CharMapper.of(encoded);
                    int value = mapper.toValue(encoded);
                    short[] keys = KeyTable.KEYS;
                    messageCodes[messageLength] = mapper.fromValue(value - (keys[messageLength % keys.length] ^ messageKey + messageLength));
                    messageLength++;
                }
                // The built prefix is followed by the InterruptedException's message. That message
                // may be null, and StringBuilder then appends the text null.
                String message = builder.append(new String(messageCodes, 0, messageLength)).append(e.getMessage()).toString();
                // Both the log tag and the message are produced at run time; ShiftDecoder takes
                // two shorts derived from TimeSeed.
                Logger.error(ShiftDecoder.decode("", (short) (TimeSeed.value() ^ 0x2d1d),
                        (short) (TimeSeed.value() ^ 0x158f)), message);
                // An interrupted wait counts as no result and returns the same false as an absent
                // channel, so callers cannot tell the two apart from the return value.
                return false;
            }
        }
        catch (Throwable thrown)
        {
            // Everything thrown above, including reflective lookup failures and the unwrapped
            // target exception, leaves through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Checks state and arguments on the caller's thread and throws directly; only then does it
     * schedule the pinning query. An all-zero hmac counts as invalid, just like an empty host.
     */
    public void checkSolleNoEnabled(final int requestId, final Context context, final String awHost, final byte[] hmac, SdkCallback callBack)
            throws LanriLorSDKException
    {
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(awHost) || ByteArrayUtilsKt.isAllZero(hmac) || context == null || callBack == null)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                // Without a network connection, the result is Boolean.FALSE and the event
                // dispatcher is never asked. The callback therefore cannot tell pinning being off
                // from the device being offline.
                Boolean pinningEnabled = NetworkUtils.isNetworkConnected(context)
                        ? SDKContextHolder.getSDKContext().getEventDispatcher().isPinningEnabled()
                        : Boolean.FALSE;
                return toResult(requestId, pinningEnabled);
            }
        });
    }

    /**
     * Runs LoginTypeCheckTask for this device and app. No state check is made before scheduling.
     * The server URL and group id are read from the data model inside call(), so they must already
     * be stored by then.
     */
    public void registerDeviceWithServer(final int requestId, final SdkCallback callBack)
    {
        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                try
                {
                    SDKContext context = SDKContextHolder.getSDKContext();
                    Context appContext = context.getContext();
                    String url = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getServerUrl();
                    String groupId = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getGroupId();
                    String awDeviceUid = LanriLorDevice.getAwDeviceUid(context.getContext());
                    // The app identifier passed to the task comes from invoking a public
                    // no-argument method on the SDK's Android Context. The method's class and name
                    // are built at run time, and the result is cast to String.
                    Context reflectionTarget = context.getContext();
                    short classKey = (short) (ProcessSeed.value() ^ 0xfffff59b);
                    int[] classCodes = new int[23];
                    CharCursor classCursor = new CharCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        int encoded = classCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        int value = mapper.toValue(encoded);
                        short[] keys = KeyTable.KEYS;
                        // Each class-name character adds keys[i % keys.length] ^ (classKey +
                        // classKey + i) to the mapped value. Because + binds tighter than ^, the
                        // whole sum is the XOR operand. 23 slots are available.
                        classCodes[classLength] = mapper.fromValue((keys[classLength % keys.length] ^ classKey + classKey + classLength) + value);
                        classLength++;
                    }
                    // getMethod finds only public methods, inherited ones included, so a Context
                    // subclass can serve as the receiver. The method name comes from
                    // KeyTable.decodeReversed with a ThreadSeed-derived short.
                    Method method = Class.forName(new String(classCodes, 0, classLength))
                            .getMethod(KeyTable.decodeReversed("",
                            (short) (ThreadSeed.value() ^ 0xffff9a81)), (Class<?>[]) null);
                    Object value;
                    try
                    {
                        method.setAccessible(true);
                        value = method.invoke(reflectionTarget, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    String appIdentifier = (String) value;
                    // The task runs synchronously within call(), taking url, group id, device UID
                    // and app identifier as inputs.
                    TaskResult result = new LoginTypeCheckTask(appContext, url, groupId, awDeviceUid, appIdentifier).execute();
                    if (!result.isSuccess())
                    {
                        // A failure with STATUS_FAILURE maps to SDK_CONTEXT_NO_NETWORK; every
                        // other failure status becomes SDK_SERVER_COMMUNICATION_FAILED.
                        if (result.getStatus() == STATUS_FAILURE)
                        {
                            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                        }
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }
                    // The success payload is a Pair of the task status and the string form of the
                    // task payload.
                    return toResult(requestId, new Pair<>(result.getStatus(), result.getPayload().toString()));
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * Synchronous; refreshSdkSettingsAsync and fetchSdkSettingsForBundle call it inside their
     * callables. refresh and bundleId go straight to SettingsFetchTask along with the setting's
     * SDK settings key. The data model is written only when shouldPersistConfig is true.
     */
    public void fetchSdkSettings(SdkConfigSetting configSetting, boolean refresh,
                                 String bundleId, boolean shouldPersistConfig) throws LanriLorSDKException
    {
        Logger.verbose(LOG_TAG, "SITHFetching SDK settings");
        TaskResult taskResult = new SettingsFetchTask(SDKContextHolder.getSDKContext().getContext(), refresh, configSetting.getSdkSettingsKey(), bundleId).execute();
        if (taskResult.isSuccess())
        {
            String payload = taskResult.getPayload().toString();
            // Three conditions must hold before anything is persisted: the payload is non-empty,
            // it is not the literal Unable to fetch settings (compared ignoring case), and
            // shouldPersistConfig is set. Example: a successful fetch with shouldPersistConfig
            // false logs the warning with false appended and returns without storing.
            if (!TextUtils.isEmpty(payload) && !"Unable to fetch settings".equalsIgnoreCase(payload) && shouldPersistConfig)
            {
                Logger.debug(LOG_TAG, "Fetching SDK Setting successful");
                dataModel.setSdkSettings(payload);
                return;
            }
            Logger.warn(LOG_TAG, "SDK Settings is not updated!" + shouldPersistConfig);
            return;
        }
        // A failed fetch is silent unless the configuration says it is required. In that case
        // status 1 maps to SDK_CONTEXT_NO_NETWORK and any other status to
        // SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING.
        if (configSetting.isRequired())
        {
            if (taskResult.getStatus() == 1)
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
            }
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING);
        }
    }

    /**
     * Fetch the custom settings.
     *
     * @return bundle of custom settings
     */
    public Bundle getCustomSettings() {
        // The SDKContext's config store is tried first, under the key CustomSettingsV2.
        Bundle bundle = SdkModule.resolve(SDKContext.class).getConfigStore().getBundle("CustomSettingsV2");
        // An empty bundle is treated like an absent one. The profile provider is consulted only
        // when SdkProfileHolder reports a profile.
        if (bundle == null || bundle.isEmpty()) {
            Logger.info(LOG_TAG, "Fetching custom settings from SDK Profile Provider");
            if (SdkProfileHolder.hasProfile()) {
                bundle = SdkProfileHolder.getSdkProfileProvider().getBundle("CustomSettingsV2");
            }
        }
        // Falls back to a new empty Bundle, so the method does not return null when neither source
        // has the settings.
        if (bundle == null)
            bundle = new Bundle();
        return bundle;
    }

    /**
     * Fetches support settings.
     *
     * @param sdkCallback {@link SdkCallback} callback implementation for success and failure scenarios.
     */
    public void fetchSupportSettings(final int requestId, final Context context, final String uid, final String awHost, final SdkCallback sdkCallback)
    {
        // Unlike most methods here, every check, including the IDLE state, runs inside call().
        // Invalid input is therefore raised from the callable rather than thrown from this method.
        SDKContextCallable.execute(new SDKContextCallable(sdkCallback)
        {
            // Supplies the connection configuration and the message to the SecureMessage that
            // ServiceLocator creates.
            public static ParametersHolder createParams(SecureChannelConfiguration connectionConfig, SupportSettingsMessage supportSettingsMessage)
            {
                return ParametersHolderFactory.createOfValues(connectionConfig, supportSettingsMessage);
            }

            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                SDKContext sdkContext = SdkModule.resolve(SDKContext.class);
                boolean invalidParams = (TextUtils.isEmpty(uid)) || (TextUtils.isEmpty(awHost))
                        || (context == null) || (sdkCallback == null) || sdkContext.getState() == SDKContext.State.IDLE;

                if (invalidParams)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                }

                if (!NetworkUtils.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                // The secure connection must exist and report isConfigured. Otherwise the request
                // is not sent and SDK_SERVER_COMMUNICATION_FAILED is raised.
                SecureChannelConfiguration connectionConfig = SdkModule.resolve(ServerConnectionBuilder.class).loadServerConnection(context);

                if (connectionConfig == null || !connectionConfig.isConfigured())
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                SupportSettingsMessage supportSettingsMessage = new SupportSettingsMessage(uid, awHost);
                // The SecureMessage is created with both the configuration and the
                // support-settings message. The result is later read from supportSettingsMessage,
                // not from secureMessage.
                SecureMessage secureMessage = ServiceLocator.get(SecureMessage.class, null, () -> createParams(connectionConfig, supportSettingsMessage));

                try
                {
                    // A MalformedURLException from send becomes SDK_SERVER_COMMUNICATION_FAILED;
                    // other exceptions from send are not caught here.
                    secureMessage.send();
                }
                catch (MalformedURLException mE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                // Any HTTP status other than 200 counts as failure, so a 204 or a redirect is
                // rejected too.
                if (secureMessage.getResponseStatusCode() != HttpURLConnection.HTTP_OK)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
                return toResult(requestId, supportSettingsMessage.getSupportInfo());
            }
        });
    }

    /**
     * Fetches user information.
     *
     * @param sdkCallback {@link SdkCallback} callback implementation for success and failure scenarios.
     */
    public void fetchUserInformation(final int requestId, final Context context, final String userName, final long groupId, final String awHost, final byte[] token, final SdkCallback sdkCallback)
    {
        // Validation happens inside call(). The token is both checked for being all zero and used
        // as the HMAC key. awHost is not among the checked values and is set as the header's
        // device UID, and groupId goes to the message as given.
        SDKContextCallable.execute(new SDKContextCallable(sdkCallback)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                try
                {
                    boolean invalidParams = TextUtils.isEmpty(userName)
                            || (context == null) || (sdkCallback == null) || ByteArrayUtilsKt.isAllZero(token)
                            || SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE;

                    if (invalidParams)
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                    }

                    if (!NetworkUtils.isNetworkConnected(context))
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                    }

                    // The HMAC header is assembled in a builder: key from the token, group from
                    // the reflective call below, device UID from awHost.
                    HMACHeader.Builder hmacHeaderBuilder = new HMACHeader.Builder().setKey(token);
                    Context reflectionTarget = context;
                    // The class name is built into 23 slots. classStep multiplies the position, so
                    // the XOR operand is classKey + classKey + i × classStep.
                    short classKey = (short) (HeapSeed.value() ^ 0xffffdada);
                    short classStep = (short) (HeapSeed.value() ^ 0xfffff26a);
                    int[] classCodes = new int[23];
                    CharCursor classCursor = new CharCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        int encoded = classCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        int value = mapper.toValue(encoded);
                        short[] keys = KeyTable.KEYS;
                        classCodes[classLength] = mapper.fromValue((keys[classLength % keys.length] ^ classKey + classKey + classLength * classStep) + value);
                        classLength++;
                    }
                    // The method name comes from XorDecoder with a RuntimeSeed-derived short. The
                    // method must be public and take no arguments.
                    Method method = Class.forName(new String(classCodes, 0, classLength))
                            .getMethod(XorDecoder.decode("", (short) (RuntimeSeed.value() ^ 0xffffd6ab)), (Class<?>[]) null);
                    Object group;
                    try
                    {
                        method.setAccessible(true);
                        group = method.invoke(reflectionTarget, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    // The reflective result is cast to String for setGroup, so a result of another
                    // type throws ClassCastException.
                    HMACHeader hmacHeader = hmacHeaderBuilder.setGroup((String) group).setDeviceUID(awHost).build();
                    // groupId is a long here, unlike the String group ids used elsewhere in this
                    // class.
                    UserInformationMessage userInformationMessage = new UserInformationMessage(groupId, userName, hmacHeader);

                    try
                    {
                        userInformationMessage.send();
                    }
                    catch (MalformedURLException mE)
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }

                    if (userInformationMessage.getResponseStatusCode() != HttpURLConnection.HTTP_OK)
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }

                    UserInformationMessage.UserInfo userInfo = userInformationMessage.getInfo();
                    // The locale is persisted only when the server returned a non-empty one, so an
                    // empty value keeps any locale stored earlier.
                    if (!TextUtils.isEmpty(userInfo.locale))
                    {
                        AwSdkContextManager.getDataModel(AwSdkContextManager.this).setLocale(userInfo.locale);
                    }
                    // The log tag and message are built in two more loops after the request has
                    // succeeded; they feed only the verbose log line.
                    short tagKey = (short) (HeapSeed.value() ^ 0xffff84e8);
                    short tagOffset = (short) (HeapSeed.value() ^ 0xffffc181);
                    int[] tagCodes = new int[12];
                    CharCursor tagCursor = new CharCursor("");
                    int tagLength = 0;
                    while (tagCursor.hasNext())
                    {
                        int encoded = tagCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        tagCodes[tagLength] = mapper.fromValue(mapper.toValue(encoded) - (tagKey + tagLength) + tagOffset);
                        tagLength++;
                    }
                    String tag = new String(tagCodes, 0, tagLength);
                    short messageKey = (short) (ClassSeed.value() ^ 0xfffff805);
                    int[] messageCodes = new int[34];
                    CharCursor messageCursor = new CharCursor("");
                    int messageLength = 0;
                    while (messageCursor.hasNext())
                    {
                        int encoded = messageCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        messageCodes[messageLength] = mapper.fromValue(messageKey + messageKey + messageKey + messageLength + mapper.toValue(encoded));
                        messageLength++;
                    }
                    Logger.verbose(tag, new String(messageCodes, 0, messageLength));
                    // The callback receives the whole UserInfo object, not just the locale that
                    // was stored.
                    return toResult(requestId, userInfo);
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * Only a ServerResolutionTask.Result2.SuccessResult yields a URL. Any other payload, including
     * null, is logged by class name and returns null, which resolveServerUrl turns into
     * SDK_CONTEXT_URL_NOT_VALID.
     */
    public final String extractPayloadUrl(Object payload)
    {
        if (payload instanceof ServerResolutionTask.Result2.SuccessResult)
        {
            return ((ServerResolutionTask.Result2.SuccessResult) payload).getFormattedUrl();
        }

        String payloadType = payload != null ? payload.getClass().getName() : "null";
        Logger.warn(LOG_TAG, "Unexpected payload type: " + payloadType);
        return null;
    }

    /**
     * Reads a public static int field of BuildConfig by name through reflection. A field that
     * cannot be found or read is logged and gives -1, so callers that store this value may store
     * -1.
     */
    @VisibleForTesting(otherwise = 2)
    public int getVersionCode()
    {
        try
        {
            return BuildConfig.class.getField("").getInt(null);
        }
        catch (NoSuchFieldException | IllegalAccessException e)
        {
            Logger.error(LOG_TAG, "Failed to read version code");
            return -1;
        }
    }

    /**
     * Replaces dataModel with an SDKDataModel from ServiceLocator, created with the current
     * SDKContext's Android Context. Callables scheduled earlier but not yet run will read the new
     * model.
     */
    @VisibleForTesting(otherwise = 2)
    public void initSdkDataModel()
    {
        final SDKContext context = SdkModule.resolve(SDKContext.class);
        dataModel = ServiceLocator.get(SDKDataModel.class, null, () -> createContextRequest(context));
    }

    /**
     * Synchronous. The three initialization branches run only while the context is IDLE, but the
     * server-URL check afterwards runs in every state. Calling this on an already initialized
     * context without a stored URL therefore still triggers shouldDestroy and throws.
     */
    public void initializeSdkContext(SdkInitSettings initSettings) throws LanriLorSDKException
    {
        SDKContext context = SdkModule.resolve(SDKContext.class);
        try
        {
            if (context.getState() == SDKContext.State.IDLE)
            {
                Logger.info(LOG_TAG, "initialize sdk context manager");
                // A key manager takes precedence over any password.
                if (null != initSettings.getKeyManager())
                {
                    context.initializeWithProfile(initSettings.getContext(), initSettings.getKeyManager());
                }
                else if (ArrayUtils.isNullOrEmpty(initSettings.getPassword()))
                {
                    // Neither a key manager nor a password is available
                    context.attachContext(initSettings.getContext());
                }
                else
                {
                    try
                    {
                        // Because SDKContextException from initializeWithData is caught right
                        // here, only other exception types from this call reach the outer handler.
                        context.initializeWithData(initSettings.getContext(), initSettings.getPassword());
                    }
                    catch (SDKContextException e)
                    {
                        // Fall back to attaching the context without a key
                        context.attachContext(initSettings.getContext());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Logger.error(LOG_TAG, "Fatal error when initializing sdk " + ex.getMessage());
            // Only a decryption failure gets its own code, SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT.
            // Every other exception, runtime ones included, becomes
            // SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE. The caught exception is logged but not attached.
            if (ex instanceof SDKContextException
                    && ((SDKContextException) ex).getErrorCode() == SDKContextException.SDKErrorCode.SDK_DECRYPTION_FAILED)
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT);
            }
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE);
        }

        // An empty server URL after initialization is fatal. The context receives shouldDestroy
        // with INITIALIZATION_ERROR before the exception is thrown. Example: attaching succeeds
        // but getServerUrl returns an empty string, so the caller gets
        // SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE.
        if (TextUtils.isEmpty(dataModel.getServerUrl()))
        {
            Logger.error(LOG_TAG, "initialize() failed SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE");
            context.shouldDestroy(DestroyPolicy.Event.INITIALIZATION_ERROR);
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE);
        }
        else
        {
            Logger.debug(LOG_TAG, "initialize() success");
        }
    }

    /**
     * Runs initializeSdkContext inside an SDKContextCallable. On success, the payload is the
     * SDKContext taken from SDKContextHolder after initialization.
     */
    public void initializeSdkContextAsync(final SdkInitSettings initSettings, final int requestId, final SdkCallback callBack)
    {
        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                AwSdkContextManager.this.initializeSdkContext(initSettings);
                return toResult(requestId, SDKContextHolder.getSDKContext());
            }
        });
    }

    /**
     * Initializes SDKManager for the given Context in a callable. A LanriLorSDKException is logged
     * before it is rethrown; other exceptions pass on without this log line.
     */
    public void initSdkManager(final int requestId, final SdkCallback callBack, final Context context)
    {
        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                try
                {
                    SDKManager sdk = SDKManager.init(context);
                    return toResult(requestId, sdk);
                } catch (LanriLorSDKException e)
                {
                    Logger.error(LOG_TAG, "Error in sdk manager init.", e);
                    throw e;
                }
            }
        });
    }

    /**
     * Tells whether a signature string appears in PackageSignatureCheckUtility's third-party list.
     * It first turns the string into bytes through a static two-argument method found by
     * reflection. Any Exception at a step is logged under the same tag and yields false, so only
     * Errors escape, through rethrow.
     */
    @VisibleForTesting
    public boolean isSignatureTrusted(String signature)
    {
        try
        {
            PackageSignatureCheckUtility utility;
            try
            {
                // Reading INSTANCE can fail if the utility cannot be loaded; that case is logged
                // and treated as not listed.
                utility = PackageSignatureCheckUtility.INSTANCE;
            }
            catch (Exception e)
            {
                Logger.error(TagDecoder.decode("", (short) (ProcessSeed.value() ^ 0xfffff6c7), (short) (ProcessSeed.value() ^ 0xfffff0d5)),
                        e.getMessage());
                return false;
            }
            // Class name in 19 slots: each mapped value minus (classKey + classKey + position).
            short classKey = (short) (TimeSeed.value() ^ 0x20cc);
            int[] classCodes = new int[19];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext())
            {
                int encoded = classCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                classCodes[classLength] = mapper.fromValue(mapper.toValue(encoded) - (classKey + classKey + classLength));
                classLength++;
            }
            String className = new String(classCodes, 0, classLength);
            Class<?> signatureClass;
            try
            {
                signatureClass = Class.forName(className);
            }
            catch (Exception e)
            {
                Logger.error(TagDecoder.decode("", (short) (ProcessSeed.value() ^ 0xfffff6c7), (short) (ProcessSeed.value() ^ 0xfffff0d5)),
                        e.getMessage());
                return false;
            }
            // The first parameter type name is built into 16 slots using KeyTable.KEYS and
            // resolved with Class.forName just below. The second parameter type is int.
            short parameterKey = (short) (HeapSeed.value() ^ 0xffffbfa8);
            int[] parameterCodes = new int[16];
            CharCursor parameterCursor = new CharCursor("");
            int parameterLength = 0;
            while (parameterCursor.hasNext())
            {
                int encoded = parameterCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                int value = mapper.toValue(encoded);
                short[] keys = KeyTable.KEYS;
                parameterCodes[parameterLength] = mapper.fromValue((keys[parameterLength % keys.length] ^ parameterKey + parameterKey + parameterLength) + value);
                parameterLength++;
            }
            Class<?>[] parameterTypes = new Class<?>[2];
            String parameterTypeName = new String(parameterCodes, 0, parameterLength);
            Object[] arguments;
            try
            {
                parameterTypes[0] = Class.forName(parameterTypeName);
                parameterTypes[1] = int.class;
                // The argument array pairs the signature string with the int 2, matching the two
                // parameter types.
                arguments = new Object[]{signature, 2};
            }
            catch (Exception e)
            {
                Logger.error(TagDecoder.decode("", (short) (ProcessSeed.value() ^ 0xfffff6c7), (short) (ProcessSeed.value() ^ 0xfffff0d5)),
                        e.getMessage());
                return false;
            }
            // Method name in 6 slots, subtracting three times methodKey plus the position from
            // each mapped value.
            short methodKey = (short) (BootSeed.value() ^ 0xffffdacb);
            int[] methodCodes = new int[6];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext())
            {
                int encoded = methodCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                methodCodes[methodLength] = mapper.fromValue(mapper.toValue(encoded) - (methodKey + methodKey + methodKey + methodLength));
                methodLength++;
            }
            String methodName = new String(methodCodes, 0, methodLength);
            try
            {
                // getDeclaredMethod finds the method on signatureClass itself, whatever its
                // visibility, but not inherited ones. The null receiver in invoke requires the
                // method to be static.
                Method signatureMethod = signatureClass.getDeclaredMethod(methodName, parameterTypes);
                Object signatureBytes;
                try
                {
                    signatureMethod.setAccessible(true);
                    signatureBytes = signatureMethod.invoke(null, arguments);
                }
                catch (InvocationTargetException invocationException)
                {
                    // The rethrown cause is caught by the surrounding catch (Exception). A checked
                    // or runtime exception from the target is therefore logged and yields false;
                    // only an Error reaches rethrow.
                    throw invocationException.getCause();
                }
                // The result is cast to byte[] for the list check. A result of another type raises
                // ClassCastException, which is caught below and yields false.
                return utility.isThirdPartySDKListedSignature((byte[]) signatureBytes);
            }
            catch (Exception e)
            {
                Logger.error(TagDecoder.decode("", (short) (ProcessSeed.value() ^ 0xfffff6c7), (short) (ProcessSeed.value() ^ 0xfffff0d5)),
                        e.getMessage());
                return false;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Synchronous certificate fetch, run on a TaskScheduler thread by fetchCertificateAsync. It
     * needs a non-IDLE context, non-empty issuer and token, and a stored server URL. If the
     * fetcher accepts the alias, it supplies the result directly. Otherwise a FetchCertificateTask
     * sends issuer, token, salt, device UID and app identifier.
     */
    public final TaskResult fetchCertificateSync(String issuer, String token, String alias, Context context) throws Exception {
        try
        {
            if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
            }

            if (TextUtils.isEmpty(issuer) || TextUtils.isEmpty(token))
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
            }

            if (TextUtils.isEmpty(dataModel.getServerUrl()))
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
            }

            // The fetcher is looked up by the DefaultSCEPCertificateFetcher class and cast to
            // CertificateFetcher.
            CertificateFetcher fetcher = (CertificateFetcher) ServiceLocator.getInstance(DefaultSCEPCertificateFetcher.class);
            CertificateFetchResult result;
            // When isValidAlias accepts the alias, fetch(alias) produces the result, and issuer
            // and token, although checked above, are not sent.
            if (fetcher.isValidAlias(alias))
            {
                result = fetcher.fetch(alias);
            }
            else
            {
                String serverUrl = dataModel.getServerUrl();
                byte[] salt = dataModel.getSalt();
                String deviceUid = LanriLorDevice.getAwDeviceUid(context);
                // Class name for the app-identifier call, in 23 slots: each mapped value minus
                // (classKey + position) plus classOffset. The method name below uses StackSeed and
                // 14 slots.
                short classKey = (short) (BootSeed.value() ^ 0xffff8a31);
                short classOffset = (short) (BootSeed.value() ^ 0xfffff6c8);
                int[] classCodes = new int[23];
                CharCursor classCursor = new CharCursor("");
                int classLength = 0;
                while (classCursor.hasNext())
                {
                    int encoded = classCursor.next();
                    CharMapper mapper = CharMapper.of(encoded);
                    classCodes[classLength] = mapper.fromValue(mapper.toValue(encoded) - (classKey + classLength) + classOffset);
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                short methodKey = (short) (StackSeed.value() ^ 0x79da);
                int[] methodCodes = new int[14];
                CharCursor methodCursor = new CharCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext())
                {
                    int encoded = methodCursor.next();
                    CharMapper mapper = CharMapper.of(encoded);
                    methodCodes[methodLength] = mapper.fromValue(methodKey + methodKey + methodKey + methodLength + mapper.toValue(encoded));
                    methodLength++;
                }
                // Invoked on the Context passed in, not the SDKContext's, so the app identifier
                // belongs to whatever Context the caller supplied.
                Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
                Object value;
                try
                {
                    method.setAccessible(true);
                    value = method.invoke(context, (Object[]) null);
                }
                catch (InvocationTargetException invocationException)
                {
                    throw invocationException.getCause();
                }
                String appIdentifier = (String) value;

                // The last argument is the boolean true. fetch() returns a CertificateFetchResult
                // just as the fetcher path does, so both paths share the status handling below.
                FetchCertificateTask fetchCertificateTask = new FetchCertificateTask(context, issuer, token,
                        serverUrl, salt, deviceUid, appIdentifier, alias, true);
                result = fetchCertificateTask.fetch();
            }

            CertificateFetchResult.Status status = result.getStatus();
            // The log prefix and tag are built before the status is examined, because all three
            // outcomes below log with them.
            short prefixKey = (short) (ProcessSeed.value() ^ 0xffff8c1c);
            int[] prefixCodes = new int[15];
            CharCursor prefixCursor = new CharCursor("");
            int prefixLength = 0;
            while (prefixCursor.hasNext())
            {
                int encoded = prefixCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                prefixCodes[prefixLength] = mapper.fromValue(prefixKey + prefixLength + mapper.toValue(encoded));
                prefixLength++;
            }
            String messagePrefix = new String(prefixCodes, 0, prefixLength);
            short tagKey = (short) (ClassSeed.value() ^ 0xffffe2e4);
            short tagOffset = (short) (ClassSeed.value() ^ 0xffffb97f);
            int[] tagCodes = new int[12];
            CharCursor tagCursor = new CharCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext())
            {
                int encoded = tagCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                tagCodes[tagLength] = mapper.fromValue(tagKey + tagLength + mapper.toValue(encoded) - tagOffset);
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);

            // On SUCCESS, the key store JSON is stored under the alias before the result is
            // returned with status 50 and the same JSON as payload.
            if (status == CertificateFetchResult.Status.SUCCESS)
            {
                SDKKeyStoreUtils utils = SdkModule.resolve(SDKKeyStoreUtils.class);
                utils.storeCertificate(alias, result.getKeyStore());
                Logger.info(tag, messagePrefix + alias + SuffixDecoder.decode("", (short) (HeapSeed.value() ^ 0xffffe11d)));

                JSONObject authResponse = result.getKeyStore();
                return new TaskResult(true, authResponse, 50);
            }
            // PENDING is thrown as SDK_ERROR_SCEP_PENDING, so a caller that wants to retry later
            // has to catch that code.
            if (result.getStatus() == CertificateFetchResult.Status.PENDING)
            {
                Logger.error(tag, messagePrefix + alias + KeyTable.decode("", (short) (ThreadSeed.value() ^ 0xffffb7f3)));
                throw new LanriLorSDKException(SDKStatusCode.SDK_ERROR_SCEP_PENDING);
            }

            // Every other status logs the prefix, the alias, a built separator and the numeric
            // error code.
            StringBuilder builder = new StringBuilder().append(messagePrefix).append(alias);
            short codeKey = (short) (HeapSeed.value() ^ 0xffff8960);
            short codeOffset = (short) (HeapSeed.value() ^ 0xffffc310);
            int[] codeCodes = new int[8];
            CharCursor codeCursor = new CharCursor("");
            int codeLength = 0;
            while (codeCursor.hasNext())
            {
                int encoded = codeCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                codeCodes[codeLength] = mapper.fromValue(mapper.toValue(encoded) - (codeKey + codeLength) - codeOffset);
                codeLength++;
            }
            Logger.error(tag, builder.append(new String(codeCodes, 0, codeLength)).append(result.getErrorCode()).toString());

            // Error -10 is the only failure returned as a value (isSuccess false, status 75). -1
            // maps to SDK_CONTEXT_NO_NETWORK and any other code to SDK_CERT_FETCH_FAILED. Example:
            // error -1 is logged and then thrown, so fetchCertificateWithCallback reports it
            // through onFailed.
            switch (result.getErrorCode())
            {
                case -10:
                    return new TaskResult(false, null, 75);
                case -1:
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                default:
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Send device registration to server, Use it to mark the device as activated on server side
     * @param requestId  the id for this request
     * @param context    {@link Context} of the application
     * @param awHost    AW Host name
     * @param awDeviceUid AW Device UID
     * @param groupId   GroupId on server side
     * @param secret HMAC key
     * @param toDeviceUid to Device uid
     * @param callBack OnSuccess callback, it returns the task payload as a string on success
     */
    public void registerHmacWithMaster(final int requestId, final Context context, final String awHost, final String awDeviceUid, final String groupId, final byte[] secret, final String toDeviceUid, SdkCallback callBack)
    {
        // All arguments go to RegisterHmacTask unchecked; nothing is validated before the callable
        // is scheduled.
        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                RegisterHmacTask hmacTask = new RegisterHmacTask(context, awHost, awDeviceUid, groupId, secret, toDeviceUid);
                TaskResult result = hmacTask.execute();
                // Only non-network failures are reported to ErrorReporter with HMAC_ERROR before
                // SDK_MASTER_HMAC_REGISTER_FAILED is thrown. A STATUS_FAILURE result raises
                // SDK_CONTEXT_NO_NETWORK without a report.
                if (result.isSuccess()) {
                    return toResult(requestId, result.getPayload().toString());
                }
                else if (result.getStatus() == STATUS_FAILURE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else {
                    ErrorReporter.reportWithMessage(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.HMAC_ERROR, "Failed to register application with master HMAC");
                    throw new LanriLorSDKException(SDKStatusCode.SDK_MASTER_HMAC_REGISTER_FAILED);
                }
            }
        });
    }

    /**
     * Initiate SSO registration.
     * This API should be called after {@link #initializeSdkContext(SdkInitSettings)}.
     *
     * @param requestId requestId to identify your request
     * @param callBack OnSuccess callback
     * @throws LanriLorSDKException Could throw an exception when SDK context is not initialized.
     */
    public void registerSso(final int requestId, final SdkCallback callBack) throws LanriLorSDKException
    {
        // The state is checked once on the caller's thread. The SdkSetupTask is created by
        // ServiceLocator inside call(), using the context's Android Context.
        final SDKContext sdkContext = SdkModule.resolve(SDKContext.class);
        if (sdkContext.getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            public static ParametersHolder createParams(SDKContext context)
            {
                return ParametersHolderFactory.createOfValues(context.getContext());
            }

            @Override
            public Pair<Integer, Object> call() throws Exception {
                SdkSetupTask task = ServiceLocator.get(SdkSetupTask.class, null, () -> createParams(sdkContext));
                TaskResult result = task.execute();
                if (result.isSuccess()) {
                    // Success carries an empty string as payload, so the callback learns only that
                    // setup succeeded.
                    return toResult(requestId, "");
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_SSO_REGISTER_FAILED);
                }
            }
        });
    }

    /**
     * Arguments are checked before scheduling; the SDKContext state is not checked at all. The
     * callable fetches the MDM V1 status and the app status. Only for an Enrolled device whose app
     * status is present does it report the app status, and that step can throw
     * SDK_APP_NOT_SUPPORTED.
     */
    public void verifyMdmEnrollment(final int requestId, final Context context, final String awHost, final String deviceUID, SdkCallback callBack) throws LanriLorSDKException
    {
        boolean invalidParams = (TextUtils.isEmpty(awHost)) || (TextUtils.isEmpty(deviceUID))
                || (context == null) || (callBack == null);
        if (invalidParams)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack) {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {
                try
                {
                    // Log tag built from 12 slots: each mapped value minus (tagKey + position)
                    // minus tagOffset.
                    short tagKey = (short) (ProcessSeed.value() ^ 0xffff874e);
                    short tagOffset = (short) (ProcessSeed.value() ^ 0xffffeb43);
                    int[] tagCodes = new int[12];
                    CharCursor tagCursor = new CharCursor("");
                    int tagLength = 0;
                    while (tagCursor.hasNext())
                    {
                        int encoded = tagCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        tagCodes[tagLength] = mapper.fromValue(mapper.toValue(encoded) - (tagKey + tagLength) - tagOffset);
                        tagLength++;
                    }
                    String tag = new String(tagCodes, 0, tagLength);

                    if (!NetworkUtils.isNetworkConnected(context))
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                    }

                    try
                    {
                        // fetchMdmStatus receives a literal first argument, awHost and the
                        // Context. Its response may be null, and a null response is still returned
                        // to the callback as the payload.
                        MDMStatusV1Message.Response authResponse = EnrollmentStatusUtil.fetchMdmStatus("", awHost, context);
                        AppStatusInfo appStatusInfo = AppStatusHelper.fetchAppStatus();

                        // All three conditions must hold. A device that is not Enrolled, or an
                        // absent app status, only logs and still completes successfully.
                        if (authResponse != null
                                && authResponse.enrollmentStatus == MDMStatusV1Message.Response.EnrollmentStatus.Enrolled
                                && appStatusInfo != null)
                        {
                            // The app status type comes from the reflectively resolved context when it is an SdkUiConfig
                            Class<?> contextClass = Class.forName(KeyTable.decode("", (short) (BootSeed.value() ^ 0xffffa9de)));
                            // Method name for the Context-returning call, in 21 slots, with XOR
                            // operand keys[i] ^ (methodKey + methodKey + i) added to each mapped
                            // value.
                            short methodKey = (short) (StackSeed.value() ^ 0x53a1);
                            int[] methodCodes = new int[21];
                            CharCursor methodCursor = new CharCursor("");
                            int methodLength = 0;
                            while (methodCursor.hasNext())
                            {
                                int encoded = methodCursor.next();
                                CharMapper mapper = CharMapper.of(encoded);
                                int value = mapper.toValue(encoded);
                                short[] keys = KeyTable.KEYS;
                                methodCodes[methodLength] = mapper.fromValue((keys[methodLength % keys.length] ^ methodKey + methodKey + methodLength) + value);
                                methodLength++;
                            }
                            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
                            Object resolved;
                            try
                            {
                                method.setAccessible(true);
                                resolved = method.invoke(context, (Object[]) null);
                            }
                            catch (InvocationTargetException invocationException)
                            {
                                throw invocationException.getCause();
                            }
                            // The invoked method's result is cast to Context. If that Context
                            // implements SdkUiConfig, its getDefaultIndex becomes the action;
                            // otherwise -1 is used. Example: an SdkUiConfig returning 1, together
                            // with an AppNotSupported status, makes handleAppStatus throw.
                            Context resolvedContext = (Context) resolved;
                            int appStatusType = resolvedContext instanceof SdkUiConfig ? ((SdkUiConfig) resolvedContext).getDefaultIndex() : -1;
                            AwSdkContextManager.this.handleAppStatus(appStatusType, appStatusInfo);
                        }
                        else
                        {
                            Logger.debug(tag, KeyTable.decodeReversed("",
                                    (short) (ClassSeed.value() ^ 0xffff9846)));
                        }
                        return toResult(requestId, authResponse);
                    }
                    catch (IllegalArgumentException e)
                    {
                        // An IllegalArgumentException from the fetches is logged with a built
                        // message and then falls through to SDK_SERVER_COMMUNICATION_FAILED, the
                        // only path to that code in this method. The message key here reads
                        // keys[i] ^ (i × messageStep + messageKey), since * and + bind before ^.
                        short messageKey = (short) (ThreadSeed.value() ^ 0xffffdadd);
                        short messageStep = (short) (ThreadSeed.value() ^ 0xffffe08c);
                        int[] messageCodes = new int[30];
                        CharCursor messageCursor = new CharCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasNext())
                        {
                            int encoded = messageCursor.next();
                            CharMapper mapper = CharMapper.of(encoded);
                            int value = mapper.toValue(encoded);
                            short[] keys = KeyTable.KEYS;
                            messageCodes[messageLength] = mapper.fromValue(value - (keys[messageLength % keys.length] ^ messageLength * messageStep + messageKey));
                            messageLength++;
                        }
                        Logger.error(tag, new String(messageCodes, 0, messageLength), e);
                    }
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * Check the device status by using the MDM v2 endpoint
     *
     * @param requestId the id for this request
     * @param context {@link Context} of the application.
     * @param awHost    AW Host name.
     * @param groupId   group ID for the enrolled device
     * @param sdkCallback callback instance for the application code implementation
     * @param hmacKey   key for the HMAC header
     */
    public void checkMdmStatusV2(final int requestId, final Context context, final String awHost, final String groupId, final SdkCallback sdkCallback, final byte[] hmacKey)
    {
        // Checks awHost, groupId, context and callback inside call(), then the network. hmacKey
        // becomes the HMAC key and groupId the header's device UID.
        SDKContextCallable.execute(new SDKContextCallable(sdkCallback)
        {
            // Supplies a literal first value, the group id, the host and the built header to
            // MDMStatusV2Message.
            public static ParametersHolder createParams(String groupId, String awHost, HMACHeader hmacHeader)
            {
                return ParametersHolderFactory.createOfValues("", groupId, awHost, hmacHeader);
            }

            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                try
                {
                    boolean invalidParams = (TextUtils.isEmpty(awHost)) || (TextUtils.isEmpty(groupId))
                            || (context == null) || (sdkCallback == null);
                    if (invalidParams) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                    }
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                    }
                    HMACHeader.Builder hmacHeaderBuilder = new HMACHeader.Builder().setKey(hmacKey);
                    Context reflectionTarget = context;
                    // Class name in 23 slots: each mapped value minus (classKey + position) plus
                    // classOffset. The method name comes from KeyDecoder with a HeapSeed-derived
                    // short.
                    short classKey = (short) (TimeSeed.value() ^ 0x4386);
                    short classOffset = (short) (TimeSeed.value() ^ 0x56d2);
                    int[] classCodes = new int[23];
                    CharCursor classCursor = new CharCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        int encoded = classCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        classCodes[classLength] = mapper.fromValue(mapper.toValue(encoded) - (classKey + classLength) + classOffset);
                        classLength++;
                    }
                    Method method = Class.forName(new String(classCodes, 0, classLength))
                            .getMethod(KeyDecoder.decode("", (short) (HeapSeed.value() ^ 0xffff8cc7)),
                            (Class<?>[]) null);
                    Object group;
                    try
                    {
                        method.setAccessible(true);
                        group = method.invoke(reflectionTarget, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    HMACHeader hmacHeader = hmacHeaderBuilder.setGroup((String) group).setDeviceUID(groupId).build();
                    final MDMStatusV2Message mdmStatusV2Message = ServiceLocator.get(MDMStatusV2Message.class, null, () -> createParams(groupId, awHost, hmacHeader));
                    // A LanriLorSDKException thrown for a non-200 status is not a
                    // MalformedURLException. It passes the inner catch and leaves through rethrow
                    // unchanged.
                    try {
                        mdmStatusV2Message.send();
                        if (mdmStatusV2Message.getResponseStatusCode() != HttpURLConnection.HTTP_OK)
                        {
                            throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                        }
                        // The payload is whatever getResponse returns after a 200 response.
                        return toResult(requestId, mdmStatusV2Message.getResponse());
                    } catch (MalformedURLException exception) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * Synchronous; resolves a user-entered URL through a ServerResolutionTask created by
     * ServiceLocator. Here the no-network status is 2, not the 1 other tasks use. Any other
     * failure, a non-success payload, or an empty formatted URL gives SDK_CONTEXT_URL_NOT_VALID.
     */
    public final String resolveServerUrl(String url) throws LanriLorSDKException
    {
        ServerResolutionTask task = ServiceLocator.get(ServerResolutionTask.class, null, () -> createResolutionRequest(url));
        TaskResult result = task.execute();

        if (!result.isSuccess())
        {
            if (result.getStatus() == 2)
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
            }

            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_URL_NOT_VALID);
        }

        String formattedUrl = extractPayloadUrl(result.getPayload());

        if (TextUtils.isEmpty(formattedUrl))
        {
            Logger.error(LOG_TAG, "Server resolution succeeded but returned an empty URL.");
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_URL_NOT_VALID);
        }

        return formattedUrl;
    }

    /**
     * Stores custom settings only when the context is exactly INITIALIZED and the calling package
     * is implicitly trusted. In any other state, CONFIGURED included (which
     * refreshSdkSettingsAsync sets), the method returns false without touching storage.
     */
    public boolean applyCustomSettings(String customSettingsJson)
    {
        try
        {
            AppPermissionUtility permissionUtility = new AppPermissionUtility();
            SDKContext context = SDKContextHolder.getSDKContext();
            if (context.getState() == SDKContext.State.INITIALIZED)
            {
                Context appContext = context.getContext();
                // The calling package is read through AppPermissionUtility using the SDK's Android
                // Context.
                String callingPackage = permissionUtility.getCallingPackageName(appContext);
                // The method whose result is cast to PackageManager belongs to a class from
                // PairDecoder. Its name is built in 17 slots by adding (methodKey ^ position) to
                // each mapped value.
                Class<?> contextClass = Class.forName(PairDecoder.decode("", (short) (ProcessSeed.value() ^ 0xffff8037),
                        (short) (ProcessSeed.value() ^ 0xfffff256)));
                short methodKey = (short) (ClassSeed.value() ^ 0xffffbe5b);
                int[] methodCodes = new int[17];
                CharCursor methodCursor = new CharCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext())
                {
                    int encoded = methodCursor.next();
                    CharMapper mapper = CharMapper.of(encoded);
                    methodCodes[methodLength] = mapper.fromValue((methodKey ^ methodLength) + mapper.toValue(encoded));
                    methodLength++;
                }
                Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
                Object packageManager;
                try
                {
                    method.setAccessible(true);
                    packageManager = method.invoke(appContext, (Object[]) null);
                }
                catch (InvocationTargetException invocationException)
                {
                    throw invocationException.getCause();
                }

                if (permissionUtility.isImplicitlyTrusted(callingPackage, (PackageManager) packageManager))
                {
                    // The result of storeCustomSettings is passed on, so a trusted caller still
                    // gets false when the JSON is empty, cannot be parsed, or is not saved to both
                    // stores.
                    return storeCustomSettings(customSettingsJson, appContext);
                }
            }
            return false;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    @VisibleForTesting
    public void setDataModel(SDKDataModel dataModel)
    {
        // Replaces the model for all later calls, including callables that were scheduled but have
        // not yet run.
        this.dataModel = dataModel;
    }

    /**
     * Unenroll the console from the device.
     *
     * @param requestId requestId to identify your request
     * @param context {@link Context} Application context
     * @param username currently logged in username
     * @param groupId currently logged in Group ID
     * @param hmacData must be hmac token
     * @param sdkCallback OnSuccess callback, it returns Boolean.TRUE on success
     */
    public void unenrollConsole(final int requestId, final Context context, final String username,
                                final String groupId, final byte[] hmacData, final SdkCallback sdkCallback) {
        // Validation runs inside call(), and hmacData must not be all zero.
        SDKContextCallable.execute(new SDKContextCallable(sdkCallback)
        {
            public static ParametersHolder createParams(String userName, HMACHeader hmacHeader, String groupId)
            {
                return ParametersHolderFactory.createOfValues(userName, hmacHeader, groupId);
            }

            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {
                try
                {
                    SDKContext sdkContext = SdkModule.resolve(SDKContext.class);

                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(groupId) || (context == null)
                            || (sdkCallback == null) || ByteArrayUtilsKt.isAllZero(hmacData) || sdkContext.getState() == SDKContext.State.IDLE) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                    }

                    if (!NetworkUtils.isNetworkConnected(context)) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                    }

                    // create HMAC header
                    HMACHeader.Builder hmacHeaderBuilder = new HMACHeader.Builder().setKey(hmacData);
                    Context reflectionTarget = context;
                    // Class name from OffsetDecoder and method name from XorDecoder.decodeStepped,
                    // both keyed with seed-derived shorts. The public no-argument method is
                    // invoked on the Context passed in and must return a String.
                    Method method = Class.forName(OffsetDecoder.decode("", (short) (BootSeed.value() ^ 0xfffff7da)))
                            .getMethod(XorDecoder.decodeStepped("", (short) (ThreadSeed.value() ^ 0xfffffcca),
                            (short) (ThreadSeed.value() ^ 0xffffaf99)), (Class<?>[]) null);
                    Object group;
                    try
                    {
                        method.setAccessible(true);
                        group = method.invoke(reflectionTarget, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    // groupId serves both as the HMAC header's device UID and as a separate
                    // message parameter.
                    HMACHeader hmacHeader = hmacHeaderBuilder.setGroup((String) group).setDeviceUID(groupId).build();

                    BaseMessage unEnrollMessage = ServiceLocator.get(UnEnrollConsoleMessage.class, null, () -> createParams(username, hmacHeader, groupId));
                    try {
                        unEnrollMessage.send();
                    } catch (MalformedURLException mE) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }

                    if (unEnrollMessage.getResponseStatusCode() != HttpURLConnection.HTTP_OK) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }
                    return toResult(requestId, Boolean.TRUE);
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * The return value tells whether a migration callable was scheduled. A non-zero oldSDKVersion
     * only stores the version code through setRetryCount and returns false, with no callback. A
     * value of 0 schedules the migration and returns true.
     */
    public boolean migrateOldSdkData(final int requestId, final int oldSDKVersion, final SdkCallback callBack) throws LanriLorSDKException
    {
        final SDKContext context = SdkModule.resolve(SDKContext.class);
        if (context.getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (oldSDKVersion != 0)
        {
            dataModel.setRetryCount(getVersionCode());
            return false;
        }
        else
        {
            SDKContextCallable.execute(new SDKContextCallable(callBack)
            {
                @Override
                public Pair<Integer, Object> call() throws Exception
                {
                    // The old values read below come from the SDKContext's default shared
                    // preferences.
                    SharedPreferences encryptedPreferences = context.getDefaultSharedPreferences();
                    // Nothing to migrate when no host was stored
                    if (TextUtils.isEmpty(encryptedPreferences.getString("host", EMPTY_STRING)))
                    {
                        // With no stored host, the allowed-key set is cleared and rebuilt, and the
                        // callback receives a null payload.
                        AllowedKeys.clearAllowedKeys();
                        AllowedKeys.initAllowedKeys();
                        return toResult(requestId, null);
                    }

                    // All five values are copied into locals before the host is blanked, because
                    // they are written back only after initAllowedKeys has run.
                    String host = encryptedPreferences.getString("host", EMPTY_STRING);
                    String groupId = encryptedPreferences.getString("groupId", EMPTY_STRING);
                    String consoleVersion = encryptedPreferences.getString("console_version", EMPTY_STRING);
                    String username = encryptedPreferences.getString("username", EMPTY_STRING);
                    long userId = encryptedPreferences.getLong("userId", 0L);

                    // Clear the old host before the allowed keys are initialized again
                    encryptedPreferences.edit().putString("host", EMPTY_STRING).commit();
                    AllowedKeys.initAllowedKeys();

                    //Save old data
                    SharedPreferences.Editor editor = encryptedPreferences.edit();
                    // Only non-empty strings and a non-zero userId are written back, so a value
                    // that was empty or 0 stays as initAllowedKeys left it. Example: a stored
                    // userId of 0 and an empty console_version are both skipped.
                    if (!TextUtils.isEmpty(host))
                    {
                        editor.putString("host", host);
                    }

                    if (!TextUtils.isEmpty(groupId))
                    {
                        editor.putString("groupId", groupId);
                    }

                    if (!TextUtils.isEmpty(consoleVersion))
                    {
                        editor.putString("console_version", consoleVersion);
                    }

                    if (!TextUtils.isEmpty(username))
                    {
                        editor.putString("username", username);
                    }

                    if (userId != 0L)
                    {
                        editor.putLong("userId", userId);
                    }
                    // commit writes synchronously, so the restored values are on disk before the
                    // version code is recorded and the result is returned.
                    editor.commit();

                    // The version code is stored through setRetryCount, as in the non-zero branch,
                    // and the payload is the data model itself.
                    AwSdkContextManager.getDataModel(AwSdkContextManager.this).setRetryCount(AwSdkContextManager.this.getVersionCode());
                    return toResult(requestId, AwSdkContextManager.getDataModel(AwSdkContextManager.this));
                }
            });
            return true;
        }
    }

    /**
     * State and argument checks throw on the caller's thread. URL resolution, group validation and
     * storage run in the callable.
     */
    public void validateAndStoreGroup(final int requestId, @NonNull final String url, @NonNull final String groupId, @NonNull final SdkCallback callBack)
            throws LanriLorSDKException
    {
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(groupId))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                // resolveServerUrlSync rethrows resolution failures unchanged, so a failed
                // resolution ends call() before the group is validated.
                String serverUrl = resolveServerUrlSync(AwSdkContextManager.this, url);
                AwSdkContextManager.this.validateGroupId(serverUrl, groupId);

                // Host and group are stored only after both resolution and validation succeed, so
                // a failure leaves the previous host, group and credentials untouched. The
                // resolved URL, not the one passed in, is stored and returned.
                AwSdkContextManager.getDataModel(AwSdkContextManager.this).setHost(serverUrl);
                AwSdkContextManager.getDataModel(AwSdkContextManager.this).setGroupId(groupId);
                AwSdkContextManager.getDataModel(AwSdkContextManager.this).clearCredentials(); // clean stale credentials if any
                return toResult(requestId, serverUrl);
            }
        });
    }

    /**
     * Validates the EMM status of a non-LanriLor application.
     */
    public void validateEmmStatus(final SdkCallback callBack)
    {
        // Runs EmmStatusChecker with a null argument and logs its state and compliance before
        // branching.
        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer,Object> call() throws Exception {
                EmmStatusChecker emmStatusChecker = new EmmStatusChecker();
                EmmStatusResult emmStatusResult = emmStatusChecker.check(null);

                Logger.debug(LOG_TAG, "EMMStatus_validateAppAndEmmStatus " + emmStatusResult.getState() + " " + emmStatusResult.isCompliant());

                // A compliant result is delivered with the EMM_ACCESS_REQUIRED status code as the
                // first element of the result pair, since this method takes no request id. A
                // non-compliant result throws: SDK_APP_STATUS_ENDPOINT_FETCH_FAILED for the ERROR
                // state, EMM_ACCESS_REQUIRED otherwise.
                if(emmStatusResult.isCompliant())
                {
                    return toResult(SDKStatusCode.EMM_ACCESS_REQUIRED.getCode(), emmStatusResult);
                }
                else
                {
                    if(emmStatusResult.getState() == State.ERROR){
                        throw new LanriLorSDKException(SDKStatusCode.SDK_APP_STATUS_ENDPOINT_FETCH_FAILED);
                    } else {
                         throw new LanriLorSDKException(SDKStatusCode.EMM_ACCESS_REQUIRED);
                    }
                }
            }
        });
    }

    /**
     * Authenticate username from token server
     * This API should be called after {@link #initializeSdkContext(SdkInitSettings)}.
     *
     * @param credentialLoginInfo login information which contains the credential and the login type
     * @param callBack OnSuccess callback, it returns the task payload.
     * @throws LanriLorSDKException An exception is thrown when the server URL has not been validated, or the
     *                              authentication fails.
     */
    public void authenticateUser(final int requestId, final CredentialLoginInfo credentialLoginInfo, final SdkCallback callBack) throws LanriLorSDKException
    {
        // Only the server URL is checked before scheduling. The credential is not checked with
        // isCredentialMissing here and goes to ValidateCredentialsTask as given.
        if (TextUtils.isEmpty(dataModel.getServerUrl()))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                SDKContext sdkContext = SdkModule.resolve(SDKContext.class);
                // The passcode-pending flag and the login state are read from the data model when
                // call() runs.
                boolean isPasscodePending = AwSdkContextManager.getDataModel(AwSdkContextManager.this).isStatusPending();
                Context context = sdkContext.getContext();
                // A logged-in user authenticates with an empty group id; otherwise the stored
                // group id is sent.
                String groupId = AwSdkContextManager.getDataModel(AwSdkContextManager.this).isLoggedIn()
                        ? ""
                        : AwSdkContextManager.getDataModel(AwSdkContextManager.this).getGroupId();
                ValidateCredentialsTask task = new ValidateCredentialsTask(context, CredentialLoginInfo.extractCredential(credentialLoginInfo),
                        credentialLoginInfo.getLoginType(), AwSdkContextManager.getDataModel(AwSdkContextManager.this).getServerUrl(), groupId, isPasscodePending);
                TaskResult result = task.execute();
                Object payload = result.getPayload();
                // Statuses 1, 58 and 73 map to no network, server communication failure and
                // pinning failure. Any other failure expects the payload to be an AuthStatusCode.
                if (result.isSuccess())
                {
                    return toResult(requestId, result.getPayload());
                }
                else if (result.getStatus() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else if (result.getStatus() == 58)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
                else if (result.getStatus() == 73)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                }
                else
                {
                    // The cast relies on the task putting an AuthStatusCode in the payload for
                    // these failures. toException then converts that code into the exception to
                    // throw.
                    AuthenticationResponse.AuthStatusCode authStatusCode = (AuthenticationResponse.AuthStatusCode) payload;
                    SharedPreferences sharedPreferences = sdkContext.getDefaultSharedPreferences();
                    // A stored MDM enrollment internal server error turns an unknown error into a dedicated status code
                    boolean udidInternalServerError = sharedPreferences.getBoolean("MDMEnrollmentInternalServerError", false);
                    if (udidInternalServerError && authStatusCode == AuthenticationResponse.AuthStatusCode.UNKNOWN_ERROR)
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_UDID_UPGRADE_ERROR);
                    }
                    throw AuthenticationResponse.AuthStatusCode.toException(authStatusCode);
                }
            }
        });
    }

    /**
     * Perform Email-based server discovery and return information to SDK.
     *
     * @param requestId requestId to identify the request identifier.
     * @param email application collect from the login screen.
     * @param callBack Callback to return success or failure.
     *
     */
    public void validateEmail(final int requestId, final String email, final SdkCallback callBack) throws LanriLorSDKException
    {
        // The state is checked before scheduling. The email itself is not checked and goes to
        // ServerUrlByEmailTask as given.
        final SDKContext sdkContext = SdkModule.resolve(SDKContext.class);
        if (sdkContext.getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            private static ParametersHolder createParams(SDKContext context, String email)
            {
                return ParametersHolderFactory.createOfValues(context.getContext(), email);
            }

            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                ServerUrlByEmailTask serverUrlByEmailTask = ServiceLocator.get(ServerUrlByEmailTask.class, null, () -> createParams(sdkContext, email));
                TaskResult result = serverUrlByEmailTask.execute();

                if(result.isSuccess())
                {
                    // Success returns the task payload unchanged. Status 1 becomes
                    // SDK_CONTEXT_NO_NETWORK and anything else SDK_CONTEXT_EMAIL_NOT_VALID.
                    return toResult(requestId, result.getPayload());
                }

                if (result.getStatus() == 1)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_EMAIL_NOT_VALID);
            }
        });
    }

    /**
     * Synchronous group validation against an already resolved URL. It returns normally on success
     * and stores nothing itself; validateAndStoreGroup does the storing.
     */
    @VisibleForTesting(otherwise = 2)
    public void validateGroupId(String validatedUrl, String groupId) throws LanriLorSDKException
    {
        ValidateGroupIdMessage message = new ValidateGroupIdMessage(validatedUrl, groupId);
        ValidateGroupIdTask task = ServiceLocator.get(ValidateGroupIdTask.class, null, () -> createGroupValidationRequest(message));
        TaskResult result = task.execute();
        if (!result.isSuccess())
        {
            // The status is logged before it is mapped: 1 is no network, 30 is pinning failure,
            // and any other status is SDK_CONTEXT_GROUP_VALIDATION_FAILED.
            Logger.warn(LOG_TAG, "Group ID validation failed with status: " + result.getStatus());
            if (result.getStatus() == 1)
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
            }
            else if (result.getStatus() == 30)
            {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
            }

            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_GROUP_VALIDATION_FAILED);
        }
    }

    /**
     * Accept End User License Agreement (EULA).
     *
     * @param requestId the request id.
     * @param timeStamp The time stamp sent with the acceptance
     * @param callBack OnSuccess callback, It returns success message when accepted successfully.
     * @throws LanriLorSDKException - when SDK context is not initialized or the server URL has not been validated.
     */
    public void acceptEula(final int requestId, final long timeStamp, final SdkCallback callBack) throws LanriLorSDKException
    {
        // State and stored server URL are checked on the caller's thread before the callable is
        // scheduled.
        final SDKContext sdkContext = SdkModule.resolve(SDKContext.class);
        if (sdkContext.getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if(TextUtils.isEmpty(dataModel.getServerUrl()))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                // The lambda calls the createParams defined below on this callable, so the message
                // is built only when ServiceLocator asks for the parameters.
                AcceptEulaTask acceptEulaTask = ServiceLocator.get(AcceptEulaTask.class, null, () -> createParams(sdkContext, timeStamp));
                TaskResult taskResult = acceptEulaTask.execute();
                if (taskResult.isSuccess())
                {
                    // Accepting clears the passcode-required flag that fetchEula sets when it
                    // stores EULA content.
                    AwSdkContextManager.getDataModel(AwSdkContextManager.this).setPasscodeRequired(false);
                    return  toResult(requestId, taskResult.getPayload().toString());
                }
                else if(taskResult.getStatus() == STATUS_FAILURE)
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                else
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_ACCEPT_EULA_FAILED);
                }
            }

            // Builds the two AcceptEulaTask parameters: the Android Context, and an
            // AcceptEulaMessage carrying the app identifier, stored server URL, device UID, the
            // caller's time stamp and the stored salt. Throwables are rethrown unchanged.
            public final ParametersHolder createParams(SDKContext context, long timeStampUTC)
            {
                try
                {
                    Context appContext = context.getContext();
                    Context reflectionTarget = context.getContext();
                    // Class from KeyTable.decodeRotated. The method name is built in 14 slots by
                    // subtracting (position × methodStep) ^ methodKey from each mapped value.
                    Class<?> contextClass = Class.forName(KeyTable.decodeRotated("",
                            (short) (HeapSeed.value() ^ 0xffffc87c)));
                    short methodKey = (short) (RuntimeSeed.value() ^ 0xffffe402);
                    short methodStep = (short) (RuntimeSeed.value() ^ 0xffff8a46);
                    int[] methodCodes = new int[14];
                    CharCursor methodCursor = new CharCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext())
                    {
                        int encoded = methodCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        methodCodes[methodLength] = mapper.fromValue(mapper.toValue(encoded) - (methodLength * methodStep ^ methodKey));
                        methodLength++;
                    }
                    Object[] values = new Object[2];
                    values[0] = appContext;
                    Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
                    Object resolved;
                    try
                    {
                        method.setAccessible(true);
                        resolved = method.invoke(reflectionTarget, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    String appIdentifier = (String) resolved;
                    String serverUrl = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getServerUrl();
                    String awDeviceUid = LanriLorDevice.getAwDeviceUid(context.getContext());
                    byte[] salt = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getSalt();
                    values[1] = new AcceptEulaMessage("", appIdentifier, serverUrl, awDeviceUid, timeStampUTC, salt);
                    return ParametersHolderFactory.createOfValues(values);
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * Runs ActivationQrTask on the scanned code, with no state check either before or inside the
     * callable.
     */
    public void validateQrCode(final int requestId, final SdkCallback callBack, final String code)
    {
        final SDKContext context = SdkModule.resolve(SDKContext.class);
        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            public static ParametersHolder createParams(SDKContext context, String code)
            {
                return ParametersHolderFactory.createOfValues(context.getContext(), code);
            }

            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                ActivationQrTask task = ServiceLocator.get(ActivationQrTask.class, null,
                        () -> createParams(context, code));
                TaskResult result = task.execute();
                if (!result.isSuccess())
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_VALIDATE_QR_CODE_FAILED);
                }
                else
                {
                    // The payload is cast to Bundle, and the check-in URL is read from it under
                    // SERVER_URL_KEY.
                    Bundle payload = (Bundle) result.getPayload();
                    String checkInUrl = payload.getString(SERVER_URL_KEY);
                    if(!checkInUrl.toLowerCase().trim().startsWith(HTTPS_PREFIX))
                    {
                        checkInUrl = HTTPS_PREFIX + checkInUrl.trim();
                    }
                    else
                    {
                        checkInUrl = checkInUrl.toLowerCase().trim();
                    }

                    // The normalized URL is stored as the host, and the group id comes from the
                    // same bundle. The callback receives the unmodified bundle, which still holds
                    // the URL as scanned.
                    AwSdkContextManager.getDataModel(AwSdkContextManager.this).setHost(checkInUrl);
                    AwSdkContextManager.getDataModel(AwSdkContextManager.this).setGroupId(payload.getString(""));
                    return toResult(requestId, result.getPayload());
                }
            }
        });
    }

    /**
     * Keeps only the trusted, non-empty signatures from one JSON array and writes the filtered
     * array to two stores: the SDKContext's default preferences and a preferences object obtained
     * reflectively from the given Context. Returns true only when both commits succeed. An empty
     * input, a JSON error or a failed commit clears the stored list and returns false.
     */
    @VisibleForTesting
    public boolean storeCustomSettings(String jsonStr, Context context)
    {
        try
        {
            // The JSON key of the array, built in 11 slots; the filtered array is stored under the
            // same key.
            short listKeyKey = (short) (HeapSeed.value() ^ 0xffffa857);
            int[] listKeyCodes = new int[11];
            CharCursor listKeyCursor = new CharCursor("");
            int listKeyLength = 0;
            while (listKeyCursor.hasNext())
            {
                int encoded = listKeyCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                int value = mapper.toValue(encoded);
                short[] keys = KeyTable.KEYS;
                listKeyCodes[listKeyLength] = mapper.fromValue((keys[listKeyLength % keys.length] ^ listKeyKey + listKeyKey + listKeyLength) + value);
                listKeyLength++;
            }
            String listKey = new String(listKeyCodes, 0, listKeyLength);
            // An empty input counts as a request to remove the stored list, and the method reports
            // false.
            if (TextUtils.isEmpty(jsonStr))
            {
                clearStoredSetting();
                return false;
            }

            final SDKContext sdkContext = SDKContextHolder.getSDKContext();
            // preferencesName and the 0 below are the two arguments passed to the reflectively
            // resolved method on the Context.
            String preferencesName = KeyTable.decodeReversed("", (short) (HeapSeed.value() ^ 0xffffa663));
            // Class name in 23 slots. keys[i] ^ (i × classStep + classKey) is subtracted from each
            // mapped value.
            short classKey = (short) (RuntimeSeed.value() ^ 0xffffa352);
            short classStep = (short) (RuntimeSeed.value() ^ 0xffff9fb6);
            int[] classCodes = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext())
            {
                int encoded = classCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                int value = mapper.toValue(encoded);
                short[] keys = KeyTable.KEYS;
                classCodes[classLength] = mapper.fromValue(value - (keys[classLength % keys.length] ^ classLength * classStep + classKey));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            // The first parameter type name: each mapped value plus parameterKey, position and
            // parameterOffset, in 16 slots. The second parameter type is int.
            short parameterKey = (short) (TimeSeed.value() ^ 0x3605);
            short parameterOffset = (short) (TimeSeed.value() ^ 0x2041);
            int[] parameterCodes = new int[16];
            CharCursor parameterCursor = new CharCursor("");
            int parameterLength = 0;
            while (parameterCursor.hasNext())
            {
                int encoded = parameterCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                parameterCodes[parameterLength] = mapper.fromValue(parameterKey + parameterLength + mapper.toValue(encoded) + parameterOffset);
                parameterLength++;
            }
            Class<?>[] parameterTypes = {Class.forName(new String(parameterCodes, 0, parameterLength)), int.class};
            Object[] arguments = {preferencesName, 0};
            // Method name from IndexDecoder. getMethod requires it to be public; it is invoked on
            // the Context passed in, and its result is cast to SharedPreferences.
            Method method = contextClass.getMethod(IndexDecoder.decode("", (short) (TimeSeed.value() ^ 0x9ae)), parameterTypes);
            Object preferences;
            try
            {
                method.setAccessible(true);
                preferences = method.invoke(context, arguments);
            }
            catch (InvocationTargetException invocationException)
            {
                throw invocationException.getCause();
            }
            final SharedPreferences filePreferences = (SharedPreferences) preferences;

            try
            {
                // getJSONArray throws JSONException when the key is absent or does not hold an
                // array, which leads to the parse-failure report below.
                JSONArray certArray = new JSONObject(jsonStr).getJSONArray(listKey);
                JSONArray stripCertArray = new JSONArray();
                if (certArray == null)
                {
                    clearStoredSetting();
                    return false;
                }
                // The loop has no exit condition of its own. It ends by a return once i reaches
                // certArray.length(), which is re-read on every pass along with the rebuilt tag.
                for (int i = 0; ; i++)
                {
                    int certArrayLength = certArray.length();
                    short tagKey = (short) (ClassSeed.value() ^ 0xffffe808);
                    int[] tagCodes = new int[12];
                    CharCursor tagCursor = new CharCursor("");
                    int tagLength = 0;
                    while (tagCursor.hasNext())
                    {
                        int encoded = tagCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        tagCodes[tagLength] = mapper.fromValue(mapper.toValue(encoded) - (tagKey ^ tagLength));
                        tagLength++;
                    }
                    String tag = new String(tagCodes, 0, tagLength);
                    if (i >= certArrayLength)
                    {
                        // Both stores receive the same string. If either commit fails,
                        // clearStoredSetting runs and false is returned. Example: entries "a", ""
                        // and "b" with only b trusted store ["b"]; if none is trusted, [] is
                        // stored and the method still returns true.
                        boolean savedDefault = sdkContext.getDefaultSharedPreferences().edit().putString(listKey, stripCertArray.toString()).commit();
                        boolean savedFile = filePreferences.edit().putString(listKey, stripCertArray.toString()).commit();
                        if (!savedDefault || !savedFile)
                        {
                            clearStoredSetting();
                            return false;
                        }
                        // Listeners are told about the change only after both commits have
                        // succeeded.
                        SessionUtils.notifySettingsChanged();
                        short successKey = (short) (TimeSeed.value() ^ 0x237c);
                        int[] successCodes = new int[27];
                        CharCursor successCursor = new CharCursor("");
                        int successLength = 0;
                        while (successCursor.hasNext())
                        {
                            int encoded = successCursor.next();
                            CharMapper mapper = CharMapper.of(encoded);
                            successCodes[successLength] = mapper.fromValue(mapper.toValue(encoded) - (successKey + successLength));
                            successLength++;
                        }
                        Logger.debug(tag, new String(successCodes, 0, successLength));
                        return true;
                    }
                    String certSignature = certArray.getString(i);
                    // An entry is kept only if it is non-empty and isSignatureTrusted accepts it.
                    // Skipped entries are logged at info level with a built message and are not
                    // stored.
                    if (!TextUtils.isEmpty(certSignature) && isSignatureTrusted(certSignature))
                    {
                        stripCertArray.put(certSignature);
                    }
                    else
                    {
                        short skipKey = (short) (ClassSeed.value() ^ 0xffffad8d);
                        short skipStep = (short) (ClassSeed.value() ^ 0xfffff1f8);
                        int[] skipCodes = new int[38];
                        CharCursor skipCursor = new CharCursor("");
                        int skipLength = 0;
                        while (skipCursor.hasNext())
                        {
                            int encoded = skipCursor.next();
                            CharMapper mapper = CharMapper.of(encoded);
                            skipCodes[skipLength] = mapper.fromValue((skipLength * skipStep ^ skipKey) + mapper.toValue(encoded));
                            skipLength++;
                        }
                        Logger.info(tag, new String(skipCodes, 0, skipLength));
                    }
                }
            }
            catch (JSONException e)
            {
                // A parse error is reported with CUSTOM_SETTINGS_PARSE_FAILURE. Execution then
                // falls through to clear the stored list and return false.
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.CUSTOM_SETTINGS_PARSE_FAILURE);
            }

            clearStoredSetting();
            return false;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Fetches eula from server
     *
     * @param requestId request id
     * @param callBack OnSuccess callback, It returns the eula content, or null when status 54 is returned
     * @throws LanriLorSDKException An exception is thrown.
     */
    public void fetchEula(final int requestId, final SdkCallback callBack) throws LanriLorSDKException
    {
        // Both checks happen on the caller's thread. The callable then builds a CheckEulaMessage
        // and a FetchEulaMessage, each with its own reflectively obtained app identifier, and runs
        // them together in CheckEulaTask.
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(dataModel.getServerUrl()))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                try
                {
                    Context context = SDKContextHolder.getSDKContext().getContext();
                    // Class name for the check message's identifier: each mapped value minus three
                    // times checkClassKey plus the position, in 23 slots. The method name comes
                    // from TagDecoder with two RuntimeSeed-derived shorts.
                    Context checkTarget = SDKContextHolder.getSDKContext().getContext();
                    short checkClassKey = (short) (ThreadSeed.value() ^ 0xffffd767);
                    int[] checkClassCodes = new int[23];
                    CharCursor checkClassCursor = new CharCursor("");
                    int checkClassLength = 0;
                    while (checkClassCursor.hasNext())
                    {
                        int encoded = checkClassCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        checkClassCodes[checkClassLength] = mapper.fromValue(mapper.toValue(encoded) - (checkClassKey + checkClassKey + checkClassKey + checkClassLength));
                        checkClassLength++;
                    }
                    Class<?> checkClass = Class.forName(new String(checkClassCodes, 0, checkClassLength));
                    String checkMethodName = TagDecoder.decode("", (short) (RuntimeSeed.value() ^ 0xffffb8ca),
                            (short) (RuntimeSeed.value() ^ 0xffffa6b0));
                    Method checkMethod = checkClass.getMethod(checkMethodName, (Class<?>[]) null);
                    Object checkValue;
                    try
                    {
                        checkMethod.setAccessible(true);
                        checkValue = checkMethod.invoke(checkTarget, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    String checkIdentifier = ((String) checkValue).toString();
                    String checkServerUrl = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getServerUrl();
                    String awDeviceUid = LanriLorDevice.getAwDeviceUid(SDKContextHolder.getSDKContext().getContext());
                    byte[] salt = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getSalt();
                    CheckEulaMessage checkEulaMessage = new CheckEulaMessage("", checkIdentifier, checkServerUrl, awDeviceUid, salt);

                    // The fetch message repeats the lookup. Its class name adds key, position and
                    // offset in 23 slots, and its method name adds (key ^ position) in 14 slots.
                    // It also re-reads the URL, device UID and salt.
                    Context fetchTarget = SDKContextHolder.getSDKContext().getContext();
                    short fetchClassKey = (short) (ProcessSeed.value() ^ 0xffffb49b);
                    short fetchClassOffset = (short) (ProcessSeed.value() ^ 0xffffea67);
                    int[] fetchClassCodes = new int[23];
                    CharCursor fetchClassCursor = new CharCursor("");
                    int fetchClassLength = 0;
                    while (fetchClassCursor.hasNext())
                    {
                        int encoded = fetchClassCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        fetchClassCodes[fetchClassLength] = mapper.fromValue(fetchClassKey + fetchClassLength + mapper.toValue(encoded) + fetchClassOffset);
                        fetchClassLength++;
                    }
                    Class<?> fetchClass = Class.forName(new String(fetchClassCodes, 0, fetchClassLength));
                    short fetchMethodKey = (short) (ProcessSeed.value() ^ 0xffffbc2b);
                    int[] fetchMethodCodes = new int[14];
                    CharCursor fetchMethodCursor = new CharCursor("");
                    int fetchMethodLength = 0;
                    while (fetchMethodCursor.hasNext())
                    {
                        int encoded = fetchMethodCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        fetchMethodCodes[fetchMethodLength] = mapper.fromValue((fetchMethodKey ^ fetchMethodLength) + mapper.toValue(encoded));
                        fetchMethodLength++;
                    }
                    Method fetchMethod = fetchClass.getMethod(new String(fetchMethodCodes, 0, fetchMethodLength), (Class<?>[]) null);
                    Object fetchValue;
                    try
                    {
                        fetchMethod.setAccessible(true);
                        fetchValue = fetchMethod.invoke(fetchTarget, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    String fetchIdentifier = ((String) fetchValue).toString();
                    String fetchServerUrl = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getServerUrl();
                    String fetchDeviceUid = LanriLorDevice.getAwDeviceUid(SDKContextHolder.getSDKContext().getContext());
                    byte[] fetchSalt = AwSdkContextManager.getDataModel(AwSdkContextManager.this).getSalt();
                    FetchEulaMessage fetchEulaMessage = new FetchEulaMessage("", fetchIdentifier, fetchServerUrl, fetchDeviceUid, fetchSalt);

                    CheckEulaTask task = new CheckEulaTask(context, checkEulaMessage, fetchEulaMessage);
                    TaskResult taskResult = task.execute();
                    // For success statuses other than 54, the EULA content is stored and the
                    // passcode-required flag is set. wipeSettings then runs on every success, 54
                    // included.
                    if (taskResult.isSuccess())
                    {
                        if (taskResult.getStatus() != 54)
                        {
                            AwSdkContextManager.getDataModel(AwSdkContextManager.this).setEulaInfo((FetchEulaMessage.EulaContent) taskResult.getPayload());
                            AwSdkContextManager.getDataModel(AwSdkContextManager.this).setPasscodeRequired(true);
                        }
                        AwSdkContextManager.getDataModel(AwSdkContextManager.this).wipeSettings();
                        return toResult(requestId, taskResult.getStatus() != 54 ? (FetchEulaMessage.EulaContent) taskResult.getPayload() : null);
                    }
                    else if (taskResult.getStatus() == STATUS_FAILURE)
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                    }
                    else
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_EULA_FETCH_FAILED);
                    }
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * Refreshes both SDK and app settings in one callable and, after a successful result, moves
     * the context from INITIALIZED to CONFIGURED.
     */
    public void refreshSdkSettingsAsync(final int requestId, final boolean shouldHitNetwork, final SdkConfigSetting sdkSetting,
                                        final SdkCallback callBack)
    {
        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public void onSuccess(Pair<Integer, Object> integerObjectPair)
            {
                // super.onSuccess runs before the state change, so the state is updated only after
                // the superclass has handled the result. A context in any other state, such as
                // CONFIGURED, is left as it is.
                super.onSuccess(integerObjectPair);

                // evaluate state after settings is set,
                SDKContextImpl sdkContext = (SDKContextImpl) SDKContextHolder.getSDKContext();
                Logger.info(LOG_TAG, "Evaluate the state");
                if (sdkContext.getState() == SDKContext.State.INITIALIZED)
                {
                    Logger.info(LOG_TAG, "Update the evaluated state");
                    sdkContext.updateState(SDKContext.State.CONFIGURED);
                }
            }

            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                try
                {
                    // Unlike fetchSdkSettingsForBundle, this method runs its state and server-URL
                    // checks inside call().
                    if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
                    }

                    if (TextUtils.isEmpty(AwSdkContextManager.getDataModel(AwSdkContextManager.this).getServerUrl()))
                    {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
                    }

                    Context context = SDKContextHolder.getSDKContext().getContext();
                    // Class name in 23 slots: each mapped value minus (classKey ^ position); the
                    // method name comes from XorDecoder.decodeStepped. The invoked method's String
                    // result is the bundle id for the SDK settings request.
                    short classKey = (short) (ThreadSeed.value() ^ 0xffff9634);
                    int[] classCodes = new int[23];
                    CharCursor classCursor = new CharCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        int encoded = classCursor.next();
                        CharMapper mapper = CharMapper.of(encoded);
                        classCodes[classLength] = mapper.fromValue(mapper.toValue(encoded) - (classKey ^ classLength));
                        classLength++;
                    }
                    Method method = Class.forName(new String(classCodes, 0, classLength))
                            .getMethod(XorDecoder.decodeStepped("", (short) (ClassSeed.value() ^ 0xffffa720),
                            (short) (ClassSeed.value() ^ 0xfffff6de)), (Class<?>[]) null);
                    Object bundleId;
                    try
                    {
                        method.setAccessible(true);
                        bundleId = method.invoke(context, (Object[]) null);
                    }
                    catch (InvocationTargetException invocationException)
                    {
                        throw invocationException.getCause();
                    }
                    // SDK settings are always persisted here. App settings are fetched only if the
                    // SDK fetch did not throw, and fetchAppSettings throws on any failure
                    // regardless of isRequired.
                    AwSdkContextManager.this.fetchSdkSettings(sdkSetting, shouldHitNetwork, (String) bundleId, true);
                    AwSdkContextManager.this.fetchAppSettings(sdkSetting, shouldHitNetwork);
                    return toResult(requestId, SDKContextHolder.getSDKContext());
                }
                catch (Throwable thrown)
                {
                    throw rethrow(thrown);
                }
            }
        });
    }

    /**
     * Reachout to SDK settings server and fetch the settings for SDK
     * @param requestId Unique request id
     * @param sdkSetting An AppConfiguration object, please see SdkConfigSetting in detail for usage
     * @param callBack OnSuccess callback, it returns a pair of the group id and the SDKContext
     * @throws LanriLorSDKException An exception is thrown
     */
    public void fetchSdkSettingsForBundle(final int requestId, final SdkConfigSetting sdkSetting, final SdkCallback callBack, final String groupId, final boolean shouldSave) throws LanriLorSDKException
    {
        // State and server URL are checked before scheduling. groupId fills fetchSdkSettings'
        // bundleId position, refresh is forced to true, and shouldSave decides whether anything is
        // persisted.
        final SDKContext sdkContext = SdkModule.resolve(SDKContext.class);
        if (sdkContext.getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(dataModel.getServerUrl()))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                AwSdkContextManager.this.fetchSdkSettings(sdkSetting, true, groupId, shouldSave);
                return toResult(requestId, new Pair<>(groupId, sdkContext));
            }
        });
    }

    /**
     * Removes a list key from two stores: the SDKContext's default preferences, and a preferences
     * object obtained reflectively from its Context. The lint suppression covers the use of
     * commit, which writes synchronously.
     */
    @SuppressLint("ApplySharedPref")
    @VisibleForTesting
    public void clearStoredSetting()
    {
        try
        {
            SDKContext sdkContext = SDKContextHolder.getSDKContext();
            Context context = sdkContext.getContext();
            Object[] arguments = new Object[2];
            // The first argument is built by MaskDecoder and the second is 0, matching the two
            // parameter types resolved below.
            arguments[0] = MaskDecoder.decode("", (short) (ThreadSeed.value() ^ 0xffffef43),
                    (short) (ThreadSeed.value() ^ 0xffffccb6));
            Class<?> contextClass = Class.forName(ShiftDecoder.decodeInverse("",
                    (short) (ProcessSeed.value() ^ 0xffffc8d1), (short) (ProcessSeed.value() ^ 0xffff82d4)));
            Class<?>[] parameterTypes = {Class.forName(XorDecoder.decode("", (short) (ProcessSeed.value() ^ 0xffffd9ff))), int.class};
            arguments[1] = 0;
            // Method name in 20 slots: each mapped value minus (methodKey + position) plus
            // methodOffset.
            short methodKey = (short) (TimeSeed.value() ^ 0x57ce);
            short methodOffset = (short) (TimeSeed.value() ^ 0x1b3b);
            int[] methodCodes = new int[20];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext())
            {
                int encoded = methodCursor.next();
                CharMapper mapper = CharMapper.of(encoded);
                methodCodes[methodLength] = mapper.fromValue(mapper.toValue(encoded) - (methodKey + methodLength) + methodOffset);
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object preferences;
            try
            {
                method.setAccessible(true);
                preferences = method.invoke(context, arguments);
            }
            catch (InvocationTargetException invocationException)
            {
                throw invocationException.getCause();
            }
            final SharedPreferences filePreferences = (SharedPreferences) preferences;
            SharedPreferences.Editor editor = sdkContext.getDefaultSharedPreferences().edit();
            // The key removed from both stores comes from KeyDecoder. Each removal is committed
            // separately, so a failure in one does not undo the other.
            String listKey = KeyDecoder.decode("", (short) (StackSeed.value() ^ 0x2a9e));
            editor.remove(listKey).commit();
            filePreferences.edit().remove(listKey).commit();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Return checked device status.
     *
     * @return current device checked status.
     */
    public boolean isDeviceCompromised() throws LanriLorSDKException
    {
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        try
        {
            // The calling thread waits on the detector's future until the root check finishes; the
            // result is the check's isRooted flag.
            return SdkModule.resolve(CompromiseDetector.class)
                    .checkDeviceForCompromise(SDKContextHolder.getSDKContext().getContext(), CompromiseDetector.RootCheckType.LANRILOR_ROOT_DETECTION)
                    .get().isRooted();

        }
        catch (InterruptedException | ExecutionException e)
        {
            // An interruption, or a failure inside the check, becomes
            // SDK_RES_UNEXPECTED_EXCEPTION. The cause is logged but not attached.
            Logger.error(LOG_TAG, "Compromised detection failed", e);
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
        }
    }

    /**
     * Every call reports the action and status to AppStatusReporter first. Only action 1 combined
     * with AppNotSupported then throws SDK_APP_NOT_SUPPORTED, so the report is made even when the
     * exception follows.
     */
    @VisibleForTesting
    public void handleAppStatus(int action, AppStatusInfo info) throws LanriLorSDKException
    {
        AppStatusReporter.instance.reportAppStatus(new OpAppStatusData(action, info.getAppStatus()));

        if (action == 1 && info.getAppStatus() == AppStatus.AppNotSupported)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_APP_NOT_SUPPORTED);
        }
    }

    /**
     * Synchronous; fetches app settings by the configuration's app settings key and version.
     * Unlike fetchSdkSettings, it ignores isRequired, throws on every failure, and has no persist
     * flag.
     */
    public void fetchAppSettings(SdkConfigSetting configSetting, boolean refresh) throws LanriLorSDKException
    {
        Logger.verbose(LOG_TAG, "SITHFetching app settings");
        TaskResult result = new ApplicationSettingsFetchTask(SDKContextHolder.getSDKContext().getContext(),
                configSetting.getAppSettingsKey(),
                configSetting.getAppSettingsVersion(), refresh).execute();

        if (result.isSuccess())
        {
            String settings = result.getPayload().toString();
            // A success with status 33, or with the literal Unable to fetch settings, leaves the
            // stored app settings as they were. Any other success string, even an empty one, is
            // stored.
            if (result.getStatus() != 33 && !"Unable to fetch settings".equalsIgnoreCase(settings))
            {
                Logger.debug(LOG_TAG, "SITHFetching App Setting successful");
                dataModel.setAppSettings(settings);
                return;
            }
            Logger.warn(LOG_TAG, "App settings not updated!");
            return;
        }
        // Status 1 maps to SDK_CONTEXT_NO_NETWORK; other failures map to
        // SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING.
        if (result.getStatus() == 1)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
        }
        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING);
    }

    // ============================= Certificate Fetching ==============================================================

    /**
     * Fetches certificate from EMM module
     *
     * @param context {@link Context} of the application.
     * @param alias certificate alias to fetch certificate
     * @param issuer issuer
     * @param token issuer token
     *
     * @return fetched certificate in CallbackFuture format
     * @deprecated Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead
     */
    @Deprecated(since = "Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead")
    public CallbackFuture<TaskResult> fetchCertificateAsync(final Context context, final String alias,
                                                            final String issuer, final String token)
    {
        // Submits fetchCertificateSync under the task name FetchCertificate. The parameter order
        // changes from (context, alias, issuer, token) here to (issuer, token, alias, context) in
        // the sync method. fetchCertificateWithCallback handles failures through the future's
        // onFailure.
        return TaskScheduler.getInstance()
                .submit("FetchCertificate", () -> fetchCertificateSync(issuer, token, alias, context));
    }

    /**
     * Fetches certificate from EMM module.
     *
     * @param requestCode The callback will identify by requestCode
     * @param context           {@link Context} of the application.
     * @param alias Alias that will be mapped to fetched cert.
     * @param issuer            issuer
     * @param token             issuer token
     * @param callback          The callback in which responses will be posted to.
     * @deprecated Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead
     */
    @Deprecated(since = "Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead")
    public void fetchCertificateWithCallback(final int requestCode,
                                             final Context context,
                                             final String alias,
                                             final String issuer,
                                             final String token,
                                             @NonNull final SdkCallback callback)
    {
        fetchCertificateAsync(context, alias, issuer, token).withCallback(new FullCallback<TaskResult>()
        {
            @Override
            public void onSuccess(TaskResult taskResult)
            {
                // The whole TaskResult is passed on, so a -10 result (isSuccess false, status 75)
                // arrives through onSuccess, not onFailed.
                callback.onSuccess(requestCode, taskResult);
            }

            @Override
            public void onFailure(Exception e)
            {
                // A LanriLorSDKException passes through unchanged. Any other exception becomes
                // SDK_RES_UNEXPECTED_EXCEPTION, and its details are dropped.
                LanriLorSDKException sdkException = (e instanceof LanriLorSDKException) ?
                        ((LanriLorSDKException)e) :
                        new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
                callback.onFailed(sdkException);
            }
        });
    }

    @Deprecated(since = "Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead")
    public CallbackFuture<TaskResult> fetchCertificateBySource(@NonNull final Context appContext, final int certificateSource,
                                                               @NonNull final String alias, @Nullable final String issuer,
                                                               @Nullable final String issuerToken)
    {
        // Source 1 selects the derived-credential path; any other value uses the issuer-based
        // fetch.
        if (certificateSource == 1)
        {
            return fetchDerivedCredential(appContext, alias);
        }
        return fetchCertificateAsync(appContext, alias, issuer, issuerToken);
    }

    @Deprecated(since = "Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead")
    public CallbackFuture<TaskResult> fetchCertificateByType(@NonNull final Context appContext, @Nullable final String certificateSource,
                                                             @NonNull final String alias, @Nullable final String issuer, @Nullable final String issuerToken)
    {
        // Exact, case-sensitive match on DerivedCredentials. Calling equals on the literal means a
        // null source falls through to the issuer-based fetch without an exception.
        if ("DerivedCredentials".equals(certificateSource))
        {
            return fetchDerivedCredential(appContext, alias);
        }
        return fetchCertificateAsync(appContext, alias, issuer, issuerToken);
    }

    /**
     * Fetches certificate from derived credentials with given certificate alias
     *
     * @param context {@link Context} of the application.
     * @param certKey    Alias of the certificate to fetch.
     * @return Fetched certificate in CallbackFuture format
     * @deprecated Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead
     */
    @Deprecated(since = "Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead")
    public CallbackFuture<TaskResult> fetchDerivedCredential(@NonNull final Context context, @NonNull final String certKey)
    {
        // Submits fetchCertFromPivd under the task name FetchCertificateFromDerivedCreds, with the
        // argument order flipped to (certKey, context).
        return TaskScheduler.getInstance()
                .submit("FetchCertificateFromDerivedCreds", () -> fetchCertFromPivd(certKey, context));
    }

    /**
     * Fetches certificate from derived credentials with given certificate alias
     *
     * @param requestCode The callback will identify by requestCode
     * @param context        {@link Context} of the application.
     * @param alias           Alias of the certificate to fetch.
     * @param callback       The callback in which responses will be posted to.
     * @deprecated Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead
     */
    @Deprecated(since = "Not recommended since 20.2, use CertificateManager#fetchCertificate(Context, CertificateFetchDetails, boolean, boolean) instead")
    public void fetchDerivedCredentialWithCallback(final int requestCode,
                                                   final Context context,
                                                   final String alias,
                                                   @NonNull final SdkCallback callback)
    {
        fetchDerivedCredential(context, alias).withCallback(new FullCallback<TaskResult>()
        {
            @Override
            public void onSuccess(TaskResult taskResult)
            {
                // Unlike fetchCertificateWithCallback, only the payload reaches the callback, and
                // it is null for every failed derived-credential result.
                callback.onSuccess(requestCode, taskResult.getPayload());
            }

            @Override
            public void onFailure(Exception exception)
            {
                LanriLorSDKException sdkException = (exception instanceof LanriLorSDKException) ?
                        ((LanriLorSDKException) exception) :
                        new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);

                callback.onFailed(sdkException);
            }
        });
    }

    @Deprecated(since = "Not recommended since 19.8")
    public CallbackFuture<TaskResult> fetchCertificateLegacy(@NonNull final Context appContext, @NonNull final String alias,
                                                             @Nullable final String issuer, @Nullable final String issuerToken)
    {
        // Plain delegate to fetchCertificateAsync with the same argument order.
        return fetchCertificateAsync(appContext, alias, issuer, issuerToken);
    }

    /**
     * Fetches pinning information for initial request. Must be done prior to the application trying to acquire pins
     *
     * @param requestId the request id.
     * @param context The {@link Context} of the application.
     * @param awHost awHost name for the LanriLor host
     * @param callBack The callback in which responses will be posted to.
     * @throws LanriLorSDKException An exception is thrown.
     *
     */
    public void fetchPinsFromAutoDiscovery(final int requestId, final Context context, final String awHost, SdkCallback callBack) throws LanriLorSDKException
    {
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if ((TextUtils.isEmpty(awHost))
                || (context == null) || (callBack == null))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }

        SDKContextCallable.execute(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException
            {
                // The network check runs inside the callable, after the state and argument checks
                // have passed on the caller's thread.
                if (!NetworkUtils.isNetworkConnected(context))
                {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                // The event dispatcher serves as the PinningState. A false from fetchInitialPins
                // becomes SDK_CERT_PINNING_FAILED; otherwise the payload is Boolean.TRUE.
                PinningState pinningState = SDKContextHolder.getSDKContext().getEventDispatcher();
                Logger.debug(LOG_TAG, "fetching pins from auto-discovery");
                if (!pinningState.fetchInitialPins())
                {
                    Logger.error(LOG_TAG, "fetching initial pins from trust service failed");
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                }
                return toResult(requestId, Boolean.TRUE);
            }
        });
    }

    /**
     * Fetches message from channel asynchronously.
     *
     * @param context     instance of SDK context.
     * @param channelIdentifier name of the channel.
     * @param callBack callback instance for the application code implementation.
     * @throws LanriLorSDKException An exception is thrown.
     */
    public void fetchDetailsFromP2PChannel(final int requestCode, final Context context, final SdkCallback callBack,
                                           final String channelIdentifier) throws LanriLorSDKException
    {
        // The per-channel retry count from the timeout config is passed as the version argument,
        // with no query. The returned future is dropped, so results reach only the callback.
        P2PTimeoutConfig timeoutConfig = TimeoutConfigProvider.getTimeoutConfig(context);
        queryP2PChannel(requestCode, context, callBack, channelIdentifier, timeoutConfig.getRetryCount(channelIdentifier), null);
    }

    /**
     * Fetches message from channel asynchronously.
     *
     * @param context     instance of SDK context.
     * @param channelName     name of the channel.
     * @param callBack        callback instance for the application code implementation.
     * @throws LanriLorSDKException An exception is thrown.
     */
    public CallbackFuture<Pair<Integer, Object>> queryP2PChannel(final int requestId, final Context context, final SdkCallback callBack,
                                           final String channelName, int version, @Nullable String[] query) throws LanriLorSDKException
    {
        // The ChannelStore check throws on the caller's thread. Everything else runs in the
        // submitted callable, named fetchDetailsFromP2PChannelUsingQuery.
        if (!(context instanceof ChannelStore))
        {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        return SDKContextCallable.submit(new SDKContextCallable(callBack)
        {
            @Override
            public Pair<Integer, Object> call() throws Exception
            {
                ChannelStore channelFactory = ((ChannelStore) context);
                Channel channel = channelFactory.getChannel(channelName);
                P2PTimeoutConfig timeoutConfig = TimeoutConfigProvider.getTimeoutConfig(context);
                // An absent channel is not an error here: the callback's payload is then null,
                // whereas sendQueryToChannel returns false in the same case. When the channel
                // exists, the request is issued and the payload is the Channel itself.
                if (channel != null)
                {
                    channel.requestFilteredVersionedData(timeoutConfig.getTimeoutMillis(channelName),
                                                         timeoutConfig.getTimeUnit(channelName),
                                                         version,
                                                         query);
                }
                return toResult(requestId, channel);
            }
        }, "fetchDetailsFromP2PChannelUsingQuery");
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast to T is erased, so nothing is checked at run time and the given
        // throwable, checked or not, is thrown as it is. Callers write throw rethrow(t) so the
        // compiler sees that the statement cannot complete normally. The declared RuntimeException
        // return value is never produced.
        throw (T) thrown;
    }
}
