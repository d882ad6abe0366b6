/*
 * Implements ISecureFile on local files through one stream at a time. prepareFileTransfer opens an
 * input stream for READ or an output stream for SAVE. readFileData and saveFileData then move
 * chunks through that stream, and endFileTransfer closes whichever is open. The path arguments of
 * the read, save and end calls are not used; they work on the stream from the last prepare. Called
 * out of order, the null stream throws inside the try: reads return null and writes are logged.
 */
package com.privenex.sdk;

import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.util.CMLog;

import java.io.File;

public class ISecureFileImpl implements ISecureFile{

	/**
	 * One 64 KB buffer (512 * 128 = 65536) is reused for every read.
	 */
	private byte[] 				mBuffer;
	private PLFileInputStream 	mFIS;
	private PLFileOutputStream	mFOS;

	public ISecureFileImpl()
	{
		mBuffer = new byte[512 * 128];
	}

	// 리소스 종료
	@Override
	public void endFileTransfer(IFT_MODE eMode, String path) {
		try
		{
			if(mFIS != null)
			{
				mFIS.close();
				mFIS = null;
			}

			if(mFOS != null)
			{
				// Flushes before closing so that buffered bytes reach the file.
				mFOS.flush();
				mFOS.close();
				mFOS = null;
			}
		}
		catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}
	}

	// ZeroByte PPT 새파일 저장 mode 인 경우
	@Override
	public String getFileNameForZeroBytePPT(String strFilePath) {
		int nNum = 0;
		// Keeps only the directory part. For "/a/b/x.pptx" that is "/a/b", and Untitled 0.pptx,
		// Untitled 1.pptx and so on are tried there until a name is free.
		if(strFilePath.contains("/"))
			strFilePath = strFilePath.substring(0, strFilePath.lastIndexOf("/"));
		
		PLFile plFile = new PLFile(strFilePath, "Untitled " + nNum + ".pptx");
		while(plFile.exists())
		{
			nNum++;
			plFile = new PLFile(strFilePath, "Untitled " + nNum + ".pptx");
		}
		return plFile.getAbsolutePath();
	}

	// 파일 사이즈 회신
	@Override
	public long length(String path) {
		File devFile = new PLFile(path);
		long lFileSize = devFile.length();
		return lFileSize;
	}

	// Error 메시지 콜백
	@Override
	public void onError(String szdError) {
	}

	@Override
	public void IsExportPdf(boolean isExport) {
	}

	// 파일 전송 초기화(준비)
	@Override
	public int prepareFileTransfer(IFT_MODE eMode, String path) {

		try {
			PLFile devFile = new PLFile(path);
			if(eMode == IFT_MODE.READ)
			{
				mFIS = new PLFileInputStream(devFile);
				long filelength = devFile.length();
				// READ returns the file length cast to int. SAVE and any exception fall through to
				// 0.
				return (int)filelength;
			}
			else if(eMode == IFT_MODE.SAVE)
			{
				mFOS = new PLFileOutputStream(devFile);
			}
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}

		return 0;
	}


	// 데이터 읽기 요청 콜백
	@Override
	public byte[] readFileData(String path) {
		try
		{
			int nRead = mFIS.read(mBuffer);
			
			// End of stream (-1) or an empty read returns null.
			if(nRead <= 0)
				return null;
			
			// A full read returns the shared buffer itself rather than a copy, so the caller must
			// use it before the next read overwrites it.
			if( nRead == this.mBuffer.length)
				return this.mBuffer;

			// A short read is copied into an array of exactly that size. For example, 1000 bytes
			// read gives a 1000-byte array.
			byte[] result = new byte[nRead];
			System.arraycopy(mBuffer, 0, result, 0, nRead);
			return result;
		}
		catch (Exception e) {
		}
		return null;
	}


	// 데이터 쓰기 요청 콜백
	@Override
	public void saveFileData(String path, byte[] bytebuf, boolean isLast) {
		try
		{
			// Writes the whole array through the stream opened by prepareFileTransfer.
			mFOS.write(bytebuf);
		}
		catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}
	}
}
