package com.lanrilor.solleno;

import android.support.annotation.NonNull;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;

class PinningUtils {

    /**
     * Checks if two public keys are equal.
     * Supports some key types and does a conventional byte-by-byte check for
     * other key types.
     * @param key1 the first public key
     * @param key2 the second public key
     * @return true if keys are equal
     */
    static boolean keysMatch(@NonNull PublicKey key1, @NonNull PublicKey key2){
        // different key algorithms mean that the keys do not match
        if (!key1.getAlgorithm().equals(key2.getAlgorithm())){
            return false;
        }
        // if key algorithms similar, check the key type
        if (key1 instanceof RSAPublicKey && key2 instanceof RSAPublicKey) {
            return rsaKeysMatch((RSAPublicKey) key1, (RSAPublicKey) key2);
        } else if (key1 instanceof ECPublicKey && key2 instanceof ECPublicKey){
            return ecKeysMatch((ECPublicKey) key1, (ECPublicKey) key2);
        } else {
            // Fallback compares the encoded forms byte by byte. This is also used when only one
            // key is RSA or EC.
            return Arrays.equals(key1.getEncoded(), key2.getEncoded());
        }
    }

    /**
     * RSA keys match when both the public exponent and the modulus are equal.
     */
    private static boolean rsaKeysMatch(RSAPublicKey rsaKey1, RSAPublicKey rsaKey2){
        // first check for exponent.
        if (!rsaKey1.getPublicExponent().equals(rsaKey2.getPublicExponent())) {
            return false;
        }
        // if exponent match, verify modulus
        return rsaKey1.getModulus().equals(rsaKey2.getModulus());
    }

    /**
     * EC keys match only if the point and every domain parameter agree. The cofactor is an int, so
     * it is compared with ==.
     */
    private static boolean ecKeysMatch(ECPublicKey ecKey1, ECPublicKey ecKey2){
        // check for point
        if (!ecKey1.getW().equals(ecKey2.getW())){
            return false;
        }
        // if equal points, verify for parameters
        ECParameterSpec parameterSpec1 = ecKey1.getParams();
        ECParameterSpec parameterSpec2 = ecKey2.getParams();
        return parameterSpec1.getOrder().equals(parameterSpec2.getOrder())
                && parameterSpec1.getGenerator().equals(parameterSpec2.getGenerator())
                && parameterSpec1.getCofactor() == parameterSpec2.getCofactor()
                && parameterSpec1.getCurve().equals(parameterSpec2.getCurve());
    }
}
