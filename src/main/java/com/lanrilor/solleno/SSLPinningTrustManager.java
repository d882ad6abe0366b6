/*
 * Decides whether a server's TLS certificate chain is accepted, using public-key pins loaded from
 * the pin repository for a single host. Construction builds the platform default X.509 trust
 * manager and fills pinCache from the repository, and every check depends on both. When no pins
 * were loaded, checkCertificate defers to the platform trust manager. Otherwise it hex-encodes the
 * leaf certificate's public key and finds a matching cached pin. It then checks that pin's
 * hostname against the connection, compares keys with any stored certificate, and writes the
 * presented certificate back to both the repository and the cache. Pin failures go to the
 * callbacks and are rethrown only when pinning is enforced.
 */
package com.lanrilor.solleno;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.solleno.repository.CertListByCertificateSpec;
import com.lanrilor.solleno.repository.CertListByHostIDSpec;
import com.lanrilor.solleno.repository.CertPinRepository;
import com.lanrilor.solleno.repository.CertificateRecord;
import com.lanrilor.solleno.repository.HostRecord;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * SSL Pinning Trust Manager implementation for IPAddress
 */
class SSLPinningTrustManager extends ExtendedX509TrustManager {
    private static final String TAG = "SolleNo:TrustMgr";

    /*
     * Map of pins -> pair(host, cert)
     */
    private final HashMap<String, Pair<String, X509Certificate>> pinCache = new HashMap<>();

    /**
     * Platform default trust manager, assigned once by initialize() during construction and used
     * only while pinCache is empty.
     */
    @NonNull
    private X509TrustManager systemTrustManager;

    /**
     * Hostname from the initial request
     */
    @NonNull
    private final String targetHost;

    /**
     * Supplies the repository used both by the initial pin load and by the per-connection
     * certificate updates.
     */
    @NonNull
    private final SSLPinningContext pinningContext;

    /**
     * Consulted only after a pin failure, to decide whether that failure is enforced.
     */
    @NonNull
    private final SSLPinningManager pinningManager;

    /**
     * Receives the outcome of each check; the SDK-context constructor passes the same object here
     * as for pinningManager.
     */
    @NonNull
    private final SSLPinningManagerCallbacks callbacks;

    // Strict hostname verifier
    @NonNull
    private final X509HostnameVerifier hostnameVerifier;

    /**
     * Resolves every collaborator from the process-wide SDK context instance.
     */
    SSLPinningTrustManager(@NonNull String targetHost) {
        this(targetHost, SDKContextManager.getInstance());
    }

    /**
     * Casts the context's application context to SSLPinningContext and uses the pinning manager in
     * both the manager and callbacks roles, so a context whose objects lack those types fails here
     * with ClassCastException.
     */
    SSLPinningTrustManager(@NonNull String targetHost, SDKContext context) {
        this(targetHost,
                (SSLPinningContext) context.getContext(),
                context.getSSLPinningManager(),
                (SSLPinningManagerCallbacks) context.getSSLPinningManager());
    }

    SSLPinningTrustManager(@NonNull String targetHost,
                           @NonNull SSLPinningContext context,
                           @NonNull SSLPinningManager pinningManager,
                           @NonNull SSLPinningManagerCallbacks callbacks) {
        this.targetHost = targetHost;
        this.pinningContext = context;
        this.pinningManager = pinningManager;
        this.callbacks = callbacks;
        this.hostnameVerifier = new StrictHostnameVerifier();

        // Runs last, after every field it reads is assigned; it queries the repository, so
        // constructing this object performs storage I/O and can throw RuntimeException.
        initialize();
    }

