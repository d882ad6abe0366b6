/*
 * Declares what an escrow key source must offer: accept key bytes, report whether it is escrowed
 * or available, produce a password or DefaultEscrowKeyManager.Result from a Context and
 * EscrowDataModel, and reset.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.content.Context;

import annotation2.Annotated;
import annotation2.NonNull2;

import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;

public interface EscrowKeyProvider {
    public void setEscrowKey(@NonNull2 byte[] escrowKey);

    public boolean isEscrowed();

    @Annotated
    public String getEscrowPassword(Context context, EscrowDataModel passwordManager);

    @Annotated
    public DefaultEscrowKeyManager.Result requestEscrowResult(Context context, EscrowDataModel passwordManager);

    public void reset();

    @Annotated
    boolean isAvailable();
}
