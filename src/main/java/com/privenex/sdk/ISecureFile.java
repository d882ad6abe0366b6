package com.privenex.sdk;

/**
 * The host's file channel: the viewer reads and saves document bytes through it, so the host can
 * keep them encrypted. Set on SdkInterface.mISecureFile.
 */
public interface ISecureFile {
	enum IFT_MODE {READ, SAVE}

	/**
	 * @return the size of the file prepared for the transfer, or 0 when there is none
	 */
	int prepareFileTransfer(IFT_MODE eMode, String path);

	/**
	 * @return the next chunk of the file, or null at its end or on failure
	 */
	byte[] readFileData(String path);

	void saveFileData(String path, byte[] bytebuf, boolean isLast);

	void endFileTransfer(IFT_MODE eMode, String path);

	long length(String path);

	void onError(String szdError);

	void IsExportPdf(boolean isExport);

	/**
	 * A free file name in the directory of strFilePath, for saving a new empty presentation.
	 */
	String getFileNameForZeroBytePPT(String strFilePath);
}
