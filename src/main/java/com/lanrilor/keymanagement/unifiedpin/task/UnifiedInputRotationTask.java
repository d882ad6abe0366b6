/*
 * Rotates the user's token from the current input to a new one and, when the escrow manager is not
 * ready, fills the escrow settings and key. The constructor passes the current input to
 * AbstractRotationTask and keeps the new input and auth metadata. rotate and call both go through
 * the base class rotation. applyRotation does the token work with the factory, storage and escrow
 * objects it is given.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

/**
 * UnifiedInputRotationTask class
 * Credential rotation service for unified input mode.
 */
public class UnifiedInputRotationTask extends AbstractRotationTask implements Callable {

    private static final String TAG = UnifiedInputRotationTask.class.getSimpleName();
    /**
     * Input the rotated token bundle is built from; applyRotation uses it together with the
     * current input passed to the base class.
     */
    private final byte[] newUserInput;
    private final AuthMetaData authMetaData;


    public UnifiedInputRotationTask(final Context context, final byte[] currentUserInput, byte[] newUserInput, final AuthMetaData newAuthType) {
        super(context, currentUserInput);
        this.newUserInput = newUserInput;
        authMetaData = newAuthType;
    }

    @Override
    public Boolean rotate() throws Exception {
        Logger.debug("PBE: Rotate", "SITH:  " + TAG + " rotation called ");
        return super.rotate();
    }

    @Override
    boolean applyRotation(final byte[] oldUserInput, final SDKContext sdkContext, final EscrowKeyManger escrowKeyManger, final EscrowDataModel escrowDataModel, final TokenFactory tokenFactory, final TokenStorage tokenStorage) {
        // Stays false when the SDK preferences are null, so nothing is rotated; otherwise it
        // becomes true once the new token is stored.
        boolean success = false;

        final SharedPreferences sdkPrefrences = sdkContext.getSharedPreferences();
        if (sdkPrefrences != null) {
            final boolean escrowRequired = escrowKeyManger.isReady();
            final boolean ep1Valid = tokenFactory.isLocked();
            Logger.debug("PBE: Rotate", "SITH:  isEscrowRequired " + escrowRequired + " isEP1Valid " + ep1Valid);

            // Both readiness flags are read before this reset, so ep1Valid and escrowRequired
            // describe the factory and escrow state from before the rotation.
            tokenFactory.reset();

            Logger.debug("PBE: Rotate", "SITH:  Transaction started !!");
            // When isLocked was true, the bundle is built from both new and old input, with the
            // escrow flag passed as the inverse of isReady; otherwise only the new input and
            // metadata are used.
            final Bundle tokenStorageBundle  = ep1Valid
                    ? tokenFactory.createEncryptedTokenBundle(newUserInput, oldUserInput, authMetaData, !escrowRequired)
                    : tokenFactory.createTokenBundle(newUserInput, authMetaData);


            // The token sits in the nested "token_key" bundle and is stored before any escrow
            // step, so escrow setup runs only after the new token is in place.
            final Token tokenFromBundle = new Token(tokenStorageBundle.getBundle("token_key"));
            Logger.debug("PBE: Rotate", "cache set to new token ");
            tokenStorage.storeToken(tokenFromBundle);
            // Now that the token is stored, generate escrow key if it's not been done
            if (!escrowRequired) {
                Logger.debug("PBE: Rotate", "setting escrow dataModel from securePrefs");
                // Missing preference keys fall back to empty strings, and the user id falls back
                // to 0.
                escrowDataModel.setServerUrl(sdkPrefrences.getString("host", ""));
                escrowDataModel.setUserAgent(sdkPrefrences.getString("userAgent", ""));
                escrowDataModel.setConsoleVersion(sdkPrefrences.getString("console_version", ""));
                escrowDataModel.setHmac(sdkPrefrences.getString("hmacToken", ""));
                escrowDataModel.setEnrollmentUserId(sdkPrefrences.getLong("userId", 0));

                Logger.debug("PBE: Rotate", "Escrow has been reset because there was no previous escrow");
                // The escrow manager is reset first, so the key set next is the "escrow_key" entry
                // from this rotation's bundle.
                escrowKeyManger.reset();
                escrowKeyManger.setKey(tokenStorageBundle.getByteArray("escrow_key"));
            }

            success = true;
        }
        return success;
    }

    @Override
    public Object call() throws Exception {
        // Lets an executor run the task; the result is rotate's Boolean, and any exception
        // propagates to the caller.
        return rotate();
    }
}
