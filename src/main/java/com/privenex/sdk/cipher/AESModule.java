/*
 * Encrypts or decrypts byte chunks with AES in CBC mode with PKCS5 padding, using the streaming
 * steps of its base class. The key spec is built once from the validated key. Each init builds a
 * fresh Cipher, update feeds chunks through it and finishes on the last one, and doFinal drops the
 * Cipher.
 */
package com.privenex.sdk.cipher;

import android.app.Activity;

import com.privenex.util.CMLog;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESModule extends CipherModule
{
	private Cipher mCipher;
	private SecretKeySpec mKeySpec;

	public AESModule(byte[] keyData, Activity activity) throws InvalidKeyException
	{
		super(keyData, activity);
		
		mKeySpec = new SecretKeySpec(mKey, "AES");
	}

	@Override
	public void init(CIPHER_MODE mode)
	{
		super.init(mode);
		
		try
		{
			mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The IV is built from the same key bytes, so the key alone sets up the matching
			// decrypt state.
			mCipher.init((mode == CIPHER_MODE.ENC) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, mKeySpec, new IvParameterSpec(mKey));
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
	}

	@Override
	public byte[] update(byte[] buffer, boolean isLastBlock)
	{
		Cipher cipher = mCipher;

		try
		{
			if (isLastBlock)
				return cipher.doFinal(buffer);
			else
				return cipher.update(buffer);
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		return null;
	}

	@Override
	public void doFinal()
	{
		mCipher = null;
	}
	
	@Override
	public void IsExportPdf(boolean isExport) {		
	}

}
