/*
 * A JCE cipher engine that accepts only a PBEKey. It derives key bytes from the key's password,
 * salt and iteration count through the shared OpenSSLCryptUtil, and keeps the native context
 * handle that util returns. engineInit must run first, since it sets cryptUtil and chooses an
 * encrypt or decrypt context. Each update and doFinal variant copies the requested input range and
 * feeds it to cipherUpdate on that handle; doFinal then appends the cipherFinal output. Mode,
 * padding, parameter specs, IV and parameters cannot be set or read.
 */
package com.lanrilor.crypto.provider;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.util.Logger;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.interfaces.PBEKey;

public class AWOpenSSLPBECipher extends CipherSpi {

	private static final String TAG = "AWOpenSSLPBECipherSpi";
    
    /**
     * Null until engineInit assigns it, so update or doFinal called before init throws
     * NullPointerException.
     */
    private OpenSSLCryptUtil cryptUtil;
    
    /**
     * Handle of the native cipher context from initCipherContext; each engineInit replaces it.
     */
    private long keyHandle;
    
    private OpenSSLCryptUtil getCryptUtil() {
    	return OpenSSLCryptUtil.getInstance();
    }
    
    @Override
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		throw new NoSuchAlgorithmException("set mode not supported");
	}

	@Override
	protected void engineSetPadding(String padding) throws NoSuchPaddingException {
		throw new NoSuchPaddingException("set padding not supported");
	}

	@Override
	protected int engineGetBlockSize() {
		// Zero tells the Cipher API this is not treated as a block cipher.
		return 0;
	}

	@Override
	protected int engineGetOutputSize(int inputLength) {
		// Callers that size buffers from this get exactly inputLength bytes; the buffer-writing
		// update and doFinal throw ShortBufferException when the produced bytes do not fit.
		return inputLength;
	}

	@Override
	protected byte[] engineGetIV() {
		return null;
	}

	@Override
	protected AlgorithmParameters engineGetParameters() {
		return null;
	}

	@Override
	protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		// Only a PBEKey carries the password, salt and iteration count that key derivation needs.
		if (key instanceof PBEKey == false) {
			throw new InvalidKeyException("PBEKey supported only");
		}
		
		// The SecureRandom is only logged, never passed on.
		if(random != null) Logger.warning(TAG, "random ignored");
		
		PBEKey pbeKey = (PBEKey)key;
		
		// Must be set before initEncryptKey or initDecryptKey, which both call through it.
		cryptUtil = getCryptUtil();
		
		switch (opmode) {
		case Cipher.ENCRYPT_MODE:
			initEncryptKey(pbeKey);
			break;
		case Cipher.DECRYPT_MODE:
			initDecryptKey(pbeKey);
			break;
		default:
			// Modes such as WRAP_MODE and UNWRAP_MODE end here without touching keyHandle.
			throw new InvalidKeyException("encrypt/decrypt modes supported only");
		}
	}
	
	/**
	 * Converts the password chars to a String, derives key bytes, and opens an encrypt context
	 * whose handle later calls use.
	 */
	private void initEncryptKey(PBEKey pbeKey) {
		String password = new String(pbeKey.getPassword());
		byte[] salt = pbeKey.getSalt();
		int iterationCount = pbeKey.getIterationCount();
		byte[] keyBytes = cryptUtil.generateDerivedKey(password, salt, iterationCount);
		keyHandle = cryptUtil.initCipherContext(OpenSSLCryptUtil.MODE_ENCRYPT, keyBytes);
	}

	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
			SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		// Init with parameters always throws, so only the three-argument engineInit can set up
		// this cipher.
		throw new InvalidAlgorithmParameterException("not impl");
	}
	
	/**
	 * Same derivation as initEncryptKey, but the context is opened with MODE_DECRYPT.
	 */
	private void initDecryptKey(PBEKey pbeKey) {
		String password = new String(pbeKey.getPassword());
		byte[] salt = pbeKey.getSalt();
		int iterationCount = pbeKey.getIterationCount();
		byte[] keyBytes = cryptUtil.generateDerivedKey(password, salt, iterationCount);
		keyHandle = cryptUtil.initCipherContext(OpenSSLCryptUtil.MODE_DECRYPT, keyBytes);
	}

	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("not impl");
	}

	@Override
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLength) {
		// The native call gets a fresh array that starts at index 0 and holds exactly inputLength
		// bytes.
		byte[] inputBytes = copyRange(input, inputOffset, inputLength);
		byte[] update = cryptUtil.cipherUpdate(keyHandle, inputBytes, inputBytes.length);
		return update;
	}

	@Override
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLength)
			throws IllegalBlockSizeException, BadPaddingException {
		byte[] update = null;
		// With null input only the final block is produced, as for Cipher.doFinal() with no
		// arguments.
		if(input != null) {
			byte[] inputBytes = copyRange(input, inputOffset, inputLength);
			update = cryptUtil.cipherUpdate(keyHandle, inputBytes, inputBytes.length);
		}
		
		byte[] finalbytes = cryptUtil.cipherFinal(keyHandle);
		// Nothing came from the update, so the final bytes are returned without copying.
		if(update == null || update.length == 0) {
			return finalbytes;
		}
		// the output of the last update comes before the final block
		byte[] result = new byte[update.length + finalbytes.length];
		System.arraycopy(update, 0, result, 0, update.length);
		System.arraycopy(finalbytes, 0, result, update.length, finalbytes.length);
		return result;
	}
	
	private byte[] copyRange(byte[] orig, int offset, int length) {
		// A negative length throws NegativeArraySizeException, and an offset plus length past
		// orig's end makes arraycopy throw.
		byte[] newBytes = new byte[length];
		System.arraycopy(orig, offset, newBytes, 0, newBytes.length);
		return newBytes;
	}

	@Override
	protected int engineUpdate(byte[] input, int inputOffset, int inputLength, byte[] output,
			int outputOffset) throws ShortBufferException {
		byte[] inputBytes = copyRange(input, inputOffset, inputLength);
		byte[] update = cryptUtil.cipherUpdate(keyHandle, inputBytes, inputBytes.length);
		// This check runs only after cipherUpdate has consumed the input, so the context has
		// already advanced when it throws.
		if(output.length - outputOffset < update.length) {
			throw new ShortBufferException("output buffer smaller than cipher buffer");
		}
		System.arraycopy(update, 0, output, outputOffset, update.length);
		return update.length;
	}

	@Override
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLength, byte[] output,
			int outputOffset) throws ShortBufferException,
			IllegalBlockSizeException, BadPaddingException {
		
		int outputLengthInUpdate = 0;
		// Zero-length input skips the update step, so output receives only the final block.
		if(inputLength > 0) {
			outputLengthInUpdate = engineUpdate(input, inputOffset, inputLength, output, outputOffset);
		}
		
		byte[] finalbytes = cryptUtil.cipherFinal(keyHandle);
		
		// The final block goes after what the update wrote; for example output length 32, offset 4
		// and 16 update bytes leave 12 free, so a 16-byte final block throws.
		if(output.length - (outputOffset + outputLengthInUpdate) < finalbytes.length) {
			throw new ShortBufferException("output buffer smaller than cipher buffer");
		}
		
		System.arraycopy(finalbytes, 0, output, outputLengthInUpdate + outputOffset, finalbytes.length);
		// Total bytes written into output, counting both the update and the final block.
		return outputLengthInUpdate + finalbytes.length;
	}

}
