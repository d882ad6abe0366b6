/*
 * Packages derived credentials from a dedicated key-store provider into the SDK key store. The
 * constructor registers the provider ahead of all others. fetchCertificate checks that the
 * provider is configured and has a password, loads its key store, and re-serialises the whole
 * store with that password. It then saves the Base64 bytes and the password as JSON under a fixed
 * alias. Results go into one TaskResult owned by the instance: 50 on success, 72 when the provider
 * is not configured, and 49 otherwise.
 */
package com.lanrilor.login.tasks;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.credentialext.spi.provider.DerivedCredentialsKeyStoreProvider;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertificateException;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(value = {RestrictTo.Scope.GROUP_ID})
public class FetchDerivedCredentialsCertificate {


    public static final String TAG = FetchDerivedCredentialsCertificate.class.getSimpleName();
    private static final String EMPTY_PASSWORD = "empty_password";
    private static final String EMPTY_KEYSTORE = "empty_keystore";
    private DerivedCredentialsKeyStoreProvider keyStoreProvider;
    // Created once and overwritten on each call, so repeated calls return the same object.
    private TaskResult taskResult;

    protected final Context context;

    public FetchDerivedCredentialsCertificate(Context context) {
        this.context = context.getApplicationContext();
        this.keyStoreProvider = new DerivedCredentialsKeyStoreProvider();
        this.taskResult = new TaskResult();
        // Position 1 puts this provider first in the process-wide security provider list, so later
        // lookups by type consult it before any platform provider.
        Security.insertProviderAt(keyStoreProvider, 1);
    }

    public TaskResult fetchCertificate() {
        // The provider's context is static, so it is set on every call rather than only in the
        // constructor.
        DerivedCredentialsKeyStoreProvider.setContext(context);
        if (!keyStoreProvider.isKeyStoreConfigured()) {
            setResult(false, 72, EMPTY_PASSWORD);
            return taskResult;
        }

        String password = keyStoreProvider.getKeyStorePassword();

        if (TextUtils.isEmpty(password)) {
            setResult(false, 49, EMPTY_PASSWORD);
            return taskResult;
        }

        try {
            KeyStore keyStore = loadKeyStore(password);

            // A store with no aliases is treated the same as a missing one, since there would be
            // nothing to save.
            if (keyStore == null || keyStore.aliases() == null || !keyStore.aliases().hasMoreElements()) {
                setResult(false, 49, EMPTY_KEYSTORE);
                return taskResult;
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            keyStore.store(outputStream, password.toCharArray());

            JSONObject responseData = new JSONObject();
            // Base64.DEFAULT inserts line breaks into the encoding; the stored password is the
            // same one that protects the serialised store.
            responseData.put("Pkcs12", Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT));
            responseData.put("Password", password);
            storeCertificate("awIACertAuthAlias", responseData);
            setResult(true, 50, Boolean.TRUE);
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | JSONException |
                IOException e) {

            Logger.error(TAG, "Exception in fetching p12 ", e);
            setResult(false, 49, EMPTY_KEYSTORE);
        }
        return taskResult;
    }


    // Protected so a subclass can supply the store; it passes no input stream, leaving the
    // contents to the key-store implementation, with the given password.
    protected KeyStore loadKeyStore(String password) throws IOException, NoSuchAlgorithmException
            , CertificateException, KeyStoreException {
        KeyStore keyStore = KeyStore.getInstance("LanriLorDerivedCredentialAuthentication");
        keyStore.load(null, password.toCharArray());
        return keyStore;
    }

    /**
     * Store the identity into the secure vault of the setting parameters.
     */
    protected void storeCertificate(String certKey, JSONObject responseData) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException {
        SDKContextManager.getInstance().getKeyStore().storeCertificateResponse(certKey, responseData);
    }

    private void setResult(boolean isSuccess, int taskStatus, Object value) {
        taskResult.setSuccess(isSuccess);
        taskResult.setStatus(taskStatus);
        taskResult.setPayload(value);
    }

    @VisibleForTesting
    public void setKeyStoreProvider(DerivedCredentialsKeyStoreProvider keyStoreProvider) {
        this.keyStoreProvider = keyStoreProvider;
    }
}
