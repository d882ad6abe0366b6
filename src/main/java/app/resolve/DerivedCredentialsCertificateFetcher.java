/*
 * Opens a derived-credential key store and reports whether it holds entries for a given
 * certificate identifier. The constructor registers a DerivedCredentialsKeyStoreProvider as the
 * most preferred security provider. fetchCertificate checks that provider's configuration and
 * password, calls loadKeyStore, and inspects the store through two reflectively invoked methods
 * that return enumerations. loadKeyStore maps the identifier to an alias with getCertAlias,
 * obtains a KeyStore from a static method called with that alias, and initializes it with the
 * password. Expected failures come back as a CertificateFetchResult with a negative code, while
 * other throwables are rethrown unchecked through sneakyThrow.
 */
package app.resolve;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.credentialext.spi.provider.DerivedCredentialsKeyStoreProvider;

import util.Log2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.NameDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.SecureRandomSource;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.TextDecoder;

import annotation2.Keep2;
import annotation2.NonNull2;

/**
 * This class is used to fetch the certificate for the derived credential with an alias.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DerivedCredentialsCertificateFetcher {
    /**
     * Log tag taken from the simple class name.
     */
    public static final String TAG = DerivedCredentialsCertificateFetcher.class.getSimpleName();
    public final Context context;
    /**
     * Not final because setProvider can swap it; fetchCertificate always reads the current field,
     * while the instance created in the constructor stays registered with Security.
     */
    public DerivedCredentialsKeyStoreProvider provider;
    public final String certificateIdentifier;

    public DerivedCredentialsCertificateFetcher(@NonNull2 final SDKContext sdkContext, @NonNull2 final String identifier) throws IllegalArgumentException {
        context = sdkContext.getContext();
        provider = new DerivedCredentialsKeyStoreProvider();
        // Position 1 puts this provider first in lookup order; insertProviderAt does not add a
        // provider whose name is already installed and returns -1 instead, so constructing a
        // second fetcher does not stack duplicates.
        Security.insertProviderAt(provider, 1);
        // The identifier is a certificate key that loadKeyStore passes through getCertAlias, not
        // the alias itself.
        this.certificateIdentifier = identifier;
    }

    /**
     * Maps a certificate key to a key store alias. Any key other than the encryption and signing
     * keys, including an unrecognized one, falls back to the authentication alias; for example
     * "smimeSigningCertAlias" gives the signature alias. A null key makes the switch throw
     * NullPointerException.
     */
    @NonNull2
    public static String getCertAlias(@NonNull2 final String certKey) {
        return switch (certKey) {
            case "smimeEncryptionCertAlias" -> "BradaRiaDerivedCredentialEncryption";
            case "smimeSigningCertAlias" -> "BradaRiaDerivedCredentialSignature";
            default -> "BradaRiaDerivedCredentialAuthentication";
        };
    }

    /**
     * Fetches the certificate for the derived credential from the key store opened with the
     * password supplied by the key store provider.
     */
    public CertificateFetchResult fetchCertificate() {

        try {
            // The context goes through a static setter so that it is in place before the
            // configuration and password queries below.
            DerivedCredentialsKeyStoreProvider.setContext(context);
            if (!this.provider.isKeyStoreConfigured()) {
                // Code -12 is used only for an unconfigured store; every other failure path in
                // this method returns -13.
                return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -12, null, null);
            }
            String storePass = this.provider.getKeyStorePassword();
            // TextUtils.isEmpty treats both null and "" as missing, so no key store is opened
            // without a password.
            if (TextUtils.isEmpty(storePass)) {
                return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -13, null, null);
            }

            try {
                // Checked key store exceptions raised here or by the reflective calls below are
                // caught by the inner catch and end as -13; anything else reaches the outer catch.
                final KeyStore keyStore = loadKeyStore(storePass);
                if (keyStore == null) {
                    return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -13, null, null);
                }

                // Both keys are 16-bit values: the cast keeps the low half of the XOR with
                // Random2.getValue().
                short first = (short) (Random2.getValue() ^ 0xffffa797);
                short step = (short) (Random2.getValue() ^ 0xffff81ad);
                int[] classChars = new int[22];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    int value = codec.toInt(codePoint);
                    short[] table = StringDecoder2.TABLE;
                    // The subtracted offset is table[i % table.length] ^ (i * step + first),
                    // because ^ binds looser than * and +; with made-up values i = 2, step = 3,
                    // first = 5 and a table entry of 1, it is 1 ^ 11 = 10. The buffer holds 22
                    // code points, so longer input would throw ArrayIndexOutOfBoundsException.
                    classChars[classLength] = codec.fromInt(value - (table[classLength % table.length] ^ classLength * step + first));
                    classLength++;
                }
                // Only the first classLength slots form the name.
                final Class<?> firstClass = Class.forName(new String(classChars, 0, classLength));
                final Method firstMethod = firstClass.getMethod(ReflectUtil.decode("", (short) (Random2.getValue() ^ 0xffffc326), (short) (Random2.getValue() ^ 0xfffffea4)));
                Object firstResult;
                try {
                    firstMethod.setAccessible(true);
                    // Invoked with the key store as receiver and no arguments.
                    firstResult = firstMethod.invoke(keyStore);
                } catch (InvocationTargetException e1) {
                    // Unwrapping the InvocationTargetException lets a KeyStoreException or other
                    // checked exception from the invoked method reach the inner catch as itself.
                    throw e1.getCause();
                }
                // A null result counts as a failure.
                if ((Enumeration<?>) firstResult == null) {
                    return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -13, null, null);
                }

                final Class<?> secondClass = Class.forName(ReflectUtil2.decode("", (short) (RandomSource.nextInt() ^ 0xffffee79)));
                final Method secondMethod = secondClass.getMethod(ReflectUtils.decode("", (short) (LazyState.getSeed() ^ 0x6c13)));
                Object secondResult;
                try {
                    secondMethod.setAccessible(true);
                    secondResult = secondMethod.invoke(keyStore);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }

                // A null second result would raise NullPointerException here, which the outer
                // catch rethrows. Success requires at least one element, and the response gives
                // the caller both the identifier and the opened key store with code 0.
                if (((Enumeration<?>) secondResult).hasMoreElements()) {
                    Log2.info(TAG, TextDecoder.decodeWithKeys("", (short) (LazyState.getSeed() ^ 0x5d4c), (short) (LazyState.getSeed() ^ 0x5347)) + certificateIdentifier + StringDecoder2.decode("", (short) (LazyState.getSeed() ^ 0x427e)));
                    return new CertificateFetchResult(CertificateFetchResult.Status.SUCCESS, null, 0, null, new platform.sdk.certificate.model.CertificateFetchResponse(certificateIdentifier, keyStore));
                }

                return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -13, null, null);
            } catch (final KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
                // Logged with the exception, after which control falls to the shared -13 return
                // below.
                Log2.error(TAG, ReflectionHelper2.decodeText("", (short) (MersenneRandom.nextInt() ^ 0xffffee17), (short) (MersenneRandom.nextInt() ^ 0xffffdf17)), e);
            }

            return new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -13, null, null);
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler,
            // and the original throwable, checked or not, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a KeyStore in two reflective steps. A static factory method receives the alias from
     * getCertAlias(certificateIdentifier), and a two-parameter method is then invoked on the
     * returned store with a null first argument and storePass as a char array. Any failure
     * propagates unchanged through sneakyThrow.
     */
    public KeyStore loadKeyStore(String storePass) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        try {
            final String certType = getCertAlias(certificateIdentifier);
            short first = (short) (SecureRandomSource.nextInt2() ^ 0xffffa703);
            short step = (short) (SecureRandomSource.nextInt2() ^ 0xfffffd2b);
            int[] factoryChars = new int[22];
            StringCursor2 factoryCursor = new StringCursor2("");
            int factoryLength = 0;
            while (factoryCursor.hasNext()) {
                int codePoint = factoryCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int value = codec.toInt(codePoint);
                short[] table = StringDecoder2.TABLE;
                // Each code point gets (table[i % table.length] ^ (2 * first + i * step)) added,
                // the opposite sign of the subtraction used in fetchCertificate.
                factoryChars[factoryLength] = codec.fromInt((table[factoryLength % table.length] ^ first + first + factoryLength * step) + value);
                factoryLength++;
            }
            final Class<?> factoryClass = Class.forName(new String(factoryChars, 0, factoryLength));
            final Class<?>[] params = new Class<?>[]{
                Class.forName(TextDecoder.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0xffff9e62)))
            };
            final Object[] arguments = new Object[]{
                    certType
            };
            // getDeclaredMethod also finds non-public methods, which is why setAccessible precedes
            // the call. The method takes one parameter of the resolved type and receives certType.
            final Method method = factoryClass.getDeclaredMethod(NameDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffffc02e), (short) (RandomSource.nextInt() ^ 0xffffc8ce)), params);

            Object returned;
            try {
                method.setAccessible(true);
                // A null receiver works because the factory method is called statically.
                returned = method.invoke(null, arguments);
            } catch (InvocationTargetException e1) {
                throw e1.getCause();
            }

            // A result that is not a KeyStore fails here with ClassCastException.
            final KeyStore keystore = (KeyStore) returned;
            // A null storePass from a direct caller throws NullPointerException here;
            // fetchCertificate already rejects empty passwords.
            final char[] password = storePass.toCharArray();

            short ownerOffset = (short) (MersenneRandom.nextInt() ^ 0xfffff0d2);
            int[] ownerChars = new int[22];
            StringCursor2 ownerCursor = new StringCursor2("");
            int ownerLength = 0;
            while (ownerCursor.hasNext()) {
                int codePoint = ownerCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Each code point is raised by 3 * ownerOffset + i.
                ownerChars[ownerLength] = codec.fromInt(ownerOffset + ownerOffset + ownerOffset + ownerLength + codec.toInt(codePoint));
                ownerLength++;
            }
            // This class supplies the method invoked on the store below.
            Class<?> paramType1 = Class.forName(new String(ownerChars, 0, ownerLength));

            short paramOffset = (short) (RandomSource.nextInt() ^ 0xffffd4c4);
            int[] paramChars = new int[19];
            StringCursor2 paramCursor = new StringCursor2("");
            int paramLength = 0;
            while (paramCursor.hasNext()) {
                int codePoint = paramCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Each code point is raised by paramOffset + i; the buffer holds 19 code points.
                paramChars[paramLength] = codec.fromInt(paramOffset + paramLength + codec.toInt(codePoint));
                paramLength++;
            }
            Class<?> paramType2 = Class.forName(new String(paramChars, 0, paramLength));
            Class<?>[] paramTypes = new Class<?>[]{paramType2, char[].class};
            // The first argument is passed as null, and the password fills the char[] slot.
            Object[] arguments2 = new Object[]{null, password};

            short methodOffset = (short) (LazyState.getSeed() ^ 0x5d5f);
            short methodShift = (short) (LazyState.getSeed() ^ 0x2b8d);
            int[] methodChars = new int[4];
            StringCursor2 methodCursor = new StringCursor2("NPAC");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Each of the four input code points is shifted by methodOffset + i - methodShift.
                methodChars[methodLength] = codec.fromInt(methodOffset + methodLength + codec.toInt(codePoint) - methodShift);
                methodLength++;
            }
            // getMethod finds only public methods, inherited ones included, with exactly the
            // parameters (paramType2, char[]).
            Method storeMethod = paramType1.getMethod(new String(methodChars, 0, methodLength), paramTypes);
            try {
                storeMethod.setAccessible(true);
                storeMethod.invoke(keystore, arguments2);
                // The store is returned only after the invoked method completes without throwing.
                return keystore;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces the provider used for the configuration and password checks; the one registered in
     * the constructor stays installed in Security.
     */
    @Keep2
    public void setProvider(final DerivedCredentialsKeyStoreProvider provider) {
        this.provider = provider;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked at runtime; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
