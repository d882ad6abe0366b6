package com.lanrilor.storage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.Key;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Certificate payloads are stored as JSON text in preferences under "certificate:" + alias.
 * Listeners hear about each save on the main thread.
 */
public class DefaultSDKKeyStore implements SDKKeyStore
{
    public static final String PASSWORD_KEY = "Password";
    public static final String PKCS12_KEY = "Pkcs12";

    private static final String TAG = "DefaultSDKKeyStore";
    private static final String BEGIN_CERTIFICATE_MARKER = "-----BEGIN CERTIFICATE-----\n";
    private static final String END_CERTIFICATE_MARKER = "-----END CERTIFICATE-----";

    private static final String CERTIFICATE_PREFIX = "certificate:";

    /**
     * Keys are weak, so a listener with no other strong reference can be collected and silently
     * stop receiving updates. The value is unused; the map acts as a set.
     */
    private final Map<KeyStoreListener, Object> listeners = Collections.synchronizedMap(new WeakHashMap<KeyStoreListener, Object>());

    private final OpenSSLWrapper openSSLWrapper;
    private final SharedPreferences preferences;
    private Handler mainHandler;

    public DefaultSDKKeyStore()
    {
        openSSLWrapper = new OpenSSLWrapper(SDKContextManager.getInstance().getContext());
        preferences = SDKContextManager.getInstance().getPreferences();
    }

    @VisibleForTesting
    public DefaultSDKKeyStore(@NonNull OpenSSLWrapper openSSLWrapper, @NonNull SharedPreferences secureStore)
    {
        this.openSSLWrapper = openSSLWrapper;
        this.preferences = secureStore;
    }

    /**
     * store certificate locally, along with password if available
     * @param alias
     * @param data  data JSON object containing certificate data
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void storeCertificateResponse(String alias, JSONObject data)
    {
        try
        {
            // For example, alias "ia" is stored under "certificate:ia".
            String key = CERTIFICATE_PREFIX + alias;
            // commit writes synchronously
            preferences.edit().putString(key, data.toString(0)).commit();

            // commit has already written the data, so listeners that read it back see the new
            // payload.
            notifyListeners(alias);
        }
        catch (JSONException e)
        {
            // A serialization failure is rethrown as an unchecked exception instead of being
            // stored.
            throw new IllegalArgumentException("could serialize json response", e);
        }
    }

    @Override
    public boolean hasAlias(String s)
    {
        // Any stored string counts, even one that fails to parse or has no password.
        return preferences.getString(CERTIFICATE_PREFIX + s, null) != null;
    }

    /**
     * Checks the validity of the certificate stored for the given alias.
     */
    @Override
    public boolean isAliasValid(String alias)
    {
        KeyStore keyStoreWithIA = null;
        try
        {
            if (!TextUtils.isEmpty(alias))
                keyStoreWithIA = loadKeyStore(alias);
        }
        catch (Exception e)
        {
            Logger.d(TAG, "Error getting keystore", e);
        }

        if (keyStoreWithIA == null)
        {
            return false;
        }

        try
        {
            // Iterate over the aliases, break when we get a PrivateKey type to perform the certificate check
            Enumeration<String> aliases = keyStoreWithIA.aliases();
            while (aliases.hasMoreElements())
            {
                String keyAlias = aliases.nextElement();
                if (keyStoreWithIA.isKeyEntry(keyAlias))
                {
                    // The cast assumes the key entry is a private key entry. Any other kind throws
                    // here, and the generic catch returns false.
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStoreWithIA.getEntry(keyAlias, null);
                    Certificate certificate = privateKeyEntry.getCertificate();
                    X509Certificate x509Certificate = (X509Certificate) certificate;
                    x509Certificate.checkValidity();
                    // Only the first key entry found is checked.
                    break;
                }
            }
        }
        catch (CertificateExpiredException | CertificateNotYetValidException e)
        {
            Logger.i(TAG, "Certificate invalid");
            return false;
        }
        catch (Exception e)
        {
            Logger.d(TAG, "Exception while checking IA certificate validity", e);
            return false;
        }

        return true;
    }

