/*
 * Installs a token supplied by the caller, together with its passcode, as the current unified PIN
 * token in one transaction. execute first requires the token to carry a server URL, username,
 * value, device id, access token and auth metadata. It then validates or initialises the SDK key
 * manager with the passcode, clears the stored tokens, sets and caches the new token, and keeps
 * the existing escrow only when one exists and the passcode equals encryptToken of the new token.
 * Otherwise hashToken of the token becomes the escrow key, and it must be posted with HTTP 200
 * before the token is saved, the master key rotated if needed and the change broadcast.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.analytics.SDKMixPanelEvent;
import com.lanrilor.keymanagement.context.UnifiedPinSDKContext;
import com.lanrilor.keymanagement.unifiedpin.DefaultUnifiedPinChangePasscodeManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenKeyManager;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import android.content.SharedPreferences;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

/**
 * Rotates to a given new token; returns whether the rotation completed.
 */
public class UnifiedPinTokenRotationTask implements Callable {

    private static final String className = UnifiedPinTokenRotationTask.class.getSimpleName();
    private Context appContext;
    private String passcode;
    /**
     * Set in execute to the key manager's access token before clearTokens runs; the rollback paths
     * pass it to removeToken.
     */
    private String savedPasscode;
    private EscrowDataModelImpl escrowModel;
    /**
     * Must not be null, because isNewTokenValid reads its fields directly and that call is not
     * guarded by any catch.
     */
    private final Token newToken;

    /**
     *
     * @param appContext
     * @param passcode the passcode belonging to the new token
     * @param newToken the new token created
     */
    public UnifiedPinTokenRotationTask(Context appContext, String passcode, Token newToken) {
        this.appContext = appContext;
        this.passcode = passcode;
        this.newToken = newToken;
        escrowModel = new EscrowDataModelImpl();
        // The start event is tracked on construction, whether or not execute runs.
        new SDKMixPanelEvent("Rotation Start").addProperty("Phylum","Unified Pin Token Rotation Task").track();

    }

    /**
     * Returns FAILURE without contacting the server when the SDK has no secure preferences;
     * otherwise returns the escrow manager's result.
     */
    private DefaultEscrowKeyKeyManager.Result escrowPasscode(SDKContext sdkContext, EscrowKeyManger escrowKeyManager) {
        SharedPreferences sdkSecurePreferences = sdkContext.getSecurePreferences();
        DefaultEscrowKeyKeyManager.Result escrowResult = DefaultEscrowKeyKeyManager.Result.FAILURE;
        if(sdkSecurePreferences != null) {
            escrowResult = escrowKeyManager.sendEscrowKey(appContext, escrowModel);
        } else {
            Logger.debug("PBE: Rotate", "skipping escrow");
        }
        return escrowResult;
    }

    /**
     * Commits the caller's token and returns it only once it has been saved; it returns null when
     * the context is IDLE, when the passcode is empty, or when the proof is empty.
     */
    private Token rotateToken(UnifiedPinSDKContext unifiedPinSDKContext, P2PContext p2pContext, UnifiedPinContext
            unifiedPinContext, TokenKeyManager tokenKeyManager, TokenStorage tokenStorage, Token currentToken) {

        Token tokenReturned = null;

        if(unifiedPinSDKContext.getState() == SDKContext.State.IDLE) {
            tokenReturned = null;
        } else if(!TextUtils.isEmpty(passcode)) {
            // The proof is encryptToken of the new token; an empty proof rolls back instead of
            // committing.
            String proof = tokenKeyManager.encryptToken(newToken);
            P2PChannel channel = p2pContext.getChannel(DefaultUnifiedPinChangePasscodeManager.getChangePasscodeKey(appContext));
            if (!TextUtils.isEmpty(proof)) {
                // When the proof equals the passcode, the master key is not rotated, but keys are
                // still locked and the token saved.
                if(!passcode.equals(proof)) {
                    unifiedPinSDKContext.rotateKey(appContext, passcode, proof);
                    Logger.debug("PBE: Rotate", "Master Key rotation has been done");
                }
                // Keys are locked before the token is saved, and both happen before the broadcast.
                tokenKeyManager.lockKeys();
                Logger.debug("PBE: Rotate", "endTransaction");
                tokenStorage.saveToken(newToken);
                tokenReturned = newToken;
                // A missing channel only skips the broadcast; the token has already been saved and
                // is still returned.
                if(channel != null){
                    channel.broadcast();
                } else {
                    Logger.warn("PBE: Rotate","Rotation done not broadcasting change of passcode");
                }
            } else {
                // Rolls back the same way as execute does after a failed escrow.
                Logger.debug("PBE: Rotate", "cannot get P cancel transaction reset cache");
                tokenKeyManager.refreshToken();
                tokenStorage.clearCache();
                tokenKeyManager.removeToken(savedPasscode);
            }
        }

        return tokenReturned;
    }

