/*
 * Adapts ARIA to the CipherModule streaming steps. init maps ENC or DEC to the matching Cipher
 * mode, and update hands each chunk to ARIA, which pads or unpads on the last one. Failures are
 * logged and yield null, and doFinal has nothing to release.
 */
package com.privenex.sdk.cipher;

import android.app.Activity;

import com.privenex.util.CMLog;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;

public class ARIAModule extends CipherModule
{
	private ARIA mAria;
	
	public ARIAModule(byte[] keyData, Activity activity) throws InvalidKeyException
	{
		super(keyData, activity);

		mAria = new ARIA(mKey);
	}

	@Override
	public void init(CIPHER_MODE mode)
	{
		super.init(mode);

		mAria.init((mode == CIPHER_MODE.ENC) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
	}

	@Override
	public byte[] update(byte[] buffer, boolean isLastBlock)
	{
		ARIA aria = mAria;

		try
		{
			if (isLastBlock)
				return aria.doFinal(buffer);
			else
				return aria.update(buffer);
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
	}

	@Override
	public void IsExportPdf(boolean isExport) {		
	}
}
