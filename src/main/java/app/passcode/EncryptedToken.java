/*
 * Implements a Token that keeps a plain value and its encrypted text as public strings, both
 * starting empty. The version-keyed getters expose these fields only for version 1. To decrypt, it
 * builds a key from TokenUtil's encoded secret followed by the encoded puzzle-box salt, then hands
 * the ciphertext and key to the crypto utility. decryptWithSalts instead takes the ciphertext from
 * the factory's current wrapped token, passes it through a static decoder method found by
 * reflection, and decrypts the resulting bytes. Equality, completeness and bundle writing also
 * read the inherited timestamp, secret, salt and puzzleBoxSalt fields.
 */
package app.passcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;

import annotation.NonNull;

import loader.CharCodec;
import loader.ClassSeed;
import loader.MaskDecoder;
import loader.MaskSeed;
import loader.StepDecoder;
import loader.StepSeed;
import loader.StringCursor;

import app.util2.ArrayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Token that holds a plain token value and its encrypted form.
 */
public class EncryptedToken extends Token {

    /**
     * plainToken represents the plain token value
     */
    public String plainToken = "";
    /**
     * encryptedToken represent the encrypted token value in the Token object
     */
    public String encryptedToken = "";

    /**
     * Returns the plain token
     *
     * @param version the token version
     */
    @Override
    public String getPlainToken(int version) {
        // Only version 1 maps to the field, so getPlainToken(2) returns "" even when plainToken is
        // set, and a null field also reads as "".
        String plainTokenStr;
        switch (version) {
            case 1:
                plainTokenStr = (plainToken != null) ? plainToken : "";
                break;

            default:
                plainTokenStr = "";
        }
        return plainTokenStr;
    }

    @Override
    public String getEncryptedToken(int version) {
        // Uses the same version rule as getPlainToken: version 1 gives encryptedToken, or "" when
        // it is null, and any other version gives "".
        String encryptedTokenStr;
        switch (version) {
            case 1:
                encryptedTokenStr = (encryptedToken != null) ? encryptedToken : "";
                break;

            default:
                encryptedTokenStr = "";
        }
        return encryptedTokenStr;
    }


    /**
     * Performs an equality check on a token.
     * It checks for time stamp,plain value of the token, and encrypted token
     */
    @Override
    //SUPPRESS CyclomaticComplexity
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // an EncryptedToken, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Token that = (Token) o;

