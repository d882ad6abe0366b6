/*
 * Implements a KeyStoreSpi whose data lives behind a content provider: loading queries the
 * provider for a PKCS12 blob and parses it into an in-memory KeyStore, and every engine call then
 * delegates to that KeyStore. Each change (key entry, certificate entry, deletion) is written back
 * at once by serializing the whole store and inserting it into the provider. The password given at
 * load time is kept and reused for every write, so a load must come before anything else; until
 * then reads return null, false or zero and writes do nothing. KeyStoreExceptions from the inner
 * store are logged rather than rethrown.
 */
package com.lanrilor.credentialext.spi.keystore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanrilor.credentialext.KeyStoreType;
import com.lanrilor.credentialext.R;
import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

public abstract class DerivedCredentialsKeyStoreSpi extends KeyStoreSpi {

    /**
     * In-memory PKCS12 store holding the provider's data; it stays null until a load finds a row,
     * which is why every engine method checks it first.
     */
    private KeyStore keyStore;
    /**
     * Held weakly so the spi does not keep the context alive; once it is cleared,
     * getContentResolver throws NullPointerException.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Selects which store the provider reads and writes; its toString form becomes a path segment
     * of both URIs.
     */
    private final KeyStoreType keyStoreType;
    /**
     * Captured by loadFromProvider and reused by storeToProvider, so every write uses the password
     * of the most recent load.
     */
    private char[] password;
    private static final String logTag = "CredentialsKeyStoreSpi";
    private static final String queryPath = "keystore_query";
    private static final String insertPath = "keystore_insert";
    /**
     * ContentValues key under which the serialized store bytes are inserted.
     */
    private static final String writeColumn = "keystore_write";
    private static final String pkcs12Type = "PKCS12";

    public DerivedCredentialsKeyStoreSpi(@NonNull Context applicationContext, @NonNull KeyStoreType keyStoreType) {
        contextRef = new WeakReference<>(applicationContext);
        this.keyStoreType = keyStoreType;
    }

    @Override
    public void engineLoad(KeyStore.LoadStoreParameter loadStoreParameter) throws IOException, NoSuchAlgorithmException, CertificateException {
        keyStore = loadFromProvider(keyStoreType, null);
        // KeyStore.load reinitializes the store just returned by the provider, using this
        // parameter.
        keyStore.load(loadStoreParameter);
    }

    @Override
    public void engineLoad(InputStream inputStream, char[] chars) throws IOException, NoSuchAlgorithmException, CertificateException {
        // chars serves both as the PKCS12 password for the provider blob and as the saved password
        // for later writes.
        keyStore = loadFromProvider(keyStoreType, chars);
        // With a stream, its contents replace what the provider returned; with null, the provider
        // copy is kept as it is.
        if (inputStream!= null) {
            keyStore.load(inputStream, chars);
        }
    }

