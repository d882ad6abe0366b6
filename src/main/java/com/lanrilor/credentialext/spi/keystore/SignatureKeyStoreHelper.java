/*
 * Connects the shared certificate helpers to the signature-side calls of the service connector.
 * Keys come from getCertificate, aliases from listProviders and chain entries from listAliasesFor,
 * all through the connector that the base class creates.
 */
package com.lanrilor.credentialext.spi.keystore;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.List;

public class SignatureKeyStoreHelper extends SecurityProviderKeyStoreHelper {
    public SignatureKeyStoreHelper(@NonNull Context applicationContext, @NonNull String packageName) {
        super(applicationContext, packageName);
    }

    @Override
    public byte[] getKey(String alias) throws RemoteException {
        // The base class parses these bytes directly as one X.509 certificate, with no Base64
        // decoding.
        return serviceConnector.getCertificate(alias);
    }

    @Override
    public List<String> listAliases() throws RemoteException {
        return serviceConnector.listProviders();
    }

    @Override
    public List<String> getEncodedCertificates(String providerAlias) throws RemoteException {
        return serviceConnector.listAliasesFor(providerAlias);
    }
}