    /**
     * Built from the key manager's fields and decryptValue of the passcode before initAndPrepare
     * changes anything.
     */
    private Token createToken(TokenKeyManager tokenKeyManager) {
        return new Token
                (tokenKeyManager.decryptValue(passcode),
                tokenKeyManager.getExpiryTime(),
                tokenKeyManager.getServerUrl(),
                tokenKeyManager.getUsername(),
                tokenKeyManager.getDeviceId(),
                tokenKeyManager.getAccessToken(),
                tokenKeyManager.getAuthMetaData());
    }

    /**
     * Succeeds only when the passcode is non-empty, the key manager accepts it, and
     * rotateMasterKey returns true.
     */
    private boolean initAndPrepare(SDKContext sdkContext, EscrowKeyManger escrowKeyManager,
                                   TokenKeyManager tokenKeyManager, TokenStorage tokenStorage) {
        boolean initAndPrepSuccess = false;

        // The state comes from SDKContextManager; execute passes that same global context as
        // sdkContext.
        SDKContext.State state = SDKContextManager.getSDKContext().getState();

        try {
            Logger.debug("PBE: Rotate", "sdk context state " + state);
            if(TextUtils.isEmpty(passcode)) {
                Logger.warn("PBE: Rotate", "could not getMasterKeyPasscode");
            } else {
                boolean validMasterKeyManager;
                // A non-IDLE context validates the passcode against its key manager. An IDLE
                // context is initialised with it and counts as valid when a non-empty master key
                // results.
                if(state != SDKContext.State.IDLE) {
                    validMasterKeyManager =
                            sdkContext.getKeyManager().validatePasscode(passcode);
                } else {
                    // We can initialize with our passcode even when we are not logged in
                    sdkContext.init(appContext, passcode);
                    validMasterKeyManager = !TextUtils.isEmpty(sdkContext.getKeyManager().getMasterKey());
                }
                if(!validMasterKeyManager) {
                    Logger.warn("PBE: Rotate", "invalid token for master key manager");
                } else {
                    initAndPrepSuccess = rotateMasterKey(sdkContext, escrowKeyManager, tokenKeyManager, tokenStorage);
                }
            }
        } catch(Exception e) {
            // Any exception inside, including one from rotateMasterKey after clearTokens, is
            // logged and yields false, and execute then performs neither commit nor rollback.
            Logger.info("PBE: Rotate", "exception while initializing sdkContext", e);
        }
        return initAndPrepSuccess;
    }


    /**
     * All six fields must be present and the expiry is not checked; for example, a token with an
     * empty deviceId fails, and execute returns false before any stored state changes.
     */
    private boolean isNewTokenValid() {
        return !TextUtils.isEmpty(newToken.serverUrl) &&
               !TextUtils.isEmpty(newToken.username) &&
               !TextUtils.isEmpty(newToken.value) &&
               !TextUtils.isEmpty(newToken.deviceId) &&
               (newToken.authMetaData != null) &&
               !TextUtils.isEmpty(newToken.accessToken);
    }

    /**
     * Swaps the stored tokens for the caller's token and, unless the existing escrow can be kept,
     * prepares a new escrow key for execute to send.
     */
    @SuppressLint("CommitPrefEdits")
    private boolean rotateMasterKey(SDKContext sdkContext, EscrowKeyManger escrowKeyManager,
                                    TokenKeyManager tokenKeyManager, TokenStorage tokenStorage) {

        boolean initAndPrepSuccess = false;

        SharedPreferences sdkSecurePreferences = sdkContext.getSecurePreferences();
        // Without secure preferences nothing is cleared and false is returned.
        if(sdkSecurePreferences != null) {

            boolean isEscrowRequired = false;

            // The order is clear, then setToken, then cacheToken, so the encryptToken check below
            // runs with the new token already installed.
            tokenKeyManager.clearTokens();
            Logger.debug("PBE: Rotate", "Transaction started !!");
            tokenKeyManager.setToken(newToken);
            tokenStorage.cacheToken(newToken);

            Logger.debug("PBE: Rotate", "cache set to new token ");

            // Escrow is kept only when it exists and matches the passcode of the new token
            if((escrowKeyManager.isPasscodeEscrowed()) && (this.passcode.equals(tokenKeyManager.encryptToken(newToken)))){
                isEscrowRequired = true;
            }

            Logger.debug("PBE: Rotate","isEscrowRequired " + isEscrowRequired);

            if(!isEscrowRequired) {
                Logger.debug("PBE: Rotate", "setting escrow dataModel from securePrefs");
                // Missing entries default to empty strings and a user id of 0.
                escrowModel.setHost(sdkSecurePreferences.getString("host", ""));
                escrowModel.setUserAgent(sdkSecurePreferences.getString("userAgent", ""));
                escrowModel.setConsoleVersion(sdkSecurePreferences.getString("console_version", ""));
                escrowModel.setHmacToken(sdkSecurePreferences.getString("hmacToken", ""));
                escrowModel.setUserId(sdkSecurePreferences.getLong("userId", 0L));

                // Both calls leave the escrowed flag false, so execute sends hashToken of the new
                // token as the escrow key.
                escrowKeyManager.resetEscrowState();
                Logger.debug("PBE: Rotate", "Escrow has been reset");
                escrowKeyManager.setEscrowKey(tokenKeyManager.hashToken(newToken));
            }

            // Reported as success whichever branch ran; only a missing secure preferences object
            // gives false.
            initAndPrepSuccess = true;
        }

        return initAndPrepSuccess;
    }

