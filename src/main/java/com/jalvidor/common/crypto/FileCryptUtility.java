/*
 * Thin wrapper that passes the source and target files straight through to the SDK context,
 * looking that context up in the object graph on every call and keeping no state.
 */
package com.jalvidor.common.crypto;

import android.support.annotation.NonNull;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.injection.ObjectGraphController;

import java.io.File;

/**
 * Encrypts and decrypts files through the LanriLor SDK context.
 */
public class FileCryptUtility {

    public void encryptFile(@NonNull File source, @NonNull File target) {
        getSdkContext().d().d(source, target);
    }

    public void decryptFile(@NonNull File source, @NonNull File target) {
        getSdkContext().d().b(source, target);
    }

    private SDKContext getSdkContext() {
        return ObjectGraphController.getObjectGraph().sdkContextHelper().getSdkContext();
    }
}
