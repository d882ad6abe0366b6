/*
 * Answers WebView client certificate requests in one of two ways: with an alias the user picks in
 * the system KeyChain, or with an SDK key store held under an alias saved in the default shared
 * preferences. The KeyChain path runs selectClientCertificate, then onAliasChosen, then
 * proceedFromKeyChain. The key store path reads a private key and certificate chain out of a
 * KeyStore by reflection in proceedWithKeyStore. Both paths end in proceedWithCertificate or
 * cancelCertRequest, which accept ClientCertRequestHandler and ClientCertRequest objects. The
 * saved alias also drives loading, refetching and removing the stored key store, and
 * fetchCertificatesFromConfig starts a background fetch from configuration bundles.
 */
package app.certificate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.text.TextUtils;
import android.webkit.ClientCertRequest;
import android.webkit.ClientCertRequestHandler;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.certificate.CertificateManager;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.SDKKeyStore;

import app.SdkModule;
import app.loader.BaseSeed;
import app.loader.CharCodec;
import app.loader.CharCursor;
import app.loader.KeySeed;
import app.loader.KeyedDecoder;
import app.loader.PairDecoder;
import app.loader.RuntimeSeeds;
import app.loader.SeedMixer;
import app.loader.SeedProvider;
import app.loader.SeedSource;
import app.loader.SeedState;
import app.loader.SeedTable;
import app.loader.StringDecoder;
import app.task.FullCallback;
import app.task.TaskScheduler;
import app.util2.Logger2;

import annotation2.NonNull2;
import annotation2.WorkerThread2;

import sec.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;

/**
 * Stateless helpers; every member is static, and the stored alias and SDK services are looked up
 * from the service locator on each call.
 */
public class CertAuthUtils {
    /**
     * Log tags; CERT_AUTH_TAG is used by the key store and KeyChain helpers, and
     * FETCH_CERTIFICATE_TAG names the scheduled fetch task.
     */
    public static final String CERT_AUTH_TAG = "CertAuth";
    public static final String FETCH_CERTIFICATE_TAG = "FetchCertificate";
    public static final String DERIVED_CREDENTIALS_TAG = "DerivedCredentials";

    /**
     * The context must really be an Activity, because it is cast before the system chooser is
     * shown; any other Context fails with a ClassCastException.
     */
    public static void selectClientCertificate(final Context activity, final Object webViewHandler) {
        // Shows the KeyChain chooser with no key type or issuer filter, host "localhost", port -1
        // and "tomcat" as the preselected alias; the chosen alias, or null when none is picked, is
        // passed on together with the original handler.
        KeyChain.choosePrivateKeyAlias((Activity) activity, keyChainAlias -> onAliasChosen(activity, webViewHandler, keyChainAlias), new String[0], null, "localhost", -1, "tomcat");
    }

