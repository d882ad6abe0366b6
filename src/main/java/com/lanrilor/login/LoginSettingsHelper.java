/*
 * Keeps one shared helper that tracks the app's login state: whether the user is authenticated,
 * whether a passcode is set, offline attempts, timestamps and the passcode policy. The state lives
 * either in plain fields or, once present, in an AuthMetaData object taken from the token or the
 * token factory; getters read the metadata first and fall back to the fields. getInstance fills
 * the helper and calls reloadState, which picks the metadata and applies the disabled-policy rule.
 * Setters change the metadata and call persistAuthState, which saves a rebuilt token or factory
 * state and wipes the token channel.
 */
package com.lanrilor.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.channel.Channel;
import app.channel.ChannelHub;
import app.channel.ChannelStore;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.login.ui.jsonmodel.PasscodeHistory;
import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata;
import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.PasscodeManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ClearReasonHandler;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.google.gson.Gson;

import component.AppComponent;

import com.lanrilor.login.ui.models.SDKPasscodeDetails;
import com.lanrilor.login.ui.models.SDKPasscodeHistory;

import loader.CharMapper;
import loader.CodePointCursor;
import loader.MaskDecoder;
import loader.OffsetDecoder;
import app.loader.RuntimeSeeds;
import app.loader.SeedMixer;
import loader.SeedPool;
import loader.SeedSource;
import loader.SeedStore;
import loader.SeedTable;
import loader.ShiftDecoder;
import loader.TableDecoder;

import app.notify.DefaultTokenChannel;
import app.notify.PbeTokenRotator;

import app.passcode.KeyBundleParams;
import app.passcode.PasscodeKeyManager;
import app.passcode.Token;
import app.passcode.TokenFactory;
import app.passcode.TokenUtil;