    /**
     * load the key store stored for the given alias
     *
     * @return a fully initialized KeyStore, or NULL if the credentials did not yet exist in the key store
     * @throws CertificateException
     * @throws KeyStoreException
     */
    @Override
    public KeyStore loadKeyStore(final String keyStoreFileName) throws CertificateException, KeyStoreException
    {
        // Returns null when nothing is stored, the password is absent or JSON null, the JSON is
        // malformed, or the PKCS12 data fails to load. Throws IllegalArgumentException if no
        // PKCS12 keystore type exists.
        KeyStore keyStore = null;
        String jsonString = preferences.getString(CERTIFICATE_PREFIX + keyStoreFileName, "");
        if (!jsonString.isEmpty())
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonString);

                // password optional (for some certificates it may not be available)
                if (!jsonObject.isNull(PASSWORD_KEY))
                {
                    // isNull above is true for both a missing key and JSON null. Password-less
                    // payloads therefore never produce a keystore here.
                    String password = jsonObject.getString(PASSWORD_KEY);
                    String pKCS12String = jsonObject.getString(PKCS12_KEY);
                    byte[] pKCS12Data = Base64.decode(pKCS12String, Base64.DEFAULT);

                    keyStore = KeyStore.getInstance("PKCS12");
                    keyStore.load(new ByteArrayInputStream(pKCS12Data), password.toCharArray());
                }
            }
            catch (JSONException e)
            {
                Logger.v(TAG, "exception parsing certificate payload", e);
            }
            catch (NoSuchAlgorithmException e)
            {
                throw new IllegalArgumentException("pkcs12 keystore not available", e);
            }
            catch (IOException e)
            {
                Logger.d(TAG, "invalid key store", e);
            }
        }
        return keyStore;
    }

    /**
     * Load certificate from storage.
     *
     * @param alias
     * @return certificate or {@code null} if not found or any runtime exception occurred.
     */
    @Nullable
    private X509Certificate loadCertificate(@NonNull final String alias)
    {
        // The PKCS12 field holds either a bare certificate or, from PKCS12_CERT_VERSION on, a
        // PKCS12 bundle. For the bundle, only the first certificate is kept, extracted with an
        // empty password.
        X509Certificate x509Certificate = null;
        String jsonString = preferences.getString(CERTIFICATE_PREFIX + alias, "");
        if (!jsonString.isEmpty())
        {
            try
            {
                JSONObject jsonObject = new JSONObject(jsonString);
                String pKCS12String = jsonObject.getString(PKCS12_KEY);
                byte[] pKCS12Data = Base64.decode(pKCS12String, Base64.DEFAULT);
                CertificateFactory certificateFactory;

                if (getConsoleVersion().isAtLeast(ConsoleVersion.PKCS12_CERT_VERSION))
                {
                    openSSLWrapper.awFipsModeSet(0);
                    String[] certificates = openSSLWrapper.awCertArrayFromPKCS12(pKCS12Data, "");
                    if (certificates == null || certificates.length == 0)
                    {
                        Logger.d(TAG,"Unable to create X509Certificate from pkcs12");
                        return null;
                    }
                    // Stripping the PEM markers leaves the base64 body, which is decoded back into
                    // DER bytes below. The Base64 decoder skips the remaining newlines.
                    String certificate = certificates[0].replace(BEGIN_CERTIFICATE_MARKER, "").replace(END_CERTIFICATE_MARKER, "");
                    openSSLWrapper.awFipsModeSet(1);
                    pKCS12Data = Base64.decode(certificate, Base64.DEFAULT);
                }
                // Both paths end here. On older consoles the decoded field is parsed directly.
                certificateFactory = CertificateFactory.getInstance("X.509");
                x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(pKCS12Data));
            }
            catch (CertificateException e)
            {
                Logger.d(TAG,"Certificate exception while generating certificate");
            }
            catch (JSONException e)
            {
                Logger.d(TAG,"Json exception while parsing json string response");
            }
        }
        else
        {
            Logger.d(TAG,"No certificate data in SDKKeyStore with alias: " + alias);
        }

        return x509Certificate;
    }

    /**
     * <p>This method returns the console version.</p>
     * @return console version.
     */
    private ConsoleVersion getConsoleVersion()
    {
        // A missing or unparseable stored version falls back to ConsoleVersion.DEFAULT instead of
        // failing.
        String strConsoleVersion = preferences.getString(SDKSecurePreferencesKeys.CONSOLE_VERSION, "");
        ConsoleVersion consoleVersion;
        try
        {
            consoleVersion = ConsoleVersion.fromString(strConsoleVersion);
        }
        catch (Exception e)
        {
            consoleVersion = ConsoleVersion.DEFAULT;
        }
        return consoleVersion;
    }

    /**
     * <p>This method retrieves the X509Certificate for given alias. If it's only certificate, it will return certificate
     * from certificate String in SDKKeyStore, if it's pkcs12 certificate, it will load the pkcs12 string into keystore.</p>
     * @param alias
     * @return {@link X509Certificate} for given alias
     */
    @Nullable
    @Override
    public X509Certificate getLeafCertificate(@NonNull final String alias)
    {
        KeyStore keyStore;
        X509Certificate x509Certificate = null;

        // A password-less payload is tried as a bare certificate first. If that yields nothing, it
        // falls through to the keystore path.
        if (!hasPassword(alias))
        {
            x509Certificate = loadCertificate(alias);
            if (null != x509Certificate)
            {
                return x509Certificate;
            }
        }

        try
        {
            // Extract PKCS12 data and the password and load keystore
            keyStore = loadKeyStore(alias);
            if (keyStore != null)
            {
                // If all is good, we need to get the certificate from the keystore
                Enumeration<String> enm = keyStore.aliases();
                // Only the first alias is used. PKCS12 does not fix alias order, so with several
                // entries the certificate returned is not pinned down.
                if (enm.hasMoreElements())
                {
                    String itemAlias = enm.nextElement();
                    x509Certificate = (X509Certificate) keyStore.getCertificate(itemAlias);
                }
            }
            else
            {
                Logger.d(TAG, "Keystore is not loaded with any certificates");
            }
        }
        catch (CertificateException | KeyStoreException e)
        {
            Logger.d(TAG, "Exception while loading pkcs12 file to keystore", e);
        }

        return x509Certificate;
    }

    /**
     * <p>This method will return whether the alias has password or not</p>
     * @param alias
     * @return {@code true} if the alias has password, otherwise {@code false}
     */
    public boolean hasPassword(@NonNull final String alias)
    {
        String payLoad = preferences.getString(CERTIFICATE_PREFIX + alias, "");
        boolean hasPassword = false;
        if (!payLoad.isEmpty())
        {
            try
            {
                JSONObject payloadJson = new JSONObject(payLoad);
                String passwordJson = payloadJson.optString(PASSWORD_KEY);
                // optString gives "" for a missing key and the text "null" for a JSON null. A
                // password stored as "null", in any case, also counts as no password.
                hasPassword = !TextUtils.isEmpty(passwordJson) && !"null".equalsIgnoreCase(passwordJson);
            }
            catch (JSONException e)
            {
                Logger.d(TAG,"Unable to create JSON from json response string",e);
            }
        }
        return hasPassword;
    }

    /**
     * Synchronized so that concurrent first calls create a single handler.
     */
    private synchronized Handler getHandler()
    {
        if (mainHandler == null)
        {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void notifyListeners(final String alias)
    {
        // The snapshot holds strong references, so listeners cannot be collected before delivery.
        // Listeners added or removed after this point do not affect this notification.
        final ArrayList<KeyStoreListener> listenerList = new ArrayList<>(listeners.keySet());

        // Callbacks always run later on the main thread, even when the save itself was made on the
        // main thread.
        getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                for (KeyStoreListener listener : listenerList)
                {
                    listener.onEntryChanged(alias);
                }
            }
        });
    }

    @Override
    public void addListener(KeyStoreListener listener)
    {
        // Adding the same listener twice has no extra effect.
        listeners.put(listener, null);
    }

    @Override
    public void removeListener(KeyStoreListener listener)
    {
        listeners.remove(listener);
    }
    /**
     * The aliases of the stored certificate responses (the keys under "certificate:").
     */
    @Override
    public Set<String> getAliases()
    {
        Set<String> aliases = new HashSet<>();
        for (String key : preferences.getAll().keySet())
        {
            if (key.startsWith(CERTIFICATE_PREFIX))
            {
                aliases.add(key.substring(CERTIFICATE_PREFIX.length()));
            }
        }
        return aliases;
    }

    /**
     * The leaf certificate of every stored alias that has one.
     */
    @Override
    public List<X509Certificate> getCertificates()
    {
        List<X509Certificate> certificates = new ArrayList<>();
        for (String alias : getAliases())
        {
            X509Certificate certificate = getLeafCertificate(alias);
            if (certificate != null)
            {
                certificates.add(certificate);
            }
        }
        return certificates;
    }

    @Override
    public boolean hasEntry(String alias)
    {
        return hasAlias(alias);
    }

    /**
     * The entries of the response stored under the alias: its PKCS12 key pairs (opened with the password stored
     * beside them) and certificates, or the bare certificate of a password-less response; null when none.
     */
    @Nullable
    @Override
    public List<KeyStoreEntry> getEntries(String alias)
    {
        List<KeyStoreEntry> entries = new ArrayList<>();
        try
        {
            KeyStore keyStore = loadKeyStore(alias);
            if (keyStore != null)
            {
                char[] password = storedPassword(alias);
                Enumeration<String> itemAliases = keyStore.aliases();
                while (itemAliases.hasMoreElements())
                {
                    String itemAlias = itemAliases.nextElement();
                    if (keyStore.isKeyEntry(itemAlias))
                    {
                        Key key = keyStore.getKey(itemAlias, password);
                        Certificate[] chain = keyStore.getCertificateChain(itemAlias);
                        if (key instanceof PrivateKey && chain != null)
                        {
                            entries.add(new KeyStoreEntry.KeyPairEntry(alias, (PrivateKey) key, chain));
                        }
                    }
                    else if (keyStore.getCertificate(itemAlias) instanceof X509Certificate)
                    {
                        entries.add(new KeyStoreEntry.CertificateEntry(itemAlias, (X509Certificate) keyStore.getCertificate(itemAlias)));
                    }
                }
            }
            else
            {
                X509Certificate certificate = loadCertificate(alias);
                if (certificate != null)
                {
                    entries.add(new KeyStoreEntry.CertificateEntry(alias, certificate));
                }
            }
        }
        catch (Exception e)
        {
            Logger.d(TAG, "Error reading the entries of " + alias, e);
        }
        return entries.isEmpty() ? null : entries;
    }

    /**
     * Stores the entry under the alias in this store's own form: a PKCS12 key store with its password beside it
     * (what loadKeyStore opens). An entry joins the ones already stored under the alias, under their password;
     * a new alias gets an empty password, as SDKKeyStoreUtils builds its PKCS12 stores (the preferences holding
     * the response are the protection, as for the console's responses).
     */
    @Override
    public void setEntry(String alias, KeyStoreEntry entry) throws KeyStoreException, CertificateParsingException
    {
        try
        {
            KeyStore keyStore = loadKeyStore(alias);
            char[] password;
            if (keyStore != null)
            {
                password = storedPassword(alias);
            }
            else
            {
                password = new char[0];
                keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(null, null);
            }
            String entryAlias = entry.getAlias() != null ? entry.getAlias() : alias;
            if (entry instanceof KeyStoreEntry.KeyPairEntry)
            {
                KeyStoreEntry.KeyPairEntry pair = (KeyStoreEntry.KeyPairEntry) entry;
                keyStore.setKeyEntry(entryAlias, pair.getPrivateKey(), password, pair.getCertificateChain());
            }
            else if (entry instanceof KeyStoreEntry.CertificateEntry)
            {
                keyStore.setCertificateEntry(entryAlias, ((KeyStoreEntry.CertificateEntry) entry).getCertificate());
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            keyStore.store(out, password);
            JSONObject data = new JSONObject();
            data.put(PASSWORD_KEY, new String(password));
            data.put(PKCS12_KEY, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
            storeCertificateResponse(alias, data);
        }
        catch (CertificateException e)
        {
            throw new CertificateParsingException(e);
        }
        catch (IOException | NoSuchAlgorithmException | JSONException e)
        {
            throw new KeyStoreException(e);
        }
    }

    /**
     * True when the response stored under the alias holds a private key.
     */
    @Override
    public boolean isKeyEntry(String alias)
    {
        try
        {
            KeyStore keyStore = loadKeyStore(alias);
            if (keyStore != null)
            {
                Enumeration<String> itemAliases = keyStore.aliases();
                while (itemAliases.hasMoreElements())
                {
                    if (keyStore.isKeyEntry(itemAliases.nextElement()))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.d(TAG, "Error reading the key store of " + alias, e);
        }
        return false;
    }

    /**
     * This store keeps no lock state: its entries open with the password stored beside them.
     */
    @Override
    public boolean isEntryLocked(String alias)
    {
        return false;
    }

    /**
     * This store keeps no certificate usage with its responses, so it hands out no key store by usage.
     */
    @Nullable
    @Override
    public KeyStore getKeyStore(CertificateUsage keyUsage)
    {
        return null;
    }

    /**
     * Every stored entry in one PKCS12 key store under the given password (deprecated in the interface; the
     * newer form is SDKKeyStoreUtils'); null when nothing is stored.
     */
    @Nullable
    @Override
    public KeyStore getPkcs12(String password) throws CertificateException, KeyStoreException
    {
        KeyStore result = null;
        for (String alias : getAliases())
        {
            List<KeyStoreEntry> entries = getEntries(alias);
            if (entries == null)
            {
                continue;
            }
            if (result == null)
            {
                result = KeyStore.getInstance("PKCS12");
                try
                {
                    result.load(null, null);
                }
                catch (IOException | NoSuchAlgorithmException e)
                {
                    throw new KeyStoreException(e);
                }
            }
            for (KeyStoreEntry entry : entries)
            {
                String entryAlias = entry.getAlias() != null ? entry.getAlias() : alias;
                if (entry instanceof KeyStoreEntry.KeyPairEntry)
                {
                    KeyStoreEntry.KeyPairEntry pair = (KeyStoreEntry.KeyPairEntry) entry;
                    result.setKeyEntry(entryAlias, pair.getPrivateKey(), password.toCharArray(), pair.getCertificateChain());
                }
                else if (entry instanceof KeyStoreEntry.CertificateEntry)
                {
                    result.setCertificateEntry(entryAlias, ((KeyStoreEntry.CertificateEntry) entry).getCertificate());
                }
            }
        }
        return result;
    }

    /**
     * Removes the response stored under the alias.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void removeEntry(String alias)
    {
        preferences.edit().remove(CERTIFICATE_PREFIX + alias).commit();
        notifyListeners(alias);
    }

    /**
     * Removes every stored response.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void clear()
    {
        Set<String> aliases = getAliases();
        SharedPreferences.Editor editor = preferences.edit();
        for (String alias : aliases)
        {
            editor.remove(CERTIFICATE_PREFIX + alias);
        }
        editor.commit();
        for (String alias : aliases)
        {
            notifyListeners(alias);
        }
    }

    /**
     * The password stored with the response under the alias (loadKeyStore opens the PKCS12 data with it).
     */
    private char[] storedPassword(String alias) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(preferences.getString(CERTIFICATE_PREFIX + alias, ""));
        return jsonObject.getString(PASSWORD_KEY).toCharArray();
    }
}
