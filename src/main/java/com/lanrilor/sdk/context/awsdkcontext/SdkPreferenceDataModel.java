/*
 * Stores and reads SDK state for the data-model interface, mostly as keys in the SDK context's
 * default SharedPreferences, with some values held only in instance fields and some in static
 * fields shared by all instances. While the SDK context is IDLE, several setters queue their
 * values in the static pendingWrites map through getSetting. isDeviceSupervised (also reached
 * through commitPendingValues) later flushes that queue, encrypting values whose keys are in
 * encryptedKeys and writing the two HMACs from static memory. The app and master HMACs are kept
 * masked in static arrays: setSecretKey and storeSecret set them, while getSalt and getSecretKey
 * reload them from encrypted preferences through the profile's MasterKeyManager. Login-session
 * questions go to a LoginSettingsHelper obtained through getLoginSession, and many interface
 * members are aliases that call another member of this class for the same preference key.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.log.lut.LUTManager;
import com.lanrilor.login.Credentials2;
import com.lanrilor.login.LoginFlowStartActivity;
import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;
import com.google.gson.Gson;

import app.util2.ArrayUtils;
import app.util2.ByteArrayUtilsKt;
import app.util2.CharsetUtils;
import app.util2.DateUtils2;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.TextUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.Launcher;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import app.channel.BaseP2PChannel;
import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.ShiftBasedAccessChannel;

import server.ServerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanrilor.keymanagement.unifiedpin.token.Token;
import app.passcode.TokenUtil;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import app.ComponentMarker;
import app.SdkModule;

import app.preferences.secure.SDKContextHolder;

import com.lanrilor.crypto.MasterKeyManager;

import bytes.ByteUtil;

import component.AppComponent;

import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;

import analytics.IntelAnalytics;

import app.archive.Pair2;

import com.google.gson.reflect.TypeToken;

import compat.Legacy;

/**
 * Implementation of the model interface to store/retrieve data from the global app level preferences.
 */
public class SdkPreferenceDataModel implements SDKDataModel {

    /**
     * Log tag for most logging here; isTokenValid logs under a tag it builds itself, and
     * loadStoredToken logs under its own literal tag.
     */
    public static final String TAG = "SDKDataModelImpl";


    /**
     * Monitor for storeSecret, getSecretKey and setSecretKey, which read and replace the static
     * HMAC arrays; isDeviceSupervised synchronizes on the class object instead, a different
     * monitor.
     */
    public static final Object lock = new Object();
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000. isAgentInstalled uses it as the
     * gap after which the EULA check is due again.
     */
    public static final long DAY_MILLIS = 1000 * 60 * 60 * 24L;

    /**
     * Serializes the access-status map in recordStatusUpdate and parses the stored status map in
     * isTokenValid.
     */
    public final Gson gson;
    /**
     * Context used for token lookup, error reports, metadata reads and the ChannelStore cast in
     * recordStatusUpdate; each constructor sets it in its own way.
     */
    public Context context;
    /**
     * In memory only and 0 for a new instance; setIdleTimeout and setRetryCount write it, and
     * getStoredVersion and getRetryCount both return it.
     */
    public int retryCount = 0;
    /**
     * In memory only; written by setPolicyVersion and returned by getMinPasscodeLength.
     */
    public int pendingCount = 0;
    /**
     * In memory only; setNotificationsEnabled writes it, isSecureChannel returns it, and
     * resetState sets it back to false.
     */
    public boolean skipAllowed = false;
    /**
     * Server and group pair held in memory by setCredentials and returned by getCredentials;
     * resetState nulls it.
     */
    public Pair2<String, String> serverAndGroup = null;
    /**
     * Written by setAnchorUrl and returned by getOrgGroup; not persisted, and resetState nulls it.
     */
    public String pendingUsername = null;
    /**
     * Written by setCompliant and returned by isEulaAccepted; resetState sets it to false.
     */
    public boolean validated = false;
    /**
     * Held for getToken and passed by getLoginSettingsHelper; getLoginSession resolves its token
     * from the token store instead.
     */
    public Token token;
    /**
     * Written by setPushEnabled and returned by isAutoLogin; resetState clears it.
     */
    public boolean registered;
    /**
     * Static queue of preference writes deferred while the SDK context is IDLE, shared by every
     * instance. Entries under hmacToken and masterHmacToken carry an empty value and only mark
     * that the matching static HMAC must be written at flush. setPasscode queues a StringBuilder
     * rather than a String. isDeviceCompliant and setClearReason drop the queue without writing
     * it.
     */
    public static ConcurrentHashMap<String, CharSequence> pendingWrites = new ConcurrentHashMap<>();
    /**
     * Static app HMAC. setSecretKey stores it passed through ByteUtil.mask with 100, and getSalt
     * reloads it from the encrypted hmacToken preference when it is all zero.
     */
    public static volatile byte[] inMemoryAppToken;
    /**
     * Static master HMAC. storeSecret stores it passed through ByteUtil.mask with 100 and
     * zero-fills the array it replaces; getSecretKey reloads it from masterHmacToken when it is
     * all zero.
     */
    public static byte[] masterHmac;
    /**
     * Set by storeSecret: 0 for an all-zero hash, the current UTC millis for a delta of 0 or less,
     * otherwise the delta itself. getExpiryTime returns it.
     */
    public static long masterHmacTimeStamp;
    /**
     * Intent kept by handleIntent for getLaunchIntent; resetState nulls it.
     */
    public Intent startIntent;
    /**
     * Listener set by setHandlerCallback or setProgressCallback and returned by getCallbackHolder
     * and getProgressCallback.
     */
    public SdkBaseHandler.HandlerProgressListener serverCallback;
    /**
     * Keys whose queued values isDeviceSupervised encrypts with encryptPassword before writing;
     * the no-argument constructor sets it to groupuserid, and the Context constructor builds it
     * from a decoded name.
     */
    public List<String> encryptedKeys;

