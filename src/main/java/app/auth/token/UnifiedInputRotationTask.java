/*
 * Rotates the passcode protection to a new user input and auth type. It does this by building a
 * fresh token bundle rather than taking a ready Token. performRotation first decides whether
 * escrow is needed: not yet escrowed but available. It then initializes the SDK context with the
 * old passcode if the state is IDLE and requires readable preferences. After that it opens a
 * transaction and builds the bundle. When a passcode already exists, the old passcode goes into
 * the build; otherwise an unlock bundle is made. The "token_key" sub-bundle becomes the new token.
 * When escrow is needed, the data model is filled from preferences and the bundle's "escrow_key"
 * is installed.
 */
package app.auth.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import sec.ServiceLocator;
import app.passcode.KeyBundleParams;
import app.passcode.TokenFactory;
import app.passcode.TokenStore;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import app.util2.Logger2;

import java.util.concurrent.Callable;

public class UnifiedInputRotationTask extends PasscodeRotator implements Callable<Boolean> {

    public static final String NAME = "UnifiedInputRotationTask";
    public final AuthMetaData newAuthType;
    /**
     * Raw bytes of the new credential. They are passed straight to the token factory.
     */
    public final byte[] newUserInput;

    /**
     * Resolved from ServiceLocator per instance and used only for the device id.
     */
    public final SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);

    public UnifiedInputRotationTask(final Context context, final byte[] oldMasterKeyPasscode,
                             final byte[] newUserInput,
                             final AuthMetaData newAuthType) {
        super(context, oldMasterKeyPasscode);
        this.newUserInput = newUserInput;
        this.newAuthType = newAuthType;
    }

    @Override
    public Boolean call() throws Exception {
        Logger2.debug("PBERotate", "SITH " + NAME + " rotation called ");

        return super.call();
    }

    @Override
    public boolean performRotation(final byte[] oldMasterKeyPasscode, final SDKContext sdkContext,
                                   final EscrowKeyProvider escrowKeyManger, final EscrowDataModel escrowDataModel,
                                   final TokenFactory tokenFactory,
                                   final TokenStore tokenStorage) {
        // For example, not escrowed and available gives true, while already escrowed gives false
        // whatever the availability.
        boolean isEscrowRequired = !escrowKeyManger.isEscrowed()&&escrowKeyManger.isAvailable();
        boolean hasValidToken = tokenFactory.isPasscodeSet();
        // The two booleans are concatenated with no separator, for example "truefalse".
        Logger2.debug("PBERotate", "SITH isEscrowRequired " + isEscrowRequired + "" + hasValidToken);
        // Unlike TokenRotationTask, exceptions from initialize are not caught here and propagate
        // to the caller.
        if (sdkContext.getState() == SDKContext.State.IDLE) {
            Logger2.debug("PBERotate", "Initialize sdk as it is in idle state ");
            sdkContext.initialize(sdkContext.getContext(), oldMasterKeyPasscode);
        }
        SharedPreferences preferences = sdkContext.getPreferences();
        // Missing preferences fail before the transaction begins, so nothing is written.
        if (preferences == null) {
            return false;
        }
        tokenFactory.getState().beginTransaction();
        Logger2.debug("PBERotate", "SITH "+"Transaction started !!");
        Bundle newTokenBundle;
        byte[] credential = newUserInput;
        final AuthMetaData authMetaData = newAuthType;
        if (hasValidToken) {
            // With an existing passcode, the old master key passcode is included in the bundle
            // build.
            newTokenBundle = tokenFactory.createPasscodeBundle(credential, oldMasterKeyPasscode, authMetaData, isEscrowRequired);
        } else {
            newTokenBundle = tokenFactory.buildUnlockBundle(credential, authMetaData, isEscrowRequired);
        }
        // Assumes the factory returned a bundle. A null newTokenBundle would throw
        // NullPointerException here.
        KeyBundleParams newToken = new KeyBundleParams(newTokenBundle.getBundle("token_key"));
        Logger2.debug("PBERotate", "cache set to new token ");
        // The new token is both stored and set as current in the token store.
        tokenStorage.storeToken(newToken);
        tokenStorage.setToken(newToken);
        if (isEscrowRequired) {
            Logger2.debug("PBERotate", "setting escrow dataModel from securePrefs");
            escrowDataModel.setServerUrl(preferences.getString("host", ""));
            escrowDataModel.setUserAgent(preferences.getString("userAgent", ""));
            escrowDataModel.setConsoleVersion(preferences.getString("console_version", ""));
            escrowDataModel.setDeviceId(sdkDataModel.getDeviceUid());
            escrowDataModel.setEnrollmentUserId(preferences.getLong("userId", 0));
            Logger2.debug("PBERotate", "Escrow has been reset because there was no previous escrow");
            // The reset comes before setEscrowKey, so the new escrow key is the one that remains.
            escrowKeyManger.reset();
            escrowKeyManger.setEscrowKey(newTokenBundle.getByteArray("escrow_key"));

        }
        return true;
    }
}