    /**
     * Builds (pin, (hostname, certificate)) entries for the first host returned by getAllHosts
     * only, and any further hosts are ignored. With no hosts it returns the empty list, which
     * leaves the cache empty and selects platform validation. A record whose bytes fail to parse
     * is logged and dropped. A record with no bytes keeps its pin with a null certificate, which
     * later skips the key comparison in verifyServerChain.
     */
    private List<Pair<String, Pair<String, X509Certificate>>> loadPins() {
        List<Pair<String, Pair<String, X509Certificate>>> pins = Collections.emptyList();

        CertPinRepository repository = pinningContext.getRepository();
        List<HostRecord> hostRecords = repository.getAllHosts();
        if (hostRecords.size() > 0) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

                /*
                 * Get the first record from host, since currently we only
                 * support one host
                 */
                HostRecord hostRecord = hostRecords.get(0);

                List<CertificateRecord> records = repository.queryCertificates(
                        new CertListByHostIDSpec(hostRecord.id));

                int nRecords = records.size();
                Logger.debug(TAG, "loadCerts: loading %d pins for host %s", nRecords, hostRecord.host);

                pins = new ArrayList<>(nRecords);
                for (CertificateRecord certRecord : records) {
                    if(certRecord.certificate != null) {
                        try {
                            X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(
                                    new ByteArrayInputStream(certRecord.certificate));
                            pins.add(new Pair<>(certRecord.pin, new Pair<>(hostRecord.host, certificate)));
                        } catch (CertificateException e) {
                            Logger.error(TAG, "could not read certificate", e);
                        }
                    }
                    else{
                        pins.add(new Pair<String, Pair<String, X509Certificate>>(certRecord.pin, new Pair<>(hostRecord.host, (X509Certificate) null)));
                    }
                }
            } catch (CertificateException e) {
                // Reached only when the X.509 factory itself is unavailable; per-certificate parse
                // errors are caught inside the loop.
                throw new RuntimeException("could not get x509 certificate factory", e);
            }
        }
        return pins;
    }

    private void initialize() {
        try {
            /*
             * Create the system trust manager and load the pinned certificates.
             */
            systemTrustManager = createSystemTrustManager();
            loadPinCache();
        } catch (KeyStoreException e) {
            throw new RuntimeException("could not init trust manager", e);
        }
    }

    private X509TrustManager createSystemTrustManager() throws KeyStoreException {
        X509TrustManager trustManager = null;
        try {
            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory factory = TrustManagerFactory.getInstance(defaultAlgorithm);
            // A typed local selects the init(KeyStore) overload, since a bare null literal would
            // be ambiguous with init(ManagerFactoryParameters).
            KeyStore nullKeyStore = null;
            factory.init(nullKeyStore); // trust factory will load system bundle
            TrustManager[] managers = factory.getTrustManagers();
            // we only expect the first trust manager
            trustManager = (X509TrustManager) managers[0];
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so initialize()'s KeyStoreException handler does not catch it.
            throw new IllegalArgumentException(e);
        }
        return trustManager;
    }

    private void loadPinCache() {
        List<Pair<String, Pair<String, X509Certificate>>> certs = loadPins();

        for (Pair<String, Pair<String, X509Certificate>> cert : certs) {
            // Keyed by pin: if two records share a pin, the later one in the list replaces the
            // earlier entry.
            pinCache.put(cert.first, cert.second);
        }
    }

    /**
     * Throws an unchecked exception rather than CertificateException, so callers that handle only
     * CertificateException will not catch it.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        /*
         * Client trust is not currently supported
         */
        throw new UnsupportedOperationException("client certificate trust not implemented");
    }

    /**
     * Checks the server certificate chain against the pinned keys for the
     * provided inet address.
     *
     * @param inetAddress      the address of the server.
     * @param x509Certificates the certificate chain.
     * @param s                the key exchange algorithm used.
     * @throws CertificateException if the chain is missing or the pin check is enforced and fails
     */
    @Override
    public void checkCertificate(InetAddress inetAddress, X509Certificate[] x509Certificates, String s) throws CertificateException {
        /*
         * the X509Certificate array is a non-empty certificate chain
         * starting with the the end-entity certificate
         */
        if ((x509Certificates == null) || (x509Certificates.length == 0)) {
            // A null or empty chain fails in every pinning mode, before any pin lookup.
            Logger.info(TAG, "No Certificate chain from server, throwing Exception");
            throw new CertificateException("SSL pinning failure enforced: No server certificate");
        }
        try {
            verifyServerChain(inetAddress, x509Certificates, s);
            // Reached only when verifyServerChain returned without throwing, including on the
            // platform-validation path.
            callbacks.onPinningReset();
        } catch (SSLPinningCertificateException e) {
            // Index 0 exists here because the empty-chain case already threw above.
            X509Certificate cert = x509Certificates[0];
            this.callbacks.onCertificateTrusted(targetHost, cert);
            Logger.info(TAG, "Server is not trusted. public key verification fails, throwing exception", e);
            boolean isSslCheckEnabled = PinningState.isInSslCheck();
            // The pin failure propagates only when SSL check mode is on or the manager reports a
            // pinning failure; otherwise it is swallowed and checkCertificate returns normally.
            // Exceptions from the platform trust manager are plain CertificateExceptions, are not
            // caught by this handler, and always propagate.
            if (isSslCheckEnabled || pinningManager.hasPinningFailed()) {
                this.callbacks.onCertificateFailed(targetHost, cert);
                throw e;
            }
        }
    }

    /**
     * Looks rows up by the key column, with the spec uppercasing the pin, and uses only the first
     * match. Returns null when nothing matches and also when the query failed, because the
     * repository then returns an empty list.
     */
    @Nullable
    private CertificateRecord findCertificateRecord(String cert) {
        List<CertificateRecord> records = pinningContext.getRepository()
                .queryCertificates(new CertListByCertificateSpec(cert));
        return records.size() > 0 ? records.get(0) : null;
    }

    /**
     * Writes the DER encoding of the presented certificate into the stored record for this pin and
     * reports whether any row changed. Returns false without writing when no record has that key.
     */
    private boolean updateCertificate(String cert, X509Certificate x509Certificate) {
        boolean res = false;
        CertPinRepository repository = pinningContext.getRepository();
        CertificateRecord certificateRecord = findCertificateRecord(cert.toUpperCase());
        if (certificateRecord != null) {
            try {
                certificateRecord.certificate = x509Certificate.getEncoded();
            } catch (CertificateEncodingException e1) {
                throw new RuntimeException("could not get x509 certificate encoding", e1);
            }

            int rowsUpdated = repository.updateCertificate(certificateRecord);
            if (rowsUpdated > 0) {
                res = true;
            }
        }
        return res;

    }

    /**
     * Uppercasing makes the result comparable with pins, which toContentValues stores uppercased.
     */
    @NonNull
    private String getPin(X509Certificate cert) {
        // retrieve key pin bytes and convert to hex format
        return toHex(cert.getPublicKey().getEncoded()).toUpperCase();
    }

    /**
     * Only the leaf at index 0 is pinned; the rest of the chain reaches only the platform trust
     * manager.
     */
    private void verifyServerChain(InetAddress inetAddress, X509Certificate[] x509Certificates, String keyexchangealgorithm) throws CertificateException {
        X509Certificate cert = x509Certificates[0];
        String cert_pin = getPin(cert);
        String cached_pin = findMatchingPin(cert_pin);
        // The cache decides the mode. Empty means no pins were loaded, so full platform chain
        // validation applies. Non-empty means only the pin rules below apply and the platform
        // trust manager is not consulted.
        if (isPinCacheEmpty()) {
            Logger.debug(TAG, "Validating server trust with system trust manager");
            // checkServerTrusted throws an exception if the chain is not trusted.
            systemTrustManager.checkServerTrusted(x509Certificates, keyexchangealgorithm);
        } else {
            /*
             * No key match
             */
            if (cached_pin == null) {
                // With any pins loaded, a leaf key matching none of them is rejected, whatever
                // host the connection is to.
                Logger.warning(TAG, "doCheckServerTrusted: no matching pin for target host " + inetAddress);
                throw new SSLPinningCertificateException(inetAddress.getHostName(), "No matching certificate pin for target host");
            }
            // Verify that the pin belongs to the target host
            verifyHostPin(inetAddress, cached_pin);
            // keys are valid, pins match, compare the cert.
            if (hasPinnedCertificate(cached_pin) && !validatePin(cached_pin, cert)) {
                throw new SSLPinningCertificateException(inetAddress.getHostName(), "Invalid certificate pin");
            }
            // Stores the certificate both in the repository and in the in-memory cache. The next
            // check, in this instance or a newly built one, then has a certificate to compare keys
            // with.
            updateCertificate(cached_pin, cert);
            updatePinnedCertificate(cached_pin, cert);
        }
    }

    /**
     * Accepts when the pin's stored hostname equals, ignoring case, either the name resolved from
     * the address or the targetHost given at construction. For example, pinned host "host-a" with
     * an address named "host-b" passes only when targetHost is "host-a".
     */
    private void verifyHostPin(InetAddress address, String cached_pin) throws CertificateException {
        String inetAddressHostName = address.getHostName();
        if (TextUtils.isEmpty(inetAddressHostName)) {
            // An empty resolved name falls back to the literal IP address text for the comparison.
            inetAddressHostName = address.getHostAddress();
            Logger.warning(TAG, "verifyHostPin: could not resolve host. using host address %s", inetAddressHostName);
        }
        Logger.debug(TAG, "verifyHostPin called for host = %s", address);
        Pair<String, X509Certificate> pinnedResult = pinCache.get(cached_pin);
        if (pinnedResult == null) {
            throw new SSLPinningCertificateException(inetAddressHostName, "no pins match hostname " + inetAddressHostName);
        }
        String pinnedHostname = pinnedResult.first;
        if (!pinnedHostname.equalsIgnoreCase(inetAddressHostName)) {
            Logger.warning(TAG, "verifyHostPin: hostname pin mismatch for %s. Using targetHost %s for match", inetAddressHostName, targetHost);
            if (!targetHost.equalsIgnoreCase(pinnedHostname)) {
                Logger.error(TAG, "verifyHostPin: hostname pin mismatch for %s, targetHost=%s", inetAddressHostName, targetHost);
                throw new SSLPinningCertificateException(inetAddressHostName, "hostname pin mismatch for host " + inetAddressHostName);
            }
        }
    }

    /**
     * Returns the first cached pin found anywhere inside the computed pin, so a cached pin that is
     * a substring of the full key hex also matches. With several candidates, HashMap iteration
     * order decides which one is returned.
     */
    private String findMatchingPin(String pin) {
        for ( String cached_pin :  pinCache.keySet() ) {
            if ( pin.contains(cached_pin) ) {
                return cached_pin;
            }
        }
        return null;
    }

    private boolean isPinCacheEmpty() {
        return pinCache.isEmpty();
    }

    /**
     * Compares public keys through PinningUtils.keysMatch. The caller has already used
     * hasPinnedCertificate to confirm that a certificate is stored, and the assert restates that.
     */
    private boolean validatePin(@NonNull String pin, @NonNull X509Certificate cert) {
        boolean valid = true;

        X509Certificate pinnedCert = getPinnedCertificate(pin);
        assert pinnedCert != null;

        if (!PinningUtils.keysMatch(cert.getPublicKey(), pinnedCert.getPublicKey())) {
            Logger.error(TAG, "validatePinCache: public key content for pin " + pin + " not equal");
            valid = false;
        }

        return valid;
    }

    @Nullable
    private X509Certificate getPinnedCertificate(String pin) {
        X509Certificate cert = null;
        Pair<String, X509Certificate> pinPair = pinCache.get(pin);
        if(pinPair != null){
            cert = pinPair.second;
        }
        return cert;
    }

    /**
     * Replaces the entry's certificate while keeping its hostname; pins not already cached are not
     * added.
     */
    private void updatePinnedCertificate(String pin, X509Certificate cert){
        Pair<String, X509Certificate> pair = pinCache.get(pin);
        if(pair != null){
            pinCache.put(pin, new Pair<>(pair.first, cert));
        }
    }

    /**
     * False both for unknown pins and for pins loaded without certificate bytes.
     */
    private boolean hasPinnedCertificate(String pin){
        Pair<String, X509Certificate> pair = pinCache.get(pin);
        return pair != null && pair.second != null;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Platform issuers are advertised only when no pins are loaded.
        return isPinCacheEmpty() ? systemTrustManager.getAcceptedIssuers() : null;
    }

    /**
     * new BigInteger(1, bytes) reads the bytes as an unsigned magnitude, so the first byte's high
     * bit cannot produce a minus sign, and leading zero bytes vanish. %40x prints lowercase hex
     * right-aligned with spaces to at least 40 characters; bytes {0x0A, 0xFF} give 37 spaces
     * followed by "aff".
     */
    private static String toHex(byte[] bytes) {
        BigInteger bi = new BigInteger(1, bytes);
        return String.format("%40x", bi);
    }
}
