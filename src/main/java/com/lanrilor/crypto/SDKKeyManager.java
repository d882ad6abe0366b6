/*
 * Builds the SDK key manager, choosing its decryption inputs from a state number kept in default
 * preferences. It then records that the current state, 3, has been reached.
 */
package com.lanrilor.crypto;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lanrilor.core.LanriLorDevice;

public class SDKKeyManager extends MasterKeyManager {

    //TODO change integers to constants in MasterKeyManager
    public static final int CURRENT_STATE = 3;

    @Deprecated
    public SDKKeyManager(Context context) {
        super(context, false, LanriLorDevice.getAwUniqueUid(context).getBytes(), "", null);
    }

    public SDKKeyManager(Context context, byte[] decryptor) {
        super(context, false, decryptor, "", null);
    }

    public SDKKeyManager(byte[] decryptionKey1, byte[] decryptionKey2, Context context) {
        super(decryptionKey1, decryptionKey2, "", context, null);
    }

    @Override
    public boolean verifyKeyHash(String keyHash) {
        return true;
    }

    @Override
    public String getStoredEncodedKey() {
        return null;
    }

    public static synchronized SDKKeyManager getKeyStore(Context context) {
        SDKKeyManager tempKeyStore = null;
        final int currentState = getStoredState(context);
        // A stored key with an older state is reopened with the inputs that state used: state 1
        // pairs the device UID with the key file path bytes, and state 2 uses the V2 UID instead.
        // Any other older state leaves the result null. Example: a stored key with state 2 gets
        // the V2 pair, the state becomes 3, and the next call takes the else branch.
        if (MasterKeyManager.isKeyStored(context) && currentState != CURRENT_STATE) {
            if (currentState == 1)
                tempKeyStore = new SDKKeyManager(LanriLorDevice.getAwUniqueUid(context).getBytes(),
                        MasterKeyManager.getCryptUtil().getKeyFilePath(context).getBytes(), context);
            else if (currentState == 2)
                tempKeyStore = new SDKKeyManager(LanriLorDevice.getAwUniqueUidV2(context).getBytes(),
                        MasterKeyManager.getCryptUtil().getKeyFilePath(context).getBytes(), context);
        } else {
            tempKeyStore = new SDKKeyManager(context, MasterKeyManager.getCryptUtil().getKeyFilePath(context).getBytes());
        }
        if (currentState != CURRENT_STATE)
            setStoredState(context, CURRENT_STATE);
        return tempKeyStore;
    }

    public static final int getStoredState(Context c) {
        // The state lives under the key sampling_freq_min and reads as 1 when it was never
        // written.
        return PreferenceManager.getDefaultSharedPreferences(c).getInt("sampling_freq_min", 1);
    }

    public static final void setStoredState(Context c, int state) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("sampling_freq_min", state).commit();
    }
}