    @Override
    public Key engineGetKey(String alias, char[] chars) throws NoSuchAlgorithmException, UnrecoverableKeyException {
        // Returns null when nothing is loaded or the inner store raises KeyStoreException, while
        // UnrecoverableKeyException from a wrong password still reaches the caller.
        Key key = null;
        if (keyStore != null) {
            try {
                key = keyStore.getKey(alias, chars);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting key " + e.getMessage());
            }
        }
        return key;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        // Null when nothing is loaded, when the alias has no chain, or on KeyStoreException.
        Certificate[] certificates = null;
        if (keyStore != null) {
            try {
                certificates = keyStore.getCertificateChain(alias);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting cert chain " + e.getMessage());
            }
        }
        return certificates;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Certificate certificate = null;
        if (keyStore != null) {
            try {
                certificate = keyStore.getCertificate(alias);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting cert " + e.getMessage());
            }
        }
        return certificate;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        // Null when nothing is loaded or when the alias is unknown to the inner store.
        Date date = null;
        if (keyStore != null){
            try {
                date = keyStore.getCreationDate(alias);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting cert date " + e.getMessage());
            }

        }
        return date;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] chars, Certificate[] certificates) throws KeyStoreException {
        if (keyStore != null) {
            try {
                keyStore.setKeyEntry(alias, key, chars, certificates);
                // The whole store is serialized and pushed to the provider after each change; the
                // boolean result is not checked, so the in-memory change stands whether or not the
                // insert succeeds.
                storeToProvider(keyStoreType);
            } catch (KeyStoreException e) {
                // KeyStoreException from the inner store ends here in a log line, so the caller
                // sees a normal return.
                Logger.error(logTag, "Error in set cert key " + e.getMessage());
            }
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] bytes, Certificate[] certificates) throws KeyStoreException {
        if (keyStore != null) {
            try {
                // Takes an already protected key blob; the same write-back to the provider
                // follows.
                keyStore.setKeyEntry(alias, bytes, certificates);
                storeToProvider(keyStoreType);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in set cert key " + e.getMessage());
            }
        }
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate certificate) throws KeyStoreException {
        if (keyStore != null) {
            try {
                keyStore.setCertificateEntry(alias, certificate);
                // A certificate entry triggers the same full write-back as a key entry.
                storeToProvider(keyStoreType);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in set cert " + e.getMessage());
            }
        }
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        if (keyStore != null) {
            try {
                keyStore.deleteEntry(alias);
                // Deletion is persisted the same way, by rewriting the whole store.
                storeToProvider(keyStoreType);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in delete cert " + e.getMessage());
            }
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        // Returns null, not an empty enumeration, when nothing is loaded.
        Enumeration<String> aliases = null;
        if (keyStore != null) {
            try {
                aliases = keyStore.aliases();
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting alias " + e.getMessage());
            }
        }
        return aliases;
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        // Defaults to false both when nothing is loaded and on KeyStoreException.
        boolean containsAlias = false;
        if (keyStore != null) {
            try {
                containsAlias = keyStore.containsAlias(alias);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting cert " + e.getMessage());
            }
        }
        return containsAlias;
    }

    @Override
    public int engineSize() {
        // Reports zero before any successful load.
        int size = 0;
        if (keyStore != null) {
            try {
                size = keyStore.size();
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting size " + e.getMessage());
            }
        }
        return size;
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        boolean keyEntry = false;
        if (keyStore != null) {
            try {
                keyEntry = keyStore.isKeyEntry(alias);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting cert entry " + e.getMessage());
            }
        }
        return keyEntry;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        boolean certificateEntry = false;
        if (keyStore != null) {
            try {
                certificateEntry = keyStore.isCertificateEntry(alias);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting cert entry " + e.getMessage());
            }
        }
        return certificateEntry;
    }

    @Override
    public String engineGetCertificateAlias(Certificate certificate) {
        // Null when no entry matches the certificate or nothing is loaded.
        String alias = null;
        if (keyStore !=null ) {
            try {
                alias =  keyStore.getCertificateAlias(certificate);
            } catch (KeyStoreException e) {
                Logger.error(logTag, "Error in getting cert alias " + e.getMessage());
            }
        }
        return alias;
    }


    @Override
    public void engineStore(OutputStream outputStream, char[] chars) throws IOException, NoSuchAlgorithmException, CertificateException {
        if (keyStore != null) {
            try {
                // The provider copy is refreshed first, with the load password; the stream, if
                // given, then receives the store protected with chars, which may differ from that
                // password.
                storeToProvider(keyStoreType);
                if (outputStream!=null) {
                    keyStore.store(outputStream, chars);
                }
            } catch (KeyStoreException e) {
                Logger.error(logTag,"Error in store " + e.getMessage());
            }
        }
    }

    /**
     * Builds the read URI, taking the authority from the credential_provider_authorities string
     * resource; for path X and password p the segments are keystore_query, X and p.
     */
    private Uri.Builder buildQueryUri(String path, String password) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(contextRef.get().getString(R.string.credential_provider_authorities))
                .path(queryPath)
                .appendPath(path)
                .appendPath(password);
    }

    /**
     * Builds the write URI the same way, with segments keystore_insert and the given path.
     */
    private Uri.Builder buildInsertUri(String path) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(contextRef.get().getString(R.string.credential_provider_authorities))
                .path(insertPath)
                .appendPath(path);
    }

    /**
     * Queries the provider and, when the cursor has a first row, reads column 0 as a PKCS12 blob
     * protected by chars. It returns the keyStore field, so with no row or a parse error it
     * returns whatever was loaded before, or null on the first call.
     */
    private KeyStore loadFromProvider(KeyStoreType keyStoreType, char[] chars) {
        try {
            Logger.debug(logTag, "load from provider " + keyStoreType);
            // Saved before the query so that storeToProvider later writes with this same password.
            this.password = chars;
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(buildQueryUri(keyStoreType.toString(), new String(chars)).build(), null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    byte[] bytes = cursor.getBlob(0);
                    // A fresh instance is created on each load, so earlier entries are replaced
                    // rather than merged.
                    keyStore = KeyStore.getInstance(pkcs12Type);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                    keyStore.load(inputStream, this.password);
                }
                // The cursor is closed whether or not it had a row.
                cursor.close();
            }
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            // Parse and format errors are logged and not rethrown; the caller receives the earlier
            // store.
            Logger.error(logTag, "Error creating memory keystore " + e.getMessage());
        }
        return keyStore;
    }

    /**
     * Resolves the ContentResolver through the weak context and throws NullPointerException once
     * the context has been collected.
     */
    private ContentResolver getContentResolver() {
        Context context = contextRef.get();
        if (context != null) {
            return context.getContentResolver();
        } else {
            throw new NullPointerException("app context must be set with setAppContext()");
        }
    }

    /**
     * Serializes the whole in-memory store as PKCS12 with the saved password and inserts the bytes
     * under keystore_write at the insert URI. It relies on keyStore and password being set by an
     * earlier load.
     */
    public boolean storeToProvider(KeyStoreType keyStoreType) {
        boolean isSuccess = false;
        try {
            Log.d(logTag, "store to provider "+ keyStoreType);
            ContentResolver resolver = getContentResolver();
            Uri uri = buildInsertUri(keyStoreType.toString()).build();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            keyStore.store(outputStream, password);
            ContentValues values = new ContentValues();
            values.put(writeColumn, outputStream.toByteArray());
            // Success means insert returned a non-null Uri; a null result leaves the method
            // returning false.
            if ((resolver.insert(uri, values)) != null) {
                isSuccess = true;
            }
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            // Serialization failures are logged, and the method reports false.
            Logger.error(logTag, "Error creating memory keystore " + e.getMessage());
        }

        return isSuccess;
    }
}
