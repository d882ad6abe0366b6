/*
 * Rotates the passcode protection to a Token the caller has already built. call() returns FALSE
 * for an invalid token and otherwise defers to PasscodeRotator.call(). performRotation overrides a
 * PasscodeRotator method. It opens a transaction on the token factory state, then saves and caches
 * the token. Next it initializes the SDK context with the old passcode if the state is IDLE.
 * Finally, when preferences are readable, it may refill the escrow data model from them and
 * install a new escrow key derived from the token. The two failure paths end the transaction
 * before returning false.
 */
package app.auth.token;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import sec.ServiceLocator;
import app.passcode.Token;
import app.passcode.TokenFactory;
import app.passcode.TokenStore;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import app.util2.Logger2;

import java.util.concurrent.Callable;

public class TokenRotationTask extends PasscodeRotator implements Callable<Boolean> {

    public static final String NAME = "TokenRotationTask";
    public final Token token;
    /**
     * Looked up from ServiceLocator once per task instance. It is used only for the device id.
     */
    public final SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);

    public TokenRotationTask(final Context context, final byte[] oldMasterKeyPasscode,
                             final Token token) {
        super(context, oldMasterKeyPasscode);
        this.token = token;

    }

    @Override
    public Boolean call() throws Exception {
        Logger2.debug("PBERotate", "SITH " + NAME +" rotation called ");
        // Validity is checked before delegating, so an invalid token never reaches the superclass.
        if (!token.isValid()) {
            Logger2.debug("PBERotate", "PBE: newToken is invalid UnifiedInputRotationTask return false");
            return Boolean.FALSE;
        } else
            return super.call();
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public boolean performRotation(final byte[] oldMasterKeyPasscode, final SDKContext sdkContext,
                                   final EscrowKeyProvider escrowKeyManger,
                                   final EscrowDataModel escrowDataModel,
                                   final TokenFactory tokenFactory,
                                   final TokenStore tokenStorage
                                   ) {
        // The token is saved and cached inside this transaction before the SDK context is touched.
        // If initialization fails, the token has already been written.
        tokenFactory.getState().beginTransaction();
        Logger2.debug("PBERotate", "SITH "+"Transaction started !!");
        tokenFactory.saveToken(token);
        tokenStorage.storeToken(token);
        Logger2.debug("PBERotate", "cache set to new token ");
        boolean isEscrowRequired = false;
        try {
            // Only an IDLE context is initialized, with the old passcode. An exception here ends
            // the transaction and yields false.
            if (sdkContext.getState() == SDKContext.State.IDLE) {
                Logger2.debug("PBERotate", "Initialize sdk as it is in idle state ");
                sdkContext.initialize(sdkContext.getContext(), oldMasterKeyPasscode);
            }
        } catch (Exception e) {
            Logger2.error("PBERotate", "exception while initializing sdkContext",e);
            tokenFactory.getState().endTransaction();
            return false;

        }
        // Null preferences are treated as failure, so the else branch ends the transaction and
        // returns false.
        SharedPreferences preferences = sdkContext.getPreferences();
        if (preferences != null) {
            if (escrowKeyManger.isEscrowed() && oldMasterKeyPasscode.equals(tokenFactory.loadTokenKey(token)) ) {
                isEscrowRequired = true;
            }
            Logger2.debug("PBERotate", "SITH isEscrowRequired " + isEscrowRequired);
            // The escrow data model is refilled and re-keyed only when escrow is available and the
            // flag above stayed false.
            if (escrowKeyManger.isAvailable() && !isEscrowRequired) {
                Logger2.debug("PBERotate", "setting escrow dataModel from securePrefs");
                // Missing preference entries default to an empty string, or to 0 for the user id.
                escrowDataModel.setServerUrl(preferences.getString("host", ""));
                escrowDataModel.setUserAgent(preferences.getString("userAgent", ""));
                escrowDataModel.setConsoleVersion(preferences.getString("console_version", ""));
                escrowDataModel.setDeviceId(sdkDataModel.getDeviceUid());
                escrowDataModel.setEnrollmentUserId(preferences.getLong("userId",0));
                // The escrow state is reset first, and only then does it receive the key derived
                // from the new token.
                escrowKeyManger.reset();
                Logger2.debug("PBERotate", "SITH Escrow has been reset");
                escrowKeyManger.setEscrowKey(tokenFactory.deriveTokenKey(token));
            }
            return  true;

        }else {
            tokenFactory.getState().endTransaction();
            return false;
        }



    }
}