    /**
     * Answers the client certificate request with a private key and certificate chain read reflectively
     * from the key store, or cancels it when none is found. Failures of the reflective calls are logged.
     */
    public static void proceedWithKeyStore(KeyStore keyStore, Object certRequestHandler) {
        // The outer try turns any Throwable that escapes the inner handling into an undeclared
        // rethrow through sneakyThrow.
        try {
            // Log tag for this method, decoded at run time from a seed that is XORed and truncated
            // to 16 bits.
            short tagSeed = (short) (SeedMixer.value() ^ 0xffffd7b1);
            // The 8-slot buffer caps the decoded tag length; a longer input would overrun the
            // array.
            int[] tagChars = new int[8];
            CharCursor tagCursor = new CharCursor("");
            int tagLength = 0;
            // Each code point is mapped through its CharCodec, shifted down by twice the seed plus
            // its position, then mapped back into a character.
            while (tagCursor.hasNext()) {
                int code = tagCursor.next();
                CharCodec codec = CharCodec.of(code);
                tagChars[tagLength] = codec.fromCode(codec.toCode(code) - (tagSeed + tagSeed + tagLength));
                tagLength++;
            }
            // Only the filled part of the buffer becomes the tag string.
            String tag = new String(tagChars, 0, tagLength);
            // With a null store or a null handler nothing is done and the request is not answered
            // here.
            if (keyStore != null && certRequestHandler != null) {
                Exception failure;
                try {
                    // The key store's class name and the name of its no-argument listing method
                    // are decoded at run time, then resolved reflectively.
                    String storeClassName = StringDecoder.decode("", (short) (SeedTable.value() ^ 0x35ad));
                    Class<?> storeClass = Class.forName(storeClassName);
                    String listMethodName = KeyedDecoder.decode("", (short) (SeedState.value() ^ 0xffff8df1));
                    // A null parameter-type array makes getMethod look up a method that takes no
                    // arguments.
                    Method listMethod = storeClass.getMethod(listMethodName, (Class<?>[]) null);
                    Enumeration<?> entryNames;
                    try {
                        // setAccessible is called before each reflective invoke in this method.
                        listMethod.setAccessible(true);
                        entryNames = (Enumeration<?>) listMethod.invoke(keyStore, (Object[]) null);
                    } catch (InvocationTargetException invocationException) {
                        // Unwrapping the cause lets the real failure reach the catch below, or the
                        // outer Throwable handler if it is not an Exception.
                        throw invocationException.getCause();
                    }
                    // Each pass takes the next entry name: names the filter rejects are skipped,
                    // and the first name it accepts, or the end of the names, ends the method.
                    while (true) {
                        X509Certificate[] certificates = null;
                        PrivateKey privateKey = null;
                        // When no names remain, key and chain stay null, so the code below logs
                        // and cancels the request.
                        if (entryNames.hasMoreElements()) {
                            String entryName = (String) entryNames.nextElement();

                            // Skip entries that the store does not report as usable.
                            short filterClassSeed = (short) (SeedMixer.value() ^ 0xffffa9b9);
                            // Filter class name: each code point is shifted down by the key-table
                            // value at its position XORed with the position times the step plus
                            // the seed; the table index wraps with the modulo.
                            short filterClassStep = (short) (SeedMixer.value() ^ 0xffffcb33);
                            // The 22-slot buffer caps the decoded class name length.
                            int[] filterClassChars = new int[22];
                            CharCursor filterClassCursor = new CharCursor("");
                            int filterClassLength = 0;
                            while (filterClassCursor.hasNext()) {
                                int code = filterClassCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                int value = codec.toCode(code);
                                short[] keyTable = KeyedDecoder.KEY;
                                filterClassChars[filterClassLength] = codec.fromCode(value - (keyTable[filterClassLength % keyTable.length] ^ filterClassLength * filterClassStep + filterClassSeed));
                                filterClassLength++;
                            }
                            Class<?> filterClass = Class.forName(new String(filterClassChars, 0, filterClassLength));

                            // The filter method takes one parameter whose type name is decoded
                            // here by adding seed, position and offset to each code point.
                            short filterParamSeed = (short) (SeedProvider.value() ^ 0xffffb0d1);
                            short filterParamOffset = (short) (SeedProvider.value() ^ 0xffffaaff);
                            int[] filterParamChars = new int[16];
                            CharCursor filterParamCursor = new CharCursor("");
                            int filterParamLength = 0;
                            while (filterParamCursor.hasNext()) {
                                int code = filterParamCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                filterParamChars[filterParamLength] = codec.fromCode(filterParamSeed + filterParamLength + codec.toCode(code) + filterParamOffset);
                                filterParamLength++;
                            }
                            // The single parameter type must match the entry name passed as the
                            // only argument.
                            Class<?>[] filterParamTypes = new Class<?>[1];
                            filterParamTypes[0] = Class.forName(new String(filterParamChars, 0, filterParamLength));
                            // The current entry name is the only argument to the filter call.
                            Object[] filterArgs = new Object[]{entryName};

                            // Filter method name, decoded by adding the seed XORed with the
                            // position to each code point.
                            short filterMethodSeed = (short) (BaseSeed.value() ^ 0xffffc3cd);
                            int[] filterMethodChars = new int[10];
                            CharCursor filterMethodCursor = new CharCursor("");
                            int filterMethodLength = 0;
                            while (filterMethodCursor.hasNext()) {
                                int code = filterMethodCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                filterMethodChars[filterMethodLength] = codec.fromCode((filterMethodSeed ^ filterMethodLength) + codec.toCode(code));
                                filterMethodLength++;
                            }
                            // getMethod finds only public methods with exactly this parameter
                            // type.
                            Method filterMethod = filterClass.getMethod(new String(filterMethodChars, 0, filterMethodLength), filterParamTypes);
                            Object matches;
                            try {
                                filterMethod.setAccessible(true);
                                // The filter is invoked on the key store itself, not on the entry.
                                matches = filterMethod.invoke(keyStore, filterArgs);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }
                            // The result is unboxed as a Boolean; false moves on to the next entry
                            // name.
                            if (!(Boolean) matches) {
                                continue;
                            }

                            // Read the entry for this name.
                            short entryClassSeed = (short) (SeedProvider.value() ^ 0xffffd069);
                            // The entry lookup class name is decoded by subtracting the seed XORed
                            // with the position from each code point.
                            int[] entryClassChars = new int[22];
                            CharCursor entryClassCursor = new CharCursor("");
                            int entryClassLength = 0;
                            while (entryClassCursor.hasNext()) {
                                int code = entryClassCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                // The shift for each character is the seed XORed with its
                                // position.
                                entryClassChars[entryClassLength] = codec.fromCode(codec.toCode(code) - (entryClassSeed ^ entryClassLength));
                                entryClassLength++;
                            }
                            // The loaded class supplies the two-parameter method that reads an
                            // entry by name.
                            Class<?> entryClass = Class.forName(new String(entryClassChars, 0, entryClassLength));

                            // First parameter type of the entry lookup; the shift is the position
                            // times the step, XORed with the seed.
                            short entryParamSeed = (short) (SeedState.value() ^ 0xffffc3fc);
                            short entryParamStep = (short) (SeedState.value() ^ 0xffffc39a);
                            int[] entryParamChars = new int[16];
                            CharCursor entryParamCursor = new CharCursor("");
                            int entryParamLength = 0;
                            while (entryParamCursor.hasNext()) {
                                int code = entryParamCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                // The shift is added to each code point here rather than
                                // subtracted.
                                entryParamChars[entryParamLength] = codec.fromCode((entryParamLength * entryParamStep ^ entryParamSeed) + codec.toCode(code));
                                entryParamLength++;
                            }
                            // The lookup takes two parameters; the second type name comes from a
                            // keyed decoder.
                            Class<?>[] entryParamTypes = new Class<?>[2];
                            entryParamTypes[0] = Class.forName(new String(entryParamChars, 0, entryParamLength));
                            // The second parameter type name is decoded by
                            // KeyedDecoder.decodeKeyed with its own seed.
                            String entrySecondParamName = KeyedDecoder.decodeKeyed("", (short) (RuntimeSeeds.value() ^ 0xffffe00f));
                            entryParamTypes[1] = Class.forName(entrySecondParamName);
                            // The entry name is passed first and null is passed for the second
                            // parameter.
                            Object[] entryArgs = new Object[]{entryName, null};

                            // Entry method name, decoded with position times step XORed with seed
                            // subtracted from each code point.
                            short entryMethodSeed = (short) (SeedMixer.value() ^ 0xffffce0c);
                            short entryMethodStep = (short) (SeedMixer.value() ^ 0xffffee83);
                            int[] entryMethodChars = new int[8];
                            CharCursor entryMethodCursor = new CharCursor("");
                            int entryMethodLength = 0;
                            while (entryMethodCursor.hasNext()) {
                                int code = entryMethodCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                entryMethodChars[entryMethodLength] = codec.fromCode(codec.toCode(code) - (entryMethodLength * entryMethodStep ^ entryMethodSeed));
                                entryMethodLength++;
                            }
                            // The method is resolved with both decoded parameter types, so they
                            // must match its declared signature exactly.
                            Method entryMethod = entryClass.getMethod(new String(entryMethodChars, 0, entryMethodLength), entryParamTypes);
                            KeyStore.PrivateKeyEntry entry;
                            try {
                                entryMethod.setAccessible(true);
                                // The returned object is cast to KeyStore.PrivateKeyEntry; an
                                // entry of another kind would fail with a ClassCastException.
                                entry = (KeyStore.PrivateKeyEntry) entryMethod.invoke(keyStore, entryArgs);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }

                            // Private key of the entry.
                            short keyClassSeed = (short) (KeySeed.value() ^ 0x6a61);
                            // The 38-slot buffer below bounds this decoded class name.
                            short keyClassStep = (short) (KeySeed.value() ^ 0x72d8);
                            int[] keyClassChars = new int[38];
                            CharCursor keyClassCursor = new CharCursor("");
                            int keyClassLength = 0;
                            while (keyClassCursor.hasNext()) {
                                int code = keyClassCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                int value = codec.toCode(code);
                                short[] keyTable = KeyedDecoder.KEY;
                                // The shift is the key-table value XORed with twice the seed plus
                                // the position times the step, and it is added to the code point.
                                keyClassChars[keyClassLength] = codec.fromCode((keyTable[keyClassLength % keyTable.length] ^ keyClassSeed + keyClassSeed + keyClassLength * keyClassStep) + value);
                                keyClassLength++;
                            }
                            // The private key getter is looked up on this class and invoked on the
                            // entry read above.
                            Class<?> keyClass = Class.forName(new String(keyClassChars, 0, keyClassLength));

                            // Getter name, decoded by adding twice the seed plus the position to
                            // each code point.
                            short keyMethodSeed = (short) (SeedSource.value() ^ 0xffffc271);
                            int[] keyMethodChars = new int[13];
                            CharCursor keyMethodCursor = new CharCursor("");
                            int keyMethodLength = 0;
                            while (keyMethodCursor.hasNext()) {
                                int code = keyMethodCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                keyMethodChars[keyMethodLength] = codec.fromCode(keyMethodSeed + keyMethodSeed + keyMethodLength + codec.toCode(code));
                                keyMethodLength++;
                            }
                            // The getter takes no arguments and is called on the entry, not on the
                            // key store.
                            Method keyMethod = keyClass.getMethod(new String(keyMethodChars, 0, keyMethodLength), (Class<?>[]) null);
                            try {
                                keyMethod.setAccessible(true);
                                // The result is held as a PrivateKey for the check after this
                                // block.
                                privateKey = (PrivateKey) keyMethod.invoke(entry, (Object[]) null);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }

                            // Certificate chain of the entry.
                            short chainClassSeed = (short) (SeedState.value() ^ 0xffffac29);
                            // Chain class name: each code point minus the seed and position, plus
                            // the offset.
                            short chainClassOffset = (short) (SeedState.value() ^ 0xffff9d25);
                            int[] chainClassChars = new int[38];
                            CharCursor chainClassCursor = new CharCursor("");
                            int chainClassLength = 0;
                            while (chainClassCursor.hasNext()) {
                                int code = chainClassCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                chainClassChars[chainClassLength] = codec.fromCode(codec.toCode(code) - (chainClassSeed + chainClassLength) + chainClassOffset);
                                chainClassLength++;
                            }
                            // The chain getter is resolved on this class and invoked on the same
                            // entry.
                            Class<?> chainClass = Class.forName(new String(chainClassChars, 0, chainClassLength));

                            // Getter name, decoded by adding three times the seed plus the
                            // position.
                            short chainMethodSeed = (short) (KeySeed.value() ^ 0x7232);
                            int[] chainMethodChars = new int[19];
                            CharCursor chainMethodCursor = new CharCursor("");
                            int chainMethodLength = 0;
                            while (chainMethodCursor.hasNext()) {
                                int code = chainMethodCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                chainMethodChars[chainMethodLength] = codec.fromCode(chainMethodSeed + chainMethodSeed + chainMethodSeed + chainMethodLength + codec.toCode(code));
                                chainMethodLength++;
                            }
                            // The no-argument chain getter's result is cast to an X509Certificate
                            // array.
                            Method chainMethod = chainClass.getMethod(new String(chainMethodChars, 0, chainMethodLength), (Class<?>[]) null);
                            try {
                                chainMethod.setAccessible(true);
                                // A null chain leaves certificates null, so the request is
                                // cancelled below.
                                certificates = (X509Certificate[]) chainMethod.invoke(entry, (Object[]) null);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }
                        }
                        // Both a key and a chain are needed; with either one missing the request
                        // is cancelled.
                        if (privateKey != null && certificates != null) {
                            // A debug line is built from a decoded prefix plus the subject of the
                            // first certificate in the chain.
                            StringBuilder builder = new StringBuilder();
                            // Prefix decoded by adding the seed plus the position to each code
                            // point; 21 slots cap its length.
                            short prefixSeed = (short) (SeedMixer.value() ^ 0xffffec9f);
                            int[] prefixChars = new int[21];
                            CharCursor prefixCursor = new CharCursor("");
                            int prefixLength = 0;
                            while (prefixCursor.hasNext()) {
                                int code = prefixCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                prefixChars[prefixLength] = codec.fromCode(prefixSeed + prefixLength + codec.toCode(code));
                                prefixLength++;
                            }
                            // append returns the same builder, so message and builder refer to one
                            // object.
                            StringBuilder message = builder.append(new String(prefixChars, 0, prefixLength));
                            // Index 0 is the first certificate of the chain, whose subject is
                            // logged; an empty array would throw here.
                            X509Certificate certificate = certificates[0];

                            // The subject getter's class name is decoded by adding the seed and
                            // position and subtracting the offset.
                            short subjectClassSeed = (short) (SeedProvider.value() ^ 0xffffe608);
                            short subjectClassOffset = (short) (SeedProvider.value() ^ 0xffffe4fc);
                            int[] subjectClassChars = new int[34];
                            CharCursor subjectClassCursor = new CharCursor("");
                            int subjectClassLength = 0;
                            while (subjectClassCursor.hasNext()) {
                                int code = subjectClassCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                subjectClassChars[subjectClassLength] = codec.fromCode(subjectClassSeed + subjectClassLength + codec.toCode(code) - subjectClassOffset);
                                subjectClassLength++;
                            }
                            // The class supplies the no-argument subject getter invoked on the
                            // first certificate.
                            Class<?> subjectClass = Class.forName(new String(subjectClassChars, 0, subjectClassLength));

                            // Getter name: the key-table value at each position, XORed with the
                            // seed plus the position, is subtracted from the code point.
                            short subjectMethodSeed = (short) (RuntimeSeeds.value() ^ 0xffffff4c);
                            int[] subjectMethodChars = new int[12];
                            CharCursor subjectMethodCursor = new CharCursor("");
                            int subjectMethodLength = 0;
                            while (subjectMethodCursor.hasNext()) {
                                int code = subjectMethodCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                int value = codec.toCode(code);
                                short[] keyTable = KeyedDecoder.KEY;
                                subjectMethodChars[subjectMethodLength] = codec.fromCode(value - (keyTable[subjectMethodLength % keyTable.length] ^ subjectMethodSeed + subjectMethodLength));
                                subjectMethodLength++;
                            }
                            // A null type array selects the no-argument overload.
                            Method subjectMethod = subjectClass.getMethod(new String(subjectMethodChars, 0, subjectMethodLength), (Class<?>[]) null);
                            Object subject;
                            try {
                                subjectMethod.setAccessible(true);
                                // The result is cast to Principal for appending, so its toString
                                // form ends up in the log line.
                                subject = subjectMethod.invoke(certificate, (Object[]) null);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }
                            // The subject is logged before the request is answered.
                            Logger2.debug(tag, message.append((Principal) subject).toString());
                            // Note the argument order: handler, chain, then key.
                            proceedWithCertificate(certRequestHandler, certificates, privateKey);
                            // The method ends after answering the first accepted entry; later
                            // names are never read.
                            return;
                        }
                        // The decoded message for a missing key or chain takes two seeds through
                        // PairDecoder.
                        String noKeyMessage = PairDecoder.decode("", (short) (KeySeed.value() ^ 0x1bdb), (short) (KeySeed.value() ^ 0x27dd));
                        Logger2.debug(tag, noKeyMessage);
                        // Reached when names run out or when the accepted entry lacks a key or
                        // chain.
                        cancelCertRequest(certRequestHandler);
                        return;
                    }
                } catch (Exception exception) {
                    // Only Exceptions are caught here; other Throwables from an unwrapped cause go
                    // to the outer handler.
                    failure = exception;
                }
                // Failure message, decoded by subtracting twice the seed plus the position; 39
                // slots cap its length.
                short failureSeed = (short) (KeySeed.value() ^ 0x4573);
                int[] failureChars = new int[39];
                CharCursor failureCursor = new CharCursor("");
                int failureLength = 0;
                while (failureCursor.hasNext()) {
                    int code = failureCursor.next();
                    CharCodec codec = CharCodec.of(code);
                    failureChars[failureLength] = codec.fromCode(codec.toCode(code) - (failureSeed + failureSeed + failureLength));
                    failureLength++;
                }
                // The failure is only logged; the handler is not answered on this path.
                Logger2.error(tag, new String(failureChars, 0, failureLength), failure);
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws on its own; the throw keyword here only satisfies the compiler's
            // flow analysis.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Synchronized so that concurrent callers never refetch and reload the store at the same time.
     * It returns null when no alias is stored. Without refresh it first tries the stored key store
     * and returns that when it loads. Otherwise, or when that load yields null, it asks the
     * CertificateManager to fetch the bundle for the alias and then loads again. It runs on a
     * worker thread because the fetch may block.
     */
    @WorkerThread2
    public static synchronized KeyStore getCertificateStore(@NonNull2 final Context context, boolean refresh) {
        if (hasIaCertAlias()) {
            // refresh=true skips the stored copy and always refetches.
            if (!refresh) {
                KeyStore tempKeyStore = loadKeyStore();
                if (tempKeyStore != null) {
                    return tempKeyStore;
                }
            }
            CertificateManager certificateManager = (CertificateManager) ServiceLocator.get(CertificateManager.class);
            try {
                String alias = getIaCertAlias();
                // The bundle for the alias is looked up first, then fetched with the true flag.
                certificateManager.fetchCertificate(context, certificateManager.findCertificateBundle(alias), true);
            } catch (LanriLorSDKException e) {
                // A fetch failure is only logged; the reload below still runs and may return a
                // previously stored store or null.
                Logger2.error(CERT_AUTH_TAG, "Exception while refetchtching IA certificate " + e.getStatusCode(), e);
            }
            return loadKeyStore();
        }
        // Null here means no alias is saved in preferences.
        return null;
    }

    /**
     * Deletes the key store entry held under the saved alias from the SDK key store.
     */
    public static void removeStoredCertificate() {
        SDKContext context = getSdkContext();
        SDKKeyStore keyStoreManager = context.getKeyStore();
        String alias = getIaCertAlias();
        // With no saved alias there is nothing to remove.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        keyStoreManager.removeEntry(alias);
    }

    /**
     * Answers the request with the key and chain, casting the handler to one of the two supported
     * request types. Any other object, or null, is ignored without an error.
     */
    @SuppressLint("NewApi")
    public static void proceedWithCertificate(Object certRequestHandler, X509Certificate[] certChain, PrivateKey privateKey) {
        // Both request types take the private key first and the chain second.
        if (certRequestHandler instanceof ClientCertRequestHandler) {
            ((ClientCertRequestHandler) certRequestHandler).proceed(privateKey, certChain);
        } else if (certRequestHandler instanceof ClientCertRequest) {
            ((ClientCertRequest) certRequestHandler).proceed(privateKey, certChain);
        }
    }

    /**
     * Finds the configuration bundle whose issuer equals the saved alias and fetches its
     * certificate on a background task. On success the callback gets status 0 and the key store
     * loaded afterwards, which may be null. On failure it gets the SDK exception, or
     * SDK_RES_UNEXPECTED_EXCEPTION wrapping any other exception. If no alias is saved, the list is
     * empty or no bundle matches, the callback is never called.
     */
    public static void fetchCertificatesFromConfig(
            @NonNull2 final Context context,
            final com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkCallback sdkCallback,
            CustomSettingsProvider customSettings
    ) {
        final com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager awSdkContextManager = new com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager();
        if (hasIaCertAlias()) {
            final String iaAlias = getIaCertAlias();
            // Bundles are read from the "CertificatesV2" custom setting.
            List<Bundle> certBundleList = customSettings.getBundles("CertificatesV2");
            if (!certBundleList.isEmpty()) {
                // The scan stops at the first matching bundle; any later bundles with the same
                // issuer are ignored.
                for (Bundle certificateV2 : certBundleList) {
                    String certificateIssuerName = "CertificateIssuer";
                    // The issuer falls back to "ConfigurationGroupID" when "CertificateIssuer" is
                    // absent. For example, with alias "groupA", a bundle with no CertificateIssuer
                    // but ConfigurationGroupID "groupA" matches.
                    if (certificateV2.getString("CertificateIssuer") == null) {
                        certificateIssuerName = "ConfigurationGroupID";
                    }
                    final String certificateIssuer = certificateV2.getString(certificateIssuerName);
                    final String certificateToken = certificateV2.getString("IssuerToken");
                    final String certificateSource = certificateV2.getString("CertificateSource");
                    // equals is called on the non-empty alias, so a bundle with a null issuer
                    // simply does not match.
                    if (iaAlias.equals(certificateIssuer)) {
                        // The fetch runs under FETCH_CERTIFICATE_TAG; the callback is attached to
                        // the submitted task.
                        TaskScheduler.getInstance().submit(FETCH_CERTIFICATE_TAG, () -> fetchIaCertificate(
                                context,
                                certificateIssuer,
                                certificateSource,
                                certificateToken)
                        ).addCallback(new FullCallback<CertificateFetchResult>() {
                            @Override
                            public void onSuccess(CertificateFetchResult result) {
                                // The key store is reloaded from the SDK store rather than taken
                                // from the fetch result.
                                sdkCallback.onSuccess(0, loadKeyStore());
                            }

                            @Override
                            public void onFailure(Exception t) {
                                // Exceptions that are not SDK exceptions are replaced, not
                                // wrapped, so their cause is not passed on.
                                sdkCallback.onFailed(t instanceof LanriLorSDKException ? (LanriLorSDKException) t : new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
                            }
                        });
                        // Only one fetch is scheduled per call.
                        return;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Receives the alias picked in the KeyChain chooser, together with the original handler, and
     * forwards them to proceedFromKeyChain.
     */
    public static void onAliasChosen(Context context, Object certRequestHandler, String keyChainAlias) {
        proceedFromKeyChain(keyChainAlias, context, certRequestHandler);
    }

    /**
     * Exceptions from the fetch propagate to the caller, which is the scheduled task in
     * fetchCertificatesFromConfig.
     */
    public static CertificateFetchResult fetchIaCertificate(Context context, String issuer, String source, String token) throws Exception {
        CertificateManager certificateManager = (CertificateManager) ServiceLocator.get(CertificateManager.class);
        // The issuer is passed in both the first and the third position of the fetch details.
        return certificateManager.fetchCertificate(context, new CertificateFetchDetails(
                issuer,
                source,
                issuer,
                token
        ), true);
    }

    /**
     * A missing preference yields an empty string, which callers treat as having no alias.
     */
    public static String getIaCertAlias() {
        return getSdkContext().getDefaultSharedPreferences().getString("awIACertAuthAlias", "");
    }

    /**
     * Returns the SDK key store under the saved alias. It returns null when there is no alias or
     * no entry, when the load yields null, or when a CertificateException or KeyStoreException is
     * thrown; those two are logged, and other exceptions propagate.
     */
    public static KeyStore loadKeyStore() {
        SDKContext context = getSdkContext();
        SDKKeyStore keyStoreManager = context.getKeyStore();
        String alias = getIaCertAlias();
        // hasEntry is checked first so an absent alias is never loaded.
        if (!TextUtils.isEmpty(alias) && keyStoreManager.hasEntry(alias)) {
            try {
                KeyStore keyStore = keyStoreManager.loadKeyStore(alias);
                if (keyStore != null) {
                    Logger2.debug(CERT_AUTH_TAG, "Returning Key Store");
                    return keyStore;
                }
            } catch (CertificateException | KeyStoreException exception) {
                Logger2.error(CERT_AUTH_TAG, exception);
            }
        }
        return null;
    }

    /**
     * Reads the chain and private key for a KeyChain alias and answers the request with them. A
     * null chain cancels it. KeyChainException and InterruptedException are logged, and the
     * handler is left unanswered.
     */
    public static void proceedFromKeyChain(final String keyChainAlias, final Context context, final Object certRequestHandler) {
        try {
            // KeyChain lookups block until the system answers.
            X509Certificate[] certificateChain = KeyChain.getCertificateChain(context, keyChainAlias);
            // Only the chain is checked; the private key is passed on even when it is null.
            if (certificateChain == null) {
                Logger2.debug(CERT_AUTH_TAG, "X509 chain is null");
                cancelCertRequest(certRequestHandler);
            } else {
                proceedWithCertificate(certRequestHandler, certificateChain, KeyChain.getPrivateKey(context, keyChainAlias));
            }
        } catch (KeyChainException | InterruptedException e) {
            Logger2.error(CERT_AUTH_TAG, "Unable to do cert auth from keychain ", e);
        }
    }

    /**
     * Cancels a request of either supported type; any other object is ignored.
     */
    @SuppressLint("NewApi")
    public static void cancelCertRequest(Object certRequestHandler) {
        if (certRequestHandler instanceof ClientCertRequestHandler) {
            ((ClientCertRequestHandler) certRequestHandler).cancel();
        } else if (certRequestHandler instanceof ClientCertRequest) {
            ((ClientCertRequest) certRequestHandler).cancel();
        }
    }

    /**
     * True only when the saved alias is non-empty.
     */
    public static boolean hasIaCertAlias() {
        return !TextUtils.isEmpty(getIaCertAlias());
    }

    /**
     * Looks up the SDK context from the service locator on every call.
     */
    public static SDKContext getSdkContext() {
        return (SDKContext) ServiceLocator.get(SDKContext.class);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so the original Throwable is thrown as is, even
        // a checked one.
        throw (T) thrown;
    }

}
