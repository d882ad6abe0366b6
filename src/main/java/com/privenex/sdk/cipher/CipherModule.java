/*
 * Base for the file ciphers: it checks the key, then drives a subclass's update and doFinal over
 * file streams. cryptFile converts a whole file in one pass. The ISecureFile callbacks split the
 * same work into prepareFileTransfer, repeated readFileData or saveFileData calls, and
 * endFileTransfer. The mode and the open streams sit in fields shared by those calls, so
 * prepareFileTransfer has to come first.
 */
package com.privenex.sdk.cipher;

import android.app.Activity;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PLFile;
import com.privenex.sdk.ISecureFile;
import com.privenex.util.CMLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;

public abstract class CipherModule implements ISecureFile
{
	public static enum CIPHER_MODE
	{
		ENC,
		DEC
	};

	static
	{
		// Loads the native library when the class is first initialised, before any subclass
		// instance exists.
		System.loadLibrary("branovex8");
	}
	
	protected FileInputStream mFI;
	protected FileOutputStream mFO;
	
	protected byte[] mKey;
	
	protected CIPHER_MODE mMode;
	
	@SuppressWarnings("unused")
	protected final int BUFFER_SIZE = 0x4000;
	
	protected byte[] mReadBuffer;
	
	public void cryptFile(CipherModule.CIPHER_MODE mode, String src, String dest)
	{
		init(mode);

		FileInputStream fin;
		try
		{
			fin = new FileInputStream(src);

			PLFile df = new PLFile(dest);
			
			if (df.exists())
				df.delete();
			
			FileOutputStream fout = new FileOutputStream(df);

			byte[] buffer = new byte[0x1000];
			byte[] outputBuffer;
			boolean isEndBuffer;
			int length;

			do
			{
				length = fin.read(buffer);
				
				if (length != buffer.length)
				{
					byte[] cutBuffer = new byte[length];
					System.arraycopy(buffer, 0, cutBuffer, 0, length);
					buffer = cutBuffer;
				}

				// The last chunk is the one after which available() reports nothing left, and it
				// tells update to add or strip padding.
				isEndBuffer = (fin.available() > 0) ? false : true;
				outputBuffer = update(buffer, isEndBuffer);

				fout.write(outputBuffer);
			} while (!isEndBuffer);
			
			fin.close();
			fout.close();

			doFinal();

		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
	}

	public CipherModule(byte[] keyData, Activity activity) throws InvalidKeyException
	{
		// A null key falls back to a 16-byte secret from EvInterface, which is first bound to the
		// activity.
		mKey = keyData;
		
		if (mKey == null)
		{
			EvInterface.getInterface(activity);
			mKey = EvInterface.getInterface().IGetSecretKey(16);
		}
		
		int keyLength = mKey.length;
		
		// 16, 24 and 32 bytes are the 128, 192 and 256-bit key sizes.
		if (keyLength != 16 && keyLength != 24 && keyLength != 32)
			throw new InvalidKeyException("invalid key. key length must be 16 or 24 or 32 current key length = " + keyLength);
	}

	public void init(CIPHER_MODE mode)
	{
		mMode = mode;
	}
	
	public abstract byte[] update(byte[] buffer,boolean isLastBlock);
	public abstract void doFinal();
	
	@Override
	public void onError(String filePath)
	{
	}

	@Override
	public int prepareFileTransfer(IFT_MODE mode, String filePath)
	{
		// Reading a file decrypts it, and saving encrypts it.
		init((mode == IFT_MODE.READ) ? CIPHER_MODE.DEC : CIPHER_MODE.ENC);

		try
		{
			PLFile file = new PLFile(filePath);
			
			if (mode == IFT_MODE.READ)
			{
				mFI = new FileInputStream(file);
				// Returns the on-disk length for reads; saves and failures return 0.
				return (int)file.length();
			}
			else if (mode == IFT_MODE.SAVE)
			{
				mFO = new FileOutputStream(file);
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		
		return 0;
	}

	@Override
	public byte[] readFileData(String src)
	{
		// Each call reads at most 0x4000 bytes; null means no bytes were read or the read failed.
		if (mReadBuffer == null)
			mReadBuffer = new byte[0x4000];
		
		try
		{
			int length = mFI.read(mReadBuffer);
			
			if (length > 0)
			{
				boolean isEnd = (mFI.available() > 0) ? false : true;
				
				byte[] buffer = mReadBuffer;
				
				if (length != mReadBuffer.length)
				{
					byte[] cutBuffer = new byte[length];
					System.arraycopy(mReadBuffer, 0, cutBuffer, 0, cutBuffer.length);
					mReadBuffer = cutBuffer;
					buffer = mReadBuffer;
				}
				
				buffer = update(buffer, isEnd);
				return buffer;
			}
		}
		catch (Exception e) { }
		
		return null;
	}

	@Override
	public void saveFileData(String filePath, byte[] buffer, boolean isEOF)
	{
		try
		{
			// isEOF marks the chunk on which padding is added, so it should be true only on the
			// final call.
			mFO.write(update(buffer, isEOF));
		}
		catch (Exception e) { CMLog.trace(e.getStackTrace()); }
	}

	@Override
	public void endFileTransfer(IFT_MODE mode, String filePath)
	{
		mReadBuffer = null;
		
		try
		{
			if (mFI != null)
			{
				mFI.close();
				mFI = null;
			}
			
			if (mFO != null)
			{
				mFO.close();
				mFO = null;
			}
			
			// Streams are closed first, and then doFinal lets the subclass release its cipher
			// state.
			doFinal();
		}
		catch (Exception e) { CMLog.trace(e.getStackTrace()); }
	}

	@Override
	public long length(String filePath)
	{
		return new PLFile(filePath).length();
	}

	@Override
	public String getFileNameForZeroBytePPT(String filePath)
	{
		String filePathDir = filePath;
		// Example: /a/b/x.ppt gives /a/b/Untitled.pptx, and a path without a slash is used whole
		// as the directory.
		if (filePath.contains("/")) filePathDir = filePath.substring(0, filePath.lastIndexOf("/"));
		
		PLFile pptxFile = new PLFile(filePathDir, "Untitled.pptx");
		return pptxFile.getAbsolutePath();
	}

}
