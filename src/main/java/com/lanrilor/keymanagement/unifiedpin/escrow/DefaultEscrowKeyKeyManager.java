/*
 * Holds an escrow key in memory until it is posted to the server, and records in the default
 * shared preferences whether that post succeeded. setEscrowKey stores a key and clears the
 * "passcode_escrowed" flag. sendEscrowKey posts the held key with the connection details from an
 * EscrowDataModel and sets the flag only on HTTP 200, and isPasscodeEscrowed reads the flag back.
 * fetchEscrowKey asks the server for a key escrowed earlier, and resetEscrowState clears the flag
 * without touching the held key. The key exists only in this instance, so setEscrowKey must be
 * called on the same instance before sendEscrowKey.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.util.Logger;

/**
 * Default EscrowKeyManager implementation
 */
public class DefaultEscrowKeyKeyManager implements EscrowKeyManger {

    /**
     * Default shared preferences of the application; holds the "passcode_escrowed" flag, which
     * outlives this instance while the key itself does not.
     */
    private final SharedPreferences preferences;

    /**
     * Key waiting to be sent, held only in memory; a new instance starts with null, so
     * sendEscrowKey returns NO_ESCROW until setEscrowKey has been called.
     */
    private String escrowKey = null;

    public DefaultEscrowKeyKeyManager(Context appContext) {
        // Resolves through the application context, so any context passed in opens the same
        // default preferences file.
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
    }

    private String getEscrowKey() {
        return escrowKey;
    }

    @Override
    public Result sendEscrowKey(Context context, EscrowDataModel escrowDataModel) {

        final String escrowKey = getEscrowKey();
        Result result;

        // A null key and an empty key both count as absent, and nothing is sent.
        if (TextUtils.isEmpty(escrowKey)) {
            result = Result.NO_ESCROW;

        } else {
            Logger.debug("PBE: Channel: Token", "sendEscrowKey doing escrow");

            // The request combines the model's console version, user id, HMAC token, user agent
            // and host with the held key.
            PostEscrowKeyMessage postEscrowKey = new PostEscrowKeyMessage(context, escrowDataModel.getConsoleVersion(), escrowDataModel.getUserId(),escrowKey,
                    escrowDataModel.getHmacToken(), escrowDataModel.getUserAgent(), escrowDataModel.getHost());

            // The status code is read only after send returns; exceptions from send are not caught
            // here and reach the caller.
            postEscrowKey.send();
            switch (postEscrowKey.getResponseStatusCode()) {
                case 200:
                    result = Result.SUCCESS;
                    // Only a 200 sets the flag, and commit writes it synchronously so
                    // isPasscodeEscrowed sees it at once; the held key is kept afterwards.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("passcode_escrowed", true);
                    editor.commit();
                    break;
                // 403 maps to INCORRECT_HMAC; every other status, including other 2xx codes, maps
                // to FAILURE.
                case 403:
                    result = Result.INCORRECT_HMAC;
                    break;
                default:
                    result = Result.FAILURE;
            }

            Logger.debug("PBE: Channel: Token", "sendEscrowKey return response " + result);
        }

        return result;
    }

    @Override
    public void setEscrowKey(@NonNull final String escrowKey) {
        // The flag is cleared before the new key is stored, so isPasscodeEscrowed reports false
        // until this key has been sent and answered with 200.
        final SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putBoolean("passcode_escrowed", false);
        prefEditor.commit();

        // Key to be sent on the next escrow
        this.escrowKey = escrowKey;
    }

    @Override
    public boolean isPasscodeEscrowed() {
        return preferences.getBoolean("passcode_escrowed", false);
    }

    /**
     * Retrieve the escrowed key from the server.
     * @param context SDK context.
     * @return the escrowed key, or null if it could not be fetched.
     */
    @Override
    public String fetchEscrowKey(Context context, EscrowDataModel model) {
        // Any exception from building or sending the request is caught and logged, so the method
        // returns null; the log records only whether a key arrived, never the key.
        String escrowedKey = null;
        try {
            FetchEscrowedKeyMessage fetchEscrowedKeyMessage = new FetchEscrowedKeyMessage(context, model.getConsoleVersion(), model.getUserId(),
                    model.getHmacToken(), model.getUserAgent(), model.getHost());

            fetchEscrowedKeyMessage.send();
            escrowedKey = fetchEscrowedKeyMessage.getEscrowedKey();

        } catch (Exception e) {
            Logger.warn("PBE: Channel: Token", "Unable to fetch the escrowed key");
        }

        Logger.debug("PBE: Channel: Token", "fetchEscrowKey fetch escrow got key " + !TextUtils.isEmpty(escrowedKey));

        return escrowedKey;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void resetEscrowState() {
        // Clears only the persisted flag; a key held from setEscrowKey stays in memory.
        preferences.edit().putBoolean("passcode_escrowed", false).commit();
    }

    public enum Result {
        /** When there is no escrow key to send */
        NO_ESCROW,
        /** When the passcode has been successfully stored on the server */
        SUCCESS,
        /** When the HMAC is incorrect */
        INCORRECT_HMAC,
        /** When the HTTP response is anything other than SUCCESS or INCORRECT_HMAC */
        FAILURE
    }

}
