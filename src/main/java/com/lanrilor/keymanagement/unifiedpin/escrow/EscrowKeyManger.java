/*
 * Contract for an escrow key manager. process and fetchKey take a context plus escrow data and are
 * marked for worker threads, while setKey, isReady and reset handle the key state.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;

/**
 * Escrow key manager which handles the escrow key management.
 */
public interface EscrowKeyManger {
    @WorkerThread
    DefaultEscrowKeyManager.Result process(Context context, EscrowDataModel
            escrowDataModel);

    void setKey(@NonNull byte[] keyEnc);

    boolean isReady();

    @WorkerThread
    String fetchKey(Context context, EscrowDataModel escrowDataModel);

    void reset();
}