        // The other token is read through its version-1 getters, so its null fields compare as "".
        // The timestamps must match exactly as well as both strings.
        return timestamp == that.timestamp && plainToken.equals(that.getPlainToken(1)) && encryptedToken.equals(that.getEncryptedToken(1));
    }

    @Override
    public byte[] decryptToken(OpenSSLCryptUtil cryptoUtil) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Returns null rather than throwing when there is no ciphertext or the token is locked or
        // expired, so callers must handle a null result.
        if (!TextUtils.isEmpty(encryptedToken) && !isLocked() && !isExpired()) {
            // Each encoder returns "" for an empty array, so when one input is empty the key is
            // just the other encoded part.
            final String tokenEncryptionKey = TokenUtil.encodeSecret(secret) + TokenUtil.encodePuzzleBoxSalt(puzzleBoxSalt);

            byte[] tokenKey = tokenEncryptionKey.getBytes();
            return cryptoUtil.decodeAndDecryptByte(encryptedToken, tokenKey);
        }
        return null;
    }

    @Override
    public byte[] decryptWithSalts(byte[] rs1, byte[] puzzleBoxSalt, TokenFactory tokenFactory, OpenSSLCryptUtil openSSLCryptUtil) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // The key layout matches decryptToken, but it is built from the passed rs1 and salt
            // rather than this token's fields.
            final String tokenEncryptionKey = TokenUtil.encodeSecret(rs1) + TokenUtil.encodePuzzleBoxSalt(puzzleBoxSalt);
            byte[] tokenKey = tokenEncryptionKey.getBytes();
            Object[] args = new Object[2];
            // The ciphertext is the factory's current token's wrapped value at version 1, not this
            // object's encryptedToken.
            args[0] = tokenFactory.getCurrentToken().getWrappedToken(1);
            // Class and method names are decoded at runtime.
            Class<?> decoderClass = Class.forName(MaskDecoder.decode("",
                    (short) (ClassSeed.get() ^ 0xfffff227)));
            // The looked-up method takes (resolved class, int), and the int argument is fixed to 0
            // on the next line.
            Class<?>[] paramTypes = {Class.forName(StepDecoder.decode("", (short) (MaskSeed.get() ^ 0xffffe9f7))), int.class};
            args[1] = 0;
            short nameKey = (short) (StepSeed.get() ^ 0xffffbfef);
            short nameStep = (short) (StepSeed.get() ^ 0xffffb9fc);
            // Each code point of the method name is shifted by (index * nameStep ^ nameKey), both
            // derived from StepSeed, into a buffer of at most 6 chars.
            int[] nameChars = new int[6];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                nameChars[nameLength] = codec.toChar((nameLength * nameStep ^ nameKey) + codec.toValue(codePoint));
                nameLength++;
            }
            Method method = decoderClass.getDeclaredMethod(new String(nameChars, 0, nameLength), paramTypes);
            Object result;
            try {
                method.setAccessible(true);
                // The method is static, so the receiver is null.
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping the reflective wrapper lets the decoder's own exception propagate
                // instead of InvocationTargetException.
                throw e.getCause();
            }
            return openSSLCryptUtil.decryptByte((byte[]) result, tokenKey);
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through rethrow unchanged, so more than the
            // declared exceptions can escape.
            throw rethrow(thrown);
        }
    }

    /**
     * Performs an hashcode on a token
     */
    @Override
    public int hashCode() {
        // Combines the two string hashes with 31 and uses 0 for null. Leaving out the timestamp
        // still gives equal tokens equal hashes.
        int result = plainToken != null ? plainToken.hashCode() : 0;
        result = 31 * result + (encryptedToken != null ? encryptedToken.hashCode() : 0);  //SUPPRESS CHECKSTYLE MagicNumber
        return result;
    }


    @Override
    public int getPlainTokenState() {
        // Returns 1 when a plain value is present and 0 otherwise, mirroring hasPlainToken.
        return !TextUtils.isEmpty(plainToken) ? 1 : 0;
    }

    @Override
    public boolean hasPlainToken() {
        return !TextUtils.isEmpty(plainToken);
    }


    @Override
    public boolean isSamePlainToken(Token token) {
        // The argument's method is called, so token must be non-null.
        return token.getPlainToken(1).equals(plainToken);
    }

    @Override
    public boolean checkPlainToken(TokenFactory tokenFactory, boolean shouldCheckWrappedEP) {
        return tokenFactory.getCurrentToken().getTokenValue(1).equals(plainToken);
    }


    @Override
    public boolean isComplete() {
        // A token counts as complete only when secret, salt, ciphertext and plain value are all
        // non-empty; puzzleBoxSalt is not checked.
        return !ArrayUtils.isEmpty(secret) && !TextUtils.isEmpty(encryptedToken) && !TextUtils.isEmpty(plainToken) && !ArrayUtils.isEmpty(salt);
    }


    @Override
    public Bundle writeToBundle(@NonNull Bundle bundle) {
        // The secret and the salts are stored as encoded strings, which TokenUtil.fromBundle
        // decodes back to bytes.
        bundle.putString("", TokenUtil.encodeSecret(secret));
        bundle.putLong("", timestamp);
        bundle.putString("", plainToken);
        bundle.putString("", encryptedToken);
        // Null salts are skipped rather than written, while an empty array would encode to "".
        if (salt != null) {
            bundle.putString("", TokenUtil.encodeSalt(salt));
        }
        if (puzzleBoxSalt != null) {
            bundle.putString("", TokenUtil.encodePuzzleBoxSalt(puzzleBoxSalt));
        }
        return bundle;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as-is; the RuntimeException
        // return type only allows callers to write throw rethrow(...).
        throw (T) thrown;
    }

}
