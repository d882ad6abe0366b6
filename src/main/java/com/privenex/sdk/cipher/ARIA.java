/*
 * Runs ARIA block encryption and decryption over chunks of any size and applies PKCS5 padding on
 * the final chunk. update cuts input into whole 16-byte blocks through divideData, carries
 * leftover bytes in mRemainData to the next call, and runs each block through ARIAEngine in the
 * mode chosen by init. doFinal then either encrypts the leftover plus padding as one extra block,
 * or decrypts and then checks and strips the padding.
 */
package com.privenex.sdk.cipher;

import com.privenex.util.CMLog;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

public class ARIA
{
	private int mMode;
	private ARIAEngine mAriaEngine;
	
	private final int BLOCK_SIZE = 16;
	
	/**
	 * Bytes of earlier input that did not fill a block; null or empty when nothing is carried.
	 */
	private byte[] mRemainData;
	
	/**
	 * Output array that update reuses while the block-aligned length stays the same, so a caller
	 * must use each result before calling update again.
	 */
	private byte[] mResultBuffer;

	public ARIA(byte[] key) throws InvalidKeyException
	{
		// Key size is passed in bits, so a 16-byte key gives 128.
		mAriaEngine = new ARIAEngine(key.length * 8);
		mAriaEngine.setKey(key);
		mAriaEngine.setupRoundKeys();
	}
	
	private byte[] divideData(byte[] buffer)
	{
		int remain = 0;
		byte[] data = null;
		
		if (mRemainData == null || mRemainData.length == 0)
		{
			remain = buffer.length % BLOCK_SIZE;
			if (remain == 0)
			{
				data = buffer;
			}
			else
			{
				int length = buffer.length - remain;
				
				data = new byte[length];
				mRemainData = new byte[remain];
				
				System.arraycopy(buffer, 0, data, 0, length);
				System.arraycopy(buffer, length, mRemainData, 0, remain);
			}
		}
		else
		{
			int total = mRemainData.length + buffer.length;
			
			remain = total % BLOCK_SIZE;
			
			if (remain == 0)
			{
				data = new byte[total];
				System.arraycopy(mRemainData, 0, data, 0, mRemainData.length);
				System.arraycopy(buffer, 0, data, mRemainData.length, buffer.length);
				mRemainData = null;
			}
			else
			{
				int blockDiv = total / BLOCK_SIZE;
				// Example: 5 carried bytes plus a 20-byte buffer give a total of 25, which is one
				// block; 11 buffer bytes complete it and the buffer's last 9 bytes become the new
				// carry.
				int lengthToCopy = (blockDiv * BLOCK_SIZE) - mRemainData.length;
				
				data = new byte[blockDiv * BLOCK_SIZE];
				System.arraycopy(mRemainData, 0, data, 0, mRemainData.length);
				System.arraycopy(buffer, 0, data, mRemainData.length, lengthToCopy);
				
				
				mRemainData = new byte[remain];
				System.arraycopy(buffer, buffer.length - remain, mRemainData, 0, remain);
			}
		}

		return data;
	}
	
	private byte[] makePKCS5Padding()
	{
		byte[] padding = new byte[BLOCK_SIZE];

		// With 5 carried bytes, padLength is 11 and bytes 5 to 15 become 11; with no carry a full
		// block of 16s is encrypted.
		int padLength = BLOCK_SIZE - ((mRemainData == null) ? 0 : mRemainData.length);
		
		if (mRemainData != null && mRemainData.length > 0)
			System.arraycopy(mRemainData, 0, padding, 0, mRemainData.length);
		
		for (int i = (mRemainData == null) ? 0 : mRemainData.length; i < BLOCK_SIZE; ++i)
		{
			padding[i] = (byte)padLength;
		}

		try
		{
			return mAriaEngine.encrypt(padding, 0);
		}
		catch (InvalidKeyException e) { CMLog.trace(e.getStackTrace()); }
		
		return null;
	}

	private byte[] removePKCS5Padding(byte[] buffer) throws BadPaddingException
	{
		// A carry while decrypting means the ciphertext length was not a multiple of 16.
		if (mRemainData != null)
			throw new BadPaddingException();

		byte paddingSize = buffer[buffer.length - 1];

		if (paddingSize < 1 || paddingSize > BLOCK_SIZE)
			throw new BadPaddingException();

		// Example: a last byte of 4 requires the last four bytes all to be 4, and those four are
		// dropped.
		for (int i = 0; i < paddingSize; ++i)
		{
			if (buffer[(buffer.length - i) - 1] != paddingSize)
				throw new BadPaddingException();
		}
		
		byte[] dataRemovedPadding = new byte[buffer.length - paddingSize];
		System.arraycopy(buffer, 0, dataRemovedPadding, 0, dataRemovedPadding.length);
		return dataRemovedPadding;
	}
	
	public byte[] doFinal(byte[] buffer) throws BadPaddingException
	{
		if (mMode == Cipher.ENCRYPT_MODE)
		{
			byte[] temp_buff = update(buffer);
			
			byte[] padding = makePKCS5Padding();
			
			buffer = new byte[temp_buff.length + padding.length];
			System.arraycopy(temp_buff, 0, buffer, 0, temp_buff.length);
			System.arraycopy(padding, 0, buffer, temp_buff.length, padding.length);
			mRemainData = null;
			return buffer;
		}
		else
		{
			return removePKCS5Padding(update(buffer));
		}
	}
	
	/**
	 * Expects Cipher.ENCRYPT_MODE or DECRYPT_MODE; any other value, including the default 0 before
	 * init, takes the decrypt branch.
	 */
	public void init(int operationMode)
	{
		mMode = operationMode;
	}
	
	public byte[] update(byte[] buffer)
	{
		buffer = divideData(buffer);
		
		int cowork = buffer.length / BLOCK_SIZE;
		
		if (mResultBuffer == null || mResultBuffer.length != buffer.length)
			mResultBuffer = new byte[buffer.length];
		
		for (int i = 0; i < cowork; ++i)
		{
			try
			{
				if (mMode ==  Cipher.ENCRYPT_MODE)
				{
					System.arraycopy(mAriaEngine.encrypt(buffer, i * BLOCK_SIZE), 0, mResultBuffer, i * BLOCK_SIZE, BLOCK_SIZE);
				}
				else
				{
					System.arraycopy(mAriaEngine.decrypt(buffer, i * BLOCK_SIZE), 0, mResultBuffer, i * BLOCK_SIZE, BLOCK_SIZE);
				}
			}
			catch (Exception e){ CMLog.trace(e.getStackTrace()); }
		}
		
		return mResultBuffer;
	}
	
}
