/*
 * Binds to a service with a fixed class name inside a caller-chosen package and forwards key,
 * certificate, listing and cipher requests to its AIDL interface. bind starts the connection, the
 * ServiceConnection callbacks record the binder through updateService, and waitForBind blocks on
 * this object's monitor until that update calls notifyAll. The bound flag and service reference
 * are shared state guarded by the object lock, which every forwarding method also takes.
 * Forwarding calls need a completed bind, since service stays null until onServiceConnected runs.
 */
package com.lanrilor.credentialext.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.lanrilor.credentialext.factory.LanrilorSecurity;
import logging.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Service connector that will bind/unbind and send commands out to an external security provider service. */
public class SecurityProviderServiceConnector {
    private static final String LOG_TAG = "SecurityProviderServiceConnector";
    /**
     * Held as the application context; hasPermission casts this same object to LanrilorSecurity.
     */
    private final Context context;

    public static final String SERVICE_CLASS_NAME = "com.lanrilor.credentialsframework.service.SecurityProviderAIDLService";
    /**
     * Written only by updateService, so it mirrors the last connection callback rather than the
     * bind or unbind calls.
     */
    private boolean bound;
    private ISecurityProviderService service;
    public ComponentName serviceComponent;

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (SecurityProviderServiceConnector.this) {
                serviceComponent = name;
                updateService(true, ISecurityProviderService.Stub.asInterface(service));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the proxy on disconnect, so later forwarding calls find a null service until
            // onServiceConnected runs again.
            updateService(false, null);
        }
    };

    public SecurityProviderServiceConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * notifyAll wakes any thread parked in waitForBind, on connect and on disconnect alike.
     */
    private synchronized void updateService(boolean bound, ISecurityProviderService service) {
        this.bound = bound;
        this.service = service;
        notifyAll();
    }

    public synchronized boolean isBound() {
        return bound;
    }

    public synchronized void waitForBind(int timeout, TimeUnit timeUnit)
            throws InterruptedException, TimeoutException {

        // Returns at once when already bound; otherwise waits a single time for a notify or the
        // timeout, e.g. 10 SECONDS becomes 10000 ms.
        if (!bound) {
            long start = System.currentTimeMillis();
            long timeoutms = timeUnit.toMillis(timeout);
            wait(timeoutms);

            // A wakeup reached at or past the timeout counts as a failure; an earlier one returns
            // normally.
            if (System.currentTimeMillis() - start >= timeoutms) {
                throw new TimeoutException("timeout waiting for bind");
            }
        }
    }

    public synchronized void startSignature(@NonNull String keyAlias, @NonNull ParcelFileDescriptor input, @NonNull ISignatureCallback callback)
            throws RemoteException {
        // Passes the alias, input descriptor and callback to the service's sign call; results
        // arrive through the callback, not a return value.
        service.sign(keyAlias, input, callback);
    }


    public synchronized void startCipher(@NonNull String publicKeyAlias, @NonNull String algo, @NonNull ParcelFileDescriptor input, @NonNull ICipherCallback callback)
            throws RemoteException {
        // Hands the keystore alias to the service's encrypt call; RemoteCipher takes this path in
        // DECRYPT_MODE.
        service.encrypt(publicKeyAlias, algo, input, callback);
    }


    public synchronized void startCipherWithKey(@NonNull byte[] nonKeystorePublicKey, String algo, @NonNull ParcelFileDescriptor input, @NonNull ICipherCallback callback)
            throws RemoteException {
        // Sends raw public key bytes instead of an alias to the service's decrypt call;
        // RemoteCipher takes this path for every mode other than DECRYPT_MODE.
        service.decrypt(nonKeystorePublicKey, algo, input, callback);
    }

    public synchronized byte[] getCertificate(String alias)
            throws RemoteException {
        return service.getCertificate(alias);
    }

    /**
     * Returns the public key for the given alias from an external keystore.
     */
    public synchronized byte[] getPublicKey(String alias)
            throws RemoteException {
        return service.getPublicKey(alias);
    }

    public synchronized List<String> listAliasesFor(String keyStore) throws RemoteException {
        return service.listAliases(keyStore);
    }

    public synchronized List<String> listKeysFor(String keyStore) throws RemoteException {
        return service.listKeys(keyStore);
    }

    public synchronized List<String> listAllAliases() throws RemoteException {
        return service.listKeyStoreTypes();
    }

    public synchronized List<String> listProviders() throws RemoteException {
        return service.listProviders();
    }

    public boolean bind(String providerPackage) {
        boolean bound = false;

        if (hasPermission()) {
            ComponentName componentName = new ComponentName(providerPackage, SERVICE_CLASS_NAME);
            Intent intent = new Intent().setComponent(componentName);
            // BIND_AUTO_CREATE starts the service if needed; the returned flag only says the bind
            // request was accepted, while the connection itself arrives later in
            // onServiceConnected.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        } else {
            Logger.error(LOG_TAG, "application does not have permission");
        }
        return bound;
    }

    /**
     * Requires the application context to implement LanrilorSecurity. Any other context fails this
     * cast with ClassCastException.
     */
    private boolean hasPermission() {
        return ((LanrilorSecurity) context).hasPermission(context.getPackageName(), context);
    }

    public synchronized void unbind() {
        Logger.debug(LOG_TAG, "unbind service " + serviceComponent);

        try {
            // unbindService runs only while the last callback reported a connection; an
            // IllegalArgumentException for an unregistered connection is logged and dropped.
            if (isBound()) {
                context.unbindService(connection);
            }
        } catch (IllegalArgumentException e) {
            Logger.verbose(LOG_TAG, "unbind exception", e);
        }
    }
}
