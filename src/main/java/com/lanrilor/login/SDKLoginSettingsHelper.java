/*
 * Keeps one shared instance that holds the login passcode policy and authentication state for the
 * unified-pin flow. The state comes from the token's AuthMetaData, or else from the token factory,
 * and falls back to the "PasscodePoliciesV2" configuration values. Each call to getInstance
 * rebinds the context, token and configuration and then reloads the metadata, which clears the
 * cached passcode details and history. Getters read the metadata when it exists and otherwise fall
 * back to local fields or configuration. Setters change both, and when a value changes they
 * persist it through saveAuthState: that writes the token or token factory and then pushes the
 * data over the P2P token channel.
 */
package com.lanrilor.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.notify.DefaultTokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.login.ui.jsonmodel.PasscodeHistory;
import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata;
import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;
import com.lanrilor.login.ui.models.SDKPasscodeDetails;
import com.lanrilor.login.ui.models.SDKPasscodeHistory;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.PasscodeManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.AnchorRequestWipeHandler;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.SDKP2PContext;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SDKLoginSettingsHelper {
    private static final String SEPARATOR = " ";
    private static final String DEFAULT_APP_NAME = "LanriLor";
    /**
     * The single shared instance; only getInstance holds the class lock while it touches this
     * field.
     */
    private static SDKLoginSettingsHelper instance;
    private Context context;
    private Token token;
    private SDKConfiguration configuration;
    private AuthMetaData authMetaData;
    private SDKPasscodeHistory passcodeHistory;
    private SDKPasscodeDetails passcodeDetails;
    private SDKPasscodePolicy passcodePolicy;
    /**
     * These four fields are fallbacks that are read only while authMetaData is null, and the
     * setters always write them as well.
     */
    private boolean isUserAuthenticated;
    private boolean isPasscodeSet;
    private long lastAuthTime;
    private int offlineAttempts;

    private SDKLoginSettingsHelper() {
        this.isUserAuthenticated = false;
        this.isPasscodeSet = false;
        this.lastAuthTime = 0L;
        this.offlineAttempts = 0;
    }

    /**
     * Every call overwrites the context, configuration and token on the shared instance, so anyone
     * holding the instance sees the newest values. Only the application context is stored, so a
     * passed Activity is not kept.
     */
    public static synchronized SDKLoginSettingsHelper getInstance(Token token, SDKConfiguration configuration, Context context) {
        if (instance == null) {
            instance = new SDKLoginSettingsHelper();
        }

        instance.context = context.getApplicationContext();
        instance.configuration = configuration;
        instance.token = token;
        instance.loadMetadata();
        return instance;
    }

    /**
     * Takes the metadata from the token's authType first. Otherwise it asks the token factory, but
     * only when the stored application context implements UnifiedPinContext. If neither source
     * gives metadata, both the metadata and the policy are cleared.
     */
    private void loadMetadata() {
        AuthMetaData metaData = null;
        if (this.token != null && this.token.authType != null) {
            metaData = this.token.authType;
        } else if (this.context instanceof UnifiedPinContext) {
            TokenFactory tokenFactory = ((UnifiedPinContext) this.context).getTokenFactory();
            metaData = tokenFactory.getAuthMetaData();
        }

        if (metaData != null) {
            this.authMetaData = metaData;
            // The policy wraps the metadata's own PasscodeSettingMetadata object, so a change made
            // through either one is seen by the other.
            this.passcodePolicy = new SDKPasscodePolicy(this.authMetaData.passcodePolicy);
        } else {
            this.authMetaData = null;
            this.passcodePolicy = null;
        }

        // These caches are dropped so that the getters rebuild them lazily from the newly loaded
        // metadata.
        this.passcodeDetails = null;
        this.passcodeHistory = null;
    }

    public void updateConfiguration(SDKConfiguration configuration) {
        // Nothing changes while the SDK context is IDLE or the configuration has no settings, so
        // the earlier configuration stays in place.
        if (SDKContextManager.getSDKContext().getCurrentState() == SDKContext.State.IDLE || configuration.getSettingCount() <= 0) {
            return;
        }

        this.configuration = configuration;
        if (this.token != null && this.authMetaData != null) {
            // Rebuilds the policy from configuration, replacing the one taken from the metadata.
            // It persists and pushes only when the new settings differ by equals, so repeated
            // identical updates do not write the token again.
            this.passcodePolicy = this.createDefaultPolicy();
            PasscodeSettingMetadata policyItem = this.passcodePolicy.getSettingMetadata();
            if (!policyItem.equals(this.authMetaData.passcodePolicy)) {
                this.authMetaData.passcodePolicy = policyItem;
                this.saveAuthState();
            }
        }

        // When single sign-on is off, writes false to current_sso_status with a synchronous commit
        // and unregisters the unified-pin P2P channels.
        if (!configuration.getBooleanValue("PasscodePoliciesV2", "EnableSingleSignOn")) {
            SDKContextManager.getSDKContext().getSharedPreferences().edit().putBoolean("current_sso_status", false).commit();
            SDKP2PContext.unregisterUnifiedPinChannels(this.context);
        }
    }

    /**
     * Checks the token's metadata only, not this.authMetaData, and returns true when there is no
     * token or no metadata. For type 2 the policy type must also be 2, so a policy type of 1
     * returns false. For type 1 the stored passcode details must comply with the stored policy.
     * Any other type passes.
     */
    public boolean isAuthMetaDataValid() {
        if (this.token != null && this.token.authType != null) {
            AuthMetaData authItem = this.token.authType;
            SDKPasscodePolicy targetPolicy = new SDKPasscodePolicy(authItem.passcodePolicy);
            if (authItem.authType == 2) {
                if (targetPolicy.getAuthenticationType() != authItem.authType) {
                    return false;
                }
            } else if (authItem.authType == 1) {
                SDKPasscodeDetails detailsItem = new SDKPasscodeDetails(authItem.passcodeDetails);
                if (!detailsItem.isCompliant(targetPolicy)) {
                    return false;
                }
            }
        }

        return true;
    }

    public long getPasscodeTimeout() {
        // Without a policy, the configured value is divided by 60 to match the policy's minutes
        // field: 900 gives 15, and anything under 60 truncates to 0.
        return this.passcodePolicy != null ? this.passcodePolicy.getPasscodeTimeout() : this.configuration.getLongValue("PasscodePoliciesV2", "PasscodeTimeout") / 60L;
    }

    public int getMaxFailedAttempts() {
        return this.passcodePolicy != null ? this.passcodePolicy.getMaxFailedAttempts() : this.configuration.getIntValue("PasscodePoliciesV2", "MaximumFailedAttempts");
    }

    public int getAuthenticationType() {
        if (this.authMetaData != null) {
            return this.getPasscodePolicy().getAuthenticationType();
        } else {
            int authType = this.configuration.getIntValue("PasscodePoliciesV2", "AuthenticationType");
            // An Integer.MIN_VALUE result from configuration is turned into 0, the same way
            // createDefaultPolicy does it.
            return authType == -2147483648 ? 0 : authType;
        }
    }

    public SDKPasscodePolicy getPasscodePolicy() {
        // The default policy is rebuilt from configuration on every call and is not cached.
        return this.passcodePolicy != null ? this.passcodePolicy : this.createDefaultPolicy();
    }

    private SDKPasscodePolicy createDefaultPolicy() {
        int authType = this.configuration.getIntValue("PasscodePoliciesV2", "AuthenticationType");
        if (authType == -2147483648) {
            authType = 0;
        }

        // The arguments must stay in the order of the SDKPasscodePolicy constructor parameters;
        // the timeout is divided by 60 in the same way as in getPasscodeTimeout.
        return new SDKPasscodePolicy(authType, this.configuration.getIntValue("PasscodePoliciesV2", "PasscodeMode"), this.configuration.getIntValue("PasscodePoliciesV2", "MaximumFailedAttempts"), this.configuration.getIntValue("PasscodePoliciesV2", "MinimumPasscodeLength"), this.configuration.getIntValue("PasscodePoliciesV2", "MinimumNumberComplexCharacters"), this.configuration.getBooleanValue("PasscodePoliciesV2", "AllowSimple"), this.configuration.getLongValue("PasscodePoliciesV2", "MaximumPasscodeAge"), this.configuration.getIntValue("PasscodePoliciesV2", "PasscodeHistory"), this.configuration.getLongValue("PasscodePoliciesV2", "PasscodeTimeout") / 60L);
    }

    public SDKPasscodeHistory getPasscodeHistory() {
        // Uses the stored history, cached after the first call, only when a token exists and the
        // metadata type is 1. Otherwise it returns a new empty history that is limited by the
        // current policy.
        if (this.token != null && this.authMetaData.authType == 1) {
            if (this.passcodeHistory == null) {
                this.passcodeHistory = new SDKPasscodeHistory(this.authMetaData.passcodeHistory, this.getPasscodePolicy().getPasscodeHistoryLimit());
            }

            return this.passcodeHistory;
        } else {
            return new SDKPasscodeHistory(new PasscodeHistory(new ArrayList()), this.getPasscodePolicy().getPasscodeHistoryLimit());
        }
    }

    public SDKPasscodeDetails getPasscodeDetails() {
        // Returns null when there is no metadata or it has no passcode details. Otherwise it wraps
        // the details once and caches the result until loadMetadata runs again.
        if (this.authMetaData != null && this.authMetaData.passcodeDetails != null) {
            if (this.passcodeDetails == null) {
                this.passcodeDetails = new SDKPasscodeDetails(this.authMetaData.passcodeDetails);
            }

            return this.passcodeDetails;
        } else {
            return null;
        }
    }

    public boolean isSimpleAuth() {
        if (this.token != null && this.authMetaData != null) {
            // With a token and metadata this needs both a stored type of 2 and a policy type of 1.
            // Without them it uses the effective authentication type alone.
            return this.authMetaData.authType == 2 && this.authMetaData.passcodePolicy.mAuthenticationType == 1;
        } else {
            return this.getAuthenticationType() == 1;
        }
    }

    public boolean isPasswordAuth() {
        if (this.token != null && this.authMetaData != null) {
            return this.authMetaData.authType == 1 && this.authMetaData.passcodePolicy.mAuthenticationType == 2;
        } else {
            return this.getAuthenticationType() == 2;
        }
    }

    private AuthMetaData getAuthMetaDataOrDefault() {
        return this.getOrCreateAuthMetaData();
    }

    /**
     * Builds fresh metadata for a passcode being set but does not store it. The caller has to
     * persist the result.
     */
    public AuthMetaData createAuthMetaData(String passcode, int authType) {
        return this.buildAuthMetaData(passcode, authType);
    }

    private AuthMetaData buildAuthMetaData(String passcode, int authType) {
        SDKPasscodeHistory passcodeHistory = this.getPasscodeHistory();
        if (this.token != null && this.authMetaData.authType == 1) {
            // Adds the current token's ep1 and mkSalt, joined by a space, to the cached history
            // object, so the entry stays in the cache even if the new metadata is never saved.
            passcodeHistory.addEntry(this.token.ep1 + " " + this.token.mkSalt);
        }

        PasscodeMetadata detailsItem = null;
        if (authType == 1) {
            // Mode 2 means the passcode has both a letter and a digit; otherwise the mode is 1.
            int passcodeMode = PasscodeManager.hasLetterAndDigit(passcode.toCharArray()) ? 2 : 1;
            detailsItem = new PasscodeMetadata(passcodeMode, PasscodeManager.isSimplePasscode(passcode.toCharArray()), passcode.length(), Token.currentTimeMillisUtc(), PasscodeManager.countSpecialChars(passcode.toCharArray()));
        }

        // The new metadata marks the user as authenticated, resets offline attempts to 0 and sets
        // the passcode-set flag only for type 1. It uses the current UTC time for both timestamps.
        return new AuthMetaData(passcodeHistory.toPasscodeHistory(), detailsItem, this.getPasscodePolicy().getSettingMetadata(), authType, true, Token.currentTimeMillisUtc(), 0, authType == 1, Token.currentTimeMillisUtc(), this.context.getPackageName(), getAppName(this.context));
    }

    private AuthMetaData getOrCreateAuthMetaData() {
        // Without loaded metadata, assembles it from the fallback fields, the cached or empty
        // history, the details and the effective policy. With metadata loaded, it returns that
        // same object.
        return this.authMetaData == null ? new AuthMetaData(this.getPasscodeHistory().toPasscodeHistory(), this.getPasscodeDetails() == null ? null : this.getPasscodeDetails().getMetadata(), this.getPasscodePolicy().getSettingMetadata(), this.getAuthenticationType(), this.isUserAuthenticated, this.lastAuthTime, this.offlineAttempts, this.isPasscodeSet, Token.currentTimeMillisUtc(), this.context.getPackageName(), getAppName(this.context)) : this.authMetaData;
    }

    /**
     * Uses nonLocalizedLabel when there is no label resource, and "LanriLor" when the name is
     * empty.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        return TextUtils.isEmpty(appName) ? "LanriLor" : appName;
    }

    public String getDataModelId() {
        // Creates a new preference data model on every call.
        return (new SdkPreferenceDataModel()).getHmacToken();
    }

    public boolean isUserAuthenticated() {
        // With no token, a non-zero authentication type means not authenticated. Invalid token
        // metadata also yields false. Otherwise the flag is read from the metadata when present,
        // else from the local field.
        if (this.token == null && this.getAuthenticationType() != 0) {
            return false;
        } else if (!this.isAuthMetaDataValid()) {
            return false;
        } else {
            return this.authMetaData == null ? this.isUserAuthenticated : this.authMetaData.isUserAuthenticated;
        }
    }

    /**
     * The local field always changes, but persisting and pushing happen only when metadata exists
     * and the value actually differs. The other setters follow the same pattern.
     */
    public void setUserAuthenticated(boolean isAuthenticated) {
        this.isUserAuthenticated = isAuthenticated;
        if (this.authMetaData != null && this.authMetaData.isUserAuthenticated != isAuthenticated) {
            this.authMetaData.isUserAuthenticated = isAuthenticated;
            this.saveAuthState();
        }

    }

    public boolean isPasscodeSet() {
        return this.authMetaData == null ? this.isPasscodeSet : this.authMetaData.isPasscodeSet;
    }

    public void setPasscodeSet(boolean passcodeSet) {
        this.isPasscodeSet = passcodeSet;
        if (this.authMetaData != null && this.authMetaData.isPasscodeSet != passcodeSet) {
            this.authMetaData.isPasscodeSet = passcodeSet;
            this.saveAuthState();
        }

    }

    public long getLastAuthTime() {
        return this.authMetaData != null ? this.authMetaData.lastUserAuthTime : this.lastAuthTime;
    }

    public void setLastAuthTime(long lastAuthTime, boolean commitAll) {
        this.lastAuthTime = lastAuthTime;
        if (this.authMetaData != null && this.authMetaData.lastUserAuthTime != lastAuthTime) {
            this.authMetaData.lastUserAuthTime = lastAuthTime;
            // With commitAll true, the full save also pushes over the P2P channel. With false,
            // persistToken only writes token storage and the token factory.
            if (commitAll) {
                this.saveAuthState();
            } else {
                this.persistToken();
            }

        }
    }

    public int getOfflineAttempts() {
        return this.authMetaData == null ? this.offlineAttempts : this.authMetaData.currentOfflineAttempts;
    }

    public static int getStoredAuthType() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SDKContextManager.getSDKContext().getContext());
        // Reads AuthMetaData stored as JSON under "authType" in the default shared preferences and
        // returns 0 when that entry is empty.
        String authTypeJson = sharedPreferences.getString("authType", "");
        return !TextUtils.isEmpty(authTypeJson) ? (new Gson()).fromJson(authTypeJson, AuthMetaData.class).authType : 0;
    }

    public void setOfflineAttempts(int offlineAttempts) {
        this.offlineAttempts = offlineAttempts;
        if (this.authMetaData != null && this.authMetaData.currentOfflineAttempts != offlineAttempts) {
            this.authMetaData.currentOfflineAttempts = offlineAttempts;
            this.saveAuthState();
        }

    }

    /**
     * Requires the context to implement UnifiedPinContext. The factory's timeout and the new
     * token's timeout get the same timestamp, and the storage write comes last.
     */
    private void persistToken() {
        TokenFactory tokenFactory = ((UnifiedPinContext) this.context).getTokenFactory();
        AuthMetaData metaData = this.getAuthMetaDataOrDefault();
        long currentTime = Token.currentTimeMillisUtc();
        Token newToken = this.createToken(this.token, metaData, currentTime);
        tokenFactory.setAuthMetaData(metaData);
        tokenFactory.setTokenTimeout(currentTime);
        ((UnifiedPinContext) this.context).getTokenStorage().storeToken(newToken);
    }

    /**
     * With a token, the whole token is rewritten. Without one, only the token factory is updated,
     * and when there is also no metadata it returns early with no push. The context must also
     * implement P2PContext, and the push happens only if the token channel is registered.
     */
    public void saveAuthState() {
        TokenFactory tokenFactory = ((UnifiedPinContext) this.context).getTokenFactory();
        if (this.token != null) {
            this.persistToken();
        } else {
            if (this.authMetaData == null) {
                return;
            }

            tokenFactory.setAuthMetaData(this.getAuthMetaDataOrDefault());
            tokenFactory.setTokenTimeout(Token.currentTimeMillisUtc());
        }

        P2PChannel channel = ((P2PContext) this.context).getChannel(DefaultTokenChannel.buildChannelId(this.context));
        if (channel != null) {
            channel.pushData();
        }
    }

    private Token createToken(Token oldToken, AuthMetaData authItem, long timeoutTime) {
        // Copies every field of the old token except the timeout and the auth metadata, which are
        // replaced.
        return new Token(oldToken.rs1, timeoutTime, oldToken.ep1, oldToken.ep2, oldToken.mkSalt, oldToken.pbSalt, authItem);
    }

    public static void clearToken(Context context) {
        // Stores a cleared token. The push and the wipe request both happen only when a token
        // channel exists.
        Token emptyToken = Token.createClearToken();
        ((UnifiedPinContext) context).getTokenStorage().storeToken(emptyToken);
        P2PChannel channel = ((P2PContext) context).getChannel(DefaultTokenChannel.buildChannelId(context));
        if (channel != null) {
            channel.pushData();
            requestWipe(context);
        }

    }

    public static void requestWipe(Context context) {
        // Runs the anchor wipe handler on a preference data model built from the given context.
        AnchorRequestWipeHandler wipeHandler = new AnchorRequestWipeHandler(context);
        wipeHandler.handle(new SdkPreferenceDataModel(context));
    }
}
