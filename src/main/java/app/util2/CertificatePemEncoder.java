/*
 * Turns the encoded bytes of a certificate or private key into marker-wrapped text split into
 * 64-character lines. Both encoders pass the raw encoding to toPemBody, which gets text from a
 * reflectively invoked static method and appends a separator after every group. The encoders then
 * drop that last separator, add a leading and a trailing marker, and convert the whole string to
 * bytes with the platform default charset. Failures from the reflective calls are rethrown
 * unchanged, without wrapping, through rethrowUnchecked.
 */
package app.util2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

import annotation2.NonNull2;

import app.loader.IntCodec2;
import app.loader.Launcher;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

/**
 * Encodes a Certificate and a PrivateKey as Base64 text wrapped at 64 characters,
 * enclosed by a leading and a trailing marker.
 */
public final class CertificatePemEncoder {

    public static final String CERT_HEADER = "";

    public static final String CERT_FOOTER = "";

    public static final String KEY_HEADER = "";

    public static final String KEY_FOOTER = "";

    @NonNull2
    public static String toPemBody(@NonNull2 byte[] encoded) {
        // The text comes from a static method taking a byte[] and an int, called with 2. An
        // exception it throws is unwrapped from InvocationTargetException so the caller sees the
        // original type.
        try {
            Class<?> targetClass = Class.forName(StringDecoder3.decodeName("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffcd74)));
            Class[] parameterTypes = {byte[].class, int.class};
            Object[] args = {encoded, 2};
            Method declaredMethod = targetClass.getDeclaredMethod(StringDecoder2.decodeWithTriple("", (short) (SecureRandomSource.nextInt2() ^ 0xffffb385)), parameterTypes);
            Object result;
            try {
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String encodedText = (String) result;
            StringBuilder b2 = new StringBuilder();
            int groupStart = 0;
            // Every 64-character group, including the last, is followed by a decoded separator
            while (groupStart < encodedText.length()) {
                // Groups are cut at fixed offsets: a 150-character text yields 0–64, 64–128 and
                // 128–150, each followed by one separator. The last group is shorter rather than
                // padded.
                int groupEnd = groupStart + 64;
                b2.append(groupEnd < encodedText.length() ? encodedText.substring(groupStart, groupEnd) : encodedText.substring(groupStart, encodedText.length()));
                short seed = (short) (SecureRandomSource2.nextInt4() ^ 0xffffcfb2);
                short step = (short) (SecureRandomSource2.nextInt4() ^ 0xffffdb77);
                // The buffer holds one element, so the decoded separator is at most one code
                // point; that is what lets the callers drop exactly one trailing character.
                int[] codePoints = new int[1];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    int value = codec.toValue(ch);
                    short[] keyTable = StringDecoder2.KEY_TABLE;
                    // Because + binds tighter than ^, the key entry is XORed with (index × step +
                    // seed), and that amount is subtracted from the character's value.
                    codePoints[length] = codec.fromValue(value - (keyTable[length % keyTable.length] ^ length * step + seed));
                    length++;
                }
                b2.append(new String(codePoints, 0, length));
                groupStart = groupEnd;
            }
            return b2.toString();
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @NonNull2
    public static byte[] encodeCertificatePem(@NonNull2 Certificate certificate) throws CertificateEncodingException, IOException {
        try {
            Method method = Class.forName(ReflectUtil2.decodeString("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffaa02), (short) (MersenneRandom.nextInt() ^ 0xffffb01d)))
                    .getMethod(ReflectUtil.decodeMasked("", (short) (SecureRandomSource.nextInt2() ^ 0xffffbec5)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(certificate, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // If toPemBody returns an empty string, dropping its last character throws
            // StringIndexOutOfBoundsException.
            String body = toPemBody((byte[]) result);
            return (Launcher.decodeKeyed("", (short) (LazyState.getSeed() ^ 0x1164))
                    + body.substring(0, body.length() - 1)
                    + SdkProbe.decodeWithKey("",
                    (short) (Random2.getValue() ^ 0xffffb3bc), (short) (Random2.getValue() ^ 0xffffc22a))).getBytes();
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @NonNull2
    public static byte[] encodePrivateKeyPem(@NonNull2 PrivateKey privateKey) throws IOException {
        // Unlike the certificate path, the key's getEncoded bytes are used directly, with no
        // reflective call.
        String body = toPemBody(privateKey.getEncoded());
        return ("" + body.substring(0, body.length() - 1)
                + "").getBytes();
    }

    /**
     * Casting to the generic type parameter lets a checked Throwable escape without being declared
     * or wrapped. The RuntimeException return type lets call sites write throw, so the compiler
     * treats the path as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