    /**
     * Builds a class name from decoded code points, looks that class up, and invokes a no-argument
     * method, found by a decoded name, on the given context. The result, cast to Context, becomes
     * this.context. Any Throwable, including the cause of an InvocationTargetException, is
     * rethrown through sneakyThrow, so checked exceptions leave the constructor undeclared.
     */
    public SdkPreferenceDataModel(Context context){
        try {
            encryptedKeys = Arrays.asList(new String[]{Launcher.decode("", (short) (SeedMixer.seed() ^ 0xffffe01c))});
            gson = new Gson();
            short classSeed = (short) (Random2.seed() ^ 0xffffd4eb);
            short classStep = (short) (Random2.seed() ^ 0xffff9a26);
            // Holds at most 23 decoded code points; classLength counts the ones filled and bounds
            // the String built from them.
            int[] classCodes = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forChar(codePoint);
                // Java precedence makes the offset (index * step) XOR seed, added to the
                // character's code before converting back: with step 3, seed 5 and index 2, the
                // offset is 6 ^ 5 = 3.
                classCodes[classLength] = codec.fromCode((classLength * classStep ^ classSeed) + codec.toCode(codePoint));
                classLength++;
            }
            // A null parameter-type array asks getMethod for a public method that takes no
            // arguments.
            Method method = Class.forName(new String(classCodes, 0, classLength))
                    .getMethod(StringDecoder2.decode("",
                    (short) (RuntimeSeeds.seed() ^ 0x2d09)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Rethrows the invoked method's own exception rather than the reflection wrapper,
                // so the caller sees the real failure.
                throw e.getCause();
            }
            this.context = (Context) result;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked exceptions escape a constructor that declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Takes its context from SDKContextHolder, so an SDK context must already be held there;
     * groupuserid is the key whose queued values get encrypted at flush.
     */
    public SdkPreferenceDataModel(){
        encryptedKeys = Arrays.asList(new String[]{"groupuserid"});
        gson = new Gson();
        this.context = SDKContextHolder.getSDKContext().getContext();
    }

    @Override
    public void setLocale(String locale) {
        // Stores the value under the email key, the same key getEmail reads; setEmail routes here.
        // apply writes to disk asynchronously.
        getPreferences().edit().putString("email", locale).apply();
    }

    @Override
    public String getEmail() {
        return getPreferences().getString("email", "");
    }

    @Override
    public void setDebugLogging(boolean isDebugEnabled) {
        // Commits the flag under IsUserLoggedIn, the key isPinSet reads; setUserLoggedIn routes
        // here, and resetState clears it through this method.
        getPreferences().edit().putBoolean("IsUserLoggedIn", isDebugEnabled).commit();
    }

    @Override
    public void setTunnelEnabled(boolean tunnelEnabled) {
        // Delegates to the login session's passcode-set flag; nothing is stored in this class.
        getLoginSession().setPasscodeSet(tunnelEnabled);
    }

    @Override
    public void setAccountId(String accountId) {
        // While IDLE the value is also queued under sdkSettings, so isSdkSettingsReady and
        // isSessionActive can see it before the queue is flushed; in every state the config
        // store's group is then reset with it. setSdkSettings routes here.
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE) {
            getSetting("sdkSettings", accountId);
        }
        SDKContextHolder.getSDKContext().getConfigStore().resetGroup(accountId);
    }

    @Override
    public void setPolicyVersion(int minPasscodeLength) {
        // Kept in memory only and returned by getMinPasscodeLength.
        pendingCount = minPasscodeLength;
    }

    @Override
    public SDKDataModel.ServerSource getServerSource() {
        // setServerSource writes srcType.toString(), and this reads it back with valueOf, which
        // throws IllegalArgumentException for a stored string that names no constant.
        return SDKDataModel.ServerSource.valueOf(getPreferences().getString("srv_details_input_source", SDKDataModel.ServerSource.UNKNOWN.toString()));
    }

    @Override
    public void setCameraAllowed(boolean allowed) {
        // Commits under FirstTimeInitialized, the key isLoggedIn reads; setFirstTimeInitialized
        // routes here.
        getPreferences().edit().putBoolean("FirstTimeInitialized",allowed).commit();
    }

    /**
     * Provide access to the properties
     * @param key String- key for which we want to set the value
     * @param value CharSequence - value for a given key (object)
     * @return the value previously held for the given KEY
     */
    @Override
    public Object getSetting(String key, CharSequence value) {
        // Queues value under key in the static pendingWrites map and returns the value it
        // replaces, or null when nothing was queued. Nothing reaches the preferences until
        // isDeviceSupervised flushes the map. ConcurrentHashMap rejects a null key or value with
        // NullPointerException.
        return pendingWrites.put(key, value);
    }

    @Override
    public void setOfflineAttempts(int attempts) {
        getLoginSession().setOfflineAttempts(attempts);
    }

    @Override
    public int getAttemptCount() {
        return getLoginSession().getOfflineAttempts();
    }

    @Override
    public boolean isLoginRequired() {
        return getLoginSession().isSsoPasscodeOnly();
    }

    @Override
    public boolean isPasscodeOnlyMode() {
        // True when either the login session is in passcode-only mode or it is in SSO
        // passcode-only mode.
        return isPolicyApplied() || isLoginRequired();
    }

    @Override
    public boolean isCertPinned() {
        // Reads the fipsEnabledRotation flag that setPasscodeRequired commits;
        // isFipsEnabledRotation routes here.
        return getPreferences().getBoolean("fipsEnabledRotation", false);
    }

    @Override
    public boolean isSetupComplete() {
        // True when the SSO policy is on and current_sso_status is false, or when
        // unifiedPinRotateKey is set. With SSO on and status false it is true; with SSO off it
        // depends only on the rotate-key flag.
        return (isDataEncrypted() && !getPreferences().getBoolean("current_sso_status", false))
                || getPreferences().getBoolean("unifiedPinRotateKey", false);
    }


    /**
     * Reads AuthenticationType from the PasscodePoliciesV2 bundle and answers true only when it
     * parses to 0. A missing value reads as "", which fails to parse, is logged and gives false; a
     * null provider, null bundle or empty bundle also gives false.
     */
    @Keep
    public final boolean isAuthDisabledByPolicy(CustomSettingsProvider policies) {
        if (policies != null) {
            BaseBundle policyBundle = policies.getBundle("PasscodePoliciesV2");
            if (policyBundle != null && !policyBundle.isEmpty()) {
                try {
                    int authType = Integer.parseInt(policyBundle.getString("AuthenticationType", ""));
                    if (authType == 0) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    Logger2.warn(TAG, "Invalid auth type format", e);
                }
            }
        }
        return false;
    }

    public CustomSettingsProvider getPolicies() {
        // The SDK context's config store; each call fetches it afresh, so policy reads see its
        // current state.
        return SDKContextHolder.getSDKContext().getConfigStore();
    }

    @Override
    public LoginSettingsHelper getLoginSession() {
        // Resolves the token afresh on every call before getting the helper, so each login-session
        // query may reach the token store and even a stored-token load.
        CustomSettingsProvider policies = getPolicies();
        return LoginSettingsHelper.getInstance(resolveToken(policies), policies, context);
    }

    @Keep
    public final app.passcode.Token resolveToken(CustomSettingsProvider policies) {
        // Only an AppComponent context supplies a token; any other context gets null.
        if (context instanceof AppComponent) {
            AppComponent appComponent = (AppComponent) context;
            app.passcode.Token resolvedToken = appComponent.getTokenStore().getToken();
            if (resolvedToken != null) {
                return resolvedToken;
            } else {
                // With authentication turned off by policy, the stored-token load is skipped
                // entirely.
                if (isAuthDisabledByPolicy(policies)) {
                    Logger2.info(TAG, "Auth Type is disabled, resolvedToken fetch skipped");
                    return null;
                }
                Logger2.info(TAG, "Token is null, trying to fetch from shared preferences");
                resolvedToken = loadStoredToken(appComponent);
                // Null from storage passes through as null; a loaded token that is not valid falls
                // through to the final null.
                if (resolvedToken == null || resolvedToken.isValid()) {
                    return resolvedToken;
                }
            }
        }
        return null;
    }

    /** The persisted token, loaded from the token store as PbeTokenRotator.getStoredToken loads it. */
    private app.passcode.Token loadStoredToken(AppComponent appComponent) {
        // prepareAlarm runs before the stored-session check. loadToken waits up to the timeout
        // configured for this app's id in the P2P timeout config, and an interrupt while waiting
        // is logged and yields null.
        app.passcode.TokenStore tokenStore = appComponent.getTokenStore();
        tokenStore.prepareAlarm();
        if (!tokenStore.hasStoredSession()) {
            return null;
        }
        app.channel.P2PTimeoutConfig timeoutConfig = app.channel.TimeoutConfigProvider.getTimeoutConfig(context);
        String channelId = appComponent.getAppSettings().getId();
        try {
            return tokenStore.loadToken(timeoutConfig.getTimeoutMillis(channelId), timeoutConfig.getTimeUnit(channelId));
        } catch (InterruptedException e) {
            Logger2.error("PBEStorage", "Token retrieval from storage failed", e);
            return null;
        }
    }

    @Override
    public SharedPreferences getPreferences() {
        // Every preference read and write in this class goes through here and fetches the SDK
        // context's default preferences on each call.
        return SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
    }

    @Override
    public void setIdleTimeout(int time) {
        // Writes retryCount, the same field getStoredVersion and getRetryCount return.
        retryCount = time;
    }

    @Override
    public int getStoredVersion() {
        return retryCount;
    }

    @Override
    public boolean isVpnActive() {
        // Reads remember_me, which setAutoUpdate writes; isRememberMe routes here.
        return getPreferences().getBoolean("remember_me", false);
    }

    @Override
    public boolean isSecureChannel() {
        return skipAllowed;
    }

    @Override
    public void setPasscodeRequired(boolean isPasscodeRqd) {
        // Commits fipsEnabledRotation, the key isCertPinned reads; setFipsEnabledRotation routes
        // here.
        getPreferences().edit().putBoolean("fipsEnabledRotation", isPasscodeRqd).commit();
    }

    @Override
    public boolean isInitialized() {

        // By De Morgan this is proxy type not NONE and EnableAppTunnel on; getProxyType is
        // non-NONE only for AppTunnelMode 3, so mode 3 with tunnelling enabled gives true and mode
        // 2 gives false.
        return !(getProxyType() == ProxySetupType.NONE || !getPolicies().getBoolean("AppTunnelingPoliciesV2", "EnableAppTunnel"));
    }

    @Override
    public boolean isFirstRun() {
        return getLoginSession().isPasscodeSetState();
    }

    @Override
    public boolean isSdkSettingsReady() {
        // Outside IDLE with nothing queued, the stored value is read. Otherwise the queued value
        // is used, which is null when IDLE and nothing is queued.
        CharSequence sdkSettings;
        if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE && !pendingWrites.containsKey("sdkSettings")) {
            sdkSettings = getPreferences().getString("sdkSettings", "");
        } else {
            sdkSettings = pendingWrites.get("sdkSettings");
        }

        // Empty or null counts as not ready, as does the marker text "Unable to fetch settings",
        // compared ignoring case.
        return !TextUtils.isEmpty(sdkSettings) && !"Unable to fetch settings".equalsIgnoreCase(sdkSettings.toString());
    }

    @Override
    public boolean isDeviceSupervised() {
        // Flushes the deferred-write queue: false with no preference access when it is empty,
        // otherwise the result of committing one batched editor.
        synchronized (SdkPreferenceDataModel.class) {
            if (pendingWrites.isEmpty()) {
                return false;
            } else {
                SharedPreferences.Editor success = getPreferences().edit();
                for (Map.Entry<String, CharSequence> element : pendingWrites.entrySet()) {
                    String tempKey = element.getKey();
                    CharSequence value = element.getValue();
                    if ("hmacToken".equals(tempKey)) {
                        // The HMAC entries write the static arrays through storeEncryptedHmac,
                        // which applies its own editor outside the batch; the queued placeholder
                        // value is ignored.
                        storeEncryptedHmac(tempKey, inMemoryAppToken);
                    } else if ("masterHmacToken".equals(tempKey)) {
                        storeEncryptedHmac(tempKey, masterHmac);
                    } else {
                        if (encryptedKeys.contains(tempKey)) {
                            // A StringBuilder comes from setPasscode while IDLE. Its characters
                            // are copied into a char array and passed through ByteUtil.maskChars
                            // with 101 before being encrypted.
                            if (value instanceof StringBuilder) {
                                StringBuilder builder = (StringBuilder)value;
                                char[] chars = new char[builder.length()];
                                builder.getChars(0, builder.length(), chars, 0);
                                char[] charByteByteUtilMain = ByteUtil.maskChars(chars, 101);
                                value = encryptPassword(charByteByteUtilMain);
                            } else {
                                value = this.encryptPassword(value.toString().toCharArray());
                            }
                        }

                        success.putString(tempKey, value == null ? null : value.toString());
                    }
                }

                // The queue is cleared before the commit, so it is emptied even when commit
                // returns false.
                pendingWrites.clear();
                return success.commit();
            }
        }
    }

