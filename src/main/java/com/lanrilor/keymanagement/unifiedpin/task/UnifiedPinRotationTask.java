/*
 * Changes the passcode that protects the unified PIN token as one transaction. execute validates
 * or initialises the SDK key manager with the new passcode, clears the stored tokens, builds a
 * token from a key manager bundle and caches it, then requires the escrow key to have reached the
 * server before it saves the token, rotates the master key and broadcasts the change. Escrow
 * details are loaded from the SDK's secure preferences and a fresh escrow key from the bundle is
 * handed to the escrow manager only when no escrow existed. If escrow does not succeed, the key
 * manager is refreshed, the cache cleared and the pre-rotation access token removed.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import android.content.SharedPreferences;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

/**
 * Raw Callable whose call returns the Boolean from execute; execute fills pendingKey and
 * escrowModel as it runs.
 */
public class UnifiedPinRotationTask implements Callable {

    private static final String className = UnifiedPinRotationTask.class.getSimpleName();
    private Context appContext;
    private String newPasscode;
    private String currentPasscode;
    /**
     * Starts empty and is filled from secure preferences in rotateMasterKey only when no escrow
     * existed; that is also the only case in which escrowPasscode runs, so the send always sees a
     * filled model.
     */
    private EscrowDataModelImpl escrowModel;
    /**
     * Access token read in execute before clearTokens runs; the rollback paths pass it to
     * removeToken.
     */
    private String pendingKey;
    private AuthMetaData authMetaData;

