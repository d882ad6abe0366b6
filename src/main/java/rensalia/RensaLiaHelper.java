/*
 * Validates a stored policy-signing certificate chain and the signatures on network responses,
 * keeping the chain, connection settings and an enabled flag in the SDK context's
 * SharedPreferences. fetchAndValidateCertificate runs a fetch task for new enough console versions
 * and then calls validateCertificateChain. That method parses the stored chain, checks it through
 * verifyCertChain, validateSigningCertificate and a revocation check, and clears the stored data
 * on most failures. checkNetworkResponse is the per-response path: shouldSkipValidation decides
 * whether to check at all, then the chain and validateResponse run, and a failure leads to one
 * re-fetch in retryValidation. Failures reach registered callbacks and listeners asynchronously
 * through DefaultQueue, and class, method, key and message names used for reflection and logging
 * are assembled at runtime in character loops rather than written as literals.
 */
package rensalia;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.bizlib.rensalia.RensaLiaCheckMessage;
import com.lanrilor.bizlib.rensalia.RensaLiaResult;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.revocationcheck.RevocationCheckResponse;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.CertificateChainVerifier2;
import util.Log2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.IllegalBlockSizeException;

import stringcodec.AlphaKey;
import stringcodec.BetaKey;
import stringcodec.BlendCodec;
import stringcodec.CodePointIterator;
import stringcodec.DeltaKey;
import stringcodec.EpsilonKey;
import stringcodec.EtaKey;
import stringcodec.FoldCodec;
import stringcodec.GammaKey;
import stringcodec.GlyphMapper;
import stringcodec.MaskCodec;
import stringcodec.MixCodec;
import stringcodec.PairCodec;
import stringcodec.SpinCodec;
import stringcodec.SplitCodec;
import stringcodec.TableCodec;
import stringcodec.ThetaKey;
import stringcodec.TwistCodec;
import stringcodec.WheelCodec;
import stringcodec.ZetaKey;

import annotation2.Keep2;
import annotation2.Annotated;
import annotation2.NonNull2;

import app.task.DefaultQueue;

import app.SdkModule;

import app.preferences.secure.SDKContextHolder;

import sec.ServiceLocator;

/**
 * Instance state is only the two observer lists; everything else lives in the SDK context's
 * SharedPreferences, so separate instances, such as the one SdkModule resolves in
 * fetchAndValidateCertificate, see the same stored chain, flags and configuration.
 */
public class RensaLiaHelper {
    public static final int DEFAULT_INT = 0;
    public static final String EMPTY_STRING = "";
    public static final String ENCODING_BASE64 = "Base64";
    public static final String HEADER_REQUEST_PATH_SIGNATURE = "x-aw-policy-request-path-signature";
    public static final String HEADER_SIGNATURE = "x-aw-policy-signature";
    public static final String HEADER_SIGNATURE_OID = "x-aw-policy-signature-oid";
    /**
     * Used by the flow-control methods (fetch, check, retry, skip decision); the validation
     * methods log under tags they assemble at runtime instead.
     */
    public static final String LOG_TAG = "RensaLiaHelper";
    public static final int ZERO_VALUE = 0;
    /**
     * Observers told only the failure result; every access, including iteration in
     * notifyListeners, synchronizes on this list so registration from other threads does not race
     * delivery.
     */
    public final List<RensaLiaCallback> callbacks = new ArrayList<>();
    /**
     * Observers told the result together with the host, port and path of the response that failed;
     * guarded the same way, by synchronizing on the list itself.
     */
    public final List<RensaLiaFailureListener> listeners = new ArrayList<>();