    /**
     * Encrypts the bytes with the profile's MasterKeyManager and applies the resulting string
     * under hashKey asynchronously.
     */
    public final void storeEncryptedHmac(@NonNull String hashKey, @NonNull byte[] hmac) {
        MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getProfile();
        getPreferences().edit().putString(hashKey, keyManager.encryptBytesToString(hmac)).apply();
    }

    @Override
    public boolean isEulaAccepted() {
        return validated;
    }

    @Override
    public String getHostName() {
        // Tunnel SDK use defaults to on when the app metadata lacks enableTunnelSDK.
        boolean tunnelInitalizer = AppInfoReader2.getAppMetaData(context).getBoolean("enableTunnelSDK", true);
        CharSequence sdkUrl = null;
        if (tunnelInitalizer) {
            BaseBundle tunnelBundle = getPolicies().getBundle("TunnelSdkUrls");
            if (tunnelBundle != null && !tunnelBundle.isEmpty()) {
                sdkUrl = tunnelBundle.getString("TunnelSdkSettingsEndpoint", "");
            }
        }

        // Null when tunnelling is off or the TunnelSdkUrls bundle is missing or empty; "" when the
        // bundle lacks the endpoint key.
        return (String)sdkUrl;
    }

    @Override
    public void setToken(Token token) {
        this.token = token;
    }

    @Override
    public Token getToken() {
        return token;
    }

    @Override
    public boolean isDeviceCompliant() {
        // When the context is not IDLE, the user is not logged in and no app HMAC is available, it
        // clears cached settings, host, pending queue, group id and email, clears the event
        // dispatcher, refreshes both configuration stores, marks the server source UNKNOWN and
        // returns true. Otherwise it changes nothing and returns false.
        SDKContext instance = SDKContextHolder.getSDKContext();
        // isHmacAvailable goes through getSalt, which may reload the app HMAC from preferences as
        // a side effect.
        if (instance.getState() != SDKContext.State.IDLE && !isLoggedIn() && !isHmacAvailable()) {
            resetCounters();
            setCertificate("");
            pendingWrites.clear();
            setAppVersion("");
            setLocale("");
            instance.getEventDispatcher().clear();
            instance.getConfigStore().refresh();
            instance.getConfiguration().refresh();
            setServerSource(SDKDataModel.ServerSource.UNKNOWN);
            return true;
        }
        return false;
    }