    public UnifiedPinRotationTask(Context appContext, String newPasscode, String currentPasscode, AuthMetaData authMetaData) {
        this.appContext = appContext;
        this.newPasscode = newPasscode;
        this.currentPasscode = currentPasscode;
        escrowModel = new EscrowDataModelImpl();
        this.authMetaData = authMetaData;
        // The start event is tracked on construction, whether or not execute is ever called.
        new SDKMixPanelEvent("Rotation Start").addProperty("Phylum","Unified Pin Rotation Task").track();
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
     * Commits the token that rotateMasterKey cached: it derives a proof from it, rotates the
     * master key when the proof differs from the new passcode, then locks keys, saves the token
     * and broadcasts on the change-passcode channel.
     */
    private Token rotateToken(UnifiedPinSDKContext unifiedPinSDKContext, P2PContext p2pServiceChannels, UnifiedPinContext unifiedPinContext,
            TokenKeyManager tokenKeyManager, TokenStorage tokenStorage, Token currentToken) {

        // Reads back the token cached by rotateMasterKey; this value is returned unless the IDLE
        // branch replaces it with null.
        Token newToken = tokenStorage.getCachedToken();
        // If the SDK context reports IDLE at this point, the result is null and execute returns
        // false.
        if(unifiedPinSDKContext.getState() == SDKContext.State.IDLE) {
            newToken = null;
        } else if(!TextUtils.isEmpty(newPasscode) && currentPasscode != null) {
            // The proof is the key manager's encryptToken result for the cached token; an empty
            // proof takes the rollback branch below.
            String proof = tokenKeyManager.encryptToken(newToken);
            P2PChannel channel = p2pServiceChannels.getChannel(DefaultUnifiedPinChangePasscodeManager.getChangePasscodeKey(appContext));
            if (!TextUtils.isEmpty(proof)) {
                // When the proof equals the new passcode, the master key is not rotated, but keys
                // are still locked and the token saved.
                if(!newPasscode.equals(proof)) {
                    unifiedPinSDKContext.rotateKey(appContext, newPasscode, proof);
                    Logger.debug("PBE: Rotate", "Master Key rotation has been done");
                }
                // Keys are locked before the token is saved and before other parties are notified
                // through the broadcast.
                tokenKeyManager.lockKeys();
                Logger.debug("PBE: Rotate", "endTransaction");
                tokenStorage.saveToken(newToken);
                // A missing channel only skips the broadcast; the rotation itself stays committed.
                if(channel != null){
                    channel.broadcast();
                } else {
                    Logger.warn("PBE: Rotate","Rotation done not broadcasting change of passcode");
                }
                Logger.debug("PBE: Rotate", "broadcast done on channel for rotate and token has been stored");
            } else {
                // Rolls back the same way as execute does after a failed escrow, using the access
                // token captured before clearTokens.
                Logger.debug("PBE: Rotate", "cannot get P cancel transaction reset cache");
                tokenKeyManager.refreshToken();
                tokenStorage.clearCache();
                tokenKeyManager.removeToken(pendingKey);
            }
        }

        return newToken;
    }

    /**
     * Builds a token from the key manager's fields and decryptValue of the new passcode; execute
     * calls it before initAndPrepare, so it reflects the state before clearTokens.
     */
    private Token createToken(TokenKeyManager tokenKeyManager) {
        return new Token(tokenKeyManager.decryptValue
                (newPasscode),
                tokenKeyManager.getExpiryTime(),
                tokenKeyManager.getServerUrl(),
                tokenKeyManager.getUsername(),
                tokenKeyManager.getDeviceId(),
                tokenKeyManager.getAccessToken(),
                tokenKeyManager.getAuthMetaData());

    }

    /**
     * Succeeds only when the new passcode is non-empty, the key manager accepts it, and
     * rotateMasterKey then returns true.
     */
    private boolean initAndPrepare(String newPasscode, String currentPasscode, SDKContext sdkContext, EscrowKeyManger escrowKeyManager,
                                   TokenKeyManager tokenKeyManager, TokenStorage tokenStorage) {
        boolean initAndPrepSuccess = false;

        // The state comes from SDKContextManager rather than the sdkContext parameter; execute
        // passes the same global context, so both agree.
        SDKContext.State state = SDKContextManager.getSDKContext().getState();

        try {
            Logger.debug("PBE: Rotate", "sdk context state " + state);
            if(TextUtils.isEmpty(newPasscode)) {
                Logger.warn("PBE: Rotate", "could not getMasterKeyPasscode");
            } else {
                boolean validMasterKeyManager;
                // A non-IDLE context checks the passcode against its existing key manager. An IDLE
                // context is first initialised with the passcode and counts as valid when a
                // non-empty master key results.
                if(state != SDKContext.State.IDLE) {
                    validMasterKeyManager =
                            sdkContext.getKeyManager().validatePasscode(newPasscode);
                } else {
                    // We can initialize with our passcode even when we are not logged in
                    sdkContext.init(appContext, newPasscode);
                    validMasterKeyManager = !TextUtils.isEmpty(sdkContext.getKeyManager().getMasterKey());
                }
                if(!validMasterKeyManager) {
                    Logger.warn("PBE: Rotate", "invalid token for master key manager");
                } else {

                    // Reached only once the passcode has been validated; this is where stored
                    // tokens start to change.
                    initAndPrepSuccess = rotateMasterKey(newPasscode, currentPasscode, sdkContext, escrowKeyManager, tokenKeyManager, tokenStorage);
                }
            }
        } catch(Exception e) {
            // Any exception inside, including one from rotateMasterKey after clearTokens has run,
            // is logged and yields false, and execute then skips both commit and rollback.
            Logger.info("PBE: Rotate", "exception while initializing sdkContext", e);
        }
        return initAndPrepSuccess;
    }

    /**
     * Replaces the stored tokens with a token built from a fresh bundle and, when no escrow exists
     * yet, prepares an escrow key for execute to send.
     */
    @SuppressLint("CommitPrefEdits")
    private boolean rotateMasterKey(String newPasscode, String currentPasscode, SDKContext sdkContext, EscrowKeyManger escrowKeyManager,
                                    TokenKeyManager tokenKeyManager, TokenStorage tokenStorage) {

        boolean initAndPrepSuccess = false;

        SharedPreferences sdkSecurePreferences = sdkContext.getSecurePreferences();
        // Without secure preferences nothing is cleared and false is returned.
        if(sdkSecurePreferences != null) {

            // Holds the persisted escrowed flag, so true here means an escrow already exists and
            // must be kept.
            boolean isEscrowRequired = escrowKeyManager.isPasscodeEscrowed();
            // The authentication state chooses the bundle builder below.
            boolean isEP1Valid = tokenKeyManager.isAuthenticated();
            Logger.debug("PBE: Rotate","isEscrowRequired " + isEscrowRequired + " isEP1Valid " + isEP1Valid);

            // Tokens are cleared before the new bundle is built; from here the failure paths in
            // execute and rotateToken roll back.
            tokenKeyManager.clearTokens();
            Logger.debug("PBE: Rotate", "Transaction started !!");

            // Authenticated and not escrowed: buildSessionBundle with a final true. Authenticated
            // and already escrowed: the same call with false. Not authenticated: buildAuthBundle,
            // which receives only the current passcode and the auth metadata.
            Bundle bundle = isEP1Valid ? tokenKeyManager.buildSessionBundle(currentPasscode, newPasscode, authMetaData,
                    (!isEscrowRequired ? true : false)) : tokenKeyManager.buildAuthBundle(currentPasscode, authMetaData);

            // The token comes from the nested bundle under "token_key".
            Token newToken = new Token((bundle.getBundle("token_key")));
            Logger.debug("PBE: Rotate", "cache set to new token ");
            // The token is only cached here; rotateToken reads it back and saves it once escrow
            // has succeeded.
            tokenStorage.cacheToken(newToken);


            if(!isEscrowRequired) {
                Logger.debug("PBE: Rotate", "setting escrow dataModel from securePrefs");
                // Missing entries default to empty strings and a user id of 0.
                escrowModel.setHost(sdkSecurePreferences.getString("host", ""));
                escrowModel.setUserAgent(sdkSecurePreferences.getString("userAgent", ""));
                escrowModel.setConsoleVersion(sdkSecurePreferences.getString("console_version", ""));
                escrowModel.setHmacToken(sdkSecurePreferences.getString("hmacToken", ""));
                escrowModel.setUserId(sdkSecurePreferences.getLong("userId", 0L));

                Logger.debug("PBE: Rotate", "Escrow has been reset because there was no previous escrow");
                // Both resetEscrowState and setEscrowKey leave the escrowed flag false, so execute
                // sees no escrow and sends the bundle's "escrow_key".
                escrowKeyManager.resetEscrowState();
                escrowKeyManager.setEscrowKey(bundle.getString("escrow_key"));

            }

            // Reported as success whichever branch ran; only a missing secure preferences object
            // gives false.
            initAndPrepSuccess = true;
            Logger.debug("PBE: Rotate", "new token created");
        }

        return initAndPrepSuccess;
    }

    public Boolean execute() {
        Logger.info("PBE: Rotate", "UnifiedPinRotationTask called");
        // Both contexts are cast without checks: the SDK context must be a UnifiedPinSDKContext,
        // and the application object must implement UnifiedPinContext and P2PContext, or a
        // ClassCastException is thrown.
        UnifiedPinSDKContext unifiedPinSDKContext = (UnifiedPinSDKContext) SDKContextManager.getSDKContext();

        Context applicationContext = appContext.getApplicationContext();
        final UnifiedPinContext unifiedPinContext = (UnifiedPinContext) applicationContext;
        TokenKeyManager tokenKeyManager = unifiedPinContext.getTokenKeyManager();
        TokenStorage tokenStorage = unifiedPinContext.getTokenStorage();
        final EscrowKeyManger escrowKeyManager = unifiedPinContext.getEscrowKeyManager();

        // Taken before initAndPrepare runs, so it captures the key manager's pre-rotation values.
        final Token currentToken = createToken(tokenKeyManager);

        // Captured before clearTokens so that the rollback can still remove the pre-rotation
        // access token.
        pendingKey = tokenKeyManager.getAccessToken();

        boolean initAndPrepSuccess = false;
        boolean keyEscrowed = false;
        Token newToken = null;

        initAndPrepSuccess = initAndPrepare(newPasscode, currentPasscode, unifiedPinSDKContext, escrowKeyManager,
                tokenKeyManager, tokenStorage);

        if (initAndPrepSuccess) {
            Logger.debug("PBE: Rotate", "isInitAndPrepSuccess is true");
            // Already true only when an escrow existed before this run; rotateMasterKey cleared
            // the flag in every other case.
            keyEscrowed = escrowKeyManager.isPasscodeEscrowed();

            if (!keyEscrowed){
                // Only Result.SUCCESS, an HTTP 200, counts; NO_ESCROW, INCORRECT_HMAC and FAILURE
                // all lead to the rollback below.
                keyEscrowed = escrowPasscode(unifiedPinSDKContext, escrowKeyManager).equals(DefaultEscrowKeyKeyManager.Result.SUCCESS);
            }

            if (keyEscrowed) {
                newToken = rotateToken(unifiedPinSDKContext, (P2PContext) applicationContext, unifiedPinContext, tokenKeyManager, tokenStorage, currentToken);
            } else {
                Logger.debug("PBE: Rotate", "failed prepare cancel transaction reset cache");
                // Rollback after a failed escrow: refresh the key manager, drop the cached token
                // and remove the access token captured at the start.
                tokenKeyManager.refreshToken();
                tokenStorage.clearCache();
                tokenKeyManager.removeToken(pendingKey);
            }
        }

        Logger.debug("PBE: Rotate", "UnifiedPinRotationTask return  newToken" + (newToken != null ? newToken.isValid() : null));

        // The result event records the prepare outcome, the escrow outcome and whether a token
        // came back.
        new SDKMixPanelEvent("Rotation Result").addProperty("Phylum", "Unified Pin Rotation Task")
                .addProperty("isInitAndPrepSuccess", initAndPrepSuccess)
                .addProperty("isKeyEscrowed", keyEscrowed)
                .addProperty("result", (newToken != null ? true : false)).track();

        // true exactly when rotateToken returned a non-null token; a failed prepare or escrow
        // leaves newToken null.
        return newToken != null ? true : false;
    }

    /**
     * Returns the Boolean from execute as an Object, since the Callable is raw.
     */
    @Override
    public Object call() {
        return execute();
    }
}