    public Boolean execute() {
        boolean isNewTokenValid = false;
        boolean initAndPrepSuccess = false;
        boolean keyEscrowed = false;
        Token tokenReturned = null;

        Logger.info("PBE: Rotate","PBE: UnifiedPinTokenRotationTask called");
        // Both contexts are cast without checks: the SDK context must be a UnifiedPinSDKContext,
        // and the application object must implement UnifiedPinContext and P2PContext.
        UnifiedPinSDKContext unifiedPinSDKContext = (UnifiedPinSDKContext) SDKContextManager.getSDKContext();

        final Context applicationContext = appContext.getApplicationContext();
        final UnifiedPinContext unifiedPinContext = (UnifiedPinContext) applicationContext;
        TokenKeyManager tokenKeyManager = unifiedPinContext.getTokenKeyManager();
        TokenStorage tokenStorage = unifiedPinContext.getTokenStorage();
        final EscrowKeyManger escrowKeyManager = unifiedPinContext.getEscrowKeyManager();

        // Both values are read before any state changes; savedPasscode is the key to remove if a
        // later step rolls back.
        final Token currentToken = createToken(tokenKeyManager);
        savedPasscode = tokenKeyManager.getAccessToken();


        // An invalid token ends the run at once with false, without touching the key manager,
        // storage or escrow.
        isNewTokenValid = isNewTokenValid();

        if (isNewTokenValid) {
            initAndPrepSuccess = initAndPrepare(unifiedPinSDKContext, escrowKeyManager, tokenKeyManager, tokenStorage);

            if (initAndPrepSuccess) {
                Logger.debug("PBE: Rotate", "PBE: isInitAndPrepSuccess is true");
                // True here only when the existing escrow was kept; in every other case
                // rotateMasterKey cleared the flag.
                keyEscrowed = escrowKeyManager.isPasscodeEscrowed();

                if (!keyEscrowed){
                    // Only Result.SUCCESS, an HTTP 200, counts as escrowed.
                    keyEscrowed = escrowPasscode(unifiedPinSDKContext, escrowKeyManager).equals(DefaultEscrowKeyKeyManager.Result.SUCCESS);
                }

                if (keyEscrowed) {
                    tokenReturned = rotateToken(unifiedPinSDKContext, (P2PContext) applicationContext, unifiedPinContext, tokenKeyManager, tokenStorage, currentToken);
                } else {
                    // Rollback after a failed escrow: refresh the key manager, clear the cache and
                    // remove the access token read at the start.
                    tokenKeyManager.refreshToken();
                    tokenStorage.clearCache();
                    tokenKeyManager.removeToken(savedPasscode);
                }
            }

            Logger.debug("PBE: Rotate", "UnifiedPinTokenRotationTask return newToken" + (tokenReturned != null ? tokenReturned.isValid() : null));

            // Both branches track the same result event; in the invalid-token branch every flag
            // and the result are false.
            new SDKMixPanelEvent("Rotation Result").addProperty("Phylum", "Unified Pin Token Rotation Task")
                    .addProperty("isNewTokenValid", isNewTokenValid)
                    .addProperty("isInitAndPrepSuccess", initAndPrepSuccess)
                    .addProperty("isKeyEscrowed", keyEscrowed)
                    .addProperty("result", (tokenReturned != null ? true : false)).track();
        } else {
            Logger.debug("PBE: Rotate", "PBE: newToken is invalid UnifiedPinRotationTask return false");

            new SDKMixPanelEvent("Rotation Result").addProperty("Phylum", "Unified Pin Token Rotation Task")
                    .addProperty("isNewTokenValid", isNewTokenValid)
                    .addProperty("isInitAndPrepSuccess", initAndPrepSuccess)
                    .addProperty("isKeyEscrowed", keyEscrowed)
                    .addProperty("result", (tokenReturned != null ? true : false)).track();

        }

        // true exactly when rotateToken saved and returned the new token.
        return tokenReturned != null;
    }

    /**
     * Returns the Boolean from execute as an Object, since the Callable is raw.
     */
    @Override
    public Object call() {
        return execute();
    }
}
