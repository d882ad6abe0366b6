/*
 * Rotation task for one given new token. call runs rotate, which rejects a token that is not fully
 * populated before running the shared rotation sequence. applyRotation resets the token factory,
 * validates and caches the new token, and, when escrow is not ready or the old passcode differs
 * from the one the new token exports, refills the escrow data model from the SDK's secure
 * preferences and sets a freshly wrapped escrow key.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.util.Logger;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class TokenRotationTask extends AbstractRotationTask implements Callable {

    private final static String logTag = TokenRotationTask.class.getSimpleName();
    private final Token token;

    @Override
    public Object call() throws Exception {
        return rotate();

    }

    public TokenRotationTask(Context context, byte[] oldMasterKeyPasscode, Token newToken) {
        super(context, oldMasterKeyPasscode);

        this.token = newToken;
    }

    @Override
    public Boolean rotate() throws Exception {
        Logger.debug("PBE: Rotate", "SITH: " + " " + logTag + " rotation called ");
        Boolean isRotationSuccess = false;

        // A rejected token returns false without touching the SDK context, factory or storage.
        if (!Token.isFullyPopulated(token)) {
            Logger.debug("PBE: Rotate", "PBE: newToken is invalid UnifiedInputRotationTask return false");
        } else {

            isRotationSuccess = super.rotate();
        }

        return isRotationSuccess;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    boolean applyRotation(byte[] oldMasterKeyPasscode, SDKContext p2PContext, EscrowKeyManger escrowKeyManger, EscrowDataModel escrowDataModel, TokenFactory tokenFactory, TokenStorage tokenStorage) {
        Boolean rotationComplete = false;
        SharedPreferences securePrefs = p2PContext.getSecurePreferences();
        // Null secure preferences return false, which stops the base rotation before escrow or
        // passcode update.
        if (securePrefs != null) {

            tokenFactory.reset();//createTransaction and start transaction

            Logger.debug("PBE: Rotate", "SITH:  Transaction started !!");

            // The new token is cached here so the base class's finishRotation can peek it.
            tokenFactory.isValidToken(token);
            tokenStorage.saveToken(token);
            Logger.debug("PBE: Rotate", "cache set to new token ");


            // tk changes imples escrow is changed
            boolean isEscrowUpToDate = escrowKeyManger.isReady() && Arrays.equals(oldMasterKeyPasscode, tokenFactory.exportToken(token));
            Logger.debug("PBE: Rotate", "SITH:  isEscrowRequired " + isEscrowUpToDate);

            // recreate escrow
            if (!isEscrowUpToDate) {
                // Reached when escrow is not ready or the exported passcode differs from the old
                // one; missing preference keys fall back to "" and 0.
                Logger.debug("PBE: Rotate", "setting escrow dataModel from securePrefs");
                escrowDataModel.setServerUrl(securePrefs.getString("host", ""));
                escrowDataModel.setUserAgent(securePrefs.getString("userAgent", ""));
                escrowDataModel.setConsoleVersion(securePrefs.getString("console_version", ""));
                escrowDataModel.setHmac(securePrefs.getString("hmacToken", ""));
                escrowDataModel.setEnrollmentUserId(securePrefs.getLong("userId", 0));

                //reset the escrow since we might been swapping out tokens
                escrowKeyManger.reset();

                Logger.debug("PBE: Rotate", "SITH:  Escrow has been reset");

                // The base class processes this key afterwards only if the escrow manager then
                // reports not ready.
                byte[] wrappedKey = tokenFactory.wrapToken(token);
                escrowKeyManger.setKey(wrappedKey);
            }

            rotationComplete = true; // rotation complete even if escrowing fails


        }

        return rotationComplete;
    }
}
