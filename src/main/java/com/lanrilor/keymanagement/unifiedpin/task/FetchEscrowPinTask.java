/*
 * Queued background task that fetches the escrowed key for the given data model through the app's
 * escrow manager and turns the returned string into bytes with the token factory's decodePassword.
 * It returns null when no context is passed or the fetch yields nothing, logging the failure.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.task.AsyncQueueTask;
import com.lanrilor.util.Logger;

public class FetchEscrowPinTask extends AsyncQueueTask<Context, Integer, byte[]> {


    private final EscrowDataModel escrowDataModel;

    public FetchEscrowPinTask(String id, EscrowDataModel escrowDataModel) {
        super(id);
        this.escrowDataModel = escrowDataModel;
    }

    @Override
    protected byte[] doInBackground(Context... params) {
        // Stays null on every failure path, so callers must check for null.
        byte[] token = null;
        Logger.debug("PBE: Channel: Token","Fetching Escrowing key");
        if(params != null && params.length != 0)
        {
            Context incomingContext = params[0].getApplicationContext();
            UnifiedPinContext upContext = (UnifiedPinContext) incomingContext;
            EscrowKeyManger escrowKeyManger = upContext.getEscrowKeyManager();
            TokenFactory tokenFactory = upContext.getTokenFactory();
            // Reads the app's default shared preferences, not the SDK context's secure preferences
            // used by the other tasks; the value serves only as a non-null check.
            SharedPreferences securePrefs = PreferenceManager.getDefaultSharedPreferences(incomingContext);

            if (securePrefs != null) {
                String encodedToken = escrowKeyManger.fetchKey(incomingContext, escrowDataModel);
                // isEmpty covers both a null and an empty fetch result.
                if(!TextUtils.isEmpty(encodedToken))
                {
                    token = tokenFactory.decodePassword(encodedToken);

                }else {
                    Logger.error("PBE: Channel: Token", "unable to fetch the escrowed key");
                }
            } else {
                Logger.error("PBE: Channel: Token", "unable to fetch key");
            }
        }
        return token;
    }
}