import app.preferences.secure.SDKContextHolder;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class LoginSettingsHelper {


    public static final String TAG_LANRILOR = "LanriLor";

    public static final String SPACE = " ";

    public static final String LOG_TAG = "SDKLoginSettinsHlpr";
    /**
     * Created by getInstance and dropped by clearInstance, after which the next getInstance builds
     * a new helper and reloads its state.
     */
    public static LoginSettingsHelper instance = null;
    public CustomSettingsProvider configuration;
    /**
     * These fallback fields hold state while authMetaData is null; each setter writes the field
     * and, when metadata exists, the matching metadata field, and each getter prefers the
     * metadata.
     */
    public boolean isUserAuthenticated = false;
    public boolean isPasscodeSet = false;
    public long lastUserAuthTime = 0;
    public int offlineAttempts = 0;
    public long lastCredentialsEntryTime = 0;
    /**
     * Source of stored metadata in reloadState; when non-null, persistAuthState saves by
     * rebuilding it through updateToken.
     */
    public Token token;
    public SDKDataModel sdkDataModel;
    public Context context;
    /**
     * Null means no saved state, which switches the getters to the fallback fields and makes
     * buildCurrentAuthMetaData assemble a new snapshot.
     */
    public AuthMetaData authMetaData;
    /**
     * Null makes getPasscodeSettings rebuild the policy from configuration on each call.
     */
    public PasscodeSettings passcodeSettings;
    /**
     * Built lazily from authMetaData and cleared by reloadState so the helpers never outlive the
     * metadata they wrap.
     */
    public SDKPasscodeDetails passcodeDetailsHelper;
    public SDKPasscodeHistory passcodeHistoryHelper;

    /**
     * Logs out the user, and then proceeds to clear the SDK preferences
     */
    public static void logout(Context context, ClearReasonCode reason) {
        // The stored token is replaced first, whether or not the token channel exists.
        Token token = TokenUtil.newToken();
        ((AppComponent) context).getTokenStore().setToken(token);
        Channel tokenChannel = ((ChannelStore) context).getChannel(DefaultTokenChannel.buildChannelId(context));
        // clearSession runs only when the token channel exists; with no channel, only the token is
        // replaced.
        if (tokenChannel != null) {
            tokenChannel.wipe();
            clearSession(context, reason);
        }
    }

    /**
     * Handles the clear reason against the SDK preference data model.
     */
    public static void clearSession(Context context, ClearReasonCode clearCode) {
        new ClearReasonHandler(context, clearCode).handle(new SdkPreferenceDataModel(context));
    }

    /**
     * Drops the shared reference only; callers holding the old helper keep using it, and the next
     * getInstance builds a fresh one.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Creates the helper once but refreshes it on every call: context, configuration and token are
     * replaced and reloadState runs each time, so a call with a null token drops token-based
     * metadata in favour of factory state. Checked exceptions from reflection pass through rethrow
     * unchanged.
     */
    public static synchronized LoginSettingsHelper getInstance(Token token,
                                                               CustomSettingsProvider configuration, Context context) {
        try {
            if (instance == null) {
                instance = new LoginSettingsHelper();
                instance.sdkDataModel = new SdkPreferenceDataModel(context);
            }
            // Builds a class name one code point at a time: each code point is decoded through its
            // CharMapper, shifted by key plus its index minus offset, and re-encoded; the array
            // holds at most 23 characters.
            short key = (short) (SeedTable.seed() ^ 0xffffe6d5);
            short offset = (short) (SeedTable.seed() ^ 0xffffc17f);
            int[] classChars = new int[23];
            CodePointCursor classCursor = new CodePointCursor("");
            int classIndex = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                classChars[classIndex] = mapper.encode(key + classIndex + mapper.decode(codePoint) - offset);
                classIndex++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classIndex));
            // The method name uses a rotating key: since + binds tighter than ^, each shift is
            // keys[i % keys.length] ^ (mask + i), subtracted from the decoded code point.
            short mask = (short) (SeedSource.seed() ^ 0xffff8668);
            int[] methodChars = new int[21];
            CodePointCursor methodCursor = new CodePointCursor("");
            int methodIndex = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                int value = mapper.decode(codePoint);
                short[] keys = TableDecoder.KEYS;
                methodChars[methodIndex] = mapper.encode(value - (keys[methodIndex % keys.length] ^ mask + methodIndex));
                methodIndex++;
            }
            // The named method takes no arguments and is invoked on the passed context; its result
            // is cast to Context, so any other type raises a ClassCastException.
            Method method = targetClass.getMethod(new String(methodChars, 0, methodIndex), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            instance.context = (Context) result;
            instance.configuration = configuration;
            instance.token = token;
            // Runs only after context, configuration and token are set, since reloadState reads
            // the token, the token factory from context and, through enforceDisabledAuth, the SDK
            // state.
            instance.reloadState();

            return instance;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves a display label for the app: a no-argument method found by reflection and invoked
     * on context returns the ApplicationInfo; a zero labelRes means the label is held directly in
     * nonLocalizedLabel, otherwise the resource id is passed to a one-int-argument method invoked
     * on context. A null or empty label falls back to a string produced by MaskDecoder.
     */
    public static String getAppLabel(Context context) throws Throwable {
        Method infoGetter = Class.forName(OffsetDecoder.decode("",
                (short) (SeedPool.seed() ^ 0x4df), (short) (SeedPool.seed() ^ 0x2236)))
                .getMethod(ShiftDecoder.decode("", (short) (SeedSource.seed() ^ 0xffff94b7)), null);
        Object info;
        try {
            infoGetter.setAccessible(true);
            info = infoGetter.invoke(context, null);
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
        ApplicationInfo ai = (ApplicationInfo) info;
        int stringId = ai.labelRes;
        final String applicationName;
        if (stringId == 0) {
            applicationName = ai.nonLocalizedLabel != null ? ai.nonLocalizedLabel.toString() : null;
        } else {
            short key = (short) (SeedTable.seed() ^ 0xffffa4b2);
            short offset = (short) (SeedTable.seed() ^ 0xffffa0aa);
            int[] classChars = new int[23];
            CodePointCursor classCursor = new CodePointCursor("");
            int classIndex = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                // The order is the reverse of getInstance: the decoded value minus (key + index)
                // plus offset.
                classChars[classIndex] = mapper.encode(mapper.decode(codePoint) - (key + classIndex) + offset);
                classIndex++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classIndex));
            Class<?>[] parameterTypes = {int.class};
            Object[] arguments = {stringId};
            short shift = (short) (SeedSource.seed() ^ 0xfffffd3c);
            int[] methodChars = new int[9];
            CodePointCursor methodCursor = new CodePointCursor("");
            int methodIndex = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                // Each character is shifted up by three times shift plus its index; the array caps
                // the name at 9 characters.
                methodChars[methodIndex] = mapper.encode(shift + shift + shift + methodIndex + mapper.decode(codePoint));
                methodIndex++;
            }
            Method labelLookup = targetClass.getMethod(new String(methodChars, 0, methodIndex), parameterTypes);
            Object label;
            try {
                labelLookup.setAccessible(true);
                label = labelLookup.invoke(context, arguments);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            applicationName = (String) label;
        }
        return TextUtils.isEmpty(applicationName)
                ? MaskDecoder.decode("", (short) (SeedStore.seed() ^ 0xffffcea9)) : applicationName;
    }

    /**
     * Reads the JSON stored under authType in the SDK context's default preferences and returns
     * its authType field; a missing or empty value yields 0, and malformed JSON makes Gson throw.
     */
    public static int getStoredAuthType() {
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        String jsonMetadata = PreferenceManager.getDefaultSharedPreferences(sdkContext.getContext())
                .getString("authType", "");

        if (!TextUtils.isEmpty(jsonMetadata)) {
            Gson gson = new Gson();
            return gson.fromJson(jsonMetadata, AuthMetaData.class).authType;
        }
        return 0;
    }

    /**
     * Check if the stored authentication method meets the passcode policy.
     *
     * @return Returns true if current authentication method meets the policy.
     * False otherwise.
     */
    public boolean isAuthPolicyMet() {
        // Without a token or token metadata there is nothing to check, so the policy counts as
        // met; stored types other than alternate or passcode also pass.
        boolean result = true;
        if (token != null && token.getAuthMetaData() != null) {
            AuthMetaData storedData = token.getAuthMetaData();
            PasscodeSettings settings = new PasscodeSettings(storedData.passcodePolicy);
            if (storedData.authType == PasscodeSettings.AUTH_TYPE_ALTERNATE) {
                // Alternate authentication stays valid only while the policy still requires the
                // same type; for example, stored type 2 under a policy of 1 fails.
                if (settings.getAuthenticationType() != storedData.authType) {
                    result = false;
                }
            } else if (storedData.authType == PasscodeSettings.AUTH_TYPE_PASSCODE) {
                // The stored passcode details are checked against the stored policy, not the
                // current configuration.
                SDKPasscodeDetails passcodeDetailsHelper = new SDKPasscodeDetails(storedData.passcodeDetails);
                result = passcodeDetailsHelper.isCompliant(new SDKPasscodePolicy(storedData.passcodePolicy));
            }
        }
        return result;
    }

    /**
     * Checks if the session is valid or not for the user.
     * User needs to authenticate the session as long as it isn't valid.
     */
    public boolean isSessionValid() {
        // A missing token fails the session only when some auth type is required; with type 0 and
        // no token the checks continue.
        if (token == null && getAuthType() != 0) {
            return false;
        }
        if (!isAuthPolicyMet()) {
            return false;
        }
        // Once the token and policy checks pass, the metadata flag decides, falling back to the
        // field when there is no metadata.
        return authMetaData == null ? isUserAuthenticated
                : authMetaData.isUserAuthenticated;
    }

    /**
     * Saves the state by one of two paths: with a token, the token itself is rebuilt; without one,
     * only the token factory state gets the metadata and a save time. With neither token nor
     * metadata it returns early and leaves the channel intact.
     */
    public void persistAuthState() {
        TokenFactory tokenFactory = ((AppComponent) context).getTokenFactory();
        if (token != null) {
            updateToken();
        } else if (authMetaData != null) {
            tokenFactory.getState().setAuthMetaData(getCurrentAuthMetaData());
            tokenFactory.getState().setSavedTime(TokenUtil.currentUtcTimeMillis());
        } else {
            return;
        }

        // Runs after either save path, so every save that happens also wipes the token channel if
        // it exists.
        Channel securityChannel = ((ChannelStore) context).getChannel(DefaultTokenChannel.buildChannelId(context));
        if (securityChannel != null) {
            securityChannel.wipe();
        }
    }

    /**
     * Rotate the passcode to disabled state. This is to be called when authentication
     * type is set to disabled.
     */
    public final void rotatePasscode(byte[] oldPasscode, byte[] newPasscode) {
        try {
            // If either passcode is empty the method does nothing, so the session and lock state
            // stay as they were.
            if (ArrayUtils.isEmpty(oldPasscode)
                    || ArrayUtils.isEmpty(newPasscode)) {
                return;
            }
            // The passcode update comes first; if it throws, control jumps to the catch and the
            // token, session and fields stay unchanged.
            SDKContextHolder.getSDKContext().updatePasscode(context, oldPasscode, newPasscode);
            ((AppComponent) context).getTokenStore().clearToken();
            // All auth state is reset and the app is locked, so the getters fall back to the
            // fields and getAuthType falls back to configuration.
            sdkDataModel.clearSession();
            authMetaData = null;
            token = null;
            passcodeSettings = null;
            lastUserAuthTime = 0L;
            sdkDataModel.setAppLocked(true);
        } catch (SDKContextException | IllegalArgumentException rotateFailed) {
            Logger2.error(LOG_TAG, "Rotation to disabled failed", rotateFailed);
        }
    }

    /**
     * Checks the disabled passcode to see if it should be rotated
     */
    public final void enforceDisabledAuth() {
        // checkPolicyAllowsDisable is always evaluated first, so its side effect of unlocking the
        // app happens even when it returns false; rotation also needs a ready token factory and an
        // SDK context that is not IDLE.
        if (checkPolicyAllowsDisable()
                && ((AppComponent) context).getTokenFactory().isReady()
                && SDKContextHolder.getSDKContext().getState()
                != SDKContext.State.IDLE) {

            Logger2.debug(LOG_TAG, "SITHAuthentication type is set to 'Disabled'.");
            // The stored key serves as the old passcode and the init-settings password as the new
            // one; context must implement SdkInitSettings or the cast fails.
            rotatePasscode(PasscodeKeyManager.loadStoredKey(context), ((AwSdkContextManager.SdkInitSettings) context).getPassword());
        }
    }

    public void setOfflineAttempts(int offlineAttemps) {
        offlineAttempts = offlineAttemps;
        // The field is always written; the metadata is written and persisted only when it exists
        // and the value differs, so setting the same count twice saves only once.
        if (authMetaData != null && authMetaData.currentOfflineAttempts != offlineAttemps) {
            authMetaData.currentOfflineAttempts = offlineAttemps;
            persistAuthState();
        }
    }

    public void setPasscodeSet(boolean passcodeSet) {
        isPasscodeSet = passcodeSet;
        if (authMetaData != null && authMetaData.isPasscodeSet != passcodeSet) {
            authMetaData.isPasscodeSet = passcodeSet;
            persistAuthState();
        }
    }

    public void setUserAuthenticated(boolean userAuthenticated) {
        isUserAuthenticated = userAuthenticated;
        if (authMetaData != null && authMetaData.isUserAuthenticated != userAuthenticated) {
            authMetaData.isUserAuthenticated = userAuthenticated;
            persistAuthState();
        }
    }

    public void setLastUserAuthTime(long lastAuthTime, boolean forcePersist) {
        lastUserAuthTime = lastAuthTime;
        if (authMetaData != null && authMetaData.lastUserAuthTime != lastAuthTime) {
            authMetaData.lastUserAuthTime = lastAuthTime;
            // forcePersist selects the full save with the channel wipe; otherwise updateToken
            // rewrites the token and factory state without the wipe, and that path needs a
            // non-null token because createToken reads from it.
            if (forcePersist) {
                persistAuthState();
            } else {
                updateToken();
            }
        }
    }

    public void setLastCredentialsEntryTime(long lastCredentialsEntryTime) {
        this.lastCredentialsEntryTime = lastCredentialsEntryTime;
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        // The preference is written on every call, regardless of the metadata check below.
        sdkContext.getDefaultSharedPreferences()
                .edit().putLong("lastCredEntryTimeCurrentApp", lastCredentialsEntryTime).apply();
        // The metadata only moves forward in time and is not persisted here: with metadata at 1000
        // and a call with 900, the field and preference become 900 but getLastCredentialsEntryTime
        // still returns 1000.
        if (authMetaData != null && lastCredentialsEntryTime > authMetaData.lastCredentialsEntryTime) {
            authMetaData.lastCredentialsEntryTime = lastCredentialsEntryTime;

        }
    }

    public void updateConfiguration(CustomSettingsProvider customSettingsProvider) {
        // Ignored while the SDK context is IDLE or the new settings are empty; in that case the
        // old configuration stays in place.
        if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE
                && customSettingsProvider.size() > 0) {
            configuration = customSettingsProvider;
            // The policy is reloaded, and only when it differs from the stored one by equals is it
            // stored, persisted and checked again against the disabled rule; passcodeSettings is
            // refreshed even when the two are equal.
            if (token != null && authMetaData != null) {
                passcodeSettings = loadPasscodeSettings();
                PasscodeSettingMetadata updatedSettingMetadata = passcodeSettings.getSettingMetadata();
                if (!updatedSettingMetadata.equals(authMetaData.passcodePolicy)) {
                    authMetaData.passcodePolicy = updatedSettingMetadata;
                    persistAuthState();
                    enforceDisabledAuth();
                }
            }
            // With single sign-on off, the SSO flag is cleared and the channels are unregistered;
            // with it on and a logged-in user, a token rotation is requested.
            if (!configuration.getBoolean("PasscodePoliciesV2", "EnableSingleSignOn")) {
                SDKContext sdkContext = SDKContextHolder.getSDKContext();
                sdkContext.getDefaultSharedPreferences()
                        .edit()
                        .putBoolean("current_sso_status", false)
                        .apply();
                ChannelHub.unregisterChannels(context);
            } else if (sdkDataModel.isLoggedIn()) {
                PbeTokenRotator tokenRotator = new PbeTokenRotator(context, sdkDataModel, null);
                tokenRotator.requestRotation();
            }
        }
    }

    /**
     * One timestamp is shared by the new token and the factory save time so both record the same
     * instant; the existing token must be non-null.
     */
    public final void updateToken() {
        TokenFactory tokenFactory = ((AppComponent) context).getTokenFactory();
        AuthMetaData currentAuthMetaData = getCurrentAuthMetaData();
        long timeStamp = TokenUtil.currentUtcTimeMillis();
        Token updatedToken = createToken(token, currentAuthMetaData, timeStamp
        );
        tokenFactory.getState().setAuthMetaData(currentAuthMetaData);
        tokenFactory.getState().setSavedTime(timeStamp);
        ((AppComponent) context).getTokenStore().setToken(updatedToken);
    }

    /**
     * Token metadata takes priority over the factory state; the factory is consulted only when
     * context is an AppComponent, otherwise the state resets to none.
     */
    public final void reloadState() {
        if (token != null && token.getAuthMetaData() != null) {
            authMetaData = token.getAuthMetaData();
            passcodeSettings = new PasscodeSettings(authMetaData.passcodePolicy);
        } else {
            AuthMetaData onDeviceAuthMetaData = context instanceof AppComponent
                    ? ((AppComponent) context).getTokenFactory().getState().getAuthMetaData()
                    : null;
            if (onDeviceAuthMetaData == null) {
                authMetaData = null;
                passcodeSettings = null;
            } else {
                authMetaData = onDeviceAuthMetaData;
                passcodeSettings = new PasscodeSettings(authMetaData.passcodePolicy);
            }
        }
        // Enforces the disabled rule against the metadata just chosen; this may clear the token
        // and metadata through rotatePasscode.
        enforceDisabledAuth();
        // Cached helpers are dropped last so the next getter rebuilds them from whatever metadata
        // remains.
        passcodeDetailsHelper = null;
        passcodeHistoryHelper = null;
    }

    /**
     * Builds metadata for a newly chosen auth type: the previous passcode's salts join the history
     * when the current type is passcode, the passcode's shape is measured for the passcode type,
     * and the result starts authenticated with zero offline attempts. The app name comes from a
     * no-argument method invoked reflectively on context, and the label comes from getAppLabel.
     */
    public final AuthMetaData buildAuthMetaData(char[] passcodeValue, int authType) {
        try {
            SDKPasscodeHistory passcodeHistoryHelper = getPasscodeHistoryHelper();
            if (token != null && authMetaData != null && authMetaData.authType == PasscodeSettings.AUTH_TYPE_PASSCODE) {
                // Value 1 serves as the salt unless it is empty, in which case value 2 is used.
                String salt = TextUtils.isEmpty(token.getValue(1)) ? token.getValue(2) : token.getValue(1);
                String separator = ShiftDecoder.decodeWithOffset("",
                        (short) (SeedPool.seed() ^ 0x103a), (short) (SeedPool.seed() ^ 0x6dc2));
                String salt256 = TokenUtil.encodeSalt(token.getDkSalt());
                String saltConcatenation = salt + separator + salt256;
                // The current passcode's history entry, as SDKLoginSettingsHelper adds it (key + " " + salt).
                passcodeHistoryHelper.addEntry(saltConcatenation);
            }
            // Complexity is 2 when the passcode mixes letters and digits, else 1; other auth types
            // get no passcode details, and passcodeValue is then never read.
            PasscodeMetadata passcodeMetadata = authType == PasscodeSettings.AUTH_TYPE_PASSCODE
                    ? new PasscodeMetadata(PasscodeManager.hasLetterAndDigit(passcodeValue)
                    ? 2 : 1,
                    PasscodeManager.isSimplePasscode(passcodeValue), passcodeValue.length, TokenUtil.currentUtcTimeMillis(),
                    PasscodeManager.countSpecialChars(passcodeValue))
                    : null;
            // Taken after addEntry so the snapshot includes the previous passcode's entry.
            PasscodeHistory passcodeHistory = passcodeHistoryHelper.toPasscodeHistory();
            PasscodeSettingMetadata settingMetadata = getPasscodeSettings().getSettingMetadata();
            // The creation and last-usage times come from separate clock reads and can differ by a
            // few milliseconds.
            long creationTime = TokenUtil.currentUtcTimeMillis();
            boolean isPasscodeSet = authType == PasscodeSettings.AUTH_TYPE_PASSCODE;
            long lastUsageTime = TokenUtil.currentUtcTimeMillis();
            Context appContext = context;
            Class<?> targetClass = Class.forName(TableDecoder.decode("",
                    (short) (RuntimeSeeds.seed() ^ 0xffffb4ea)));
            short key = (short) (SeedMixer.seed() ^ 0xfffff8d5);
            short step = (short) (SeedMixer.seed() ^ 0xffffdc16);
            int[] methodChars = new int[14];
            CodePointCursor methodCursor = new CodePointCursor("");
            int methodIndex = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                // Because * binds before ^, each shift is (index * step) ^ key, subtracted from
                // the decoded code point; the name fits in 14 characters.
                methodChars[methodIndex] = mapper.encode(mapper.decode(codePoint) - (methodIndex * step ^ key));
                methodIndex++;
            }
            Method method = targetClass.getMethod(new String(methodChars, 0, methodIndex), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, null);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            String myAppName = (String) result;
            String myApplicationName = getAppLabel(context);
            return new AuthMetaData(
                    passcodeHistory, passcodeMetadata, settingMetadata, authType, true, creationTime,
                    0, isPasscodeSet, lastUsageTime, myAppName, myApplicationName, lastCredentialsEntryTime
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public AuthMetaData createAuthMetaData(char[] passcodeValue, int authType) {
        return buildAuthMetaData(passcodeValue, authType);
    }

    public AuthMetaData getCurrentAuthMetaData() {
        return buildCurrentAuthMetaData();
    }

    /**
     * Stored metadata decides first; otherwise the policy type applies only when it is configured
     * (not Integer.MIN_VALUE) and the data model is not yet authenticated, so policy 1 with an
     * authenticated model yields 0.
     */
    public int getAuthType() {
        if (authMetaData != null) {
            return authMetaData.authType;
        }
        int authTypeFromPolicy = configuration.getInt("PasscodePoliciesV2",
                "AuthenticationType");
        return authTypeFromPolicy != Integer.MIN_VALUE
                && !sdkDataModel.isAuthenticated() ? authTypeFromPolicy : 0;
    }

    public int getBiometricMode() {
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        // Returns 0 when no biometric mode has been stored.
        return sdkContext.getDefaultSharedPreferences().getInt("biometric_mode", 0);
    }

    public int getOfflineAttempts() {
        return authMetaData == null ? offlineAttempts : authMetaData.currentOfflineAttempts;
    }

    public byte[] getSessionKey() {
        return sdkDataModel.getSalt();
    }

    public long getLastUserAuthTime() {
        return authMetaData != null ? authMetaData.lastUserAuthTime : lastUserAuthTime;
    }

    public long getLastCredentialsEntryTime() {
        return authMetaData != null ? authMetaData.lastCredentialsEntryTime : lastCredentialsEntryTime;
    }

    public int getMaxFailedAttempts() {
        int maxFailedAttempts;
        if (passcodeSettings != null) {
            maxFailedAttempts = passcodeSettings.getMaxFailedAttempts();
            // Only the policy path is capped: a policy of 15 gives 10, whereas the configuration
            // fallback returns its value uncapped.
            if (maxFailedAttempts > 10) {
                maxFailedAttempts = 10;
            }
        } else {
            maxFailedAttempts = configuration.getInt("PasscodePoliciesV2", "MaximumFailedAttempts");
        }
        return maxFailedAttempts;
    }

    /**
     * Returns the existing metadata object itself when there is one; otherwise assembles a
     * snapshot from the fallback fields. On that path getPasscodeDetailsHelper always returns null
     * and getPasscodeHistoryHelper returns a new empty history, since both need metadata.
     */
    public final AuthMetaData buildCurrentAuthMetaData() {
        try {
            AuthMetaData currentAuthMetaData = authMetaData;
            if (authMetaData == null) {
                SDKPasscodeHistory passcodeHistoryHelper = getPasscodeHistoryHelper();
                PasscodeHistory passcodeHistory = passcodeHistoryHelper.toPasscodeHistory();
                PasscodeMetadata passcodeMetadata = getPasscodeDetailsHelper() == null
                        ? null : getPasscodeDetailsHelper().getMetadata();
                PasscodeSettingMetadata settingMetadata = getPasscodeSettings().getSettingMetadata();
                int authType = getAuthType();
                boolean isUserAuthenticated = this.isUserAuthenticated;
                long lastAuthTime = lastUserAuthTime;
                int offlineAttempts = this.offlineAttempts;
                boolean isPasscodeSet = this.isPasscodeSet;
                long metaDataCreationTime = TokenUtil.currentUtcTimeMillis();
                Context appContext = context;
                // For the class name, each decoded code point is reduced by (key + index) and then
                // by offset; the method name below subtracts 2 * shift + index.
                short key = (short) (SeedStore.seed() ^ 0xffff843b);
                short offset = (short) (SeedStore.seed() ^ 0xffffd3bc);
                int[] classChars = new int[23];
                CodePointCursor classCursor = new CodePointCursor("");
                int classIndex = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    classChars[classIndex] = mapper.encode(mapper.decode(codePoint) - (key + classIndex) - offset);
                    classIndex++;
                }
                Class<?> targetClass = Class.forName(new String(classChars, 0, classIndex));
                short shift = (short) (SeedTable.seed() ^ 0xffffcb7f);
                int[] methodChars = new int[14];
                CodePointCursor methodCursor = new CodePointCursor("");
                int methodIndex = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    methodChars[methodIndex] = mapper.encode(mapper.decode(codePoint) - (shift + shift + methodIndex));
                    methodIndex++;
                }
                Method method = targetClass.getMethod(new String(methodChars, 0, methodIndex), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(appContext, null);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                String myAppName = (String) result;
                String myApplicationName = getAppLabel(context);
                long lastEntryTime = lastCredentialsEntryTime;
                currentAuthMetaData = new AuthMetaData(
                        passcodeHistory, passcodeMetadata, settingMetadata, authType, isUserAuthenticated,
                        lastAuthTime, offlineAttempts, isPasscodeSet, metaDataCreationTime, myAppName, myApplicationName, lastEntryTime
                );
            }
            return currentAuthMetaData;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Null until metadata with passcode details exists; after that the same wrapper is reused
     * until reloadState clears it.
     */
    public SDKPasscodeDetails getPasscodeDetailsHelper() {
        if (authMetaData == null || authMetaData.passcodeDetails == null) {
            return null;
        }
        if (passcodeDetailsHelper == null) {
            passcodeDetailsHelper = new SDKPasscodeDetails(authMetaData.passcodeDetails);
        }
        return passcodeDetailsHelper;
    }

    /**
     * Outside an active passcode session, each call returns a new empty history capped by the
     * policy limit, so entries added to it are not kept; otherwise one cached helper wraps the
     * stored history.
     */
    public SDKPasscodeHistory getPasscodeHistoryHelper() {
        if (token == null || authMetaData == null
                || authMetaData.authType != PasscodeSettings.AUTH_TYPE_PASSCODE) {
            return new SDKPasscodeHistory(new PasscodeHistory(new ArrayList<>()),
                    getPasscodeSettings().getPasscodeHistoryLimit());
        } else {
            if (passcodeHistoryHelper == null) {
                passcodeHistoryHelper = new SDKPasscodeHistory(authMetaData.passcodeHistory,
                        getPasscodeSettings().getPasscodeHistoryLimit());
            }
            return passcodeHistoryHelper;
        }
    }

    public PasscodeSettings getPasscodeSettings() {
        // Never null: without stored settings, a new object is built from configuration on every
        // call and is not cached.
        return passcodeSettings != null ? passcodeSettings : loadPasscodeSettings();
    }

    public final PasscodeSettings loadPasscodeSettings() {
        int authenticationType = configuration.getInt("PasscodePoliciesV2", "AuthenticationType");
        // A missing type (Integer.MIN_VALUE) becomes 0; the other keys are passed through
        // unchecked.
        if (authenticationType == Integer.MIN_VALUE) {
            authenticationType = 0;
        }
        // The timeout is converted from seconds to whole minutes by integer division, so 150 gives
        // 2.
        return new PasscodeSettings(
                authenticationType,
                configuration.getInt("PasscodePoliciesV2", "PasscodeMode"),
                configuration.getInt("PasscodePoliciesV2", "MaximumFailedAttempts"),
                configuration.getInt("PasscodePoliciesV2", "MinimumPasscodeLength"),
                configuration.getInt("PasscodePoliciesV2",
                        "MinimumNumberComplexCharacters"),
                configuration.getBoolean("PasscodePoliciesV2",
                        "AllowSimple"),
                configuration.getLong("PasscodePoliciesV2", "MaximumPasscodeAge"),
                configuration.getInt("PasscodePoliciesV2", "PasscodeHistory"),
                configuration.getLong("PasscodePoliciesV2", "PasscodeTimeout") / 60
        );
    }

    /**
     * Uses the same seconds-to-minutes rule as loadPasscodeSettings when no settings are stored.
     */
    public long getPasscodeTimeoutMinutes() {
        long passcodeTimeoutMinutes;
        if (passcodeSettings != null) {
            passcodeTimeoutMinutes = passcodeSettings.getPasscodeTimeoutInMinutes();
        } else {
            passcodeTimeoutMinutes = (configuration.getLong("PasscodePoliciesV2",
                    "PasscodeTimeout")) / 60;
        }
        return passcodeTimeoutMinutes;
    }

    /**
     * Copies every field of the existing token, replacing only the metadata and its creation time;
     * existingToken must not be null.
     */
    public final Token createToken(final Token existingToken, final AuthMetaData authMetaData, final long authMetaDataCreationInMs) {
        return new KeyBundleParams(
                existingToken.getRs1(),
                authMetaDataCreationInMs,
                existingToken.getValue(1),
                existingToken.getExtra(1),
                existingToken.getDkSalt(),
                existingToken.getPuzzleBox(),
                authMetaData,
                existingToken.getValue(2),
                existingToken.getExtra(2),
                existingToken.getVersion()
        );
    }

    /**
     * True when stored alternate authentication now faces a policy that requires a passcode;
     * without metadata, true when the policy requires a passcode.
     */
    public boolean isSsoPasscodeOnly() {
        boolean result = false;
        if (authMetaData != null) {
            if (authMetaData.authType == PasscodeSettings.AUTH_TYPE_ALTERNATE
                    && authMetaData.passcodePolicy.mAuthenticationType == PasscodeSettings.AUTH_TYPE_PASSCODE) {
                result = true;
            }
        } else if (getPasscodeSettings().getAuthenticationType()
                == PasscodeSettings.AUTH_TYPE_PASSCODE) {
            result = true;
        }
        return result;
    }

    /**
     * The mirror of isSsoPasscodeOnly: a stored passcode under a policy that requires alternate;
     * without metadata, a policy that requires alternate.
     */
    public boolean isPasscodeOnly() {
        boolean result = false;
        if (authMetaData != null) {
            if (authMetaData.authType == PasscodeSettings.AUTH_TYPE_PASSCODE && authMetaData.passcodePolicy.mAuthenticationType == PasscodeSettings.AUTH_TYPE_ALTERNATE) {
                result = true;
            }
        } else if (getPasscodeSettings().getAuthenticationType()
                == PasscodeSettings.AUTH_TYPE_ALTERNATE) {
            result = true;
        }
        return result;
    }

    public final boolean checkPolicyAllowsDisable() {
        // && binds before ?:, so this is true unless metadata exists with a non-zero policy type;
        // no metadata gives true, while policy 1 gives false.
        boolean disabled = authMetaData != null
                && authMetaData.passcodePolicy.mAuthenticationType
                != 0 ? false : true;
        if (!disabled) {
            // A policy that is not disabled unlocks the app as a side effect of this check.
            sdkDataModel.setAppLocked(false);
        }
        return disabled;
    }

    public boolean isPasscodeSetState() {
        return authMetaData == null ? isPasscodeSet : authMetaData.isPasscodeSet;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave methods that do not declare it;
        // the RuntimeException return type only lets callers write throw rethrow(...), and no
        // value is ever returned.
        throw (T) thrown;
    }
}