    /**
     * Removes one matching registration under the list lock; an unknown listener leaves the list
     * unchanged, and a listener added twice stays registered once.
     */
    public void removeListener(@NonNull2 RensaLiaFailureListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Collapses the detailed result to an int: 1 only for SUCCESS and 0 for every other result;
     * exceptions from the fetch still propagate to the caller.
     */
    public int checkRensaLiaResult() throws Throwable {
        return fetchAndValidateCertificate() == RensaLiaResult.SUCCESS ? 1 : 0;
    }

    /**
     * Decides whether response signing is active and refreshes the stored chain. Unconfigured
     * setups return SUCCESS without touching the enabled flag. With a stored console version at or
     * above EIGHT_DOT_FIVE, the fetch task's result picks the path: 1 validates the chain, 0
     * disables signing and succeeds, any other value returns FAILED and leaves the flag as it was.
     * For example, a fetch result of 2 yields FAILED, while a result of 0 yields SUCCESS with
     * signing switched off.
     */
    public RensaLiaResult fetchAndValidateCertificate() throws Throwable {
        if (!isRensaLiaConfigured()) {
            return RensaLiaResult.SUCCESS;
        }
        try {
            // The console version is the value storeConfiguration writes under the same key; the
            // default applies when nothing was stored.
            String consoleVersion = SDKContextHolder.getSDKContext().getPreferences().getString("console_version", "");
            if (new ConsoleVersion(consoleVersion).compareTo(ConsoleVersion.EIGHT_DOT_FIVE) >= 0) {
                // The fetch task is obtained from ServiceLocator and run synchronously on the
                // calling thread; its Integer result is unboxed, so a null result would surface as
                // a NullPointerException and be rethrown wrapped by the generic handler below.
                int getCertificateResponseResult = (Integer) ((CertificateFetchTask) ServiceLocator.get(CertificateFetchTask.class)).call();
                if (getCertificateResponseResult == 1) {
                    // Validation goes through the instance SdkModule resolves, not necessarily
                    // this one; that works because the chain lives in shared preferences rather
                    // than in fields.
                    RensaLiaResult result = SdkModule.resolve(RensaLiaHelper.class).validateCertificateChain();
                    if (result == RensaLiaResult.SUCCESS) {
                        Log2.debug(LOG_TAG, "Policy Signing certificate validation success.");
                        // Only this branch turns signing on; a failed validation returns without
                        // changing the flag, after validateCertificateChain has cleared the stored
                        // chain on most failure paths.
                        setRensaLiaEnabled(true);
                        return result;
                    }
                    Log2.debug(LOG_TAG, "Policy signing certificate validation failed");
                    return result;
                } else if (getCertificateResponseResult != 0) {
                    return RensaLiaResult.FAILED;
                }
            }
            // Reached both for console versions below EIGHT_DOT_FIVE and for a fetch result of 0;
            // in either case signing is switched off and the caller is told to proceed.
            setRensaLiaEnabled(false);
            return RensaLiaResult.SUCCESS;
        } catch (SDKContextException e) {
            Log2.error(LOG_TAG, e.getMessage());
            return RensaLiaResult.FAILED;
        } catch (Exception ex) {
            Log2.error(LOG_TAG, ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    /**
     * Rebuilds the stored chain and checks it. It reads the stored count and returns
     * CERT_CHAIN_EMPTY below 1. Otherwise it splits the stored joined string into pieces and turns
     * each piece into bytes, then into an X509Certificate, with a CertificateFactory obtained by
     * reflection. The parsed array goes to verifyCertChain and, if that passes, to the context's
     * revocation checker, and parse failures become PARSING_ERROR. The number of certificates
     * comes from the split, not from the stored count, which only gates the empty case.
     */
    @Annotated
    public RensaLiaResult validateCertificateChain() throws Throwable {
        // Each code point of the source is moved within its GlyphMapper range by the key plus its
        // index, and the results form the log tag; the array size fixes how many code points the
        // loop can hold. The other runtime-built strings in this class follow the same pattern
        // with different mixes of seed, step, index and TableCodec.TABLE entries.
        short tagKey = (short) (GammaKey.value() ^ 0x48a9);
        int[] tagChars = new int[19];
        CodePointIterator tagIterator = new CodePointIterator("");
        int tagLength = 0;
        while (tagIterator.hasNext()) {
            int codePoint = tagIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            tagChars[tagLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (tagKey + tagLength));
            tagLength++;
        }
        String TAG = new String(tagChars, 0, tagLength);
        // The finally block tests this variable rather than the value returned, so only paths that
        // assign it can trigger clearing: the verifyCertChain result, the revocation outcome and
        // PARSING_ERROR. The CERT_CHAIN_EMPTY return and exceptions other than
        // CertificateException leave it at SUCCESS and keep the stored data.
        RensaLiaResult result = RensaLiaResult.SUCCESS;
        // The stored chain is cleared whenever validation ends with a failure result.
        try {
            SharedPreferences sharedPreferences = SDKContextHolder.getSDKContext().getPreferences();
            // Here the per-character shift is index times step, XORed with seed, because
            // multiplication binds tighter than XOR; consecutive characters therefore get
            // different shifts.
            short lengthKeySeed = (short) (BetaKey.value() ^ 0xffffd70b);
            short lengthKeyStep = (short) (BetaKey.value() ^ 0xffffc9f9);
            int[] lengthKeyChars = new int[32];
            CodePointIterator lengthKeyIterator = new CodePointIterator("");
            int lengthKeyLength = 0;
            while (lengthKeyIterator.hasNext()) {
                int codePoint = lengthKeyIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                lengthKeyChars[lengthKeyLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (lengthKeyLength * lengthKeyStep ^ lengthKeySeed));
                lengthKeyLength++;
            }
            String keyCertChainLength = new String(lengthKeyChars, 0, lengthKeyLength);
            // The stored count is only compared with 1; a missing key yields 0 and therefore the
            // empty-chain result.
            int certsLength = sharedPreferences.getInt(keyCertChainLength, 0);
            if (certsLength < 1) {
                short emptySeed = (short) (ThetaKey.value() ^ 0xffffd4da);
                short emptyStep = (short) (ThetaKey.value() ^ 0xffffa359);
                int[] emptyChars = new int[26];
                CodePointIterator emptyIterator = new CodePointIterator("");
                int emptyLength = 0;
                while (emptyIterator.hasNext()) {
                    int codePoint = emptyIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    int offset = mapper.toOffset(codePoint);
                    short[] table = TableCodec.TABLE;
                    // By Java precedence this is table[i] XOR (seed plus seed plus i times step),
                    // since the additions happen before the XOR; the modulo wraps the table index,
                    // so messages longer than the table reuse its entries.
                    emptyChars[emptyLength] = mapper.fromOffset((table[emptyLength % table.length] ^ emptySeed + emptySeed + emptyLength * emptyStep) + offset);
                    emptyLength++;
                }
                String msgEmptyCertChain = new String(emptyChars, 0, emptyLength);
                Log2.error(TAG, msgEmptyCertChain);
                return RensaLiaResult.CERT_CHAIN_EMPTY;
            }
            short chainKeySeed = (short) (BetaKey.value() ^ 0xffffaa06);
            int[] chainKeyChars = new int[25];
            CodePointIterator chainKeyIterator = new CodePointIterator("");
            int chainKeyLength = 0;
            while (chainKeyIterator.hasNext()) {
                int codePoint = chainKeyIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                chainKeyChars[chainKeyLength] = mapper.fromOffset(chainKeySeed + chainKeySeed + chainKeyLength + mapper.toOffset(codePoint));
                chainKeyLength++;
            }
            String keyCertChain = new String(chainKeyChars, 0, chainKeyLength);
            // The whole chain is kept as one joined string, the one storeCertificateChain writes.
            String header = sharedPreferences.getString(keyCertChain, "");
            String separator = WheelCodec.decodePair("", (short) (GammaKey.value() ^ 0x3697), (short) (GammaKey.value() ^ 0x2d0));
            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces, so the separator must match what storeCertificateChain placed between
            // elements for the piece count to equal the stored count.
            String[] rawCerts = header.split(separator);
            // This type name is the single argument of the factory lookup below.
            String certType = SpinCodec.decode("", (short) (EtaKey.value() ^ 0xffff9859));
            short holderKey = (short) (AlphaKey.value() ^ 0xffffd493);
            int[] holderChars = new int[37];
            CodePointIterator holderIterator = new CodePointIterator("");
            int holderLength = 0;
            while (holderIterator.hasNext()) {
                int codePoint = holderIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                holderChars[holderLength] = mapper.fromOffset(holderKey + holderLength + mapper.toOffset(codePoint));
                holderLength++;
            }
            // The holder class is resolved by name, and its declared static method, which takes
            // one argument of the class named by factoryParamName, is called with certType; the
            // cast afterwards requires it to return a CertificateFactory.
            Class<?> factoryHolderClass = Class.forName(new String(holderChars, 0, holderLength));
            String factoryParamName = SplitCodec.decodePair("", (short) (ThetaKey.value() ^ 0xffffea65), (short) (ThetaKey.value() ^ 0xffffb208));
            Class<?>[] factoryParams = new Class<?>[]{Class.forName(factoryParamName)};
            Object[] factoryArgs = new Object[]{certType};
            String factoryMethodName = WheelCodec.decode("", (short) (ThetaKey.value() ^ 0xffffcff8));
            Method factoryMethod = factoryHolderClass.getDeclaredMethod(factoryMethodName, factoryParams);
            Object factoryObj;
            try {
                factoryMethod.setAccessible(true);
                // setAccessible allows a non-public declared method to be invoked, and the null
                // receiver works because the method is static.
                factoryObj = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException ex) {
                // Unwrapping the InvocationTargetException lets a CertificateException thrown
                // inside reach the PARSING_ERROR handler instead of arriving wrapped; every
                // reflective call in this class unwraps the same way.
                throw ex.getCause();
            }
            CertificateFactory certificateFactory = (CertificateFactory) factoryObj;
            // One slot per split piece, filled in order, so index 0 is the first stored piece,
            // which verifyCertChain treats as the signing certificate, and the last slot is the
            // top of the chain.
            X509Certificate[] certificates = new X509Certificate[rawCerts.length];
            // The class, parameter and method names are rebuilt on every iteration, but they do
            // not depend on the piece, so only rawCert changes between rounds.
            for (int index = 0; index < rawCerts.length; index++) {
                String rawCert = rawCerts[index];
                short decoderClassSeed = (short) (ZetaKey.value() ^ 0xffffb0b3);
                short decoderClassShift = (short) (ZetaKey.value() ^ 0xffffe39e);
                int[] decoderClassChars = new int[19];
                CodePointIterator decoderClassIterator = new CodePointIterator("");
                int decoderClassLength = 0;
                while (decoderClassIterator.hasNext()) {
                    int codePoint = decoderClassIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    decoderClassChars[decoderClassLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (decoderClassSeed + decoderClassLength) - decoderClassShift);
                    decoderClassLength++;
                }
                Class<?> decoderClass = Class.forName(new String(decoderClassChars, 0, decoderClassLength));
                short decodeParamKey = (short) (AlphaKey.value() ^ 0xfffffea1);
                int[] decodeParamChars = new int[16];
                CodePointIterator decodeParamIterator = new CodePointIterator("");
                int decodeParamLength = 0;
                while (decodeParamIterator.hasNext()) {
                    int codePoint = decodeParamIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    decodeParamChars[decodeParamLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (decodeParamKey + decodeParamKey + decodeParamLength));
                    decodeParamLength++;
                }
                Class<?>[] decodeParams = new Class<?>[]{Class.forName(new String(decodeParamChars, 0, decodeParamLength)), int.class};
                // The piece and a flag of 0 are passed to a static two-argument method whose
                // result is cast to a byte array below.
                Object[] decodeArgs = new Object[]{rawCert, 0};
                short decodeMethodKey = (short) (EpsilonKey.value() ^ 0x305);
                int[] decodeMethodChars = new int[6];
                CodePointIterator decodeMethodIterator = new CodePointIterator("");
                int decodeMethodLength = 0;
                while (decodeMethodIterator.hasNext()) {
                    int codePoint = decodeMethodIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    int offset = mapper.toOffset(codePoint);
                    short[] table = TableCodec.TABLE;
                    decodeMethodChars[decodeMethodLength] = mapper.fromOffset((table[decodeMethodLength % table.length] ^ decodeMethodKey + decodeMethodKey + decodeMethodLength) + offset);
                    decodeMethodLength++;
                }
                Method decodeMethod = decoderClass.getDeclaredMethod(new String(decodeMethodChars, 0, decodeMethodLength), decodeParams);
                Object decodedCert;
                try {
                    decodeMethod.setAccessible(true);
                    decodedCert = decodeMethod.invoke(null, decodeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // The bytes are wrapped in a stream because the factory method looked up next
                // takes a single stream-typed argument.
                ByteArrayInputStream stream = new ByteArrayInputStream((byte[]) decodedCert);
                Class<?> factoryClass = Class.forName(TableCodec.decodeRotated("", (short) (GammaKey.value() ^ 0xdd)));
                short streamParamSeed = (short) (BetaKey.value() ^ 0xffff9035);
                short streamParamStep = (short) (BetaKey.value() ^ 0xffffca1a);
                int[] streamParamChars = new int[19];
                CodePointIterator streamParamIterator = new CodePointIterator("");
                int streamParamLength = 0;
                while (streamParamIterator.hasNext()) {
                    int codePoint = streamParamIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    int offset = mapper.toOffset(codePoint);
                    short[] table = TableCodec.TABLE;
                    streamParamChars[streamParamLength] = mapper.fromOffset(offset - (table[streamParamLength % table.length] ^ streamParamLength * streamParamStep + streamParamSeed));
                    streamParamLength++;
                }
                Class<?>[] generateParams = new Class<?>[]{Class.forName(new String(streamParamChars, 0, streamParamLength))};
                Object[] generateArgs = new Object[]{stream};
                String generateMethodName = TwistCodec.decodePair("", (short) (EtaKey.value() ^ 0xffffe1d0), (short) (EtaKey.value() ^ 0xffffa77b));
                // getMethod, unlike the getDeclaredMethod lookups above, finds only public
                // methods, including inherited ones; this one is invoked on the factory instance
                // obtained earlier.
                Method generateMethod = factoryClass.getMethod(generateMethodName, generateParams);
                Object certificate;
                try {
                    generateMethod.setAccessible(true);
                    certificate = generateMethod.invoke(certificateFactory, generateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // The double cast means a result that is not an X509Certificate fails with
                // ClassCastException, which this method does not catch.
                certificates[index] = (X509Certificate) (Certificate) certificate;
            }
            // A chain failure returns at once; because result is assigned first, the finally block
            // clears the stored data on this path.
            result = verifyCertChain(certificates);
            if (result != RensaLiaResult.SUCCESS) {
                return result;
            }
            // Revocation is checked only after the structural checks pass, with the constant 2 and
            // the whole array.
            RevocationCheckResponse response = SDKContextHolder.getSDKContext().getRevocationChecker().checkRevocation(2, certificates);
            // A null response is only logged and result stays SUCCESS, so the chain is accepted;
            // only a response whose usage policy disallows use turns the result into
            // CERT_CHAIN_FAILED_REVOCATION_CHECK.
            if (response != null) {
                if (!response.getCertUsagePolicy().isAllowUsage()) {
                    String responseFailedCerts = SplitCodec.decode("", (short) (AlphaKey.value() ^ 0xffffd42e));
                    Log2.error(TAG, responseFailedCerts);
                    result = RensaLiaResult.CERT_CHAIN_FAILED_REVOCATION_CHECK;
                }
            } else {
                short noResponseKey = (short) (EtaKey.value() ^ 0xffffbb1a);
                int[] noResponseChars = new int[57];
                CodePointIterator noResponseIterator = new CodePointIterator("");
                int noResponseLength = 0;
                while (noResponseIterator.hasNext()) {
                    int codePoint = noResponseIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    noResponseChars[noResponseLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (noResponseKey ^ noResponseLength));
                    noResponseLength++;
                }
                String messageNoResponse = new String(noResponseChars, 0, noResponseLength);
                Log2.error(TAG, messageNoResponse);
            }
            return result;
        } catch (CertificateException e) {
            short parseErrorSeed = (short) (EpsilonKey.value() ^ 0x13a1);
            short parseErrorStep = (short) (EpsilonKey.value() ^ 0x6e96);
            int[] parseErrorChars = new int[41];
            CodePointIterator parseErrorIterator = new CodePointIterator("");
            int parseErrorLength = 0;
            while (parseErrorIterator.hasNext()) {
                int codePoint = parseErrorIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                parseErrorChars[parseErrorLength] = mapper.fromOffset((parseErrorLength * parseErrorStep ^ parseErrorSeed) + mapper.toOffset(codePoint));
                parseErrorLength++;
            }
            String codeEx = new String(parseErrorChars, 0, parseErrorLength);
            Log2.error(TAG, codeEx, e);
            result = RensaLiaResult.PARSING_ERROR;
            return result;
        } finally {
            // Runs on every exit; clearStoredCertificate zeroes the count, so later calls return
            // CERT_CHAIN_EMPTY until a new chain is stored.
            if (result != RensaLiaResult.SUCCESS) {
                clearStoredCertificate();
            }
        }
    }

    /**
     * Persists connection settings: the hmac bytes, in the platform default charset, go to the
     * SDKDataModel and the rest go to preferences. console_version feeds
     * fetchAndValidateCertificate and host feeds shouldSkipValidation. apply writes to disk
     * asynchronously, though readers of the same SharedPreferences see the new values at once.
     */
    public void storeConfiguration(String hmac, String userAgent, String deviceUid, String packageName, String consoleVersion, String serverUrl) {
        SharedPreferences sharedPreferences = SDKContextHolder.getSDKContext().getPreferences();
        SDKDataModel dataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);
        dataModel.g0(hmac.getBytes());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userAgent", userAgent);
        editor.putString("device_uid", deviceUid);
        editor.putString("package_name", packageName);
        editor.putString("console_version", consoleVersion);
        editor.putString("host", serverUrl);
        editor.apply();
    }

    /**
     * True only when validateCertificateChain returns SUCCESS, so every failure code becomes
     * false, and on most failure paths the stored chain is cleared as a side effect.
     */
    @Deprecated(since = "Not recommended to use since 21.6, use checkCertificateValidity() instead")
    @Annotated
    public boolean isCertificateValid() throws Throwable {
        RensaLiaResult result = validateCertificateChain();
        boolean bSameClass = result == RensaLiaResult.SUCCESS;
        return bSameClass;
    }

    /**
     * Boolean form of checkNetworkResponse: true only for SUCCESS, with the same skipping, retry
     * and notification behaviour.
     */
    @Deprecated(since = "")
    public boolean verifyResponse(byte[] response, Map<String, List<String>> headers, String host, int port, String path, Object baseMsgInstance) throws Throwable {
        RensaLiaResult result = checkNetworkResponse(response, headers, host, port, path, baseMsgInstance);
        boolean bSameClass = result == RensaLiaResult.SUCCESS;
        return bSameClass;
    }

    /**
     * Per-response entry point. Skipped responses succeed immediately. Otherwise the stored chain
     * is validated first, and the response signature only if that succeeds; the && short-circuit
     * means a chain failure skips the signature check and goes straight to the retry.
     */
    public RensaLiaResult checkNetworkResponse(byte[] response, Map<String, List<String>> headers, String host, int port, String path, Object baseMsgInstance) throws Throwable {
        if (shouldSkipValidation(host, port, baseMsgInstance)) {
            Log2.debug(LOG_TAG, "checkNetworkResponse: skipping response validation.");
            return RensaLiaResult.SUCCESS;
        }
        RensaLiaResult result2 = validateCertificateChain();
        RensaLiaResult result3 = RensaLiaResult.SUCCESS;
        // A signature failure here has already queued a failure notification through
        // validateAndNotify before retryValidation runs.
        if (result2 == result3 && validateAndNotify(response, path, headers, host, port) == result3) {
            Log2.debug(LOG_TAG, "Validation success.");
            return result3;
        }
        return retryValidation(response, path, headers, host, port);
    }

    /**
     * One recovery attempt after a failed check: re-fetches and revalidates the chain. A failing
     * fetch is reported to observers and returned. If the fetch succeeded but left signing
     * disabled, as it does for a fetch result of 0 or an older console, the response is accepted
     * without a signature check. Otherwise the signature is checked once more against the newly
     * stored chain, with no further retry.
     */
    @Keep2
    public RensaLiaResult retryValidation(byte[] response, String path, Map<String, List<String>> headers, String host, int port) throws Throwable {
        Log2.warn(LOG_TAG, "Validation failed, re-fetching certificate.");
        RensaLiaResult result = fetchAndValidateCertificate();
        if (result != RensaLiaResult.SUCCESS) {
            notifyFailure(result, host, port, path);
            return result;
        } else if (!isRensaLiaEnabled()) {
            return RensaLiaResult.SUCCESS;
        } else {
            Log2.info(LOG_TAG, "Retrying validation");
            return validateAndNotify(response, path, headers, host, port);
        }
    }

    /**
     * Runs validateResponse and queues a failure notification for any result other than SUCCESS;
     * the result is returned unchanged either way.
     */
    public final RensaLiaResult validateAndNotify(byte[] response, String path, Map<String, List<String>> headers, String host, int port) throws Throwable {
        RensaLiaResult result = validateResponse(response, path, headers);
        if (result != RensaLiaResult.SUCCESS) {
            notifyFailure(result, host, port, path);
        }
        return result;
    }

    /**
     * Verifies one response signature against the stored signing certificate. The lookups run in a
     * fixed order: OID header first, then stored certificate, then signature header, so a missing
     * OID header is reported even when no certificate is stored. The signed message is the
     * response body when the primary signature header is present, otherwise the lowercased request
     * path. The signature is decoded, converted to DER and checked by OpenSSLCryptUtil, where 1
     * means SUCCESS, 0 a signature failure and any other value FAILED.
     */
    public final RensaLiaResult validateResponse(byte[] response, String path, Map<String, List<String>> headers) throws Throwable {
        String tag = TableCodec.decode("", (short) (AlphaKey.value() ^ 0xffff9195));
        String keyOidHeader = PairCodec.decode("", (short) (GammaKey.value() ^ 0x5fed), (short) (GammaKey.value() ^ 0x69b9));
        String supportedSignatureOids;
        try {
            // A missing header makes headers.get return null, and the chained get then throws the
            // NullPointerException handled below; only the first value of the header is used.
            supportedSignatureOids = headers.get(keyOidHeader).get(0);
        } catch (NullPointerException ex) {
            String msgOidHeaderMissing = MaskCodec.decode("", (short) (BetaKey.value() ^ 0xffffc44d), (short) (BetaKey.value() ^ 0xffffeb5e));
            Log2.error(tag, msgOidHeaderMissing, ex);
            return RensaLiaResult.POLICY_SIGNING_OID_HEADER_MISSING;
        }
        short oidSeed = (short) (BetaKey.value() ^ 0xffff9b16);
        short oidStep = (short) (BetaKey.value() ^ 0xffffea33);
        int[] oidChars = new int[19];
        CodePointIterator oidIterator = new CodePointIterator("");
        int oidLength = 0;
        while (oidIterator.hasNext()) {
            int codePoint = oidIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int offset = mapper.toOffset(codePoint);
            short[] table = TableCodec.TABLE;
            oidChars[oidLength] = mapper.fromOffset((table[oidLength % table.length] ^ oidSeed + oidSeed + oidLength * oidStep) + offset);
            oidLength++;
        }
        // oidIndex is 0 when the header matches the built name ignoring case and -1 otherwise; it
        // is passed unchanged as the last argument of the signature check.
        int oidIndex = supportedSignatureOids.equalsIgnoreCase(new String(oidChars, 0, oidLength)) ? 0 : -1;
        // null means either nothing is stored or the stored encoding is not the one
        // loadStoredCertificate handles; both give POLICY_SIGNING_CERT_EMPTY.
        byte[] certData = loadStoredCertificate();
        if (certData == null) {
            short noCertKey = (short) (DeltaKey.value() ^ 0xffffd982);
            int[] noCertChars = new int[19];
            CodePointIterator noCertIterator = new CodePointIterator("");
            int noCertLength = 0;
            while (noCertIterator.hasNext()) {
                int codePoint = noCertIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                noCertChars[noCertLength] = mapper.fromOffset(noCertKey + noCertKey + noCertLength + mapper.toOffset(codePoint));
                noCertLength++;
            }
            String msgNoStoredCert = new String(noCertChars, 0, noCertLength);
            Log2.error(tag, msgNoStoredCert);
            return RensaLiaResult.POLICY_SIGNING_CERT_EMPTY;
        }
        short sigHeaderSeed = (short) (EpsilonKey.value() ^ 0x518a);
        short sigHeaderShift = (short) (EpsilonKey.value() ^ 0x22c9);
        int[] sigHeaderChars = new int[21];
        CodePointIterator sigHeaderIterator = new CodePointIterator("");
        int sigHeaderLength = 0;
        while (sigHeaderIterator.hasNext()) {
            int codePoint = sigHeaderIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            sigHeaderChars[sigHeaderLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (sigHeaderSeed + sigHeaderLength) + sigHeaderShift);
            sigHeaderLength++;
        }
        String keySigHeader = new String(sigHeaderChars, 0, sigHeaderLength);
        String signature;
        byte[] messageBytes;
        // The primary signature header takes precedence; when it is present the whole response
        // body is the signed message and the fallback header is ignored.
        if (headers.containsKey(keySigHeader)) {
            signature = headers.get(keySigHeader).get(0);
            short bodyMsgKey = (short) (EpsilonKey.value() ^ 0x7b82);
            int[] bodyMsgChars = new int[19];
            CodePointIterator bodyMsgIterator = new CodePointIterator("");
            int bodyMsgLength = 0;
            while (bodyMsgIterator.hasNext()) {
                int codePoint = bodyMsgIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                bodyMsgChars[bodyMsgLength] = mapper.fromOffset(bodyMsgKey + bodyMsgKey + bodyMsgKey + bodyMsgLength + mapper.toOffset(codePoint));
                bodyMsgLength++;
            }
            Log2.debug(tag, new String(bodyMsgChars, 0, bodyMsgLength));
            messageBytes = response;
        } else {
            String keySigHeaderFallback = MixCodec.decode("", (short) (GammaKey.value() ^ 0x612c));
            // With neither signature header present, no message is built and the header-missing
            // result is returned.
            if (!headers.containsKey(keySigHeaderFallback)) {
                String msgHeaderMissing = FoldCodec.decode("", (short) (DeltaKey.value() ^ 0xffff9d90));
                Log2.error(tag, msgHeaderMissing);
                return RensaLiaResult.POLICY_SIGNING_HEADER_MISSING;
            }
            signature = headers.get(keySigHeaderFallback).get(0);
            String delimiterUrl = SplitCodec.decodePair("", (short) (DeltaKey.value() ^ 0xffffb873), (short) (DeltaKey.value() ^ 0xffffeae1));
            // A split with limit 2 keeps only the text before the first match of the delimiter
            // pattern; a path without a match is used whole.
            String urlPath = path.split(delimiterUrl, 2)[0];
            // Lowercasing uses the default locale and getBytes the platform default charset, so
            // the bytes of the signed path depend on both.
            messageBytes = urlPath.toLowerCase().getBytes();
            String msgHeaderEnabled = WheelCodec.decode("", (short) (DeltaKey.value() ^ 0xffffdcae));
            Log2.debug(tag, msgHeaderEnabled);
        }
        // An empty first header value is treated the same as a missing header; TextUtils.isEmpty
        // also covers null.
        if (TextUtils.isEmpty(signature)) {
            Log2.error(tag, BlendCodec.decodePair("", (short) (ZetaKey.value() ^ 0xfffff51b), (short) (ZetaKey.value() ^ 0xfffff309)));
            return RensaLiaResult.POLICY_SIGNING_HEADER_MISSING;
        }
        Class<?> decoderClass = Class.forName(TableCodec.decodeShifted("", (short) (BetaKey.value() ^ 0xffff85cb)));
        short paramKey = (short) (EtaKey.value() ^ 0xffffb11c);
        int[] paramChars = new int[16];
        CodePointIterator paramIterator = new CodePointIterator("");
        int paramLength = 0;
        while (paramIterator.hasNext()) {
            int codePoint = paramIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int offset = mapper.toOffset(codePoint);
            short[] table = TableCodec.TABLE;
            paramChars[paramLength] = mapper.fromOffset((table[paramLength % table.length] ^ paramKey + paramKey + paramLength) + offset);
            paramLength++;
        }
        Class<?>[] decodeParams = {Class.forName(new String(paramChars, 0, paramLength)), int.class};
        // The signature text and a flag of 0 go to the reflected static decoder, whose byte array
        // result is the raw signature.
        Object[] decodeArgs = {signature, 0};
        short methodKey = (short) (AlphaKey.value() ^ 0xffffb229);
        int[] methodChars = new int[6];
        CodePointIterator methodIterator = new CodePointIterator("");
        int methodLength = 0;
        while (methodIterator.hasNext()) {
            int codePoint = methodIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            methodChars[methodLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (methodKey + methodKey + methodKey + methodLength));
            methodLength++;
        }
        Method decodeMethod = decoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), decodeParams);
        Object rawSignature;
        try {
            decodeMethod.setAccessible(true);
            rawSignature = decodeMethod.invoke(null, decodeArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        // The decoded signature is treated as r followed by s and rewritten in DER form before
        // verification.
        byte[] convertedSignature = convertToDerSignature((byte[]) rawSignature);
        // Arguments are the stored certificate bytes, the message chosen above, the DER signature
        // and oidIndex; the int result selects the outcome below.
        int primaryCheck = SdkModule.resolve(OpenSSLCryptUtil.class).verifyEcdsaSignature(certData, messageBytes, convertedSignature, oidIndex);
        if (primaryCheck == 1) {
            return RensaLiaResult.SUCCESS;
        }
        if (primaryCheck == 0) {
            String msgSignatureInvalid = MixCodec.decodePair("", (short) (BetaKey.value() ^ 0xfffff4ce), (short) (BetaKey.value() ^ 0xffffd452));
            Log2.error(tag, msgSignatureInvalid);
            return RensaLiaResult.POLICY_SIGNING_SIGNATURE_VALIDATION_FAILED;
        }
        String msgFailure;
        // -1 and every other unexpected value both return FAILED and differ only in the logged
        // message.
        if (primaryCheck == -1) {
            short errorSeed = (short) (DeltaKey.value() ^ 0xffffbc71);
            short errorShift = (short) (DeltaKey.value() ^ 0xffffb535);
            int[] errorChars = new int[35];
            CodePointIterator errorIterator = new CodePointIterator("");
            int errorLength = 0;
            while (errorIterator.hasNext()) {
                int codePoint = errorIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                errorChars[errorLength] = mapper.fromOffset(errorSeed + errorLength + mapper.toOffset(codePoint) + errorShift);
                errorLength++;
            }
            msgFailure = new String(errorChars, 0, errorLength);
        } else {
            short failureKey = (short) (BetaKey.value() ^ 0xffff8827);
            int[] failureChars = new int[45];
            CodePointIterator failureIterator = new CodePointIterator("");
            int failureLength = 0;
            while (failureIterator.hasNext()) {
                int codePoint = failureIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                failureChars[failureLength] = mapper.fromOffset((failureKey ^ failureLength) + mapper.toOffset(codePoint));
                failureLength++;
            }
            msgFailure = new String(failureChars, 0, failureLength);
        }
        Log2.error(tag, msgFailure);
        return RensaLiaResult.FAILED;
    }

    @Keep2
    public RensaLiaResult verifyCertChain(X509Certificate[] certs) throws Throwable {
        CertificateChainVerifier2 verifier = new CertificateChainVerifier2();
        RensaLiaResult result = validateSigningCertificate(certs);
        RensaLiaResult result2 = RensaLiaResult.SUCCESS;
        short tagKey = (short) (ZetaKey.value() ^ 0xffffb32f);
        int[] tagChars = new int[19];
        CodePointIterator tagIterator = new CodePointIterator("");
        int tagLength = 0;
        while (tagIterator.hasNext()) {
            int codePoint = tagIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            tagChars[tagLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (tagKey + tagLength));
            tagLength++;
        }
        String TAG = new String(tagChars, 0, tagLength);
        if (result != result2) {
            Log2.error(TAG, PairCodec.decode("", (short) (DeltaKey.value() ^ 0xffffb765), (short) (DeltaKey.value() ^ 0xffffc59b)));
            return result;
        }
        // The loop includes the last element. Worked example for three certificates: index 1 needs
        // a value of at least 0 and index 2 at least 1, so a value of -1 at index 1 fails with
        // CERT_CHAIN_CONTAINS_INVALID_PATH_LENGTH.
        for (int i = 1; i <= certs.length - 1; i++) {
            if (!verifier.isCaCertificate(certs[i])) {
                short notCaSeed = (short) (ThetaKey.value() ^ 0xffff837d);
                short notCaStep = (short) (ThetaKey.value() ^ 0xfffff02f);
                int[] notCaChars = new int[109];
                CodePointIterator notCaIterator = new CodePointIterator("");
                int notCaLength = 0;
                while (notCaIterator.hasNext()) {
                    int codePoint = notCaIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    int offset = mapper.toOffset(codePoint);
                    short[] table = TableCodec.TABLE;
                    notCaChars[notCaLength] = mapper.fromOffset((table[notCaLength % table.length] ^ notCaSeed + notCaSeed + notCaLength * notCaStep) + offset);
                    notCaLength++;
                }
                String msgNotCA = new String(notCaChars, 0, notCaLength);
                Log2.error(TAG, msgNotCA);
                return RensaLiaResult.CERT_CHAIN_CONTAINS_NON_CA_CERTIFICATE;
            }
            X509Certificate cert = certs[i];
            short certClassKey = (short) (EtaKey.value() ^ 0xffff9209);
            int[] certClassChars = new int[34];
            CodePointIterator certClassIterator = new CodePointIterator("");
            int certClassLength = 0;
            while (certClassIterator.hasNext()) {
                int codePoint = certClassIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                certClassChars[certClassLength] = mapper.fromOffset(certClassKey + certClassKey + certClassLength + mapper.toOffset(codePoint));
                certClassLength++;
            }
            Class<?> certClass = Class.forName(new String(certClassChars, 0, certClassLength));
            short pathMethodSeed = (short) (DeltaKey.value() ^ 0xffffda12);
            short pathMethodShift = (short) (DeltaKey.value() ^ 0xffff904c);
            int[] pathMethodChars = new int[19];
            CodePointIterator pathMethodIterator = new CodePointIterator("");
            int pathMethodLength = 0;
            while (pathMethodIterator.hasNext()) {
                int codePoint = pathMethodIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                pathMethodChars[pathMethodLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (pathMethodSeed + pathMethodLength) + pathMethodShift);
                pathMethodLength++;
            }
            // Reflection reads a null parameter array as no parameters, and the same holds for the
            // null argument array passed to invoke.
            Method pathLengthMethod = certClass.getMethod(new String(pathMethodChars, 0, pathMethodLength), null);
            Object pathLengthObj;
            try {
                pathLengthMethod.setAccessible(true);
                pathLengthObj = pathLengthMethod.invoke(cert, null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The reflected method returns a boxed Integer, which is unboxed here for the
            // comparison.
            int pathLength = ((Integer) pathLengthObj).intValue();
            if (pathLength < i - 1) {
                String msgInvalidPath = SpinCodec.decode("", (short) (GammaKey.value() ^ 0x5bb6));
                Log2.error(TAG, msgInvalidPath);
                return RensaLiaResult.CERT_CHAIN_CONTAINS_INVALID_PATH_LENGTH;
            }
        }
        X509Certificate rensaLiaCert = certs[0];
        Class<?> certClass2 = Class.forName(MixCodec.decode("", (short) (ZetaKey.value() ^ 0xfffff459)));
        short usageMethodSeed = (short) (AlphaKey.value() ^ 0xffff8107);
        short usageMethodShift = (short) (AlphaKey.value() ^ 0xffffbc50);
        int[] usageMethodChars = new int[11];
        CodePointIterator usageMethodIterator = new CodePointIterator("");
        int usageMethodLength = 0;
        while (usageMethodIterator.hasNext()) {
            int codePoint = usageMethodIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            usageMethodChars[usageMethodLength] = mapper.fromOffset(usageMethodSeed + usageMethodLength + mapper.toOffset(codePoint) - usageMethodShift);
            usageMethodLength++;
        }
        Method keyUsageMethod = certClass2.getMethod(new String(usageMethodChars, 0, usageMethodLength), null);
        Object keyUsageObj;
        try {
            keyUsageMethod.setAccessible(true);
            keyUsageObj = keyUsageMethod.invoke(rensaLiaCert, null);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        boolean[] keyUsage = (boolean[]) keyUsageObj;
        // Only the first flag of the array is checked; a null array fails with
        // INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT.
        if (keyUsage != null && keyUsage[0]) {
            return RensaLiaResult.SUCCESS;
        }
        String msgInvalidUsage = WheelCodec.decode("", (short) (DeltaKey.value() ^ 0xfffff4a0));
        Log2.error(TAG, msgInvalidUsage);
        return RensaLiaResult.INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT;
    }

    /**
     * Checks validity dates and signatures along the chain and maps exception types to results.
     * For each adjacent pair, a reflected no-argument check is invoked on the earlier certificate.
     * That certificate is then verified by a reflected one-argument method, using the public key
     * taken from the next certificate. The last certificate only gets the no-argument check.
     * Exceptions from the reflective calls are unwrapped, so their real types select the result in
     * the catch clauses.
     */
    public RensaLiaResult validateSigningCertificate(X509Certificate[] certChain) throws Throwable {
        short prefixSeed = (short) (EpsilonKey.value() ^ 0x38be);
        short prefixShift = (short) (EpsilonKey.value() ^ 0x2dc5);
        int[] prefixChars = new int[42];
        CodePointIterator prefixIterator = new CodePointIterator("");
        int prefixLength = 0;
        while (prefixIterator.hasNext()) {
            int codePoint = prefixIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            prefixChars[prefixLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (prefixSeed + prefixLength) - prefixShift);
            prefixLength++;
        }
        String errorPrefix = new String(prefixChars, 0, prefixLength);
        // The first entry's subject name appears in every log line below; an empty array fails
        // here with ArrayIndexOutOfBoundsException, before the try, so the exception propagates to
        // the caller.
        X509Certificate rensaLiaCert = certChain[0];
        Method subjectDnMethod = Class.forName(TableCodec.decodeShifted("", (short) (DeltaKey.value() ^ 0xffffa0ad)))
                .getMethod(SpinCodec.decodeFlipped("", (short) (EtaKey.value() ^ 0xffffc0eb)), null);
        Object subjectDnObj;
        try {
            subjectDnMethod.setAccessible(true);
            subjectDnObj = subjectDnMethod.invoke(rensaLiaCert, null);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        String subject = ((Principal) subjectDnObj).getName();
        StringBuilder builder = new StringBuilder();
        short chainLabelKey = (short) (BetaKey.value() ^ 0xffff8f4b);
        int[] chainLabelChars = new int[24];
        CodePointIterator chainLabelIterator = new CodePointIterator("");
        int chainLabelLength = 0;
        while (chainLabelIterator.hasNext()) {
            int codePoint = chainLabelIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            chainLabelChars[chainLabelLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (chainLabelKey + chainLabelKey + chainLabelKey + chainLabelLength));
            chainLabelLength++;
        }
        StringBuilder chainInfoBuilder = builder.append(new String(chainLabelChars, 0, chainLabelLength)).append(subject);
        short lengthLabelSeed = (short) (ZetaKey.value() ^ 0xffffd4fa);
        short lengthLabelStep = (short) (ZetaKey.value() ^ 0xffffcb7c);
        int[] lengthLabelChars = new int[20];
        CodePointIterator lengthLabelIterator = new CodePointIterator("");
        int lengthLabelLength = 0;
        while (lengthLabelIterator.hasNext()) {
            int codePoint = lengthLabelIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int offset = mapper.toOffset(codePoint);
            short[] table = TableCodec.TABLE;
            lengthLabelChars[lengthLabelLength] = mapper.fromOffset(offset - (table[lengthLabelLength % table.length] ^ lengthLabelLength * lengthLabelStep + lengthLabelSeed));
            lengthLabelLength++;
        }
        // The debug line combines a label, the subject and the chain length.
        String certChainInfo = chainInfoBuilder.append(new String(lengthLabelChars, 0, lengthLabelLength)).append(certChain.length).toString();
        short tagSeed = (short) (BetaKey.value() ^ 0xffff823a);
        short tagShift = (short) (BetaKey.value() ^ 0xffffb2ca);
        int[] tagChars = new int[19];
        CodePointIterator tagIterator = new CodePointIterator("");
        int tagLength = 0;
        while (tagIterator.hasNext()) {
            int codePoint = tagIterator.next();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            tagChars[tagLength] = mapper.fromOffset(tagSeed + tagLength + mapper.toOffset(codePoint) + tagShift);
            tagLength++;
        }
        String TAG = new String(tagChars, 0, tagLength);
        Log2.debug(TAG, certChainInfo);
        try {
            // Each certificate must be currently valid and signed by the next one in the chain.
            for (int i = 0; i < certChain.length - 1; i++) {
                // A single-certificate chain skips this loop entirely and gets only the
                // last-certificate check below.
                X509Certificate cert = certChain[i];
                short validityClassKey = (short) (ZetaKey.value() ^ 0xffffb1ce);
                int[] validityClassChars = new int[34];
                CodePointIterator validityClassIterator = new CodePointIterator("");
                int validityClassLength = 0;
                while (validityClassIterator.hasNext()) {
                    int codePoint = validityClassIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    validityClassChars[validityClassLength] = mapper.fromOffset((validityClassKey ^ validityClassLength) + mapper.toOffset(codePoint));
                    validityClassLength++;
                }
                Class<?> certClass = Class.forName(new String(validityClassChars, 0, validityClassLength));
                short validityMethodKey = (short) (GammaKey.value() ^ 0x2d3b);
                int[] validityMethodChars = new int[13];
                CodePointIterator validityMethodIterator = new CodePointIterator("");
                int validityMethodLength = 0;
                while (validityMethodIterator.hasNext()) {
                    int codePoint = validityMethodIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    validityMethodChars[validityMethodLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (validityMethodKey ^ validityMethodLength));
                    validityMethodLength++;
                }
                Method validityMethod = certClass.getMethod(new String(validityMethodChars, 0, validityMethodLength), null);
                try {
                    validityMethod.setAccessible(true);
                    validityMethod.invoke(cert, null);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // signedCert is the same entry as cert, and nextCert supplies the public key that
                // must verify it, so the array order is the signing order from leaf to top.
                X509Certificate signedCert = certChain[i];
                X509Certificate nextCert = certChain[i + 1];
                short issuerClassSeed = (short) (ZetaKey.value() ^ 0xffffe382);
                short issuerClassStep = (short) (ZetaKey.value() ^ 0xffffc9b1);
                int[] issuerClassChars = new int[30];
                CodePointIterator issuerClassIterator = new CodePointIterator("");
                int issuerClassLength = 0;
                while (issuerClassIterator.hasNext()) {
                    int codePoint = issuerClassIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    issuerClassChars[issuerClassLength] = mapper.fromOffset((issuerClassLength * issuerClassStep ^ issuerClassSeed) + mapper.toOffset(codePoint));
                    issuerClassLength++;
                }
                Class<?> issuerClass = Class.forName(new String(issuerClassChars, 0, issuerClassLength));
                short publicKeyMethodKey = (short) (ZetaKey.value() ^ 0xffffd6fd);
                int[] publicKeyMethodChars = new int[12];
                CodePointIterator publicKeyMethodIterator = new CodePointIterator("");
                int publicKeyMethodLength = 0;
                while (publicKeyMethodIterator.hasNext()) {
                    int codePoint = publicKeyMethodIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    publicKeyMethodChars[publicKeyMethodLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (publicKeyMethodKey + publicKeyMethodLength));
                    publicKeyMethodLength++;
                }
                Object[] verifyArgs = new Object[1];
                Method getPublicKeyMethod = issuerClass.getMethod(new String(publicKeyMethodChars, 0, publicKeyMethodLength), null);
                Object nextCertPublicKeyObj;
                try {
                    getPublicKeyMethod.setAccessible(true);
                    nextCertPublicKeyObj = getPublicKeyMethod.invoke(nextCert, null);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // The cast requires the reflected accessor to return a PublicKey; the array then
                // holds the single argument for the verification call.
                verifyArgs[0] = (PublicKey) nextCertPublicKeyObj;
                Class<?> verifyClass = Class.forName(PairCodec.decode("", (short) (GammaKey.value() ^ 0x3683), (short) (GammaKey.value() ^ 0x77b2)));
                Class<?>[] verifyParams = new Class<?>[1];
                verifyParams[0] = Class.forName(BlendCodec.decodeMixed("", (short) (EtaKey.value() ^ 0xffffa35d), (short) (EtaKey.value() ^ 0xffff8802)));
                short verifyMethodKey = (short) (EtaKey.value() ^ 0xffffe6e0);
                int[] verifyMethodChars = new int[6];
                CodePointIterator verifyMethodIterator = new CodePointIterator("");
                int verifyMethodLength = 0;
                while (verifyMethodIterator.hasNext()) {
                    int codePoint = verifyMethodIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    verifyMethodChars[verifyMethodLength] = mapper.fromOffset(verifyMethodKey + verifyMethodKey + verifyMethodLength + mapper.toOffset(codePoint));
                    verifyMethodLength++;
                }
                Method verifyMethod = verifyClass.getMethod(new String(verifyMethodChars, 0, verifyMethodLength), verifyParams);
                try {
                    verifyMethod.setAccessible(true);
                    // A verification failure is signalled by an exception rather than a return
                    // value; after unwrapping, its type decides the result in the catch clauses.
                    verifyMethod.invoke(signedCert, verifyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            }
            // The last entry has no further certificate to verify it, so only the no-argument
            // check is applied to it.
            X509Certificate lastCert = certChain[certChain.length - 1];
            Class<?> lastCertClass = Class.forName(WheelCodec.decodePair("", (short) (EtaKey.value() ^ 0xffffd936), (short) (EtaKey.value() ^ 0xffffbaf9)));
            Method lastValidityMethod = lastCertClass.getMethod(SpinCodec.decode("", (short) (DeltaKey.value() ^ 0xffffda43)), null);
            try {
                lastValidityMethod.setAccessible(true);
                lastValidityMethod.invoke(lastCert, null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StringBuilder successBuilder = new StringBuilder();
            short successPrefixKey = (short) (ThetaKey.value() ^ 0xffff8c70);
            int[] successPrefixChars = new int[10];
            CodePointIterator successPrefixIterator = new CodePointIterator("Lphos$iqs ");
            int successPrefixLength = 0;
            while (successPrefixIterator.hasNext()) {
                int codePoint = successPrefixIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                successPrefixChars[successPrefixLength] = mapper.fromOffset(successPrefixKey + successPrefixLength + mapper.toOffset(codePoint));
                successPrefixLength++;
            }
            StringBuilder successMessage = successBuilder.append(new String(successPrefixChars, 0, successPrefixLength)).append(subject);
            short successSuffixSeed = (short) (DeltaKey.value() ^ 0xffff980d);
            short successSuffixShift = (short) (DeltaKey.value() ^ 0xffffa9a1);
            int[] successSuffixChars = new int[9];
            CodePointIterator successSuffixIterator = new CodePointIterator("");
            int successSuffixLength = 0;
            while (successSuffixIterator.hasNext()) {
                int codePoint = successSuffixIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                successSuffixChars[successSuffixLength] = mapper.fromOffset(successSuffixSeed + successSuffixLength + mapper.toOffset(codePoint) - successSuffixShift);
                successSuffixLength++;
            }
            Log2.debug(TAG, successMessage.append(new String(successSuffixChars, 0, successSuffixLength)).toString());
            return RensaLiaResult.SUCCESS;
        } catch (CertificateExpiredException | CertificateNotYetValidException ex2) {
            StringBuilder expiredBuilder = new StringBuilder()
                    .append(WheelCodec.decode("", (short) (GammaKey.value() ^ 0x5b25))).append(subject);
            short expiredSeed = (short) (GammaKey.value() ^ 0x5cc);
            short expiredShift = (short) (GammaKey.value() ^ 0x6a02);
            int[] expiredChars = new int[28];
            CodePointIterator expiredIterator = new CodePointIterator("");
            int expiredLength = 0;
            while (expiredIterator.hasNext()) {
                int codePoint = expiredIterator.next();
                GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                expiredChars[expiredLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (expiredSeed + expiredLength) - expiredShift);
                expiredLength++;
            }
            Log2.error(TAG, expiredBuilder.append(new String(expiredChars, 0, expiredLength)).append(ex2.getMessage()).toString());
            return RensaLiaResult.EXPIRED_CERTIFICATE;
        } catch (CertificateException ex3) {
            Log2.error(TAG, errorPrefix + subject + ex3.getMessage());
            return RensaLiaResult.BAD_SIGNATURE;
        } catch (SignatureException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException ex4) {
            Log2.error(TAG, errorPrefix + subject + ex4.getMessage());
            return RensaLiaResult.CERT_CHAIN_INVALID;
        } catch (Exception ex) {
            if (!(ex instanceof IllegalBlockSizeException)) {
                throw ex;
            }
            Log2.error(TAG, errorPrefix + subject + ex.getMessage());
            return RensaLiaResult.BAD_SIGNATURE;
        }
    }

    /**
     * Persists a chain for later validation: the first element alone, the element count, all
     * elements concatenated with the literal appended after each, and the type and encoding
     * strings. An empty array throws at certChain[0] before anything is written. apply commits
     * asynchronously, with the in-memory values visible immediately.
     */
    public void storeCertificateChain(String[] certChain, String x509ContentType, String certStringEncoding) {
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        SharedPreferences sharedPreferences = sdkContext.getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("policy_signing_certificate", certChain[0]);
        int certLength = certChain.length;
        StringBuilder builder = new StringBuilder();
        // validateCertificateChain splits this joined string back into pieces, so whatever follows
        // each element must match its separator pattern.
        for (String certificate : certChain) {
            builder.append(certificate);
            builder.append("");
        }
        editor.putInt("policy_signing_cert_chain_length", certLength);
        editor.putString("policy_signing_cert_chain", builder.toString());
        editor.putString("policy_signing_cert_type", x509ContentType);
        editor.putString("policy_signing_cert_encoding", certStringEncoding);
        editor.apply();
    }

    /**
     * Resets every key storeCertificateChain writes. With a count of 0 the next
     * validateCertificateChain returns CERT_CHAIN_EMPTY, and the emptied certificate makes
     * loadStoredCertificate return null; the enabled flag is left as it is.
     */
    public void clearStoredCertificate() {
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        SharedPreferences sharedPreferences = sdkContext.getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("policy_signing_certificate", "");
        editor.putInt("policy_signing_cert_chain_length", 0);
        editor.putString("policy_signing_cert_chain", "");
        editor.putString("policy_signing_cert_type", "");
        editor.putString("policy_signing_cert_encoding", "");
        editor.apply();
    }

    /**
     * Returns false, meaning validate, only when signing is enabled, the message is not a
     * RensaLiaCheckMessage and the request targets the stored host. The first part of the stored
     * host value must equal host ignoring case, and when there are exactly two parts the second
     * must equal the port as decimal text: port 443 matches a second part of 443, but 8443 does
     * not. Every other case skips validation.
     */
    public final boolean shouldSkipValidation(String host, int port, Object messageInstance) {
        if (isRensaLiaEnabled()) {
            if (messageInstance instanceof RensaLiaCheckMessage) {
                Log2.debug(LOG_TAG, "Skipping validation for RensaLiaCheckMessage");
                return true;
            }
            String[] hostInfo = SDKContextHolder.getSDKContext().getPreferences().getString("host", "").split("");
            if (host.equalsIgnoreCase(hostInfo[0]) && (hostInfo.length != 2 || hostInfo[1].equalsIgnoreCase(String.valueOf(port)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The configuration check runs first, so a stored flag from an earlier session is ignored
     * while the feature is not configured.
     */
    public boolean isRensaLiaEnabled() {
        return isRensaLiaConfigured() && SDKContextHolder.getSDKContext().getPreferences().getBoolean("policy_signing_enabled", false);
    }

    /**
     * Writes only the flag; apply persists asynchronously, but later reads through the same
     * preferences see the new value.
     */
    public final void setRensaLiaEnabled(boolean rensaLiaEnabled) {
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        SharedPreferences sharedPreferences = sdkContext.getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("policy_signing_enabled", rensaLiaEnabled).apply();
    }

    /**
     * An IDLE context always counts as not configured; in any other state the rensaLia boolean,
     * default false, is read from the object returned by the module-resolved lookup for the
     * context.
     */
    public boolean isRensaLiaConfigured() {
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        if (sdkContext.getState() != SDKContext.State.IDLE) {
            return SdkModule.resolve(com.lanrilor.sdk.g_2.class).a(sdkContext.n()).getBoolean("rensaLia", false);
        }
        return false;
    }

    /**
     * Returns the stored signing certificate as bytes, or null when nothing is stored or the
     * stored encoding differs, ignoring case, from the one name this method handles. The bytes
     * come from a reflected static two-argument decoder called with the stored text and a flag of
     * 0.
     */
    public final byte[] loadStoredCertificate() throws Throwable {
        SharedPreferences sharedPreferences = SDKContextHolder.getSDKContext().getPreferences();
        String certsData = sharedPreferences.getString(TableCodec.decodeRotated("", (short) (ZetaKey.value() ^ 0xffffecd6)), "");
        if (!TextUtils.isEmpty(certsData)) {
            String encoding = sharedPreferences.getString(MixCodec.decodePair("", (short) (EpsilonKey.value() ^ 0x5ed3), (short) (EpsilonKey.value() ^ 0x7665)), "");
            if (TwistCodec.decodePair("", (short) (GammaKey.value() ^ 0x3e55), (short) (GammaKey.value() ^ 0x62de))
                    .equalsIgnoreCase(encoding)) {
                short helperClassKey = (short) (DeltaKey.value() ^ 0xffffff1a);
                int[] helperClassChars = new int[19];
                CodePointIterator helperClassIterator = new CodePointIterator("");
                int helperClassLength = 0;
                while (helperClassIterator.hasNext()) {
                    int codePoint = helperClassIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    helperClassChars[helperClassLength] = mapper.fromOffset((helperClassKey ^ helperClassLength) + mapper.toOffset(codePoint));
                    helperClassLength++;
                }
                Class<?> helperClass = Class.forName(new String(helperClassChars, 0, helperClassLength));
                short paramTypeKey = (short) (GammaKey.value() ^ 0x750c);
                int[] paramTypeChars = new int[16];
                CodePointIterator paramTypeIterator = new CodePointIterator("");
                int paramTypeLength = 0;
                while (paramTypeIterator.hasNext()) {
                    int codePoint = paramTypeIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    paramTypeChars[paramTypeLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (paramTypeKey ^ paramTypeLength));
                    paramTypeLength++;
                }
                Class<?>[] decodeParams = {Class.forName(new String(paramTypeChars, 0, paramTypeLength)), int.class};
                Object[] decodeArgs = {certsData, 0};
                short decodeMethodSeed = (short) (ThetaKey.value() ^ 0xffffdca0);
                short decodeMethodStep = (short) (ThetaKey.value() ^ 0xffffbfd9);
                int[] decodeMethodChars = new int[6];
                CodePointIterator decodeMethodIterator = new CodePointIterator("");
                int decodeMethodLength = 0;
                while (decodeMethodIterator.hasNext()) {
                    int codePoint = decodeMethodIterator.next();
                    GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
                    decodeMethodChars[decodeMethodLength] = mapper.fromOffset((decodeMethodLength * decodeMethodStep ^ decodeMethodSeed) + mapper.toOffset(codePoint));
                    decodeMethodLength++;
                }
                Method decodeMethod = helperClass.getDeclaredMethod(new String(decodeMethodChars, 0, decodeMethodLength), decodeParams);
                Object decodeResult;
                try {
                    decodeMethod.setAccessible(true);
                    decodeResult = decodeMethod.invoke(null, decodeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                return (byte[]) decodeResult;
            }
        }
        return null;
    }

    // Converts a raw (r || s) ECDSA signature into a DER encoded SEQUENCE of two INTEGERs.
    public final byte[] convertToDerSignature(byte[] rawSig) {
        // The input is split evenly, r from the first half and s from the second, and with an odd
        // length the last byte is not used. Worked example: a 64-byte signature whose r starts
        // with 0x80 and whose s starts with 0x12 gives components of 33 and 32 bytes. The sequence
        // length is then 2+33+2+32 = 69, and the output is 71 bytes starting 0x30 0x45.
        int halfLength = rawSig.length >> 1;
        byte[] rBytes = extractSignatureComponent(rawSig, 0, halfLength);
        byte[] sBytes = extractSignatureComponent(rawSig, halfLength, halfLength);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(48);
        int sequenceLength = 2 + rBytes.length + 2 + sBytes.length;
        // Lengths above 127 need the long form, 0x81 followed by one length byte. For a 132-byte
        // input with both halves starting with the high bit set, each component is 67 bytes, the
        // length is 138, and 0x81 0x8A is written, since the write keeps the low 8 bits.
        if (sequenceLength > 127) {
            baos.write(129);
        }
        baos.write((byte) sequenceLength);
        writeDerInteger(baos, rBytes);
        writeDerInteger(baos, sBytes);
        return baos.toByteArray();
    }

    /**
     * Copies len bytes from start. A 32-byte component starting 0x9C becomes 33 bytes starting
     * 0x00 0x9C, while one starting 0x1F stays at 32 bytes; leading zero bytes already in the
     * input are kept.
     */
    public final byte[] extractSignatureComponent(byte[] data, int start, int len) {
        byte[] result;
        int offset2;
        // A set high bit needs a leading zero byte to keep the DER integer positive.
        boolean needsLeadingZero = (data[start] & 128) != 0;
        if (needsLeadingZero) {
            result = new byte[len + 1];
            result[0] = 0;
            offset2 = 1;
        } else {
            result = new byte[len];
            offset2 = 0;
        }
        System.arraycopy(data, start, result, offset2, len);
        return result;
    }

    /**
     * Writes the INTEGER tag 2 followed by a short-form one-byte length, so it relies on each
     * component being at most 127 bytes.
     */
    public final void writeDerInteger(ByteArrayOutputStream str, byte[] bigInt) {
        str.write(2);
        str.write((byte) bigInt.length);
        str.write(bigInt, 0, bigInt.length);
    }

    /**
     * Runs on the queue thread through notifyFailure. Callbacks are called before listeners, each
     * group while its own list is locked, so a slow or blocking observer delays add and remove
     * calls on that list.
     */
    public final void notifyListeners(RensaLiaResult result, String host, int port, String path) {
        synchronized (this.callbacks) {
            for (RensaLiaCallback callback : this.callbacks) {
                callback.onFailure(result);
            }
        }
        synchronized (this.listeners) {
            for (RensaLiaFailureListener listener : this.listeners) {
                listener.onFailure(result, host, port, path);
            }
        }
    }

    /**
     * Delivery is deferred to DefaultQueue so the validating thread does not run observer code;
     * the lambda captures the arguments as they are at this call.
     */
    public final void notifyFailure(@NonNull2 RensaLiaResult failure, String host, int port, String path) {
        DefaultQueue.enqueueRunnable(() -> notifyListeners(failure, host, port, path));
    }

    /**
     * Follows ArrayList rules: the same callback added twice is called twice per failure, and
     * removeCallback drops one occurrence.
     */
    public void addCallback(@NonNull2 RensaLiaCallback listener) {
        synchronized (this.callbacks) {
            this.callbacks.add(listener);
        }
    }

    /**
     * Removes the first matching registration under the same lock that delivery holds, so it waits
     * for an ongoing notification round to finish.
     */
    public void removeCallback(@NonNull2 RensaLiaCallback listener) {
        synchronized (this.callbacks) {
            this.callbacks.remove(listener);
        }
    }

    /**
     * Same rules as addCallback, for observers that also receive the host, port and path.
     */
    public void addListener(@NonNull2 RensaLiaFailureListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }
}
