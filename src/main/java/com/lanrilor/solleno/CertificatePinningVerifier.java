/*
 * Checks a server's certificate chain against remote pins. It picks one certificate from the chain
 * according to the spec's depth, hashes that certificate's public key with SHA-256, and encodes
 * the hash through a static method loaded by reflection. It then asks the spec's pins whether the
 * result matches the URL. validateChain returns true only on a match and otherwise throws: an
 * SSLPinningCertificateException for a mismatch, or an IllegalArgumentException for a spec that is
 * not RemoteSpecs. Log text, class names and method names are rebuilt at run time from
 * key-adjusted code points before use, and checked exceptions from reflection escape undeclared
 * through sneakyThrow.
 */
package com.lanrilor.solleno;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;

import annotations.NonNull2;

import app.loader.IntCodec2;
import loader.KeyTable;
import loader.LiteralDecoder;
import loader.NameDecoder;
import loader.SeedBank;
import loader.SeedKeeper;
import loader.SeedPool;
import loader.SeedSource;
import loader.SeedStore;
import loader.SeedVault;
import app.loader.StringCursor2;
import loader.TextDecoder;

import app.util2.Logger2;

import util.ListUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public final class CertificatePinningVerifier {

    /**
     * Returns true when the chosen certificate's key hash matches a pin for url; every other path
     * throws, so callers never receive false. Any Throwable raised inside, including the
     * exceptions thrown here, leaves through sneakyThrow unchanged.
     */
    public final boolean validateChain(@NonNull2 String url,
                                       @NonNull2 X509Certificate[] chain,
                                       @NonNull2 TrustSpecs spec) {
        try {
            if (spec instanceof TrustSpecs.RemoteSpecs) {
                TrustSpecs.RemoteSpecs remoteSpecs = (TrustSpecs.RemoteSpecs) spec;
                // For a chain [leaf, intermediate, root], LEAF depth selects chain[0] and any
                // other depth selects chain[2]; an empty chain yields null, which skips the hash
                // check and falls through to the mismatch path.
                X509Certificate pinningCertificate = (X509Certificate) (spec.getDepth() == TrustSpecs.Depth.LEAF
                        ? ListUtils.firstOrNull(chain)
                        : ListUtils.lastOrNull(chain));
                // Decode the log tag
                short tagKey = (short) (SeedBank.seed() ^ 0xffff8748);
                // Each code point from the cursor is decoded, raised by three times the key plus
                // its index, and re-encoded; the buffer holds 18 code points, so the text must not
                // be longer.
                int[] tagChars = new int[18];
                StringCursor2 tagCursor = new StringCursor2("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int code = tagCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    tagChars[tagLength] = codec.encode(tagKey + tagKey + tagKey + tagLength + codec.decode(code));
                    tagLength++;
                }
                // The tag is built before the null check because both the match and the mismatch
                // log lines use it.
                String tag = new String(tagChars, 0, tagLength);
                if (pinningCertificate != null) {
                    // Invoke a no-arg method on the certificate; its result is not used
                    short classKey = (short) (SeedVault.seed() ^ 0xffff8ad1);
                    int[] classChars = new int[34];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int code = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        classChars[classLength] = codec.encode(classKey + classLength + codec.decode(code));
                        classLength++;
                    }
                    // Passing null as the parameter types selects the method that takes no
                    // arguments; the certificate is its receiver.
                    Method certificateMethod = Class.forName(new String(classChars, 0, classLength))
                            .getMethod(LiteralDecoder.decode("",
                            (short) (SeedPool.seed() ^ 0xfffff056), (short) (SeedPool.seed() ^ 0xffffb689)), null);
                    try {
                        certificateMethod.setAccessible(true);
                        certificateMethod.invoke(pinningCertificate, null);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause makes an exception raised inside the invoked method
                        // surface as itself rather than wrapped, and it stops validation before
                        // any hashing.
                        throw e.getCause();
                    }
                    byte[] certHash = computePublicKeyHash(pinningCertificate);
                    // The pin set for this url decides the match, comparing against the encoded
                    // SHA-256 of the public key rather than the raw digest.
                    boolean ok = remoteSpecs.getPins().matches(url, certHash);
                    if (ok) {
                        short suffixKey = (short) (SeedVault.seed() ^ 0xffffb4b1);
                        int[] suffixChars = new int[22];
                        StringCursor2 suffixCursor = new StringCursor2("");
                        int suffixLength = 0;
                        while (suffixCursor.hasNext()) {
                            int code = suffixCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            int decoded = codec.decode(code);
                            short[] table = KeyTable.TABLE;
                            // Each code point is reduced by a KeyTable entry chosen by index
                            // modulo the table length; Java binds + tighter than ^, so that entry
                            // is XORed with suffixKey + suffixLength, e.g. index 3 uses table[3 %
                            // table.length] ^ (suffixKey + 3).
                            suffixChars[suffixLength] = codec.encode(decoded - (table[suffixLength % table.length] ^ suffixKey + suffixLength));
                            suffixLength++;
                        }
                        // The url comes first in the logged message and the decoded suffix follows
                        // it.
                        Logger2.debug(tag, url + new String(suffixChars, 0, suffixLength));
                        return true;
                    }
                }

                // No pins matched
                short prefixKey = (short) (SeedBank.seed() ^ 0xffffcfcb);
                short prefixOffset = (short) (SeedBank.seed() ^ 0xffffaec0);
                int[] prefixChars = new int[50];
                StringCursor2 prefixCursor = new StringCursor2("");
                int prefixLength = 0;
                while (prefixCursor.hasNext()) {
                    int code = prefixCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    // Each code point is reduced by key plus index and then by a fixed offset;
                    // this text is placed before the url in the log line.
                    prefixChars[prefixLength] = codec.encode(codec.decode(code) - (prefixKey + prefixLength) - prefixOffset);
                    prefixLength++;
                }
                Logger2.debug(tag, new String(prefixChars, 0, prefixLength) + url);
                // Fail on pin mismatch
                SSLPinningCertificateException exception =
                        new SSLPinningCertificateException(KeyTable.decode("", (short) (SeedPool.seed() ^ 0xfffff6ee)));
                // Reached both when no certificate was selected and when the hash did not match
                // any pin.
                throw exception;
            } else {
                // wrong spec type
                short messageKey = (short) (SeedPool.seed() ^ 0xffffd952);
                int[] messageChars = new int[19];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    int decoded = codec.decode(code);
                    short[] table = KeyTable.TABLE;
                    // Precedence groups this as table entry ^ (2 × key + index), and that value is
                    // added to the decoded code point.
                    messageChars[messageLength] = codec.encode((table[messageLength % table.length] ^ messageKey + messageKey + messageLength) + decoded);
                    messageLength++;
                }
                throw new IllegalArgumentException(new String(messageChars, 0, messageLength).toString());
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; writing throw in front of it lets the compiler treat this
            // line as the end of the method.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the encoded form of the digest, not the raw 32-byte SHA-256 value: the encoder
     * receives the digest and the int 2, and its result is cast straight to byte[].
     */
    public final byte[] computePublicKeyHash(X509Certificate certificate) throws Throwable {
        // Obtains the public key reflectively, hashes it and encodes the hash reflectively
        Object publicKeyObj;
        {
            short classKey = (short) (SeedBank.seed() ^ 0xffff81e2);
            short classStep = (short) (SeedBank.seed() ^ 0xffffb937);
            int[] classChars = new int[30];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                // Each code point is reduced by (index × step) XOR key; multiplication binds
                // first, so index 0 subtracts just the key.
                classChars[classLength] = codec.encode(codec.decode(code) - (classLength * classStep ^ classKey));
                classLength++;
            }
            Class<?> clazz = Class.forName(new String(classChars, 0, classLength));
            String methodName = TextDecoder.decode("", (short) (SeedStore.seed() ^ 0xffffff57),
                    (short) (SeedStore.seed() ^ 0xffffa141));
            Method m = clazz.getMethod(methodName, null);
            try {
                m.setAccessible(true);
                // The certificate is the receiver, and the returned object is cast to PublicKey
                // below, so the method must return one.
                publicKeyObj = m.invoke(certificate, null);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause;
            }
        }
        PublicKey publicKey = (PublicKey) publicKeyObj;
        // getEncoded gives the key's standard encoded form, so the same key yields the same digest
        // whichever certificate carries it.
        byte[] sha256 = OpenSSLCryptUtil.sha256Hash(publicKey.getEncoded());
        short encoderKey = (short) (SeedKeeper.seed() ^ 0x77a7);
        int[] encoderChars = new int[19];
        StringCursor2 encoderCursor = new StringCursor2("");
        int encoderLength = 0;
        while (encoderCursor.hasNext()) {
            int code = encoderCursor.next();
            IntCodec2 codec = IntCodec2.of(code);
            encoderChars[encoderLength] = codec.encode(encoderKey + encoderKey + encoderLength + codec.decode(code));
            encoderLength++;
        }
        Class<?> encoderClazz = Class.forName(new String(encoderChars, 0, encoderLength));
        String encodeMethodName = NameDecoder.decode("", (short) (SeedSource.seed() ^ 0xffff80ec),
                (short) (SeedSource.seed() ^ 0xffffe599));
        Class<?>[] paramTypes = {byte[].class, int.class};
        Object[] args = {sha256, 2};
        // Unlike getMethod, getDeclaredMethod also finds non-public methods, but only those
        // declared on that class itself; setAccessible then allows the call.
        Method encodeMethod = encoderClazz.getDeclaredMethod(encodeMethodName, paramTypes);
        Object encodedObj;
        try {
            encodeMethod.setAccessible(true);
            // A null receiver means the method is static.
            encodedObj = encodeMethod.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause;
        }
        return (byte[]) encodedObj;
    }

    /**
     * Because T is erased, the cast goes unchecked and the original Throwable is thrown as is, so
     * checked exceptions pass through methods that do not declare them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