    @Override
    public void storeSecret(byte[] hash, long timeDelta) {
        // Replaces the static master HMAC and its timestamp under lock, then stores both at once
        // or queues them for the flush, depending on the SDK state.
        synchronized (lock) {
            if (ArrayUtils.isByteArrayEmpty(hash)) {
                ErrorReporter2.report(this.context, PreferenceErrorListener.PreferenceErrorCode.HMAC_RESET, "Resetting master HMAC");
                Logger2.debug(TAG, "MHash is cleared", new Exception("MHash is cleared"));
            }

            // Zero-fills the previous array before the reference is replaced, so the old master
            // HMAC bytes do not stay in that array.
            if(!ByteArrayUtilsKt.isAllZero(masterHmac)) {
                Arrays.fill(masterHmac, (byte) 0);
            }

            masterHmac = ByteUtil.mask(hash, 100);
            // Examples: an all-zero hash gives 0; a non-zero hash with timeDelta -5 or 0 gives the
            // current UTC millis; one with timeDelta 5000 stores 5000 as given.
            long hashTimestamp = ByteArrayUtilsKt.isAllZero(hash)? 0 : timeDelta <= 0? TokenUtil.currentUtcTimeMillis(): timeDelta;
            masterHmacTimeStamp = hashTimestamp;

            if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
                MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getProfile();

                // An all-zero hash is stored as "" rather than as ciphertext.
                String masterHmacToken = "";
                if (!ByteArrayUtilsKt.isAllZero(hash)) {
                    masterHmacToken = keyManager.encryptBytesToString(hash);
                }

                getPreferences().edit().putString("masterHmacToken", masterHmacToken).apply();

                getPreferences().edit().putLong("hmacTokenTimeStamp", masterHmacTimeStamp).apply();
            } else {
                // While IDLE, the empty value only marks masterHmacToken for the flush, which
                // encrypts the static masterHmac then; the timestamp is queued as a string and
                // written with putString.
                getSetting("masterHmacToken", "");
                getSetting("hmacTokenTimeStamp", String.valueOf(masterHmacTimeStamp));
            }
        }
    }

    @Override
    public char[] getSecretChunk(int loginType) {
        // Type 2 needs a stored username: the groupuserid ciphertext is decrypted, passed through
        // ByteUtil.mask and maskChars with 101, and hashed together with the username by
        // Credentials2. Type 1 returns the stored PasscodeValue as plain characters while the
        // session is in passcode-set state. Any other case gives null.
        if (loginType == 2) {
            if (!TextUtils.isEmpty(getDeviceSecret())) {
                byte[] keyHolder = SDKContextHolder.getSDKContext().getProfile().decryptToBytes(getPreferences().getString("groupuserid", ""));
                byte[] storeTokenByteUtilMain = ByteUtil.mask(keyHolder, 101);
                char[] chars = ByteUtil.maskChars(CharsetUtils.fromLatin1Chars(storeTokenByteUtilMain), 101);
                return new Credentials2(getDeviceSecret(), chars).computeHash();
            }
        } else if (loginType == 1 && isFirstRun()) {
            return getPreferences().getString("PasscodeValue", "").toCharArray();
        }

        return null;
    }

    @Override
    @Nullable
    public byte[] getSecretKey() {
        byte[] masterHash;
        synchronized (lock) {
            // Only an all-zero cache triggers a reload; a non-zero cache is returned as it stands.
            if (ByteArrayUtilsKt.isAllZero(masterHmac)) {
                MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getProfile();
                if (keyManager != null) {
                    String encodedHmacToken = getPreferences().getString("masterHmacToken", "");
                    // The assignment to masterHmac happens inside the condition, so it runs only
                    // when a stored token exists.
                    if (!TextUtils.isEmpty(encodedHmacToken)
                            && ByteArrayUtilsKt.isAllZero(masterHmac = keyManager.decryptToBytes(encodedHmacToken))
                            && !TextUtils.isEmpty(encodedHmacToken)) {
                        Logger2.info(TAG, "Setting MasterHMAC from decoded value");
                        // storeSecret re-masks the raw stored string bytes into masterHmac. It
                        // passes the current timestamp, which storeSecret replaces with the
                        // current time if it is 0 or less.
                        this.storeSecret(encodedHmacToken.getBytes(), this.getExpiryTime());
                    }
                    masterHash = ByteUtil.mask(masterHmac, 100);
                } else {
                    Log.w(TAG, "getMasterHMACToken: null keyManager");
                    // With no key manager the cached array is returned unchanged, masked by
                    // neither step.
                    masterHash = masterHmac;
                }
            } else {
                masterHash = masterHmac;
            }
        }

        return masterHash;
    }

    @Override
    public boolean isDataEncrypted() {
        // The EnableSingleSignOn policy under PasscodePoliciesV2; isSingleSignOnEnabled routes
        // here and isSessionActive reads the same policy.
        return getPolicies().getBoolean("PasscodePoliciesV2", "EnableSingleSignOn");
    }

    @Override
    public void reloadConfig() {
        // Marks the login session unauthenticated; disablePasscode routes here.
        getLoginSession().setUserAuthenticated(false);
    }

    @Override
    public void setSecretKey(byte[] mAppToken) {
        synchronized (lock) {
            boolean keyUpdated = false;
            if (ByteArrayUtilsKt.isAllZero(mAppToken)) {
                ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.HMAC_RESET, "Resetting application HMAC");
                Logger2.info(TAG, "Hash is cleared", new Exception("Hash is cleared"));
            } else {
                Logger2.info(TAG, "App Token is Empty:" + ByteArrayUtilsKt.isAllZero(inMemoryAppToken));
                keyUpdated = ! Arrays.equals(inMemoryAppToken, mAppToken);
            }

            inMemoryAppToken = ByteUtil.mask(mAppToken, 100);
            // Outside IDLE it applies the encrypted token at once, "" for all-zero input, and on a
            // change pushes a fresh token to analytics. While IDLE it only queues the hmacToken
            // marker for the flush.
            if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
                MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getProfile();

                String appToken = "";
                if (!ByteArrayUtilsKt.isAllZero(mAppToken)) {
                    appToken = keyManager.encryptBytesToString(mAppToken);
                }

                Logger2.info(TAG, "HMAC updated! " + keyUpdated  + " with data:" + !TextUtils2.isEmpty(appToken));

                getPreferences().edit().putString("hmacToken", appToken).apply();

                if(keyUpdated) {
                    sendJwtToAnalytics();
                }
            } else {
                Logger2.warn(TAG, "Marking token for storing later!");
                getSetting("hmacToken", "");
            }
        }
    }

    @Override
    @Nullable
    public byte[] getSalt() {
        // A non-zero cached token is returned as it is held, without masking again.
        if (!ByteArrayUtilsKt.isAllZero(inMemoryAppToken))
        {
            Logger2.info(TAG, "Returning in memory app token data!");
            return inMemoryAppToken;
        }
        MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getProfile();
        // With no key manager the cache is returned as is, which may be all zero.
        if (keyManager == null)
        {
            Logger2.warn(TAG, "Key manager is null, returning in memory token data");
            return inMemoryAppToken;
        }
        String hmacToken = getPreferences().getString("hmacToken", "");
        if(!TextUtils.isEmpty(hmacToken))
        {
            Logger2.debug(TAG, "Stored app token data is not empty!");
            // A successful decryption replaces the cache with the raw decrypted bytes, which the
            // final mask step then masks for the return.
            inMemoryAppToken = keyManager.decryptToBytes(hmacToken);
            if (ByteArrayUtilsKt.isAllZero(inMemoryAppToken) && !TextUtils.isEmpty(hmacToken))
            {
                Logger2.warn(TAG, "Decoded token is invalid, updating stored token as it is!");
                // When decryption yields all zero, the stored string's own bytes become the app
                // HMAC through setSecretKey, and the restore is reported.
                setSecretKey(hmacToken.getBytes());
                ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.HMAC_RESTORED, "Restoring token due to unavailability of secured token");
            }
        }
        // Reached also when hmacToken is empty, which returns the masked all-zero cache.
        return ByteUtil.mask(inMemoryAppToken, 100);
    }

    @Keep
    public void sendJwtToAnalytics() {
        Logger2.info(TAG, "Send fresh JWT Token to Intel SDK once HMAC is Refreshed");

        try {
            IntelAnalytics.TokenSender tokenSender = SdkModule.resolve(IntelAnalytics.TokenSender.class);
            tokenSender.send();
            Logger2.info(TAG, "During Application refresh");
            LUTManager.refresh(SdkPreferenceDataModel::logFetchStatus);
        } catch (LanriLorSDKException e) {
            Logger2.error(TAG, "Unable to fetch Analytics token", e);
        }
    }
    /**
     * Status callback for the LUT refresh in sendJwtToAnalytics.
     */
    public static void logFetchStatus(int status) {
        Logger2.info(TAG, "LUT fetch status is " + status);
    }

    @Override
    public boolean isRemoteWipeNeeded(Context context) {
        try {
            Class<?> contextClass = Class.forName(CertUtils.decode("", (short) (MersenneRandom.seed() ^ 0xffffc4d1),
                    (short) (MersenneRandom.seed() ^ 0xffff92e9)));
            short methodSeed = (short) (RuntimeSeeds.seed() ^ 0x6bbd);
            int[] methodCodes = new int[21];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.forChar(codePoint);
                // Each character's code is reduced by 2 × seed + index: with seed 4 at index 3, 11
                // is subtracted.
                methodCodes[methodLength] = codec.fromCode(codec.toCode(codePoint) - (methodSeed + methodSeed + methodLength));
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context resolvedContext = (Context) result;
            return !(resolvedContext instanceof AppComponent) || !((AppComponent) resolvedContext).getSessionState().isActive();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isTokenValid() {
        try {
            short messageSeed = (short) (SecureRandomSource.seed() ^ 0xffff8970);
            short messageStep = (short) (SecureRandomSource.seed() ^ 0xfffff0ed);
            int[] messageCodes = new int[49];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                IntCodec2 codec = IntCodec2.forChar(codePoint);
                // Offset is (index × step) XOR seed: index 1, step 3, seed 2 gives 3 ^ 2 = 1
                // subtracted.
                messageCodes[messageLength] = codec.fromCode(codec.toCode(codePoint) - (messageLength * messageStep ^ messageSeed));
                messageLength++;
            }
            String logMessage = new String(messageCodes, 0, messageLength);
            short tagSeed = (short) (SecureRandomSource2.seed() ^ 0xffffe196);
            short tagStep = (short) (SecureRandomSource2.seed() ^ 0xffffe9b9);
            int[] tagCodes = new int[16];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.forChar(codePoint);
                int code = codec.toCode(codePoint);
                short[] table = StringDecoder2.table;
                // Addition binds tighter than XOR, so the table entry is XORed with 2 × seed +
                // index × step and the code is added after: entry 7, seed 1, index 0 gives 7 ^ 2 =
                // 5. The index wraps around the table length.
                tagCodes[tagLength] = codec.fromCode((table[tagLength % table.length] ^ tagSeed + tagSeed + tagLength * tagStep) + code);
                tagLength++;
            }
            String logTag = new String(tagCodes, 0, tagLength);
            Logger2.info(logTag, logMessage);
            SharedPreferences preferences = getPreferences();
            short keySeed = (short) (Random2.seed() ^ 0xffffe1bd);
            int[] keyCodes = new int[22];
            StringCursor2 keyCursor = new StringCursor2("");
            int keyLength = 0;
            while (keyCursor.hasNext()) {
                int codePoint = keyCursor.next();
                IntCodec2 codec = IntCodec2.forChar(codePoint);
                keyCodes[keyLength] = codec.fromCode(keySeed + keySeed + keyLength + codec.toCode(codePoint));
                keyLength++;
            }
            String stored = preferences.getString(new String(keyCodes, 0, keyLength), "");
            // Gson returns null for an empty stored string, which the null check below treats like
            // a missing map.
            Map statusMap = (Map) gson.fromJson(stored, new TypeToken<HashMap<String, Boolean>>() {}.getType());
            Logger2.info(logTag,
                    ReflectUtils.decodeWithTwoKeys("",
                    (short) (SecureRandomSource.seed() ^ 0xffff9cc6), (short) (SecureRandomSource.seed() ^ 0xffffd448)) + statusMap);
            if (statusMap != null && !statusMap.isEmpty()) {
                Context appContext = context;
                Method method = Class.forName(StringDecoder3.decode("",
                        (short) (RuntimeSeeds.seed() ^ 0x58d4)))
                        .getMethod(SharedUtils.decode("",
                        (short) (Random2.seed() ^ 0xffffd170)), null);
                Object lookupKey;
                try {
                    method.setAccessible(true);
                    lookupKey = method.invoke(appContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The reflected key must be a String, or the cast throws ClassCastException, which
                // sneakyThrow rethrows.
                Boolean status = (Boolean) statusMap.get((String) lookupKey);
                Logger2.info(logTag,
                        ReflectUtil.decode("",
                        (short) (SecureRandomSource.seed() ^ 0xffffe1eb), (short) (SecureRandomSource.seed() ^ 0xffffcae8)) + status);
                return (Boolean) ObjectDefaults.orDefault(status, Boolean.TRUE);
            }
            Logger2.warn(logTag,
                    ReflectUtils.decodeWithKey("",
                    (short) (Random2.seed() ^ 0xffffad4f)));
            // No stored status data counts as valid.
            return true;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public ProxySetupType getProxyType() {
        // AppTunnelMode 3 is the only value mapped to basic username/password; every other mode,
        // including a missing one, gives NONE.
        if(getPolicies().getInt("AppTunnelingPoliciesV2", "AppTunnelMode") == 3) {
            return ProxySetupType.BASIC_USERNAME_PASSWORD;
        }

        return ProxySetupType.NONE;
    }

    @Override
    public void recordStatusUpdate(Date responseTime, Map<String, Boolean> responseMap) {
        if (null != responseMap && !responseMap.isEmpty()) {
            Logger2.info(TAG, "App access status data=" + responseMap);
            String appAccessData = gson.toJson(responseMap);
            getPreferences().edit().putString("ShiftBasedAccessStatus",
                    appAccessData).apply();

            getPreferences().edit().putString("ShiftBasedAccessUpdatedTime",
                    DateUtils2.toGmtString(responseTime)).apply();

            // The context must implement ChannelStore, or this cast throws ClassCastException
            // after both preferences were already applied.
            Channel shiftBasedAccessChannel = ((ChannelStore)context).getChannel(ShiftBasedAccessChannel.getChannelId());

            if (null == shiftBasedAccessChannel)
            {
                Logger2.error(TAG, "Shift based access channel is null, cannot push data to peers!");
            }
            else
            {
                Logger2.info(TAG, "Updating shift access status data to the peers!");
                shiftBasedAccessChannel.wipe();
            }
        } else {
            Logger2.error(TAG, "App access status is null, skipping update!");
        }
    }

    @Override
    public void setPushEnabled(boolean pushEnabled) {
        // Kept in memory and returned by isAutoLogin; resetState sets it to false.
        registered = pushEnabled;
    }

    @Override
    public void setDeviceId(String deviceUid) {
        // Committed under opdata_uuid; getDeviceUid reads it back with a null default.
        getPreferences().edit().putString("opdata_uuid", deviceUid).commit();
    }

    @Override
    public void setEnrollmentServerUrl(String enrollmentAppServerUrl) {
        // The key begins with a space, and getSessionId reads the identical spaced key, so both
        // must change together.
        getPreferences().edit().putString(" sdk_enrollment_config_server_url", enrollmentAppServerUrl).apply();
    }

    @Override
    public void setCompliant(boolean complianceFlag) {
        validated = complianceFlag;
    }

    @Override
    public void setUsername(String username) {
        // While IDLE the value is queued under appSettings; in every state the configuration group
        // is then reset and appSettingsFetched is set to true. setAppSettings routes here.
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE) {
            getSetting("appSettings", username);
        }

        SDKContextHolder.getSDKContext().getConfiguration().resetGroup(username);
        setKioskMode(true);
    }

    @Override
    public int getErrorCount() {
        // Returns the login session's biometric mode.
        return getLoginSession().getBiometricMode();
    }

    @Override
    public void setPasscode(char[] passcode) {
        // While IDLE the characters are queued in a StringBuilder and encrypted at flush when
        // groupuserid is in encryptedKeys; otherwise they are encrypted and committed at once.
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE) {
            getSetting("groupuserid", new StringBuilder().append(passcode));
        } else {
            getPreferences().edit().putString("groupuserid", encryptPassword(passcode)).commit();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        startIntent = intent;
    }

    @Override
    public void setLastSyncTime(long time) {
        // Committed as a long under userId; getTimeout reads it with default -1, getPolicyStore
        // with default 0. setUserId routes here and resetState writes 0.
        getPreferences().edit().putLong("userId", time).commit();
    }

    @Override
    public void setEulaInfo(FetchEulaMessage.EulaContent eulaContent) {
        // While IDLE the JSON is queued, and getEulaInfo reads the queue before the preferences,
        // so the value is visible before the flush.
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE) {
            getSetting("eulaResponseJson", eulaContent.toJsonString());
        } else {
            getPreferences().edit().putString("eulaResponseJson", eulaContent.toJsonString()).commit();
        }
    }

    /**
     * Converts the characters to Latin-1 bytes and encrypts them with the profile's key manager;
     * with no key manager or no characters it returns "".
     */
    public final String encryptPassword(char[] passwordChars) {
        MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getProfile();
        String password = "";
        if (keyManager != null && !ArrayUtils.isCharArrayEmpty(passwordChars)) {
            byte[] byteBase = CharsetUtils.toLatin1Bytes(passwordChars);
            password = keyManager.encryptBytesToString(byteBase);
        }

        return password;
    }

    @Override
    public boolean isPasscodeSet() {
        // True when authentication_mode is non-empty, the session's auth type is 1 and
        // isDeviceLocked is false.
        return !"".equals(getLastError())
                && isReEnrollRequired()
                && !isDeviceLocked();
    }

    @Override
    public boolean isDeviceLocked() {
        LoginSettingsHelper session = getLoginSession();
        long lastAuthTime = session.getLastUserAuthTime();
        long elapsed = TokenUtil.currentUtcTimeMillis() - lastAuthTime;
        long timeoutMinutes = session.getPasscodeTimeoutMinutes();
        long timeoutSeconds = 60L * timeoutMinutes;
        // a negative elapsed time is treated as past the timeout
        long effectiveElapsed = elapsed < 0L ? timeoutMinutes * 60000L + 1L : elapsed;
        return session.isUserAuthenticated
                && (lastAuthTime == 0L || timeoutSeconds == 0L || effectiveElapsed < timeoutMinutes * 60000L);
    }

    @Override
    public boolean isReEnrollRequired() {
        // Auth type 1 from the login session.
        return 1 == getVersion();
    }

    @Override
    public int getVersion() {
        return getLoginSession().getAuthType();
    }

    @Override
    public boolean isDeviceEnrolled() {
        // Enrolled means both a host and a group id are stored; hasHostAndGroup makes the same
        // test.
        return !TextUtils.isEmpty(getServerUrl()) && !TextUtils.isEmpty(getGroupId());
    }

    @Override
    public void setNotificationsEnabled(boolean isReceiverRqd) {
        // Writes the in-memory flag that isSecureChannel returns.
        skipAllowed = isReceiverRqd;
    }

    @Override
    public void setCertificate(String cert) {
        cert = cert.toLowerCase().trim();
        if (!TextUtils.isEmpty(cert) && !cert.startsWith("http") && !cert.startsWith("https")) {
            cert = "https://" + cert; //Enforcing https as default
        }
        getPreferences().edit().putString("host", cert).apply();
        // The host is written both to the SDK preferences and to the P2P channel preferences, each
        // applied on its own.
        BaseP2PChannel.getPreferences(SDKContextHolder.getSDKContext().getContext()).edit().putString("host", cert).apply();
    }

    @Override
    public void resetState() {
        ErrorReporter2.reportError(context, PreferenceErrorListener.PreferenceErrorCode.OG_CLEAR, "Clearing application and master HMAC");
        Logger2.info(TAG, "Setting Master HMAC to empty byte");
        storeSecret(new byte[0], 0);
        setSecretKey(new byte[0]);
        setCertificate("");
        setAppVersion("");
        setLocale("");
        setLastSyncTime(0L);
        setCheckinUrl("");
        setNotificationsEnabled(false);
        setDebugLogging(false);
        serverAndGroup = null;
        pendingUsername = null;
        registered = false;
        validated = false;
        startIntent = null;
        LoginSettingsHelper.clearInstance();
    }

    @Override
    public boolean isHmacAvailable() {
        // Goes through getSalt, so it may reload the app HMAC from preferences and report a
        // restore.
        return !ArrayUtils.isByteArrayEmpty(getSalt());
    }

    @Override
    public boolean isSecureStorageReady(Context context) {
        return LanriLorDevice.isDeviceUDIDInitialized(context);
    }

    @ComponentMarker
    public static void clearMasterHmac() {
        masterHmac = null;
    }

    @Override
    public boolean tryAcquireLock(String key, long duration, TimeUnit periodTimeUnit) {
        long waitTime = periodTimeUnit.toMillis(duration);
        String refreshTimeKey = "awsdk_refresh_time_stamp" + key;

        SharedPreferences sharedPref = getPreferences();
        long timeStamp = sharedPref.getLong(refreshTimeKey, 0);
        return timeStamp == 0 || TokenUtil.currentUtcTimeMillis() - timeStamp > waitTime;
    }

    @Override
    public void setNonce(@NonNull String tokenString) {
        // Stamps the current UTC time for the key that tryAcquireLock checks; markRefreshed routes
        // here.
        getPreferences().edit().putLong("awsdk_refresh_time_stamp" + tokenString, TokenUtil.currentUtcTimeMillis()).apply();
    }

    @Override
    public boolean isAgentInstalled() {
        // Due when the user is not logged in, when no check was ever stamped, or when more than
        // 86,400,000 ms have passed since wipeSettings stamped last_check_eula_time.
        long lastTime = getPreferences().getLong("last_check_eula_time", 0L);
        return !isLoggedIn() || lastTime == 0L || TokenUtil.currentUtcTimeMillis() - lastTime > DAY_MILLIS;
    }

    @Override
    public boolean isAppInstalled(Context context) {
        // True when SSO does not hold the session, IsUserLoggedIn is false, and it is not the case
        // that settings are ready with auth type 0 and an app HMAC available.
        return !isSessionActive() && !isPinSet() && !(isSdkSettingsReady() && getVersion() == 0 && isHmacAvailable());
    }

    @Override
    public void setHandlerCallback(SdkBaseHandler.HandlerProgressListener callback) {
        serverCallback = callback;
    }

    @Override
    public int getMinPasscodeLength() {
        return pendingCount;
    }

    @Override
    public long getTimeout() {
        // Reads userId with -1 as the value for never stored.
        return getPreferences().getLong("userId", -1L);
    }

    @Override
    public long getPasscodeTimeout() {
        return getLoginSession().getPasscodeTimeoutMinutes();
    }

    @Override
    public boolean isPinSet() {
        // Reads IsUserLoggedIn, which setDebugLogging commits.
        return getPreferences().getBoolean("IsUserLoggedIn", false);
    }

    @Override
    public char[] getPasscodeChars() {
        MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getProfile();
        String storedPasscode = getPreferences().getString("groupuserid", "");
        byte[] groupUserId = keyManager != null ? keyManager.decryptToBytes(storedPasscode) : null;
        byte[] tempByteByteUtilMain = ByteUtil.mask(groupUserId, 101);
        char[] passcodeValue = ByteUtil.maskChars(CharsetUtils.fromLatin1Chars(tempByteByteUtilMain), 101);
        return passcodeValue;
    }

    @Override
    public void setEnrollmentUser(String username) {
        // Stored under authentication_mode, which getLastError reads; the value standAlone drives
        // getManagedBy, isSsoEnabled and isWipeInProgress.
        getPreferences().edit().putString("authentication_mode", username).apply();
    }

    @Override
    public void setClearReason(ClearReasonCode code) {
        // Logs out through LoginSettingsHelper, then drops any queued writes without flushing
        // them.
        LoginSettingsHelper.logout(context, code);
        pendingWrites.clear();
    }

    @Override
    public boolean isSsoEnabled() {
        // True when no app HMAC is available and the mode is not standAlone; isManagedByAppCatalog
        // routes here.
        return !isHmacAvailable() && !"standAlone".equals(getLastError());
    }

    @Override
    public void setSecurityFlags(boolean registered, boolean authenticated) {
        // The first argument sets the authenticated flag. Only when it is true is the last auth
        // time stamped with the current time, and the second argument is passed along with it.
        LoginSettingsHelper session = getLoginSession();
        session.setUserAuthenticated(registered);
        if (registered) {
            session.setLastUserAuthTime(TokenUtil.currentUtcTimeMillis(), authenticated);
        }
    }

    @Override
    public void setKioskMode(boolean fetched) {
        // Written under appSettingsFetched, which isRegistered reads; setUsername sets it to true.
        getPreferences().edit().putBoolean("appSettingsFetched", fetched).apply();
    }

    @Override
    public Pair2<String, String> getCredentials() {
        return serverAndGroup;
    }

    @Override
    public void setCredentials(String srv, String groupId) {
        serverAndGroup = new Pair2<>(srv, groupId);
    }

    @Override
    public void setFlag(boolean flag) {
        // Written under authTypeDisabled, which isAppLocked reads with default true.
        getPreferences().edit().putBoolean("authTypeDisabled", flag).apply();
    }

    @Override
    public SupportDetails getProfileInfo() {
        String email = getPreferences().getString("support_email", "");
        String phone = getPreferences().getString("support_phone", "");
        return new SupportDetails(email, phone);
    }

    @Override
    public int getPort() {
        // Returns the login session's maximum failed attempts, as getPasscodeRetryLimit does.
        return getLoginSession().getMaxFailedAttempts();
    }

    @Override
    public boolean isPolicyApplied() {
        return getLoginSession().isPasscodeOnly();
    }

    @Override
    public int getLoginMode() {
        return getLoginSession().getAuthType();
    }

    @Override
    public String getAuthToken() {
        // The key contains spaces; setBackupUrl writes the same key.
        return getPreferences().getString("Analytics Common Identity", "");
    }

    @Override
    public void setManagedBy(MDMStatusV1Message.Response.ManagedBy managedBy) {
        // Stored by constant name; getManagedBy does not read this key but derives its answer from
        // authentication_mode.
        getPreferences().edit().putString("managedBy", managedBy.name()).commit();
    }

    @Override
    public void setAppVersion(String version) {
        // Group id goes both to the SDK preferences and to the P2P channel preferences.
        getPreferences().edit().putString("groupId", version).apply();
        BaseP2PChannel.getPreferences(SDKContextHolder.getSDKContext().getContext()).edit().putString("groupId", version).apply();
    }

    @Override
    public boolean isAppLocked() {
        // A logged-in user whose authTypeDisabled flag was never written counts as locked, because
        // of the default true.
        return isLoggedIn() && getPreferences().getBoolean("authTypeDisabled", true);
    }

    @Override
    public String getServerUrl() {
        return getPreferences().getString("host", "");
    }

    @Override
    public String getLastError() {
        return getPreferences().getString("authentication_mode", "");
    }

    @Override
    public MDMStatusV1Message.Response.ManagedBy getManagedBy() {
        // Only standAlone maps to AppCatalog; any other value, including "", maps to MDM.
        return "standAlone".equals(getLastError()) ? MDMStatusV1Message.Response.ManagedBy.AppCatalog : MDMStatusV1Message.Response.ManagedBy.MDM;
    }

    @Override
    public boolean isRegistered() {
        return getPreferences().getBoolean("appSettingsFetched", false);
    }

    @Override
    public int getSyncInterval() {
        // Reads Current_framework_version, which setAppVersion(int) commits.
        return getPreferences().getInt("Current_framework_version", 0);
    }

    @Override
    public void setWipeOnExit(boolean status) {
        // Commits current_sso_status, which isSetupComplete reads.
        getPreferences().edit().putBoolean("current_sso_status", status).commit();
    }

    @Override
    public String getDeviceSecret() {
        // Reads the username key written by setCheckinUrl; getSecretChunk hashes it with the
        // decrypted passcode.
        return getPreferences().getString("username", "");
    }

    @Override
    public long getNextSyncTime() {
        // Reads network_disconnect_time, which setExpiry commits.
        return getPreferences().getLong("network_disconnect_time", 0L);
    }

    @Override
    public void setAutoUpdate(boolean autoLoginStatus) {
        getPreferences().edit().putBoolean("remember_me", autoLoginStatus).apply();
    }

    @Override
    public boolean isLoggedIn() {
        // Reads FirstTimeInitialized, which setCameraAllowed commits.
        return getPreferences().getBoolean("FirstTimeInitialized", false);
    }

    @Override
    public void setAnchorUrl(String url) {
        pendingUsername = url;
    }

    @Override
    public void setServerSource(SDKDataModel.ServerSource srcType) {
        getPreferences().edit().putString("srv_details_input_source", srcType.toString()).commit();
    }

    @Override
    public Intent getLaunchIntent() {
        return startIntent;
    }

    @Override
    public void setSsoToken(String token) {
        // Stored under sdk_enrollment_config_group_id, which getClientId reads.
        getPreferences().edit().putString("sdk_enrollment_config_group_id", token).apply();
    }

    @Override
    public void setExpiry(long time) {
        getPreferences().edit().putLong("network_disconnect_time",time).commit();
    }

    @Override
    public void setProfile(SupportDetails info) {
        // Both support fields are written in one editor and committed together.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("support_email", info.email);
        editor.putString("support_phone", info.phone);
        editor.commit();
    }

    @Override
    public void wipeSettings() {
        // Stamps last_check_eula_time, which isAgentInstalled compares against one day.
        getPreferences().edit().putLong("last_check_eula_time",TokenUtil.currentUtcTimeMillis()).commit();
    }

    @Override
    public void setCheckinUrl(String checkinUrl) {
        getPreferences().edit().putString("username", checkinUrl).commit();
    }

    @Override
    public String getOrgGroup() {
        return pendingUsername;
    }

    @Override
    public void setBackupUrl(String value) {
        getPreferences().edit().putString("Analytics Common Identity", value).commit();
    }

    @Override
    public void setCompromisedFlag(boolean isNeeded) {
        getPreferences().edit().putBoolean("unifiedPinRotateKey", isNeeded).commit();
    }

    @Override
    public void setAppVersion(int data) {
        getPreferences().edit().putInt("Current_framework_version", data).commit();
    }

    @Override
    public boolean isWipeInProgress() {
        // Standalone mode with the CompromisedProtection policy on.
        return "standAlone".equals(getLastError()) && getPolicies().getBoolean("CompromisedPoliciesV2", "CompromisedProtection");
    }

    @Override
    public String getConsoleVersion() {
        return getPreferences().getString("console_version", "");
    }

    @Override
    public ServerInfo getPolicyStore() {
        // Passes the masked app HMAC from getSalt, which may reload it; userId defaults to 0 here,
        // not to -1 as in getTimeout.
        return new ServerInfo(getPreferences().getString("host", ""), getSalt(),
                getPreferences().getString("console_version",""), "",
                getPreferences().getLong("userId", 0L));
    }

    @Override
    public long getExpiryTime() {
        // The static timestamp storeSecret set, shared by all instances.
        return SdkPreferenceDataModel.masterHmacTimeStamp;
    }

    @Override
    public String getGroupId() {
        return getPreferences().getString("groupId", "");
    }

    @Override
    public boolean isProxyActive(Context context) {
        return AppInfoReader2.getAppMetaData(context).getBoolean("commonIdentity", false);
    }

    @Override
    public void setStartActivityRequired(boolean flag) {
        getPreferences().edit().putBoolean("isEulaRequired", flag).commit();
    }

    @Override
    public SdkBaseHandler.HandlerProgressListener getCallbackHolder() {
        return serverCallback;
    }

    @Override
    public boolean isAutoLogin() {
        return registered;
    }

    @Override
    public boolean isSessionActive() {
        // While IDLE with no queued sdkSettings this is false; otherwise it follows the SSO
        // policy.
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE && !pendingWrites.containsKey("sdkSettings")) {
            return false;
        } else {
            return getPolicies().getBoolean("PasscodePoliciesV2", "EnableSingleSignOn");
        }
    }

    @Override
    public String getDeviceUid() {
        return getPreferences().getString("opdata_uuid", null);
    }

    @Override
    public String getClientId() {
        return getPreferences().getString("sdk_enrollment_config_group_id", "");
    }

    @Override
    public AuthMetaData getAuthMetaData(char[] password, int type) {
        return getLoginSession().createAuthMetaData(password, type);
    }

    @Override
    public String getSessionId() {
        return getPreferences().getString(" sdk_enrollment_config_server_url", "");
    }

    @Override
    public void setLoginActivity(LoginFlowStartActivity startActivity) {
        getPreferences().edit().putInt(" sdk_enrollment_config_start_activity", startActivity.ordinal()).apply();
    }

    @Override
    public LoginFlowStartActivity getLoginActivity() {
        // The stored ordinal indexes values(), so reordering or removing enum constants changes
        // what stored values mean.
        int startActivityOrdinal = getPreferences().getInt(" sdk_enrollment_config_start_activity", LoginFlowStartActivity.AutoDiscovery.ordinal());
        return LoginFlowStartActivity.values()[startActivityOrdinal];
    }

    @Override
    @Legacy
    public String getAccountId() {
        // Returns the stored host.
        return getServerUrl();
    }

    @Override
    public boolean isTrustedDevice() {
        // Requires the enrollment-config source plus a stored server URL and group id, both under
        // the enrollment keys.
        return getServerSource() == SDKDataModel.ServerSource.ENROLLMENT_CONFIG && !TextUtils.isEmpty(getSessionId()) && !TextUtils.isEmpty(getClientId());
    }

    @Override
    public void resetCounters() {
        // Removes appSettings and sdkSettings in two separate commits; queued values for those
        // keys stay in pendingWrites.
        getPreferences().edit().remove("appSettings").commit();
        getPreferences().edit().remove("sdkSettings").commit();
    }

    @Override
    public boolean isBackgroundSync() {
        return getPreferences().getBoolean("isEulaRequired", false);
    }

    @Override
    public void clearCredentials() {
        // Writes "" to both enrollment keys, so isTrustedDevice then answers false.
        setSsoToken("");
        setEnrollmentServerUrl("");
    }

    @Override
    public FetchEulaMessage.EulaContent getEulaInfo() {
        CharSequence eula;
        // A queued value wins over the stored one, so reads during IDLE see the latest
        // setEulaInfo.
        if (pendingWrites.containsKey("eulaResponseJson")) {
            eula = pendingWrites.get("eulaResponseJson");
        } else {
            eula = getPreferences().getString("eulaResponseJson", "");
        }

        try {
            // Empty text and text that fails to parse as JSON both give null.
            if (!TextUtils.isEmpty(eula)) {
                return new FetchEulaMessage.EulaContent(new JSONObject(eula.toString()));
            }
        } catch (JSONException ignored) {
        }

        return null;
    }

    /**
     * T is inferred as RuntimeException at call sites, and the erased cast throws the original
     * Throwable unchanged. Declaring a return type lets callers write throw sneakyThrow(...) so
     * the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /*
     * The SDKDataModel members this class lacked under the names SDKDataModelImpl gives them: each
     * calls the member of this class whose body does that same work (same preference keys).
     */
    @Override
    public void clearCachedSettings() {
        // Removes appSettings and sdkSettings from the preferences.
        resetCounters();
    }

    @Override
    public String getAnalyticsCommonIdentity() {
        return getAuthToken();
    }

    @Override
    public String getAuthenticationMode() {
        return getLastError();
    }

    @Override
    public FetchEulaMessage.EulaContent getEulaResponse() {
        return getEulaInfo();
    }

    @Override
    public int getFrameworkVersion() {
        return getSyncInterval();
    }

    @Override
    public String getHost() {
        // Reads the host key that setHost writes through setCertificate.
        return getServerUrl();
    }

    @Override
    public long getNetworkDisconnectTime() {
        return getNextSyncTime();
    }

    @Override
    public ProxySetupType getProxySetupType() {
        return getProxyType();
    }

    @Override
    public SupportDetails getSupportDetails() {
        return getProfileInfo();
    }

    @Override
    public long getUserId() {
        // Reads userId with default -1.
        return getTimeout();
    }

    @Override
    public String getUsername() {
        // Reads the username key.
        return getDeviceSecret();
    }

    @Override
    public boolean isAppTunnelEnabled() {
        return isInitialized();
    }

    @Override
    public boolean isCommonIdentityEnabled(Context context) {
        return isProxyActive(context);
    }

    @Override
    public boolean isCompromisedProtectionStandalone() {
        return isWipeInProgress();
    }

    @Override
    public boolean isEulaCheckDue() {
        return isAgentInstalled();
    }

    @Override
    public boolean isEulaRequired() {
        return isBackgroundSync();
    }

    @Override
    public boolean isFipsEnabledRotation() {
        return isCertPinned();
    }

    @Override
    public boolean isFirstTimeInitialized() {
        return isLoggedIn();
    }

    @Override
    public boolean isManagedByAppCatalog() {
        // True when no app HMAC is available and the authentication mode is not standAlone.
        return isSsoEnabled();
    }

    @Override
    public boolean isRefreshDueWithin(String key, long time, TimeUnit timeUnit) {
        return tryAcquireLock(key, time, timeUnit);
    }

    @Override
    public boolean isRememberMe() {
        return isVpnActive();
    }

    @Override
    public boolean isSingleSignOnEnabled() {
        return isDataEncrypted();
    }

    @Override
    public boolean isSsoEnabledForSession() {
        return isSessionActive();
    }

    @Override
    public boolean isSsoRotationRequired() {
        return isSetupComplete();
    }

    @Override
    public boolean isUserLoggedIn() {
        // Reads IsUserLoggedIn, which setUserLoggedIn commits through setDebugLogging.
        return isPinSet();
    }

    @Override
    public void markEulaChecked() {
        wipeSettings();
    }

    @Override
    public void markRefreshed(String key) {
        setNonce(key);
    }

    @Override
    public void setAnalyticsCommonIdentity(String commonIdentity) {
        setBackupUrl(commonIdentity);
    }

    @Override
    public void setAppSettings(String appSettings) {
        // Queues while IDLE, resets the configuration group and sets appSettingsFetched.
        setUsername(appSettings);
    }

    @Override
    public void setAuthenticationMode(String authenticationMode) {
        setEnrollmentUser(authenticationMode);
    }

    @Override
    public void setCurrentSsoStatus(boolean isEnabled) {
        setWipeOnExit(isEnabled);
    }

    @Override
    public void setEmail(String email) {
        setLocale(email);
    }

    @Override
    public void setEulaRequired(boolean b) {
        setStartActivityRequired(b);
    }

    @Override
    public void setEulaResponse(FetchEulaMessage.EulaContent response) {
        setEulaInfo(response);
    }

    @Override
    public void setFipsEnabledRotation(boolean isFipsEnabledRotation) {
        setPasscodeRequired(isFipsEnabledRotation);
    }

    @Override
    public void setFirstTimeInitialized(boolean initialized) {
        // Commits FirstTimeInitialized, which isFirstTimeInitialized reads.
        setCameraAllowed(initialized);
    }

    @Override
    public void setFrameworkVersion(int version) {
        setAppVersion(version);
    }

    @Override
    public void setGroupId(String groupId) {
        // Writes groupId to both preference stores.
        setAppVersion(groupId);
    }

    @Override
    public void setHost(String host) {
        setCertificate(host);
    }

    @Override
    public void setNetworkDisconnectTime(long milliSeconds) {
        setExpiry(milliSeconds);
    }

    @Override
    public void setRememberMe(boolean enabled) {
        setAutoUpdate(enabled);
    }

    @Override
    public void setSdkSettings(String sdkSettings) {
        // Queues under sdkSettings only while IDLE; otherwise only the config store group is
        // reset.
        setAccountId(sdkSettings);
    }

    @Override
    public void setSupportDetails(SupportDetails details) {
        setProfile(details);
    }

    @Override
    public void setUnifiedPinRotateKey(boolean isRotateKeyRequired) {
        setCompromisedFlag(isRotateKeyRequired);
    }

    @Override
    public void setUserId(long userId) {
        setLastSyncTime(userId);
    }

    @Override
    public void setUserLoggedIn(boolean isLoggedIn) {
        setDebugLogging(isLoggedIn);
    }

    // ---- SDKDataModel members this class lacked. Where SDKDataModelImpl (its second copy) had the
    // member, it calls this class's own method for the same preference key; get/set pairs keep their value in the
    // SDK preferences (the tree's key, else the member's name); a question nothing sets answers the closed value.
    public android.support.v4.util.Pair<String, String> pendingCredentials;
    /**
     * progressFlag, sessionFlag and settingsRefreshed live in memory only and start as false for
     * each instance.
     */
    public boolean progressFlag;
    public boolean sessionFlag;
    public boolean settingsRefreshed;

    @Override
    public AuthMetaData getAuthMetaData(String server, int port) {
        // Uses SDKLoginSettingsHelper built with the token field, not the helper getLoginSession
        // builds from the token store.
        return getLoginSettingsHelper().createAuthMetaData(server, port);
    }

    @Override
    public com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel getEscrowDataModel() {
        // Passes the stored hmacToken ciphertext as it is, whereas getPolicyStore passes the
        // masked bytes from getSalt.
        return new com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl(getPreferences().getString("host", ""),
                getHmacToken(), getPreferences().getString("console_version", ""), "", getPreferences().getLong("userId", 0));
    }

    @Override
    public Object putPendingValue(String key, String value) {
        // Queues in pendingWrites like getSetting and returns the value it replaced.
        return getSetting(key, value);
    }

    @Override
    public android.support.v4.util.Pair<String, String> getPendingCredentials() {
        return pendingCredentials;
    }

    @Override
    public void setPendingCredentials(String password, String pin) {
        // Kept in memory as a pair and returned by getPendingCredentials.
        pendingCredentials = new android.support.v4.util.Pair<>(password, pin);
    }

    @Override
    public com.lanrilor.login.SDKLoginSettingsHelper getLoginSettingsHelper() {
        // Built from the token field and the SDK configuration from SDKContextManager.
        return com.lanrilor.login.SDKLoginSettingsHelper.getInstance(getToken(),
                com.lanrilor.sdk.context.SDKContextManager.getInstance().getSDKConfiguration(), context);
    }

    @Override
    public SdkBaseHandler.HandlerProgressListener getProgressCallback() {
        return serverCallback;
    }

    @Override
    public void setProgressCallback(SdkBaseHandler.HandlerProgressListener progressCallback) {
        setHandlerCallback(progressCallback);
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getCertificate() {
        return null;
    }

    @Override
    public String getCredential(int type) {
        // Null for login types getSecretChunk does not answer.
        char[] chunk = getSecretChunk(type);
        return chunk == null ? null : new String(chunk);
    }

    @Override
    public String getGroupUserId() {
        char[] chars = getPasscodeChars();
        return chars == null ? "" : new String(chars);
    }

    @Override
    public void setGroupUserId(String groupUserId) {
        // Goes through setPasscode, so while IDLE the value is queued and encrypted at flush.
        setPasscode(groupUserId == null ? null : groupUserId.toCharArray());
    }

    @Override
    public String getHmacToken() {
        // Returns the encrypted string as stored; getSalt returns the decrypted, masked bytes.
        return getPreferences().getString("hmacToken", "");
    }

    @Override
    public void setHmacToken(String hmacToken) {
        // Writes the string directly, leaving the static inMemoryAppToken unchanged.
        getPreferences().edit().putString("hmacToken", hmacToken).commit();
    }

    @Override
    public String getMasterHmacToken() {
        return getPreferences().getString("masterHmacToken", "");
    }

    @Override
    public void setMasterHmacToken(String masterHmacToken) {
        // Writes the string directly, leaving the static masterHmac and its timestamp unchanged.
        getPreferences().edit().putString("masterHmacToken", masterHmacToken).commit();
    }

    @Override
    public String getKeyId() {
        return null;
    }

    @Override
    public String getMagCertData() {
        return getPreferences().getString("mag_cert_data", "");
    }

    @Override
    public void setMagCertData(String magCertData) {
        getPreferences().edit().putString("mag_cert_data", magCertData).commit();
    }

    @Override
    public String getServerOverride() {
        // Defaults to null when never stored.
        return getPreferences().getString("serverOverride", null);
    }

    @Override
    public void setServerOverride(String serverOverride) {
        getPreferences().edit().putString("serverOverride", serverOverride).commit();
    }

    @Override
    public String getSsoToken() {
        return null;
    }

    @Override
    public boolean commitPendingValues() {
        // Flushes the deferred-write queue; false when it was empty.
        return isDeviceSupervised();
    }

    @Override
    public boolean hasHmacToken() {
        return !TextUtils.isEmpty(getHmacToken());
    }

    @Override
    public boolean hasHostAndGroup() {
        return !TextUtils.isEmpty(getHost()) && !TextUtils.isEmpty(getGroupId());
    }

    @Override
    public boolean hasLoginModeOne() {
        return 1 == getLoginMode();
    }

    @Override
    public boolean hasSdkSettings() {
        return false;
    }

    @Override
    public boolean isApplicationLogEnabled() {
        return false;
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }

    @Override
    public boolean isComplianceCheckRequired() {
        // Nothing in the tree turns the compliance check off: it runs.
        return true;
    }

    @Override
    public boolean isCookieLoggingEnabled() {
        return false;
    }

    @Override
    public boolean isDebugLoggingEnabled() {
        return false;
    }

    @Override
    public boolean isDeviceUdidInitialized(Context context) {
        return LanriLorDevice.isDeviceUDIDInitialized(context);
    }

    @Override
    public boolean isDifferentGroupId(String groupId1) {
        // False when no group id is stored; otherwise true when the argument differs from it,
        // including a null argument.
        return !TextUtils.isEmpty(getGroupId()) && !getGroupId().equals(groupId1);
    }

    @Override
    public boolean isDlpDisabled() {
        return false;
    }

    @Override
    public boolean isEnrolled() {
        return false;
    }

    @Override
    public boolean isNotificationsEnabled() {
        return false;
    }

    @Override
    public boolean isOfflineAccessEnabled() {
        // Reads the EnableOfflineAccess policy.
        return getPolicies().getBoolean("OfflineAccessPoliciesV2", "EnableOfflineAccess");
    }

    @Override
    public boolean isPasscodeBypassed() {
        return false;
    }

    @Override
    public boolean isPasscodeEnabled() {
        // The passcode stays required: nothing in the tree answers that it is off.
        return true;
    }

    @Override
    public boolean isPasscodeRequired() {
        return true;
    }

    @Override
    public boolean isPasscodeSetupRequired() {
        return true;
    }

    @Override
    public boolean isPinLockRequired(Context context) {
        return true;
    }

    @Override
    public boolean isProgressFlag() {
        return progressFlag;
    }

    @Override
    public void setProgressFlag(boolean progressFlag) {
        this.progressFlag = progressFlag;
    }

    @Override
    public boolean isRefreshDue(String key, int timeToLiveInSeconds) {
        // Treats the time-to-live as seconds and checks the refresh stamp for the key.
        return isRefreshDueWithin(key, timeToLiveInSeconds, TimeUnit.SECONDS);
    }

    @Override
    public boolean isSessionFlag() {
        return sessionFlag;
    }

    @Override
    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    @Override
    public boolean isSettingsApplied() {
        return false;
    }

    @Override
    public boolean isSettingsRefreshed() {
        return settingsRefreshed;
    }

    @Override
    public void setSettingsRefreshed(boolean settingsRefreshed) {
        this.settingsRefreshed = settingsRefreshed;
    }

    @Override
    public boolean isStatusPending() {
        return false;
    }

    @Override
    public boolean isTenantCheckinEnabled() {
        return getPreferences().getBoolean("tenantCheckinEnabled", false);
    }

    @Override
    public void setTenantCheckinEnabled(boolean isTenantCheckinEnabled) {
        getPreferences().edit().putBoolean("tenantCheckinEnabled", isTenantCheckinEnabled).commit();
    }

    @Override
    public boolean isTokenExpired() {
        // A token is valid only while the tree's token check says so.
        return !isTokenValid();
    }

    @Override
    public boolean isTunnelEnabled() {
        return false;
    }

    @Override
    public boolean isWipeOnExit() {
        return false;
    }

    @Override
    public boolean resetIfNotInitialized() {
        return false;
    }

    @Override
    public boolean shouldShowLogin(Context context) {
        // Login is shown unless SSO holds the session or the user is logged in.
        return !isSsoEnabledForSession() && !isUserLoggedIn();
    }

    @Override
    public int getBiometricMode() {
        return 0;
    }

    @Override
    public int getEnrollmentStatus() {
        return 0;
    }

    @Override
    public int getFailedAttempts() {
        // Reads offline attempts from the login session.
        return getAttemptCount();
    }

    @Override
    public void setFailedAttempts(int attempts) {
        setOfflineAttempts(attempts);
    }

    @Override
    public int getLoginHelperStatus() {
        return 0;
    }

    @Override
    public int getPasscodeRetryLimit() {
        return getLoginSession().getMaxFailedAttempts();
    }

    @Override
    public int getProvisioningStatusCode() {
        return getPreferences().getInt("provisioningStatusCode", 0);
    }

    @Override
    public void setProvisioningStatusCode(int statusCode) {
        getPreferences().edit().putInt("provisioningStatusCode", statusCode).commit();
    }

    @Override
    public int getRetryCount() {
        // Shares retryCount with getStoredVersion and setIdleTimeout.
        return retryCount;
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public long getLastCheckinTime() {
        return 0;
    }

    @Override
    public long getMaximumOfflinePeriod() {
        return 0;
    }

    @Override
    public long getOfflineLimit() {
        return 0;
    }

    @Override
    public long getTokenLifetime() {
        // The login session's passcode timeout, which is in minutes.
        return getPasscodeTimeout();
    }

    @Override
    public void clearSettings() {
        resetState();
    }

    @Override
    public void disablePasscode() {
        reloadConfig();
    }

    @Override
    public void setAttemptCount(int count) {
        setOfflineAttempts(count);
    }

    @Override
    public void setAuthenticated(boolean authenticated, boolean markWriteSettings) {
        // Sets only the session's authenticated flag; unlike setSecurityFlags, it records no auth
        // time.
        getLoginSession().setUserAuthenticated(authenticated);
    }

    @Override
    public void setLoginSettingFlag(boolean flag) {
        getPreferences().edit().putBoolean("loginSettingFlag", flag).commit();
    }

    @Override
    public void setAppLocked(boolean locked) {
        getPreferences().edit().putBoolean("appLocked", locked).commit();
    }

    @Override
    public void setAutoLoginEnabled(boolean enable) {
        getPreferences().edit().putBoolean("autoLoginEnabled", enable).commit();
    }

    @Override
    public void setConfigVersion(String fetchedVersion) {
        getPreferences().edit().putString("configVersion", fetchedVersion).commit();
    }

    @Override
    public void setCopyPasteDisabled(boolean disabled) {
        getPreferences().edit().putBoolean("copyPasteDisabled", disabled).commit();
    }

    @Override
    public void setMaxLoginAttempts(int maxLoginAttempts) {
        getPreferences().edit().putInt("maxLoginAttempts", maxLoginAttempts).commit();
    }

    @Override
    public void setMigrated(boolean migrated) {
        getPreferences().edit().putBoolean("migrated", migrated).commit();
    }

    @Override
    public void setNextSyncTime(long nextDuration) {
        // Commits under nextSyncTime, while getNextSyncTime reads network_disconnect_time.
        getPreferences().edit().putLong("nextSyncTime", nextDuration).commit();
    }

    @Override
    public void setOfflineEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("offlineEnabled", enabled).commit();
    }

    @Override
    public void setOrgGroup(String orgGroup) {
        // Persists under orgGroup, while getOrgGroup returns the in-memory value set by
        // setAnchorUrl.
        getPreferences().edit().putString("orgGroup", orgGroup).commit();
    }

    @Override
    public void setOrgName(String orgName) {
        getPreferences().edit().putString("orgName", orgName).commit();
    }

    @Override
    public void setSecureKeyboard(boolean enabled) {
        getPreferences().edit().putBoolean("secureKeyboard", enabled).commit();
    }

    @Override
    public void setWipeOnBundleChange(boolean val) {
        getPreferences().edit().putBoolean("wipeOnBundleChange", val).commit();
    }

    @Override
    public void storeCredential(String key, String value) {
        // Queues the pair in pendingWrites; it reaches the preferences only at the next flush.
        getSetting(key, value);
    }
}
