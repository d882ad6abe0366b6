/*
 * Encrypts and decrypts files by passing the input and output file pair to the SDK context,
 * fetched from the app component anew on each call.
 */
package app.datastore;

import com.lanrilor.sdk.context.SDKContext;

import java.io.File;

import app.di4.AppComponent;

import annotation.NonNull;

public class SdkFileCrypter {

    public void encrypt(@NonNull final File fileToEncrypt, @NonNull final File outputFile) {
        getSdkContext().r().y(fileToEncrypt, outputFile);
    }

    public void decrypt(@NonNull final File fileToDecrypt, @NonNull final File outputFile) {
        getSdkContext().r().I(fileToDecrypt, outputFile);
    }

    /**
     * Looked up on every call, not cached, so the current context is always used.
     */
    public final SDKContext getSdkContext() {
        return AppComponent.getInstance().getSdkContextManager().getSdkContext();
    }

}
